/*
 * Gives each of the two banner parts of one BattleScene its own new f(0.5f) instance, rather than
 * one shared object, in a single callback.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;
import org.andengine.c.a.f;

/**
 * Timer callback that gives the banner background and the text the same f(0.5f), so the two parts
 * stay in step.
 */
class BattleBannerFadeOut implements a {
    final BattleScene activity;

    BattleBannerFadeOut(BattleScene activity) { this.activity = activity; }

    @Override
    public void a(b pTimerHandler) {
        activity.bannerBg.a(new f(0.5f));
        activity.bannerText.a(new f(0.5f));
    }
}
