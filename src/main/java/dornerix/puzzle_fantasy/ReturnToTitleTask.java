/*
 * Releases the restore scene's sounds, font, sprites and text, nulling each field after release,
 * then builds a MenuScene and switches to it. It reads and writes DataRestoreScene fields
 * directly, so it must run once, after the scene's last use of them. A second run would
 * dereference the fields it nulled.
 */
package dornerix.puzzle_fantasy;

/** タイトルシーンへの移行タスク。 */
class ReturnToTitleTask implements Runnable {
    final DataRestoreScene restoreScene;

    ReturnToTitleTask(final DataRestoreScene restoreScene) {
        this.restoreScene = restoreScene;
    }

    @Override
    public void run() {
        //効果音
        restoreScene.soundSelect.f();
        restoreScene.soundSelect = null;
        restoreScene.soundCancel.f();
        restoreScene.soundCancel = null;

        //フォント
        restoreScene.font.f();
        restoreScene.font = null;

        //背景
        restoreScene.backgroundInitial.ap();
        restoreScene.backgroundInitial = null;

        //確認ダイアログ
        restoreScene.backgroundConfirm.ap();
        restoreScene.backgroundConfirm = null;

        //ボタン
        restoreScene.buttonNg.ap();
        restoreScene.buttonNg = null;

        restoreScene.buttonOk.ap();
        restoreScene.buttonOk = null;

        //文字列
        restoreScene.messageText.ap();
        restoreScene.messageText = null;

        //サウンド
        restoreScene.getGame().s().d();

        //タイトル
        final MenuScene scene = new MenuScene(restoreScene.getGame());

        //シーン移行
        restoreScene.getGame().o().a(scene);
        restoreScene.getGame().switchScene(scene);
    }
}
