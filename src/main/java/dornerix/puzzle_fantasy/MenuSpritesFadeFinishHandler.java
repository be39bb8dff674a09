/*
 * Callback scheduled by MenuSpritesFadeHandler one second after the unit sprites get their e(1.0f)
 * modifier; it applies f(0.5f) to the scene's effect sprite.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;
import org.andengine.c.a.f;

class MenuSpritesFadeFinishHandler implements a {
    final MenuSpritesFadeHandler parent;

    MenuSpritesFadeFinishHandler(MenuSpritesFadeHandler parent) { this.parent = parent; }

    @Override
    public void a(b pTimerHandler) { parent.scene.effectSprite.a(new f(0.5f)); }
}
