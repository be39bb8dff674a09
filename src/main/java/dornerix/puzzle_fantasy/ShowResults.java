/*
 * Timer callback whose only action is to call applyDestroyResult on the owning BattleScene.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class ShowResults implements a
{
    final BattleScene owner;

    ShowResults(final BattleScene owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        this.owner.applyDestroyResult();
    }
}
