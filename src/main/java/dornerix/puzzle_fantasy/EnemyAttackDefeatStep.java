/*
 * Middle step of the enemy attack chain: each hit slot with hp at or below zero goes to
 * resetEnemySlot, and EnemyAttackCleanupStep is then chained with 1 through enemyAttackEndTimer.
 */
package dornerix.puzzle_fantasy;

class EnemyAttackDefeatStep implements org.andengine.b.b.b.a {

	final EnemyAttackHitStep parent;
	
	EnemyAttackDefeatStep(EnemyAttackHitStep parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b timer) {
		//スプライト取り外し
		for(int i = 0; i < 6; i++){
			if(parent.parent.hitFlags[i]){
				if(0 >= parent.parent.hp[i]){
					parent.parent.resetEnemySlot(i);
				}
			}
		}
		
		parent.parent.enemyAttackEndTimer = new org.andengine.b.b.b.b(1, new EnemyAttackCleanupStep(this));
		parent.parent.a(parent.parent.enemyAttackEndTimer);
	}
}
