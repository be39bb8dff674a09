/*
 * Timer callback that passes each of the six fireworksSprites to the owner's b(), calls d(2.0f) on
 * it, and starts a frame animation.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;
import org.andengine.c.c_2;

class StartSpriteAnimations implements a
{
    final BattleScene owner;

    StartSpriteAnimations(final BattleScene owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        for (int i = 0; i < 6; ++i) {
            this.owner.b((c_2)this.owner.fireworksSprites.get(i));
            this.owner.fireworksSprites.get(i).d(2.0f);
            // Eleven durations of 60 each match frames 0 through 10 inclusive, and the last
            // argument is false.
            this.owner.fireworksSprites.get(i).a(new long[] { 60L, 60L, 60L, 60L, 60L, 60L, 60L, 60L, 60L, 60L, 60L }, 0, 10, false);
        }
    }
}
