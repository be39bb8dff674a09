/*
 * Timer callback that calls af() on each of the six fireworksSprites and then calls
 * applyClearResult on the owning BattleScene. The list must hold at least six entries.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class StopSpriteAnimations implements a
{
    final BattleScene owner;

    StopSpriteAnimations(final BattleScene owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        // All six fireworksSprites get af() before applyClearResult runs.
        for (int i = 0; i < 6; ++i) {
            this.owner.fireworksSprites.get(i).af();
        }
        this.owner.applyClearResult();
    }
}
