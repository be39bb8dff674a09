/*
 * Passes screenFadeRect, read from the field at call time, to af() and then calls updateDrops on
 * the BattleScene.
 */
package dornerix.puzzle_fantasy;

class UnitSpellHealFlashEnd implements org.andengine.b.b.b.a {

	final UnitSpellHealFlash parent;
	
	UnitSpellHealFlashEnd(UnitSpellHealFlash parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b pTimerHandler) {
		parent.parent.screenFadeRect.af();
		parent.parent.updateDrops();
	}

}
