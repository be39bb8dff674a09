package dornerix.puzzle_fantasy;

import android.view.View;

class ShowViewRunnable implements Runnable
{
	final ShowViewTask task;
	private final int viewId;

	ShowViewRunnable(ShowViewTask task1, int viewId1)
	{
		this.task = task1;
		this.viewId = viewId1;
	}

	/// スレッド
	 @Override
	 public void run()
	 {
	 	task.activity.findViewById(viewId).setVisibility(View.VISIBLE);
	 }
}
