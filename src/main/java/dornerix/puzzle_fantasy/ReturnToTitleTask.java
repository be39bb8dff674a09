package dornerix.puzzle_fantasy;

/** タイトルシーンへの移行タスク。 */
class ReturnToTitleTask implements Runnable {
    final DataRestoreScene s;

    ReturnToTitleTask(final DataRestoreScene restoreScene) {
        s = restoreScene;
    }

    @Override
    public void run() {
        //効果音
        s.soundSelect.f();
        s.soundSelect = null;
        s.soundCancel.f();
        s.soundCancel = null;

        //フォント
        s.font.f();
        s.font = null;

        //背景
        s.backgroundInitial.ap();
        s.backgroundInitial = null;

        //確認ダイアログ
        s.backgroundConfirm.ap();
        s.backgroundConfirm = null;

        //ボタン
        s.buttonNg.ap();
        s.buttonNg = null;

        s.buttonOk.ap();
        s.buttonOk = null;

        //文字列
        s.messageText.ap();
        s.messageText = null;

        //サウンド
        s.getGame().s().d();

        //タイトル
        final MenuScene scene = new MenuScene(s.getGame());

        //シーン移行
        s.getGame().o().a(scene);
        s.getGame().switchScene(scene);
    }
}
