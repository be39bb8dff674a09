/*
 * First step of the player attack chain. For each slot it calls e(0) on the bullet sprite of
 * attacked slots and plays the attack on hit slots. It then passes a new b of 1.0f wrapping
 * PlayerAttackDefeatStep to the scene's a().
 */
package dornerix.puzzle_fantasy;

class PlayerAttackHitStep implements org.andengine.b.b.b.a {

	final BattleScene parent;
	
	PlayerAttackHitStep(BattleScene parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b pTimerHandler) {
		//消失
		for(int i = 0; i < 6; i++){
			if(parent.attackedFlags[i]){
				parent.bulletSprites.get(i).e(0);
			}
			if(parent.hitFlags[i]){
				parent.playUnitAttack(i, true);
			}
		}
		
		parent.playerAttackDefeatTimer = new org.andengine.b.b.b.b(1.0f, new PlayerAttackDefeatStep(this));
		parent.a(parent.playerAttackDefeatTimer);
	}

}
