/*
 * Shows an alert with the launcher icon and the restore_result text. The OK button has a null
 * listener, so tapping it only closes the dialog.
 */
package dornerix.puzzle_fantasy;

import android.app.AlertDialog;

/** リザルトダイアログ表示タスク（UIスレッド）。 */
class ShowResultDialogTask implements Runnable {
    final DataRestoreScene scene;

    ShowResultDialogTask(final DataRestoreScene restoreScene) {
        scene = restoreScene;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(scene.getGame())
                .setIcon(R.drawable.ic_launcher)
                .setMessage(R.string.restore_result)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
