package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class FadeOutOverlays implements a
{
    final BattleScene owner;

    FadeOutOverlays(final BattleScene owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        // Makes the same two calls as UnitSpellEffectEnd, but leaves attackerIndex and battleEnded
        // untouched.
        this.owner.casterSprite.a(new org.andengine.c.a.f(1.0f));
        this.owner.curtainSprite.a(new org.andengine.c.a.f(1.0f));
    }
}
