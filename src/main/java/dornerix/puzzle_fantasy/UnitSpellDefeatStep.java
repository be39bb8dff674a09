/*
 * Middle step of the unit spell chain. For each hit slot whose enemyHp is at or below zero it
 * calls resetPlayerSlot. It then passes a new b of 1.0f wrapping UnitSpellCleanupStep to the
 * scene's a() and keeps it in spellCleanupTimer.
 */
package dornerix.puzzle_fantasy;

class UnitSpellDefeatStep implements org.andengine.b.b.b.a {

	final UnitSpellHitStep parent;
	
	UnitSpellDefeatStep(UnitSpellHitStep parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b pTimerHandler) {
		//HPが0以下の敵を撃破
		for(int i = 0; i < 6; i++){
			if(parent.parent.hitFlags[i]){
				if(0 >= parent.parent.enemyHp[i]){
					parent.parent.resetPlayerSlot(i);
				}
			}
		}
		
		parent.parent.spellCleanupTimer = new org.andengine.b.b.b.b(1.0f, new UnitSpellCleanupStep(this));
		parent.parent.a(parent.parent.spellCleanupTimer);
	}

}
