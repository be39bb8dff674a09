/*
 * Applies an e(1.0f) modifier to the first unitCount unit sprites, then registers a one-second
 * timer whose callback is MenuSpritesFadeFinishHandler.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;
import org.andengine.c.a.e;

class MenuSpritesFadeHandler implements a {
    final MenuScene scene;

    MenuSpritesFadeHandler(MenuScene scene) { this.scene = scene; }

    @Override
    public void a(b pTimerHandler) {
        // unitCount must not exceed unitSprites' size or get(j) throws; a unitCount of zero goes
        // straight to the timer.
        for (int j = 0; j < scene.unitCount; ++j)
            scene.unitSprites.get(j).a(new e(1.0f));

        scene.spritesFadeTimer = new b(1.0f, new MenuSpritesFadeFinishHandler(MenuSpritesFadeHandler.this));
        scene.a(scene.spritesFadeTimer);
    }
}
