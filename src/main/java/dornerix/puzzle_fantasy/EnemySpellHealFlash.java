/*
 * Builds a new a_2 rectangle and gives it a(1, 1, 1) and e(0). It is passed to b(), then receives
 * an n made of e(0.5f) followed by f(0.5f), and EnemySpellHealFlashEnd is chained with 1.0f. The
 * rectangle is kept in screenFadeRect so the end step can reach it through owner.owner.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;
import org.andengine.c.b.a_2;

class EnemySpellHealFlash implements a
{
    final BattleScene owner;

    EnemySpellHealFlash(final BattleScene owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        // The rectangle covers 480 by 800 from the origin.
        this.owner.screenFadeRect = new a_2(0.0f, 0.0f, 480.0f, 800.0f, this.owner.getGame().p());
        this.owner.screenFadeRect.a(1.0f, 1.0f, 1.0f);
        this.owner.screenFadeRect.e(0.0f);
        this.owner.b(this.owner.screenFadeRect);
        this.owner.screenFadeRect.a(new org.andengine.c.a.n(new org.andengine.c.a.e(0.5f), new org.andengine.c.a.f(0.5f)));
        // EnemySpellHealFlashEnd later passes screenFadeRect to af() and calls updateDrops.
        this.owner.healFlashEndTimer = new b(1.0f, new EnemySpellHealFlashEnd(this));
        this.owner.a(this.owner.healFlashEndTimer);
    }
}
