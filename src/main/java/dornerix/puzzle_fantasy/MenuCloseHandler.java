package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class MenuCloseHandler implements a {
    final MenuScene scene;

    MenuCloseHandler(MenuScene scene) { this.scene = scene; }

    @Override
    public void a(b pTimerHandler) {
        // 左右のパネルを外す
        scene.leftPanel.af();
        scene.rightPanel.af();
        // タッチ処理のクリア
        scene.clearTouchAreas();

        // コールバック解放
        scene.resetCallbacks();
        // ゲームコンテキストの削除
        GameContext.getInstance(scene.getGame()).releaseResources();
    }
}
