/*
 * Runnable that tears down the InitialScene and then switches scenes. It releases the music if
 * present, the sound effect and the font, calls ap() on each sprite, and drops the text and
 * database references. Each field is nulled after release, so the task must run once per scene.
 */
package dornerix.puzzle_fantasy;

import android.util.Log;

/**
 * ランチャー画面のDestroy処理。
 * 
 *
 */
class InitialSceneDestroyTask implements Runnable {
	final InitialScene parent;

	InitialSceneDestroyTask(InitialScene parent){
		this.parent = parent;
	}
	
	@Override
	public void run() {
		//サウンド・BGMの解放
		Log.d("Debug", "InitialScene_destroy_bgm");
		// music may be absent, so it is checked for null; the other resources are released without
		// a check.
		if(parent.music != null){
			parent.music.f();
			parent.music = null;
		}
		Log.d("Debug", "InitialScene_destroy_sound");
		parent.soundEffect.f();
		parent.soundEffect = null;
		
		//フォントの解放
		Log.d("Debug", "InitialScene_destroy_font");
		parent.font.f();
		parent.font = null;
		
		//スプライトの解放
		Log.d("Debug", "InitialScene_destroy_object");
		parent.blackCover.ap();
		parent.blackCover = null;

		parent.titleBackground.ap();
		parent.titleBackground = null;
		parent.confirmBackground.ap();
		parent.confirmBackground = null;
		parent.titleLogo.ap();
		parent.titleLogo = null;
		
		parent.startButton.ap();
		parent.startButton = null;
		parent.okButton.ap();
		parent.okButton = null;
		// resetButton and ngButton get ap() only when their has-flags are set, but both references
		// are cleared either way.
		if(parent.hasResetButton){
			parent.resetButton.ap();
		}
		parent.resetButton = null;
		if(parent.hasNgButton){
			parent.ngButton.ap();
		}
		parent.ngButton = null;
		
		//テキストの解放
		Log.d("Debug", "InitialScene_destroy_Text");
		parent.messageText = null;
				
		parent.getGame().s().d();
		
		//DBの解放
		Log.d("Debug", "InitialScene_destroy_db");
		parent.dbHelper = null;
		parent.database = null;
		
		//シーンの切替
		if(parent.questStatus == 2){
			final BattleScene scene = new BattleScene(parent.getGame());
			parent.getGame().o().a(scene);
			parent.getGame().switchScene(scene);
		}else{
			final MenuScene scene = new MenuScene(parent.getGame());
			parent.getGame().o().a(scene);
			parent.getGame().switchScene(scene);
		}
	}
}
