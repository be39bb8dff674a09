/*
 * Runnable that tears down the BackupScene. It releases the two sounds and the font, calls ap() on
 * each sprite and nulls each field in turn, then builds a new MenuScene and hands it to the game.
 * Every field is left null, so the task must run once per scene.
 */
package dornerix.puzzle_fantasy;

import android.util.Log;

/**
 * データバックアップ画面のDestroy処理。
 * 
 *
 */
class DataBackupDestroyTask implements Runnable {
	final BackupScene scene;

	DataBackupDestroyTask(BackupScene scene){
		this.scene = scene;
	}
	
	@Override
	public void run() {
		//サウンド解放
		Log.d("Debug", "DataBackup_destroy_sound");
		scene.selectSound.f();
		scene.selectSound = null;
		scene.cancelSound.f();
		scene.cancelSound = null;

		//フォントの解放
		Log.d("Debug", "DataBackup_destroy_font");
		scene.font.f();
		scene.font = null;
		
		//スプライトの解放
		Log.d("Debug", "DataBackup_destroy_object");
		scene.background.ap();
		scene.background = null;

		scene.confirmBox.ap();
		scene.confirmBox = null;
		scene.ngButton.ap();
		scene.ngButton = null;
		scene.okButton.ap();
		scene.okButton = null;
		scene.messageBox.ap();
		scene.messageBox = null;
		
		scene.getGame().s().d();
		
		//シーンの切替
		final MenuScene titleScene = new MenuScene(scene.getGame());
		
		// The MenuScene is passed to o().a() before switchScene(), the same order
		// InitialSceneDestroyTask uses.
		scene.getGame().o().a(titleScene);
		scene.getGame().switchScene(titleScene);
	}
}
