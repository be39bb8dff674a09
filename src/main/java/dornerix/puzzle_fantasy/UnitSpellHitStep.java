/*
 * First step of the unit spell chain. It plays the attack on every hit slot, then passes
 * UnitSpellDefeatStep to the scene in a b of 0.6f.
 */
package dornerix.puzzle_fantasy;

class UnitSpellHitStep implements org.andengine.b.b.b.a {

	final BattleScene parent;
	
	UnitSpellHitStep(BattleScene parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b pTimerHandler) {
		//バナーダメージ表示
		for(int i = 0; i < 6; i++){
			if(parent.hitFlags[i]){
				parent.playUnitAttack(i, true);
			}
		}
		
		parent.defeatTimer = new org.andengine.b.b.b.b(0.6f, new UnitSpellDefeatStep(this));
		parent.a(parent.defeatTimer);
	}

}
