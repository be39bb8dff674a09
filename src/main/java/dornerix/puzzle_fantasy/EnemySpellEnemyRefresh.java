/*
 * Calls detachEnemySprites and then createEnemyUnits(false) on one BattleScene from a single
 * callback, always in that order.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

/**
 * Same as UnitSpellEnemyRefresh: detach, then createEnemyUnits(false).
 */
class EnemySpellEnemyRefresh implements a
{
    final BattleScene owner;

    EnemySpellEnemyRefresh(final BattleScene owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        this.owner.detachEnemySprites();
        this.owner.createEnemyUnits(false);
    }
}
