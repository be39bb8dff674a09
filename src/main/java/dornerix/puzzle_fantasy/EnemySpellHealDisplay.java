/*
 * Walks the six slots of one BattleScene in order. hitFlags must hold at least six entries, and
 * slots not flagged are left untouched.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class EnemySpellHealDisplay implements a
{
    final BattleScene owner;

    EnemySpellHealDisplay(final BattleScene owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        // Only slots flagged in hitFlags go to playUnitAttack, always with false.
        for (int i = 0; i < 6; ++i) {
            if (this.owner.hitFlags[i]) {
                this.owner.playUnitAttack(i, false);
            }
        }
    }
}
