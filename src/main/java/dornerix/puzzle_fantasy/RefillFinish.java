/*
 * Timer callback made by RefillBoard that reaches the BattleScene through its owner and calls
 * eraseMatches.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class RefillFinish implements a
{
    final RefillBoard owner;

    RefillFinish(final RefillBoard owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        this.owner.owner.eraseMatches();
    }
}
