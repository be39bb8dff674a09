package dornerix.puzzle_fantasy;

class HideViewTask implements Runnable
{
	final BaseGameActivity activity;
	private final int viewId;

	HideViewTask(BaseGameActivity activity1, int viewId1)
	{
		this.activity = activity1;
		this.viewId = viewId1;
	}

	///スレッド
	@Override
	public void run()
	{
		activity.hideHandler.post(new HideViewRunnable(this, viewId));
	}
}
