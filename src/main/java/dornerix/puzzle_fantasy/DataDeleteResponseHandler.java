/*
 * Turns the server reply to the delete request made by DataDeleteTask into the next action on its
 * BackupScene. On status 200, a body of exactly OK moves on to requestUserCodeCreate, and any
 * other body shows the already-transferred notice. Status 404 shows the storage failure message.
 * Every other status does nothing.
 */
package dornerix.puzzle_fantasy;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/** タイムスタンプチェック（リモートデータ確認）Httpレスポンス処理。 */
class DataDeleteResponseHandler implements ResponseHandler {
    final DataDeleteTask task;

    DataDeleteResponseHandler(final DataDeleteTask task) {
        this.task = task;
    }

    public String handleStatusResponse(final HttpResponse response) throws IOException {
        final int statusCode = response.getStatusLine().getStatusCode();

        switch (statusCode) {
            case 200:
                // The body is decoded as UTF-8 and compared exactly, so surrounding whitespace or
                // a trailing newline sends an OK reply to the else branch.
                final String serverSays = EntityUtils.toString(response.getEntity(), "UTF-8");

                if (serverSays.equals("OK")) {
                    // ユーザコード作成リクエスト
                    task.scene.requestUserCodeCreate();
                } else {
                    // 引き継ぎ済み：案内を表示
                    task.scene.showMessage(
                            "本アプリのデータは"+ "\n" +
                            "既に引き継ぎ完了済みです。"
                    );
                }
                break;
            case 404:
                task.scene.showMessage(
                        "データの保管に失敗しました。" + "\n" +
                        "お手数ですが再起動して" + "\n" +
                        "再度操作をお願いします。"
                );
                break;
        }

        // Always null: the scene is notified through the calls above, so the value returned by
        // execute carries nothing.
        return null;
    }

    public Object handleResponse(final HttpResponse response) throws IOException {
        return handleStatusResponse(response);
    }
}
