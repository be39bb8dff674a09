/*
 * Reads the restore server's reply and routes it to the scene. On status 200 the body is split on
 * '#' into scene.restoreTokens. The first token then picks one path: "END" shows an already-moved
 * message, "OK" runs restoreData, and anything else shows an ID/password error. Every other status
 * shows a communication error. handleResponse only forwards, and the result is always null.
 */
package dornerix.puzzle_fantasy;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/** バックアップデータ復元Httpレスポンス処理。 */
class RestoreResponseHandler implements ResponseHandler {
    final RestoreDataTask task;

    RestoreResponseHandler(final RestoreDataTask task) {
        this.task = task;
    }

    public String handleStatusResponse(final HttpResponse response) throws IOException {
        final int statusCode = response.getStatusLine().getStatusCode();

        switch (statusCode) {
            case 200:
                final String body = EntityUtils.toString(response.getEntity(), "UTF-8");
                // The -1 limit keeps trailing empty tokens, so an empty progress list still gives
                // index 3 as an empty string, which restoreData checks with isEmpty. For example,
                // "OK#u#k#" gives four tokens with [3] empty, while a plain split would give
                // three.
                task.scene.restoreTokens = body.split("#", -1);

                if (task.scene.restoreTokens[0].equals("END")) {
                    task.scene.readMessage("データロードに失敗しました。" + "\n" +
                            "\n" +
                            "このバックアップデータは" + "\n" +
                            "別端末へ以降済みです。"
                    );
                } else if (task.scene.restoreTokens[0].equals("OK")) {
                    // restoreData reads the restoreTokens set above, so that assignment must come
                    // before this call.
                    task.scene.restoreData();
                } else {
                    task.scene.readMessage(
                            "Error_DataRestoreHttp" + "\n" +
                            "\n" +
                            "データロードに失敗しました。" + "\n" +
                            "IDおよびパスワードをご確認ください。" + "\n" +
                            "\n" +
                            "お手数ですが再起動して" + "\n" +
                            "再度操作をお願いします。"
                    );
                }
                break;
            case 404:
            default:
                task.scene.readMessage(
                        "Error_DataRestoreHttp" + "\n" +
                        "\n" +
                        "通信に失敗しました。" + "\n" +
                        "\n" +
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
