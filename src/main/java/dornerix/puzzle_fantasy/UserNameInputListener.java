/*
 * Cleans the name typed into the registration dialog. It then prefixes the cleaned name to the
 * scene's user code and sends the record.
 */
package dornerix.puzzle_fantasy;

class UserNameInputListener implements org.andengine.e.c.a
{
	final UserRegistDialogTask dialog;

	UserNameInputListener(final UserRegistDialogTask dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void a(final Object input)
	{
		this.applyUserName((String) input);
	}

	public void applyUserName(final String username)
	{
		String inputedName = username;
		//区切り文字・改行を除去し、二重引用符を置き換える
		inputedName = inputedName.replaceAll("_", "");
		inputedName = inputedName.replaceAll("\n", "");
		inputedName = inputedName.replaceAll("\"", "”");
		// Length is checked after cleaning. "Alexander_the_Great" becomes "Alexande", and input
		// made only of underscores becomes "Nameless".
		if (8 < inputedName.length()) {
			inputedName = inputedName.substring(0, 8);
		} else if (inputedName.length() <= 0) {
			inputedName = "Nameless";
		}
		// Every call adds one more prefix, so calling this twice stacks two names in front of the
		// code.
		this.dialog.scene.userCode = inputedName + "_" + this.dialog.scene.userCode;
		this.dialog.scene.sendRecord();
	}
}
