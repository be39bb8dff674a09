/*
 * Callback given to the 2.0F handler built in GameStartListener. It logs the scene's quest status,
 * then calls showTopAd, releaseResources and requestDestroy on the scene in that order, releases
 * GameContext, and logs native heap use. The heap figure is bytes divided by 1024 in integer math,
 * so 3,145,728 bytes prints as 3072KB.
 */
package dornerix.puzzle_fantasy;

import android.os.Debug;
import android.util.Log;

/* ロード完了通知 */
class UserStatusListener implements org.andengine.b.b.b.a
{
	/*-----------------------------------------------*
	 * 変数
	 *-----------------------------------------------*/
	final GameStartListener gameStart;
	
	/*-----------------------------------------------*
	 * コンストラクタ
	 *-----------------------------------------------*/
	UserStatusListener(GameStartListener gameStartListener)
	{
		// Holds the GameStartListener only to reach its scene field.
		this.gameStart = gameStartListener;
	}
	
	/*-----------------------------------------------*
	 * リスナ
	 *-----------------------------------------------*/
	@Override
	public void a(org.andengine.b.b.b.b event)
	{
		Log.d("Debug", "InitialScene_userQuestStatus:" + this.gameStart.scene.questStatus);
		
		/* バナーを表示 */
		this.gameStart.scene.showTopAd();
		
		/* 操作ボタン有効化 */
		this.gameStart.scene.releaseResources();
		
		// Runs after releaseResources, and GameContext is released after both.
		this.gameStart.scene.requestDestroy();
		
		/* GameContext更新 */
		GameContext.getInstance(this.gameStart.scene.getGame()).releaseResources();
		
		/* ネイティブヒープ使用量確認 */
	    Log.d("Debug", "InitialScene_end:nativeHeap_" + Debug.getNativeHeapAllocatedSize() / 1024L + "KB");
	}
}
