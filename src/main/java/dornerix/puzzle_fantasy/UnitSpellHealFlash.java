/*
 * Builds a new a_2 in screenFadeRect, sets it up with a(1,1,1) and e(0), and adds it through the
 * scene's b(). It gives the a_2 an n of e(0.5f) then f(0.5f). A b of 1.0f then hands over to
 * UnitSpellHealFlashEnd.
 */
package dornerix.puzzle_fantasy;

import org.andengine.c.b.a_2;

class UnitSpellHealFlash implements org.andengine.b.b.b.a {

	final BattleScene parent;
	
	UnitSpellHealFlash(BattleScene parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b pTimerHandler) {
		parent.screenFadeRect = new a_2(0, 0, 480, 800, parent.getGame().p());
		parent.screenFadeRect.a(1.0f, 1.0f, 1.0f);
		parent.screenFadeRect.e(0.0f);
		
		parent.b(parent.screenFadeRect);
		parent.screenFadeRect.a(new org.andengine.c.a.n(new org.andengine.c.a.e(0.5f), new org.andengine.c.a.f(0.5f)));
		
		parent.healFlashEndTimer = new org.andengine.b.b.b.b(1.0f, new UnitSpellHealFlashEnd(this));
		parent.a(parent.healFlashEndTimer);
	}

}
