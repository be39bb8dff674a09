/*
 * Timer callback that passes f(1) to casterSprite and curtainSprite, then moves currentSlot on by
 * one.
 */
package dornerix.puzzle_fantasy;

class MainSceneAdvanceTurn implements org.andengine.b.b.b.a {

	final BattleScene parent;
	
	MainSceneAdvanceTurn(BattleScene parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b pTimerHandler) {
		//ステータスをリセット
		parent.casterSprite.a(new org.andengine.c.a.f(1));
		parent.curtainSprite.a(new org.andengine.c.a.f(1));
		
		//次のスロットに
		parent.currentSlot++;
		// currentSlot is incremented first, so chargeSkills() works on the new slot.
		parent.chargeSkills();
	}

}
