/*
 * Second step of the player attack chain. For each hit slot whose enemyHp is at or below zero it
 * calls resetPlayerSlot. It then hands a new b, made from 1.0f and a PlayerAttackCleanupStep, to
 * the BattleScene's a() and keeps it in attackTimer.
 */
package dornerix.puzzle_fantasy;

class PlayerAttackDefeatStep implements org.andengine.b.b.b.a {

	final PlayerAttackHitStep parent;
	
	PlayerAttackDefeatStep(PlayerAttackHitStep parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b pTimerHandler) {
		//スプライト取り外し
		for(int i = 0; i < 6; i++){
			if(parent.parent.hitFlags[i]){
				if(0 >= parent.parent.enemyHp[i]){
					parent.parent.resetPlayerSlot(i);
				}
			}
		}
		
		parent.parent.attackTimer = new org.andengine.b.b.b.b(1.0f, new PlayerAttackCleanupStep(this));
		parent.parent.a(parent.parent.attackTimer);
	}

}
