/*
 * First cut-in banner step: both banner parts get an f(1), and CutinBannerDetach is then chained
 * through a b built with 1.5f.
 */
package dornerix.puzzle_fantasy;

class CutinBannerFadeOut implements org.andengine.b.b.b.a {

	final BattleScene parent;
	
	CutinBannerFadeOut(BattleScene parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b pTimerHandler) {
		parent.bannerBg.a(new org.andengine.c.a.f(1));
		parent.bannerText.a(new org.andengine.c.a.f(1));
		
		// The b is stored in cutinRemoveTimer before a() receives it, so the scene keeps a
		// reference to it.
		parent.cutinRemoveTimer = new org.andengine.b.b.b.b(1.5f, new CutinBannerDetach(this));
		parent.a(parent.cutinRemoveTimer);
	}

}
