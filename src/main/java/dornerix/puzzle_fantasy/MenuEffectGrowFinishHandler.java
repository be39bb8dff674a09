/*
 * Second stage of the grow-effect chain. When the grow timer fires, it applies an f(1.0f) modifier
 * to the shared effect sprite and registers a one-second timer whose callback is
 * MenuEffectRingFadeHandler.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;
import org.andengine.c.a.f;

class MenuEffectGrowFinishHandler implements a {
    final MenuEffectGrowHandler parent;

    MenuEffectGrowFinishHandler(MenuEffectGrowHandler parent) { this.parent = parent; }

    @Override
    public void a(b pTimerHandler) {
        parent.scene.effectSprite.a(new f(1.0f));
        parent.scene.finishTimer = new b(1.0f, new MenuEffectRingFadeHandler(MenuEffectGrowFinishHandler.this));
        parent.scene.a(parent.scene.finishTimer);
    }
}
