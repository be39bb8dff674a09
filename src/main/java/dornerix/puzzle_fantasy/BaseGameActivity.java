/*
 * Base class for the game's activities. It holds a GameContext and a navigation stack list, and
 * both are set only in e(), so each getter returns null until e() has run. showView and hideView
 * each start a new thread, and that thread only posts the visibility change to a handler.
 */
package dornerix.puzzle_fantasy;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.util.ArrayList;

public abstract class BaseGameActivity extends org.andengine.d.a.h
{
	private GameContext gameContext;
	private ArrayList navigationStack;
	private final String tag = "";

	/// Handler
	Handler hideHandler = new Handler();
	/**
	 * These handlers are created along with the activity, so they post to the looper of the thread
	 * that constructed it.
	 */
	Handler showHandler = new Handler();
	Handler handler = new Handler();

	/// ビューを非表示にする
	public void hideView(int viewId)
	{
		HideViewTask task = new HideViewTask(this, viewId);
		Thread th = new Thread(task);
		th.start();
	}

	/// ブラウザでurlを開く
	public void openUrl(String url)
	{
		// The stack is emptied and releaseResources is called before the browser intent starts,
		// and finish() then ends this activity.
		this.getNavigationStack().clear();
		GameContext.getInstance(this).releaseResources();
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.startActivity(intent);
		this.finish();
	}

	/// シーン遷移
	public abstract void switchScene(BaseScene scene);

	/// ビューを表示する
	public void showView(int viewId)
	{
		ShowViewTask task = new ShowViewTask(this, viewId);
		Thread th = new Thread(task);
		th.start();
	}

	/// ゲームコンテキスト
	@Override
	protected void e()
	{
		this.gameContext = GameContext.getInstance(this);
		this.navigationStack = new ArrayList();
	}

	/// Getter
	public GameContext getGameContext()
	{
		return this.gameContext;
	}

	public ArrayList getNavigationStack()
	{
		return navigationStack;
	}

	/// アプリ状態/////

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	/// アプリ状態ここまで /////
}
