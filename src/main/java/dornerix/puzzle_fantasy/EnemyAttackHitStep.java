/*
 * First step of the enemy attack chain. attackedFlags and hitFlags are checked separately per
 * slot. Attacked slots give their bullet sprite e(0), hit slots go to playEnemyAttack.
 * EnemyAttackDefeatStep is chained with 1.
 */
package dornerix.puzzle_fantasy;

class EnemyAttackHitStep implements org.andengine.b.b.b.a {
	
	final BattleScene parent;

	EnemyAttackHitStep(BattleScene parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b timer) {
		//消失
		for(int i = 0; i < 6; i++){
			if(parent.attackedFlags[i]){
				parent.bulletSprites.get(i).e(0);
			}
			if(parent.hitFlags[i]){
				parent.playEnemyAttack(i, true, true);
			}
		}
		
		parent.enemyAttackDefeatTimer = new org.andengine.b.b.b.b(1, new EnemyAttackDefeatStep(this));
		parent.a(parent.enemyAttackDefeatTimer);
	}
}
