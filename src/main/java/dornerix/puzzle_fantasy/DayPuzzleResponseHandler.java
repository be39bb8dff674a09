/*
 * Parses the day-puzzle reply for DayPuzzleRequestTask and stores it on the InitialScene reached
 * through parent.parent. Only a 200 response whose body splits into exactly three parts is used.
 * Any other status, or any other number of parts, leaves the scene untouched, and the handler
 * always returns null.
 */
package dornerix.puzzle_fantasy;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ResponseHandler;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

class DayPuzzleResponseHandler implements ResponseHandler{
	final DayPuzzleRequestTask parent;
	
	DayPuzzleResponseHandler(DayPuzzleRequestTask parent){
		this.parent = parent;
	}
	
	@Override
	public Object handleResponse(HttpResponse response) throws IOException {
		return this.parseResponse(response);
	}

	public String parseResponse(HttpResponse response) throws IOException {
		switch(response.getStatusLine().getStatusCode()){
		case HttpStatus.SC_OK:
			String resultText = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
			// e.g. "a_b_c" gives three parts and fills httpResult, serverDate and latestVersion in
			// that order; "a_b" or "a_b_c_d" is ignored entirely.
			String[] resultSet = resultText.split("_");
			if(resultSet.length == 3){
				parent.parent.httpResult = resultSet[0];
				parent.parent.serverDate = resultSet[1];
				parent.parent.latestVersion = resultSet[2];
				
				// A serverDate of END calls af() on the title logo and opens a dialog with
				// stateExit saying the data was moved to another device.
				if(parent.parent.serverDate.equals("END")){
					//タイトルロゴを隠し、引き継ぎ済みの表示
					parent.parent.titleLogo.af();
					parent.parent.showDialog(parent.parent.stateExit, false, "本アプリのデータは\n別端末へ引き継ぎ済みです。");
				}					
			}
			break;
		case HttpStatus.SC_NOT_FOUND:
			Log.d("Debug", "SC_NOT_FOUND");
			break;
		default:
		}
		return null;
	}
}
