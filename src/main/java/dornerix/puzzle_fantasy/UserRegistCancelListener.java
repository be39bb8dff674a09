/*
 * Cancelling does nothing, so userCode stays unchanged and sendRecord never runs.
 */
package dornerix.puzzle_fantasy;

import android.content.DialogInterface;

class UserRegistCancelListener implements DialogInterface.OnCancelListener
{
	final UserRegistDialogTask dialog;

	UserRegistCancelListener(final UserRegistDialogTask dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onCancel(final DialogInterface dialog)
	{
	}
}
