/*
 * First step of the enemy spell chain. Each later step, EnemySpellDefeatStep and then
 * EnemySpellCleanupStep, holds the step before it and reaches this BattleScene through that link.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class EnemySpellHitStep implements a
{
    final BattleScene owner;

    EnemySpellHitStep(final BattleScene owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        // Hit slots go to playEnemyAttack with true, true. EnemySpellDefeatStep follows, chained with
        // 0.6f through defeatTimer.
        for (int i = 0; i < 6; ++i) {
            if (this.owner.hitFlags[i]) {
                this.owner.playEnemyAttack(i, true, true);
            }
        }
        this.owner.defeatTimer = new b(0.6f, new EnemySpellDefeatStep(this));
        this.owner.a(this.owner.defeatTimer);
    }
}
