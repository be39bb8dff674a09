/*
 * Asks for the backup ID and then the password through the same input dialog. The first answer is
 * stored in backupUserId and reopens the dialog with the password texts. The second answer goes to
 * backupUserPw and starts the restore. Cancelling either prompt shows a failure message instead.
 */
package dornerix.puzzle_fantasy;

import android.content.DialogInterface;

/** 引き継ぎID・パスワード入力ダイアログ表示タスク（UIスレッド）。 */
class RestoreCredentialsDialogTask implements Runnable, org.andengine.e.c.a, DialogInterface.OnCancelListener {
    final DataRestoreScene scene;

    //ID入力済み
    boolean idEntered;

    RestoreCredentialsDialogTask(final DataRestoreScene restoreScene) {
        scene = restoreScene;
    }

    @Override
    public void run() {
        //ID、次にパスワードを入力
        new org.andengine.d.b.d(scene.getGame(),
                idEntered ? R.string.restore_pw_title : R.string.restore_id_title,
                idEntered ? R.string.restore_pw_detail : R.string.restore_id_detail,
                R.string.restore_error, R.drawable.ic_launcher, this, this).a().show();
    }

    @Override
    public void a(final Object input) {
        if (!idEntered) {
            // The cast throws ClassCastException if the dialog hands over anything but a String.
            scene.backupUserId = (String) input;
            idEntered = true;
            run();
        } else {
            scene.backupUserPw = (String) input;
            scene.startDataRestore();
        }
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        //中止：終了ボタン付きメッセージ
        scene.readMessage(
                "データ引き継ぎに失敗しました。" + "\n" +
                "お手数ですが、" + "\n" +
                "再操作をお願いします。"
        );
    }
}
