/*
 * Passes both the banner background and the text of one BattleScene to af() from a single
 * callback, so neither part is handled without the other.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

/**
 * Timer callback that calls af() on the banner background and then the text, always as a pair.
 */
class BattleBannerDetach implements a {
    final BattleScene activity;

    BattleBannerDetach(BattleScene activity) { this.activity = activity; }

    @Override
    public void a(b pTimerHandler) {
        activity.bannerBg.af();
        activity.bannerText.af();
    }
}
