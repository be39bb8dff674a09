/*
 * Each call runs detachEnemySprites before createEnemyUnits(false), so the old enemy set is
 * handled before a new one is built.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

/**
 * Rebuilds enemy units, passing false, exactly as EnemySpellEnemyRefresh does.
 */
class UnitSpellEnemyRefresh implements a
{
    final BattleScene owner;

    UnitSpellEnemyRefresh(final BattleScene owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        this.owner.detachEnemySprites();
        this.owner.createEnemyUnits(false);
    }
}
