/*
 * Closes a unit spell effect. The caster and curtain sprites each get a new f of 1.0f and the
 * attacker index is cleared. battleEnded is reset only while some enemy still has HP.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class UnitSpellEffectEnd implements a
{
    final BattleScene owner;

    UnitSpellEffectEnd(final BattleScene owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        this.owner.casterSprite.a(new org.andengine.c.a.f(1.0f));
        this.owner.curtainSprite.a(new org.andengine.c.a.f(1.0f));
        // -1 lies outside slots 0 to 5.
        this.owner.attackerIndex = -1;
        // cleared as soon as one enemy is still alive
        int n = 1;
        for (int i = 0; i < 6; ++i) {
            // HP of exactly 0 counts as down, so enemyHp {0,0,0,0,0,0} leaves n at 1.
            if (this.owner.enemyHp[i] > 0) {
                n = 0;
                break;
            }
        }
        // battleEnded goes back to false only while some enemy lives. If all six are down, it
        // keeps its value.
        if (n == 0) {
            this.owner.battleEnded = false;
        }
    }
}
