/*
 * Timer callback passing (0, 0) to scrollSpriteA.a_ and (960, 0) to scrollSpriteB.a_.
 */
package dornerix.puzzle_fantasy;

class MainSceneResetPositions implements org.andengine.b.b.b.a {

	final BattleScene parent;

	MainSceneResetPositions(BattleScene parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b pTimerHandler) {
		parent.scrollSpriteA.a_(0, 0);
		parent.scrollSpriteB.a_(960, 0);
	}

}
