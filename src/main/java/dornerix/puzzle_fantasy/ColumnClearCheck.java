package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

/**
 * Checks the six slots against enemyHp and the ally sprite lists. Once all six are at or below
 * zero, it sets pendingAdvance and picks how the battle ends.
 */
class ColumnClearCheck implements a
{
    final MainSceneShowStepEnd owner;

    ColumnClearCheck(final MainSceneShowStepEnd mainSceneShowStepEnd)
    {
        this.owner = mainSceneShowStepEnd;
    }

    @Override
    public void a(final b timer) {
        for (int i = 0; i < 6; ++i) {
            if (this.owner.parent.owner.hitFlags[i]) {
                this.owner.parent.owner.enemyBars2[i].af();
            }
            // A hit slot with no enemyHp left has all eight of its per-slot objects passed to
            // af(). A hit slot that still has HP only touches enemyBars2.
            if (this.owner.parent.owner.hitFlags[i] && this.owner.parent.owner.enemyHp[i] <= 0) {
                this.owner.parent.owner.allyFrames.get(i).af();
                this.owner.parent.owner.allyIconsExtra.get(i).af();
                this.owner.parent.owner.allyHpBars.get(i).af();
                this.owner.parent.owner.allyAtkBars.get(i).af();
                this.owner.parent.owner.allyIcons.get(i).af();
                this.owner.parent.owner.allyShadows.get(i).af();
                this.owner.parent.owner.allyBars[i].af();
                this.owner.parent.owner.allyLabels[i].af();
            }
        }
        // set only when every enemy is down
        int n = 1;
        for (int j = 0; j < 6; ++j) {
            if (this.owner.parent.owner.enemyHp[j] > 0) {
                n = 0;
                break;
            }
        }
        if (n != 0) {
            this.owner.parent.owner.pendingAdvance = true;
            // currentBattle equal to battleNum means the last battle and calls clearFinalBattle.
            // The battle before it passes true to access$20600, and any earlier battle passes
            // false.
            if (this.owner.parent.owner.currentBattle == this.owner.parent.owner.battleNum) {
                this.owner.parent.owner.clearFinalBattle();
            }
            else if (this.owner.parent.owner.currentBattle == this.owner.parent.owner.battleNum - 1) {
                BattleScene.access$20600(this.owner.parent.owner, true);
            }
            else {
                BattleScene.access$20600(this.owner.parent.owner, false);
            }
        }
    }
}
