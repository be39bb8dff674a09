/*
 * Turns the HTTP reply to a backup upload into a message on the task's scene. A 200 reply whose
 * body is exactly "OK" shows the saved user code and password. Any other 200 body shows error code
 * _1, and every other status shows error code _2, so the code tells the two failures apart. The
 * HttpClient calls handleResponse, which only forwards to handleStatusResponse, and the result is
 * always null.
 */
package dornerix.puzzle_fantasy;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/** バックアップHttpレスポンス処理。 */
class DataBackupResponseHandler implements ResponseHandler {
    /**
     * Every message goes through task.scene, which also supplies the userCode and userPassword
     * shown on success.
     */
    final DataBackupTask task;

    DataBackupResponseHandler(final DataBackupTask task) {
        this.task = task;
    }

    public String handleStatusResponse(final HttpResponse response) throws IOException {
        final int statusCode = response.getStatusLine().getStatusCode();

        switch (statusCode) {
            case 200:
                // The whole UTF-8 body is compared with equals, so a trailing newline or space
                // makes "OK" fail and falls to error _1.
                final String server_result = EntityUtils.toString(response.getEntity(), "UTF-8");

                if (server_result.equals("OK")) {
                    // 保管成功：ID・パスワードを表示
                    task.scene.showMessage(
                            "バックアップデータを更新しました。" + "\n\n" +
                            "ID：" + task.scene.userCode + "\n" +
                            "パスワード：" + task.scene.userPassword + "\n\n" +
                            "IDとパスワードをメモできましたら、" + "\n" +
                            "アプリを終了してください。" + "\n\n" +
                            "なおIDおよびパスワード紛失には" + "\n" +
                            "対応致しかねますのでご注意ください。"
                    );
                } else {
                    task.scene.showMessage(
                            "Error_dataBackupHttp_1" + "\n\n" +
                            "データの保管に失敗しました。" + "\n" +
                            "お手数ですが再起動して" + "\n" +
                            "再度操作をお願いします。"
                    );
                }
                break;
            case 404:
            default:
                task.scene.showMessage(
                        "Error_dataBackupHttp_2" + "\n\n" +
                        "データの保管に失敗しました。" + "\n" +
                        "お手数ですが再起動して" + "\n" +
                        "再度操作をお願いします。"
                );
                break;
        }

        return null;
    }

    public Object handleResponse(final HttpResponse response) throws IOException {
        return handleStatusResponse(response);
    }
}
