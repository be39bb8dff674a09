package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

/**
 * Same as HideAfterReset: detach, then createEnemyUnits(false).
 */
class ResetBoardState implements a
{
    final BattleScene owner;

    ResetBoardState(final BattleScene owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        this.owner.detachEnemySprites();
        this.owner.createEnemyUnits(false);
    }
}
