/*
 * Starts the ring effect. It sets effectRunning, calls d() on the grow sound and applies f(1.0f)
 * to slot 0. It then loads the 1-by-1 ring sprite at (216, 174), calls e(0.0F) on it, adds it to
 * the scene and applies an e(1f) modifier. Unlike the grow chain, it registers no timer.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;
import org.andengine.c.a.e;
import org.andengine.c.a.f;
import org.andengine.c.c_2;

class RingEffectHandler implements a {
    final MenuScene scene;

    RingEffectHandler(MenuScene scene) { this.scene = scene; }

    @Override
    public void a(b pTimerHandler) {
        scene.effectRunning = true;
        // 効果音の再生
        scene.growSound.d();
        scene.slots.get(0).a(new f(1.0f));
        // リングのエフェクトを出す
        scene.effectSprite = scene.getGame().getGameContext().getAnimatedSprite("item/ring.png", 1, 1);
        scene.effectSprite.a_(216.0F, 174.0F);
        scene.effectSprite.e(0.0F);
        scene.b((c_2) scene.effectSprite);
        scene.effectSprite.a(new e(1f));
        scene.animating = true;
    }
}
