/*
 * Final step of the unit spell chain, reached through UnitSpellDefeatStep and UnitSpellHitStep, so
 * owner.parent.parent is the BattleScene. Its sprite removal matches PlayerAttackCleanupStep.
 * Unlike that class, it does nothing further while enemies remain: there is no slot reset and no
 * skill charge.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

/**
 * Checks the six slots against enemyHp and the ally sprite lists. Once all six are at or below
 * zero, it sets pendingAdvance and picks how the battle ends.
 */
class UnitSpellCleanupStep implements a
{
    /**
     * The defeat step that created this one; only its parent chain is read.
     */
    final UnitSpellDefeatStep owner;

    UnitSpellCleanupStep(final UnitSpellDefeatStep mainSceneShowStepEnd)
    {
        this.owner = mainSceneShowStepEnd;
    }

    @Override
    public void a(final b timer) {
        for (int i = 0; i < 6; ++i) {
            if (this.owner.parent.parent.hitFlags[i]) {
                this.owner.parent.parent.enemyBars2[i].af();
            }
            // A hit slot with no enemyHp left has all eight of its per-slot objects passed to
            // af(). A hit slot that still has HP only touches enemyBars2.
            if (this.owner.parent.parent.hitFlags[i] && this.owner.parent.parent.enemyHp[i] <= 0) {
                this.owner.parent.parent.enemyUnitSprites.get(i).af();
                this.owner.parent.parent.enemyAttributeIcons.get(i).af();
                this.owner.parent.parent.enemyAilmentIcons.get(i).af();
                this.owner.parent.parent.enemyAtkBuffIcons.get(i).af();
                this.owner.parent.parent.enemyDefBuffIcons.get(i).af();
                this.owner.parent.parent.enemyBarBackgrounds.get(i).af();
                this.owner.parent.parent.enemyHpGauges[i].af();
                this.owner.parent.parent.enemySpGauges[i].af();
            }
        }
        // set only when every enemy is down
        int n = 1;
        for (int j = 0; j < 6; ++j) {
            if (this.owner.parent.parent.enemyHp[j] > 0) {
                n = 0;
                break;
            }
        }
        if (n != 0) {
            // It is set before the branch, so it is already true when showResultBanner or
            // battleAdvance runs.
            this.owner.parent.parent.pendingAdvance = true;
            // currentBattle equal to battleNum means the last battle and calls showResultBanner.
            // The battle before it passes true to battleAdvance, and any earlier battle passes
            // false.
            if (this.owner.parent.parent.currentBattle == this.owner.parent.parent.battleNum) {
                this.owner.parent.parent.showResultBanner();
            }
            else if (this.owner.parent.parent.currentBattle == this.owner.parent.parent.battleNum - 1) {
                this.owner.parent.parent.battleAdvance(true);
            }
            else {
                this.owner.parent.parent.battleAdvance(false);
            }
        }
    }
}
