/*
 * Second cut-in banner step: it reaches the BattleScene through CutinBannerFadeOut and passes both
 * banner parts to af().
 */
package dornerix.puzzle_fantasy;

class CutinBannerDetach implements org.andengine.b.b.b.a {

	final CutinBannerFadeOut parent;
	
	CutinBannerDetach(CutinBannerFadeOut parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b pTimerHandler) {
		parent.parent.bannerBg.af();
		parent.parent.bannerText.af();
	}

}
