/*
 * Timer callback that closes the menu scene. It calls af() on the backup and restore buttons,
 * clears touch areas and requests destruction, then releases the game context's resources last.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class MenuCloseHandler implements a {
    final MenuScene scene;

    MenuCloseHandler(MenuScene scene) { this.scene = scene; }

    @Override
    public void a(b pTimerHandler) {
        // 左右のパネルを外す
        scene.backupButton.af();
        scene.restoreButton.af();
        // タッチ処理のクリア
        scene.clearTouchAreas();

        // コールバック解放
        scene.requestDestroy();
        // ゲームコンテキストの削除
        GameContext.getInstance(scene.getGame()).releaseResources();
    }
}
