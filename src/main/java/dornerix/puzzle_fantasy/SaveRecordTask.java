/*
 * Runnable that posts scene.recordData as a single UTF-8 form field named data to a fixed URI, and
 * hands the reply to SaveRecordResponseHandler. Each run builds its own client and shuts its
 * connection manager down in finally.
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

class SaveRecordTask implements Runnable {
    final MenuScene scene;

    SaveRecordTask(MenuScene scene) { this.scene = scene; }

    @Override
    public void run() {
        URI uri = null;
        try { uri = new URI("http://www.game-server.example/puzzle/saveRecord.html"); } catch (URISyntaxException e) { e.printStackTrace(); }
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        // recordData must be set on the scene before this runs, since it is read once here.
        params.add(new BasicNameValuePair("data", scene.recordData));
        HttpPost request = new HttpPost(uri);
        try { request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8)); } catch (UnsupportedEncodingException e) { e.printStackTrace(); }
        // A new client per run; the finally block shuts its connection manager down whether
        // execute returns or throws.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // Only IOException is caught; on it the dialog is dismissed and input re-enabled, so a
        // failed request leaves the UI in the same state as any non-OK reply.
        try { httpClient.execute(request, new SaveRecordResponseHandler(SaveRecordTask.this)); }
        catch (IOException e) { e.printStackTrace(); scene.dismissSaveDialog(); scene.setInputEnabled(true); }
        finally { httpClient.getConnectionManager().shutdown(); }
    }
}
