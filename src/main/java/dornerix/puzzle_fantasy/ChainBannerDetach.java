/*
 * Second step of the chain banner sequence, reaching its BattleScene through the
 * ChainBannerFadeOut that created it.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class ChainBannerDetach implements a
{
    /**
     * Held only to reach owner.owner, the BattleScene whose banner parts this step handles.
     */
    final ChainBannerFadeOut owner;

    ChainBannerDetach(final ChainBannerFadeOut owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        // Both banner parts get af() together. ChainBannerFadeOut must have run first.
        this.owner.owner.bannerBg.af();
        this.owner.owner.bannerText.af();
    }
}
