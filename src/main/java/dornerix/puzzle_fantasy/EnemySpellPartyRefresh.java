/*
 * Calls detachPartySprites and then createPartySprites on one BattleScene from a single callback,
 * always in that order.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

/**
 * Same detach-then-create pair as UnitSpellPartyRefresh.
 */
class EnemySpellPartyRefresh implements a
{
    final BattleScene owner;

    EnemySpellPartyRefresh(final BattleScene owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        this.owner.detachPartySprites();
        this.owner.createPartySprites();
    }
}
