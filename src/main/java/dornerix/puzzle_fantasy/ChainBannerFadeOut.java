/*
 * First step of the chain banner sequence: both banner parts get an f built from the scene's
 * current dropTimeAverage, and that same value times the ChainBannerDetach step.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class ChainBannerFadeOut implements a
{
    final BattleScene owner;

    ChainBannerFadeOut(final BattleScene owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        // Both banner parts get the same dropTimeAverage, and ChainBannerDetach is chained with it too,
        // through chainBannerDetachTimer.
        this.owner.bannerBg.a(new org.andengine.c.a.f(this.owner.dropTimeAverage));
        this.owner.bannerText.a(new org.andengine.c.a.f(this.owner.dropTimeAverage));
        // The new b replaces whatever chainBannerDetachTimer held before; dropTimeAverage is read
        // again here, so the f and the b use the same value only if nothing changes it in between.
        this.owner.chainBannerDetachTimer = new b(this.owner.dropTimeAverage, new ChainBannerDetach(this));
        this.owner.a(this.owner.chainBannerDetachTimer);
    }
}
