/*
 * Handles the HTTP reply to the record upload posted by SaveRecordTask, and reaches the scene's
 * send flag, preferences and UI state through the task it was built with.
 */
package dornerix.puzzle_fantasy;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Every status closes the save dialog and re-enables input; only a 200 whose body is "OK" marks the
 * record sent.
 */
class SaveRecordResponseHandler implements ResponseHandler {
    final SaveRecordTask task;

    SaveRecordResponseHandler(SaveRecordTask task) { this.task = task; }

    public String parseResponse(HttpResponse response) throws IOException {
        switch (response.getStatusLine().getStatusCode()) {
            case 200:
                // The whole body is read as UTF-8; an IOException here leaves handleResponse and
                // reaches the catch around execute() in SaveRecordTask, which closes the dialog
                // instead.
                final String result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
                if (result.equals("OK")) {
                    // recordSent is set to 1 and stored under recSend before the dialog closes and
                    // input returns.
                    task.scene.recordSent = 1;
                    task.scene.prefsEditor.putInt("recSend", task.scene.recordSent);
                    task.scene.prefsEditor.commit();
                    task.scene.dismissSaveDialog();
                    task.scene.setInputEnabled(true);
                }
                else {
                    task.scene.dismissSaveDialog();
                    task.scene.setInputEnabled(true);
                }
                break;
            // 404 shares the default path, so any status other than 200 only closes the dialog and
            // re-enables input.
            case 404:
            default:
                task.scene.dismissSaveDialog();
                task.scene.setInputEnabled(true);
                break;
        }
        // The return value is always null; all effects happen through the scene.
        return null;
    }

    @Override
    public Object handleResponse(HttpResponse response) throws IOException { return parseResponse(response); }
}
