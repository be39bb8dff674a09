/*
 * First stage of the grow-effect chain. It sets effectRunning, applies f(1.0f) to the first ten
 * slots, and builds the effect sprite from a 5-by-2 sheet and adds it to the scene. One second
 * later it hands off to MenuEffectGrowFinishHandler.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;
import org.andengine.c.a.f;
import org.andengine.c.c_2;

class MenuEffectGrowHandler implements  a {
    final MenuScene scene;

    MenuEffectGrowHandler(MenuScene scene) { this.scene = scene; }

    @Override
    public void a(b pTimerHandler) {
        scene.effectRunning = true;
        // 効果音の再生
        scene.growSound.d();
        // コダマを透明にする
        for (int i = 0; i < 10; ++i)
            scene.slots.get(i).a(new f(1.0f));
        // 成長エフェクトを出す
        scene.effectSprite = scene.getGame().getGameContext().getAnimatedSprite("item/effectUnitGrow.png", 5, 2);
        scene.effectSprite.a(0);
        // x is (480 - d()) / 2 and y is fixed at 102; if d() returns 100, x is 190.
        scene.effectSprite.a_((480f - scene.effectSprite.d()) / 2f, 102f);
        scene.effectSprite.a(40L);
        scene.b((c_2) scene.effectSprite);
        // The timer is stored in growTimer and registered with the scene in the next line.
        scene.growTimer = new b(1.0f, new MenuEffectGrowFinishHandler(MenuEffectGrowHandler.this));
        scene.a(scene.growTimer);
        scene.animating = true;
    }
}
