package dornerix.puzzle_fantasy;

class MainSceneOverlayRemove implements org.andengine.b.b.b.a {

	final MainSceneOverlayCreate parent;
	
	MainSceneOverlayRemove(MainSceneOverlayCreate parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b pTimerHandler) {
		parent.parent.boardRect.af();
		parent.parent.updateDrops();
	}

}
