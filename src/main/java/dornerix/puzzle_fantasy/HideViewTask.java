/*
 * Runs on its own thread and only posts a HideViewRunnable to the activity's hideHandler.
 */
package dornerix.puzzle_fantasy;

class HideViewTask implements Runnable
{
	final BaseGameActivity activity;
	private final int viewId;

	HideViewTask(BaseGameActivity activity, int viewId)
	{
		this.activity = activity;
		this.viewId = viewId;
	}

	///スレッド
	@Override
	public void run()
	{
		activity.hideHandler.post(new HideViewRunnable(this, viewId));
	}
}
