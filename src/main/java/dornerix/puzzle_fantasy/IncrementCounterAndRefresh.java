/*
 * Timer callback that adds one to the owner's currentSlot and then calls chargeSkills, so
 * chargeSkills already sees the new slot value.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class IncrementCounterAndRefresh implements a
{
    final BattleScene owner;

    IncrementCounterAndRefresh(final BattleScene owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        ++this.owner.currentSlot;
        this.owner.chargeSkills();
    }
}
