/*
 * Status handling shared by both delete tasks. Statuses 200 and 404 and every other code all end
 * the same way: null is returned without reading the body or reaching a scene, so a delete reply
 * never changes what the player sees.
 */
package dornerix.puzzle_fantasy;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

/** リモートデータ削除Httpレスポンス処理（バックアップID・現ID共通）。 */
class DeleteBackupResponseHandler implements ResponseHandler {
    final Runnable task;

    DeleteBackupResponseHandler(final Runnable task) {
        this.task = task;
    }

    public String handleStatusResponse(final HttpResponse response) {
        final int statusCode = response.getStatusLine().getStatusCode();

        switch (statusCode) {
            case 200:
                break;
            case 404:
                break;
        }

        return null;
    }

    public Object handleResponse(final HttpResponse response) {
        return handleStatusResponse(response);
    }
}
