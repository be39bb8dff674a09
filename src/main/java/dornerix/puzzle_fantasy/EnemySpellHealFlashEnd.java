/*
 * Ends the flash started by EnemySpellHealFlash: screenFadeRect goes to af(), then updateDrops
 * runs on the same BattleScene, always in that order.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class EnemySpellHealFlashEnd implements a
{
    final EnemySpellHealFlash owner;

    EnemySpellHealFlashEnd(final EnemySpellHealFlash owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        // screenFadeRect must still be set here, because EnemySpellHealFlash assigns it before chaining
        // this step.
        this.owner.owner.screenFadeRect.af();
        this.owner.owner.updateDrops();
    }
}
