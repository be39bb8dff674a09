package dornerix.puzzle_fantasy;

class MainSceneFadeInEnd implements org.andengine.b.b.b.a {

	final MainSceneFadeInStep parent;
	
	MainSceneFadeInEnd(MainSceneFadeInStep parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b pTimerHandler) {
		parent.parent.bannerBg.af();
		parent.parent.bannerText.af();
	}

}
