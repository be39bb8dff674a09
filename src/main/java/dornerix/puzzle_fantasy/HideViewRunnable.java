/*
 * Posted by HideViewTask, and sets the view with the given id to GONE.
 */
package dornerix.puzzle_fantasy;

import android.view.View;

class HideViewRunnable implements Runnable
{
	final HideViewTask task;
	private final int viewId;

	HideViewRunnable(HideViewTask task, int viewId)
	{
		this.task = task;
		this.viewId = viewId;
	}

	/// スレッド
	@Override
	public void run()
	{
		// Throws a NullPointerException if no view with this id is found.
		task.activity.findViewById(viewId).setVisibility(View.GONE);
	}
}
