/*
 * Sends the BackupScene's user code, password and data buffer to the server as a UTF-8 form POST.
 * A fixed title field goes with them, and the reply goes to DataBackupResponseHandler. If the
 * request fails with an IOException, the scene shows a Japanese error message telling the user to
 * restart and try again.
 */
package dornerix.puzzle_fantasy;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

class DataBackupTask implements Runnable
{
	final BackupScene scene;

	DataBackupTask(final BackupScene scene)
	{
		this.scene = scene;
	}

	@Override
	public void run()
	{
		//サーバに接続用
		URI uri = null;
		try {
			uri = new URI("http://www.server.example/com/save_data.html");
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		//接続用データ
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("title", "3"));
		// The scene fields are read when run() executes, not when the task is built, so they must
		// already be filled in by then.
		params.add(new BasicNameValuePair("user_id", this.scene.userCode));
		params.add(new BasicNameValuePair("user_pw", this.scene.userPassword));
		params.add(new BasicNameValuePair("data", this.scene.dataBuffer));

		HttpPost httpPost = new HttpPost(uri);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("Debug", "DataBackup_timeStampCheck_httpClient");
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			// execute blocks until the response handler returns, so this call has to run off
			// Android's main thread.
			httpClient.execute(httpPost, new DataBackupResponseHandler(this));
		} catch (IOException e) {
			e.printStackTrace();
			this.scene.showMessage(
					"Error_dataBackupHttp_2" + "\n\n" +
					"データの保管に失敗しました。" + "\n" +
					"お手数ですが再起動して" + "\n" +
					"再度操作をお願いします。"
			);
		} finally {
			// Runs on success, on IOException and on a handler exception alike, so the client's
			// connections are shut down on every path.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
