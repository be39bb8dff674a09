/*
 * Posted by ShowViewTask, and sets the view with the given id to VISIBLE.
 */
package dornerix.puzzle_fantasy;

import android.view.View;

class ShowViewRunnable implements Runnable
{
	final ShowViewTask task;
	private final int viewId;

	ShowViewRunnable(ShowViewTask task, int viewId)
	{
		this.task = task;
		this.viewId = viewId;
	}

	/// スレッド
	 @Override
	 public void run()
	 {
	 	// Throws a NullPointerException if no view with this id is found.
	 	task.activity.findViewById(viewId).setVisibility(View.VISIBLE);
	 }
}
