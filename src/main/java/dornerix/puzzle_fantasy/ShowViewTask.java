package dornerix.puzzle_fantasy;

class ShowViewTask implements Runnable
{
	final BaseGameActivity activity;
	private final int viewId;

	ShowViewTask(BaseGameActivity activity1, int viewId1)
	{
		this.activity = activity1;
		this.viewId = viewId1;
	}

	/// スレッド
	@Override
	public void run()
	{
		activity.showHandler.post(new ShowViewRunnable(this, viewId));
	}
}
