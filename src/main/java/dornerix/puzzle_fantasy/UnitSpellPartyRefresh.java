/*
 * Holds only the BattleScene. Each call runs the two party methods in that order and ignores the b
 * it receives.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

/**
 * Rebuilds the party: old party sprites are detached before new ones are created.
 */
class UnitSpellPartyRefresh implements a
{
    final BattleScene owner;

    UnitSpellPartyRefresh(final BattleScene owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        this.owner.detachPartySprites();
        this.owner.createPartySprites();
    }
}
