/*
 * Ends the boss warning for one BattleScene: warningSprite goes to af() first, and only then does
 * bossBgm, when present, get a(true) followed by d().
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class BossWarningEndHandler implements a {
    final BattleScene activity;

    BossWarningEndHandler(BattleScene activity) { this.activity = activity; }

    @Override
    public void a(b pTimerHandler) {
        activity.warningSprite.af();
        // bossBgm may be null. Both calls are then skipped, and the panel's af() has already
        // run.
        if (activity.bossBgm != null) {
            activity.bossBgm.a(true);
            activity.bossBgm.d();
        }
    }
}
