/*
 * Middle step of the enemy spell chain: it reaches the BattleScene through EnemySpellHitStep, and
 * every slot reset happens before EnemySpellCleanupStep is chained.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class EnemySpellDefeatStep implements a
{
    final EnemySpellHitStep owner;

    EnemySpellDefeatStep(final EnemySpellHitStep owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        for (int i = 0; i < 6; ++i) {
            // Only hit slots whose hp is zero or below are reset. EnemySpellCleanupStep is then chained
            // with 1.0f through spellCleanupTimer.
            if (this.owner.owner.hitFlags[i] && this.owner.owner.hp[i] <= 0) {
                this.owner.owner.resetEnemySlot(i);
            }
        }
        this.owner.owner.spellCleanupTimer = new b(1.0f, new EnemySpellCleanupStep(this));
        this.owner.owner.a(this.owner.owner.spellCleanupTimer);
    }
}
