/*
 * Runs on its own thread and only posts a ShowViewRunnable to the activity's showHandler.
 */
package dornerix.puzzle_fantasy;

class ShowViewTask implements Runnable
{
	final BaseGameActivity activity;
	private final int viewId;

	ShowViewTask(BaseGameActivity activity, int viewId)
	{
		this.activity = activity;
		this.viewId = viewId;
	}

	/// スレッド
	@Override
	public void run()
	{
		activity.showHandler.post(new ShowViewRunnable(this, viewId));
	}
}
