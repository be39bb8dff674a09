/*
 * Requests a new user code for backup. It first makes a fresh password on the BackupScene, then
 * POSTs it as a UTF-8 form. The reply is left to UserCodeResponseHandler, which is given this
 * task. Each run replaces the stored password, and an IOException only prints its trace.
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

/** ユーザーコード発行Httpタスク。 */
class UserCodeRequestTask implements Runnable
{
	final BackupScene backupScene;

	UserCodeRequestTask(final BackupScene scene)
	{
		this.backupScene = scene;
	}

	@Override
	public void run()
	{
		//パスワード生成
		this.backupScene.userPassword = this.backupScene.generateRandomCode();
		//サーバに接続用
		URI uri = null;
		try {
			uri = new URI("http://www.game-server.example/com/user_code.html");
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		//接続用データ
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("title", "3"));
		params.add(new BasicNameValuePair("user_pw", this.backupScene.userPassword));

		HttpPost httpPost = new HttpPost(uri);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("Debug", "DataBackup_userCode_httpClient");
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			httpClient.execute(httpPost, new UserCodeResponseHandler(this));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// This runs whether execute succeeds or throws.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
