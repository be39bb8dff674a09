/*
 * Runnable that posts a form to the day-puzzle server and lets DayPuzzleResponseHandler write the
 * reply into the InitialScene. It sends a fixed title of 3 and the scene's userCode as a UTF-8
 * form body. It then blocks on the calling thread until the response is handled. The client's
 * connection manager is always shut down in the finally block. Every exception is only printed, so
 * a failed request leaves the scene's fields as they were.
 */
package dornerix.puzzle_fantasy;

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
import org.apache.http.protocol.HTTP;

/**
 * サーバにリクエストを送る。
 * 
 *
 */
class DayPuzzleRequestTask implements Runnable{
	final InitialScene parent;

	DayPuzzleRequestTask(InitialScene parent){
		this.parent = parent;
	}
	
	public void run() {
		//URIを作成
		URI uri = null;
		try {
			uri = new URI("http://www.puzzle-server.example/com/day_puzzle.html");
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		
		//Entityにパラメータをセット
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The body becomes title=3&user_id=<userCode>, URL-encoded.
		params.add(new BasicNameValuePair("title", "3"));
		params.add(new BasicNameValuePair("user_id", parent.userCode));

	    //HttpPost(uri)を作成
	    HttpPost httpPost = new HttpPost(uri);
	    
	    // Postデータをセット
	    try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	    
	    // DefaultHttpClientのインスタンス生成
	    DefaultHttpClient httpClient = new DefaultHttpClient();
	    
		// execute() passes the response to the handler, which updates the parent scene directly;
		// the value execute() returns is ignored.
		try {
			//ResponseHandlerを実装したクラスのインスタンスを作成
			DayPuzzleResponseHandler responseHandler = new DayPuzzleResponseHandler(this);
						
			//httpPostをhttpClientに渡して実行
			httpClient.execute(httpPost, responseHandler);
			
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			//コネクションマネージャのシャットダウン
			httpClient.getConnectionManager().shutdown();
        }
	}
}
