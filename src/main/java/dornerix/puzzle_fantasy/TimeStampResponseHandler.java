/*
 * Handles the server's time reply by updating the MenuScene's time, its SP restore schedule and
 * its timer text.
 */
package dornerix.puzzle_fantasy;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

class TimeStampResponseHandler implements ResponseHandler<String>
{
	final TimeStampChecker task;

	TimeStampResponseHandler(final TimeStampChecker task)
	{
		this.task = task;
	}

	public String parseTimeResponse (final HttpResponse res) throws IOException
	{
		int statusCode = res.getStatusLine().getStatusCode();
		switch (statusCode) {
		case HttpStatus.SC_OK:
			Log.d("Debug", "MenuScene_timeStampCheck_HttpStatus.SC_OK");
			// The whole body has to be a decimal number, or Long.valueOf throws
			// NumberFormatException.
			task.scene.serverTime = Long.valueOf(EntityUtils.toString(res.getEntity(), "UTF-8"));
			task.scene.timeReceived = true;

			//回復時刻が未設定でSPが上限未満なら回復時刻を設定
			if (task.scene.spRestoreTime == 0L &&
			task.scene.userSp < task.scene.maxUserSp) {
				// A restore time of 0 means none has been set. For example, a serverTime of 1000
				// and a restoreInterval of 300 store 1300, both in the scene and in user_t.
				task.scene.spRestoreTime = task.scene.serverTime +
				task.scene.restoreInterval;
				String sql = "UPDATE user_t SET user_sp_restore_time=" +
				(task.scene.serverTime + task.scene.restoreInterval) +
				" WHERE user_id = 1";
				task.scene.database.execSQL(sql);
			}

			//SPが上限ならメッセージを消す
			if (task.scene.maxUserSp <= task.scene.userSp) {
				// A full-width space is written in place of the text, so the text clears instead
				// of going empty.
				task.scene.timerText.a("　");
			}
			break;
		// Any status other than 200, not just 404, ends up here and shows the failure text.
		case HttpStatus.SC_NOT_FOUND:
		default:
			Log.d("Debug", "SC_NOT_FOUND");
			task.scene.timerText.a("通信失敗：日時を取得できませんでした");
			// Right-aligns the text at 6 units from x=480, using d() in place of the width, with y
			// fixed at 72.
			task.scene.timerText.a_(480.0f -
			task.scene.timerText.d() - 6f, 72.0f);
		}

		// The return value is always null, and any result is delivered only through side effects
		// on the scene.
		return null;
	}

	@Override
	public String handleResponse (final HttpResponse res) throws IOException
	{
		return this.parseTimeResponse(res);
	}
}
