/*
 * Last stage of the grow-effect chain: it reaches the scene through both parent handlers and calls
 * af() on the shared effect sprite.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class MenuEffectRingFadeHandler implements a {
    final MenuEffectGrowFinishHandler parent;

    MenuEffectRingFadeHandler(MenuEffectGrowFinishHandler parent) { this.parent = parent; }

    @Override
    public void a(b pTimerHandler) { parent.parent.scene.effectSprite.af(); }
}
