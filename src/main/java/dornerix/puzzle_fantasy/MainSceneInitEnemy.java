/*
 * Second battle-init timer step, scheduled by MainSceneInitPuzzleBox. It creates enemy units,
 * orders the banner, scrolls the background, then registers the scene and its frameTimer.
 */
package dornerix.puzzle_fantasy;

import android.util.Log;

class MainSceneInitEnemy implements org.andengine.b.b.b.a {

	final MainSceneInitPuzzleBox parent;
	
	MainSceneInitEnemy(MainSceneInitPuzzleBox parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b pTimerHandler) {
		Log.d("Debug", "MainScene_init_enemyUnitCreate");
		parent.parent.createEnemyUnits(true);
		
		// Post-increment gives bannerBg the current nextZIndex and bannerText the next one; e.g. 7
		// and 8, leaving 9.
		parent.parent.bannerBg.l(parent.parent.nextZIndex++);
		parent.parent.bannerText.l(parent.parent.nextZIndex++);
		
		//ボードの初期化
		parent.parent.scrollBackground();
		
		parent.parent.n();
		
		parent.parent.a(parent.parent);
		parent.parent.a(parent.parent.frameTimer);
	}

}
