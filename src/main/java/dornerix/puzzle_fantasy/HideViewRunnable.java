package dornerix.puzzle_fantasy;

import android.view.View;

class HideViewRunnable implements Runnable
{
	final HideViewTask task;
	private final int viewId;

	HideViewRunnable(HideViewTask task1, int viewId1)
	{
		this.task = task1;
		this.viewId = viewId1;
	}

	/// スレッド
	@Override
	public void run()
	{
		task.activity.findViewById(viewId).setVisibility(View.GONE);
	}
}
