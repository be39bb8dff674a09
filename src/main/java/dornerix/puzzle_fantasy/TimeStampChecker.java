/*
 * Asks the server for its current time with a UTF-8 form POST. It passes the reply to
 * TimeStampResponseHandler, which writes the result into the MenuScene. The request blocks, so the
 * checker is meant to run off the main thread.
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

class TimeStampChecker implements Runnable
{
	final MenuScene scene;

	TimeStampChecker(final MenuScene scene)
	{
		this.scene = scene;
	}

	@Override
	public void run()
	{
		//サーバに接続用
		URI uri = null;
		try {
			uri = new URI("http://www.server.example/com/time.html");
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		//接続用データ
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// These credentials are fixed values in the code and are not taken from the scene.
		params.add(new BasicNameValuePair("user_id", "test"));
		params.add(new BasicNameValuePair("user_pw", "password"));
		Log.d("Debug", "MenuScene_timeStampCheck_HttpPost");
		HttpPost httpPost = new HttpPost(uri);
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("Debug", "MenuScene_timeStampCheck_httpClient");
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			// The handler updates the scene and then returns null, so nothing comes back to this
			// caller.
			httpClient.execute(httpPost, new TimeStampResponseHandler(this));
		} catch (IOException e) {
			// A network failure is only logged. timeReceived stays unchanged and no message
			// appears, unlike a non-200 reply, which does set failure text.
			e.printStackTrace();

		} finally {
			//サーバーと切断
			httpClient.getConnectionManager().shutdown();
		}
	}
}
