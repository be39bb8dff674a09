/*
 * Builds the registration input dialog from title, detail and error string resources plus the
 * launcher icon. UserNameInputListener handles the input and UserRegistCancelListener handles
 * cancelling.
 */
package dornerix.puzzle_fantasy;

class UserRegistDialogTask implements Runnable
{
	final MenuScene scene;

	UserRegistDialogTask(final MenuScene scene)
	{
		this.scene = scene;
	}

	@Override
	public void run()
	{
		org.andengine.d.b.d dialog = new org.andengine.d.b.d(this.scene.getGame(),
		R.string.user_regist_title, R.string.user_regist_detail,
		R.string.user_regist_error, R.drawable.ic_launcher,
		new UserNameInputListener(this),
		new UserRegistCancelListener(this));
		dialog.a().show();
	}
}
