/*
 * Posts the backup account's id and password, with title 3, as a UTF-8 form to the delete
 * endpoint, so the server drops the backup that was just restored. It reads backupUserId and
 * backupUserPw from the scene when run, not when built. The reply goes to
 * DeleteBackupResponseHandler. IOExceptions are only printed, and the finally block shuts the
 * connection manager down on every path.
 */
package dornerix.puzzle_fantasy;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/** バックアップIDリモートデータ削除Httpタスク。 */
class DeleteBackupRemoteTask implements Runnable {
    final DataRestoreScene scene;

    DeleteBackupRemoteTask(final DataRestoreScene restoreScene) {
        scene = restoreScene;
    }

    @Override
    public void run() {
        URI uri = null;

        // 送信データ
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("title", "3"));
        // Read at run time, so the values current when the game executes the task are the ones
        // sent.
        params.add(new BasicNameValuePair("user_id", scene.backupUserId));
        params.add(new BasicNameValuePair("user_pw", scene.backupUserPw));

        try {
            uri = new URI("http://www.game-server.example/com/delete_data.html");
        } catch (final URISyntaxException e) {
            e.printStackTrace();
        }

        final HttpPost httppost = new HttpPost(uri);

        try {
            httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // DefaultHttpClientの生成
        final DefaultHttpClient httpClient = new DefaultHttpClient();

        // A network failure is only printed, and the scene shows no message for a failed delete.
        try {
            // POSTの実行。レスポンスはDeleteBackupResponseHandlerで処理する
            httpClient.execute(httppost, new DeleteBackupResponseHandler(this));
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            // 接続を開放する
            httpClient.getConnectionManager().shutdown();
        }
    }
}
