/*
 * Handles the server's reply to a user code request for the BackupScene. On success it stores the
 * new code with the existing password and builds the backup string.
 */
package dornerix.puzzle_fantasy;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

class UserCodeResponseHandler implements ResponseHandler<String>
{
	final UserCodeRequestTask owner;

	UserCodeResponseHandler(final UserCodeRequestTask owner)
	{
		this.owner = owner;
	}

	public String parseUserCodeResponse (HttpResponse res) throws IOException
	{
		int statusCode = res.getStatusLine().getStatusCode();
		switch (statusCode) {
		case HttpStatus.SC_OK:
			String responseString = EntityUtils.toString(res.getEntity(), "UTF-8");
			// The body is expected to look like "OK/code". For example, "OK/abc123" gives
			// response[1] = "abc123".
			String[] response = responseString.split("/");
			if (response[0].equals("OK")) {
				owner.backupScene.userCode = response[1];
				// This statement has no WHERE clause, so it writes every row of user_t.
				String sql = "UPDATE user_t SET user_code=?, user_password=?";
				owner.backupScene.database.execSQL(sql, new Object[] {
				owner.backupScene.userCode,
				owner.backupScene.userPassword
				});
				// Runs only after the code has been stored, so the backup string is built with the
				// new code.
				owner.backupScene.buildBackupString();
			} else {
				// When the first segment is anything other than OK, the user sees the restart
				// message.
				owner.backupScene.showMessage(
				"Error_userCodeCreate\n" +
				"\n" +
				"データの保管に失敗しました。\n" +
				"お手数ですが再起動して\n" +
				"再度操作をお願いします。"
				);
			}
			break;
		// A 404 is only logged. Any other non-200 status does nothing, and no message is shown in
		// either case.
		case HttpStatus.SC_NOT_FOUND:
			Log.d("Debug", "SC_NOT_FOUND");
			break;
		}

		return null;
	}

	@Override
	public String handleResponse (HttpResponse res) throws IOException
	{
		return this.parseUserCodeResponse(res);
	}
}
