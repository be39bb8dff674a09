/*
 * Last step of the enemy spell chain, reaching one BattleScene through EnemySpellDefeatStep and
 * EnemySpellHitStep. It passes the objects of hit and defeated slots to af(), then checks whether
 * any of the six hp values is still above zero. Unlike EnemyAttackCleanupStep, it calls nothing
 * when a slot survives.
 */
package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class EnemySpellCleanupStep implements a
{
    final EnemySpellDefeatStep owner;

    EnemySpellCleanupStep(final EnemySpellDefeatStep owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        // This mirrors UnitSpellCleanupStep but reads hp and the enemy lists. Every hit slot gets
        // enemyBars2 passed to af(), and a defeated hit slot also gets its eight enemy objects.
        for (int i = 0; i < 6; ++i) {
            if (this.owner.owner.owner.hitFlags[i]) {
                this.owner.owner.owner.enemyBars2[i].af();
            }
            // Both conditions must hold. A slot at or below zero hp that was not hit keeps its
            // objects.
            if (this.owner.owner.owner.hitFlags[i] && this.owner.owner.owner.hp[i] <= 0) {
                this.owner.owner.owner.partyAnimated.get(i).af();
                this.owner.owner.owner.partyAttributeIcons.get(i).af();
                this.owner.owner.owner.partyAilmentIcons.get(i).af();
                this.owner.owner.owner.atkStatusIcons.get(i).af();
                this.owner.owner.owner.defenseIcons.get(i).af();
                this.owner.owner.owner.partyBarBackgrounds.get(i).af();
                this.owner.owner.owner.partyHpGauges[i].af();
                this.owner.owner.owner.partySpGauges[i].af();
            }
        }
        // set only when every slot is down
        int n = 1;
        for (int j = 0; j < 6; ++j) {
            if (this.owner.owner.owner.hp[j] > 0) {
                n = 0;
                break;
            }
        }
        // showBattleIntro runs only when all six hp values are zero or below.
        if (n != 0) {
            this.owner.owner.owner.showBattleIntro();
        }
    }
}
