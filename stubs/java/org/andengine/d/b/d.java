// Stand-in for the engine's string input dialog builder: an AlertDialog with one EditText.
package org.andengine.d.b;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

public class d
{
	private final Context context;
	private final int title, message, icon;
	private final org.andengine.e.c.a<String> callback;
	private final DialogInterface.OnCancelListener cancel;

	/**
	 * The error message id is ignored; the engine's builder shows it in a toast when the callback
	 * rejects the input.
	 */
	public d(Context context, int title, int message, int error, int icon, org.andengine.e.c.a<String> callback, DialogInterface.OnCancelListener cancel)
	{
		this.context = context;
		this.title = title;
		this.message = message;
		this.icon = icon;
		this.callback = callback;
		this.cancel = cancel;
	}

	public AlertDialog a()
	{
		final EditText input = new EditText(context);
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setIcon(icon).setView(input)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> callback.a(input.getText().toString()))
				.setNegativeButton(android.R.string.cancel, (dialog, which) -> cancel.onCancel(dialog))
				.setOnCancelListener(cancel).create();
	}
}
