package dornerix.puzzle_fantasy;
import android.util.Log;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.c.c_2;
import org.andengine.opengl.c.a_2;

public class BattleScene extends BaseScene implements org.andengine.c.c.c, org.andengine.c.e.e {
    org.andengine.b.b.b.b delayTimer;
    org.andengine.a.c.a_2 powerShotSound;
    a_2 glResource;
    int currentSlot;
    int[] attackBuff;
    int[] hp;
    int[] attack;
    int[] atkBase;
    int[] cardKind;
    int[] cardStat3;
    int[] buffValue;
    int[] attrTypes;
    org.andengine.b.b.b.b waitTimer;
    int[] enemyHp;
    int[] cardStat9;
    int[] cardStat10;
    int[] baseAtk;
    int[] enemyDefense;
    int[] cardStat13;
    ArrayList bulletSprites;
    org.andengine.b.b.b.b messageScene;
    org.andengine.b.b.b.b enemyAttackTimer;
    org.andengine.b.b.b.b stepTimer;
    org.andengine.b.b.b.b phaseTimer;
    org.andengine.b.b.b.b effectTimer;
    private final int idSubScene;
    private int battleBonusCode;
    int[] roundValues;
    int[] comboCounts;
    private int bonusPercent;
    boolean[] attackedFlags;
    boolean[] roundFlags;
    Random random;

    final void playerAttackRound() {
        int column = 0;
        int targetX = 0;
        int targetY = 0;
        boolean attackDone = false;
        for (int i = 0; i < 6; i++) {
            this.roundFlags[i] = false;
            this.roundValues[i] = 0;
        }
        int row = 0;
        for (int slot = 0; slot < 6; slot++) {
            this.attackedFlags[slot] = false;
            // Attacks only if this unit is alive, has a combo this turn, and at least one enemy
            // slot still has HP.
            if (this.hp[slot] > 0 && this.comboCounts[slot] > 0 && (this.enemyHp[0] > 0 || this.enemyHp[1] > 0 || this.enemyHp[2] > 0 || this.enemyHp[3] > 0 || this.enemyHp[4] > 0 || this.enemyHp[5] > 0)) {
                Log.d("Debug", "MainScene_unitAttack_target");
                int target = pickTargetIndex(slot);
                float comboSize = this.comboCounts[slot];
                Log.d("Debug", "MainScene_unitAttack_bullet");
                ((org.andengine.c.e.h) this.bulletSprites.get(slot)).af();
                this.bulletSprites.add(slot, getGame().f().a("battle/bullet" + this.attrTypes[slot] + ".png"));
                ((org.andengine.c.e.h) this.bulletSprites.get(slot)).a_(84 - column * 80, (row * 100) + 36);
                ((org.andengine.c.e.h) this.bulletSprites.get(slot)).d(comboSize / 6.0f);
                attachSprite((c_2) this.bulletSprites.get(slot));
                // Target slots use the same three-row layout on the enemy side: 0-2 at x 300, 3-5
                // at x 380.
                if (target == 0) {
                    targetY = 36;
                    targetX = 300;
                } else if (target == 1) {
                    targetY = 136;
                    targetX = 300;
                } else if (target == 2) {
                    targetY = 236;
                    targetX = 300;
                } else if (target == 3) {
                    targetY = 36;
                    targetX = 380;
                } else if (target == 4) {
                    targetY = 136;
                    targetX = 380;
                } else if (target == 5) {
                    targetY = 236;
                    targetX = 380;
                }
                ((org.andengine.c.e.h) this.bulletSprites.get(slot)).a(new org.andengine.c.a.k(0.5f, 84 - column * 80, targetX, (row * 100) + 36, targetY));
                this.attackedFlags[slot] = true;
                float attackPower = (float) this.attack[slot];
                Log.d("Debug", "MainScene_unitAttack_buff");
                // Buff codes between 100000 and 200000 lower, above 200000 raise the value by their last three digits in percent
                if (100000 >= this.attackBuff[slot] || this.attackBuff[slot] >= 200000) {
                    if (200000 < this.attackBuff[slot]) {
                        attackPower += (((float) (this.attackBuff[slot] % 1000)) * attackPower) / 100.0f;
                    }
                } else {
                    attackPower -= (((float) (this.attackBuff[slot] % 1000)) * attackPower) / 100.0f;
                }
                // Combo multiplier is combo/10 + 0.7, so a combo of 1 gives 0.8 and a combo of 3
                // gives 1.0.
                double damage = calculateDamage(target, this.enemyDefense[target], (double) attackPower) * (this.comboCounts[slot] / 10.0f + 0.7d);
                // Each bonusPercent point adds 5 percent; for example, 4 gives a factor of 1.2.
                double totalDamage = (this.bonusPercent * 5.0f + 100.0f) / 100.0f * damage;
                // The flat 5000 is added after all multipliers and only for codes strictly between
                // 30000 and 40000.
                if (30000 < this.battleBonusCode && this.battleBonusCode < 40000) {
                    totalDamage += 5000.0d;
                }
                Log.d("Debug", "MainScene_unitAttack_attack");
                showUnitAttack(true, totalDamage, this.attrTypes[slot], this.cardKind[target], target);
                attackDone = true;
            }
            row++;
            if (2 < row) {
                row = 0;
                column++;
            }
        }
        // The 0.5 s timer matches the bullet flight time before the next step runs.
        if (attackDone) {
            this.powerShotSound.d();
            this.messageScene = new org.andengine.b.b.b.b(0.5f, new MainSceneFadeOutStep(this));
            attachLayer(this.messageScene);
        } else {
            // With no player attack, skill charging starts directly from slot 0; chargeSkills
            // relies on currentSlot being reset here.
            this.currentSlot = 0;
            chargeSkills();
        }
    }

    /**
     * Walks slots 0-5 through currentSlot by recursion, then starts the enemy attack round.
     */
    final void chargeSkills() {
        if (this.currentSlot < 6) {
            if (1 <= this.enemyHp[this.currentSlot] && 1 <= this.cardStat9[this.currentSlot] && this.cardStat3[this.currentSlot] == 0 && (this.hp[0] > 0 || this.hp[1] > 0 || this.hp[2] > 0 || this.hp[3] > 0 || this.hp[4] > 0 || this.hp[5] > 0)) {
                // A full gauge with a spell set resets the gauge and casts without advancing
                // currentSlot or recursing, so the walk stops at this slot.
                if (this.cardStat9[this.currentSlot] <= this.cardStat10[this.currentSlot] && this.cardStat13[this.currentSlot] != 0) {
                    this.cardStat10[this.currentSlot] = 0;
                    markUnitReady(false, this.currentSlot);
                    useEnemySpell(this.cardStat13[this.currentSlot]);
                } else {
                    // The gauge gains 50 to 149 per round and is capped at cardStat9.
                    this.cardStat10[this.currentSlot] = this.cardStat10[this.currentSlot] + (this.random.nextInt(100) + 50);
                    if (this.cardStat9[this.currentSlot] < this.cardStat10[this.currentSlot]) {
                        this.cardStat10[this.currentSlot] = this.cardStat9[this.currentSlot];
                    }
                    markUnitReady(false, this.currentSlot);
                    this.currentSlot++;
                    chargeSkills();
                }
            } else {
                this.currentSlot++;
                chargeSkills();
            }
        } else {
            enemyAttackRound();
        }
    }

    private void enemyAttackRound() {
        int column = 0;
        int targetX = 0;
        int targetY = 0;
        boolean attackDone = false;
        for (int i = 0; i < 6; i++) {
            this.roundFlags[i] = false;
            this.roundValues[i] = 0;
        }
        int row = 0;
        for (int slot = 0; slot < 6; slot++) {
            this.attackedFlags[slot] = false;
            // Enemy slots attack only while alive, with cardStat3 at 0, and while some player unit
            // still has HP.
            if (this.enemyHp[slot] > 0 && this.cardStat3[slot] == 0 && (this.hp[0] > 0 || this.hp[1] > 0 || this.hp[2] > 0 || this.hp[3] > 0 || this.hp[4] > 0 || this.hp[5] > 0)) {
                int target = pickRandomEnemy(slot);
                ((org.andengine.c.e.h) this.bulletSprites.get(slot)).af();
                this.bulletSprites.add(slot, getGame().f().a("battle/bullet" + this.cardKind[slot] + ".png"));
                ((org.andengine.c.e.h) this.bulletSprites.get(slot)).a_((column * 80) + 300, (row * 100) + 36);
                attachSprite((c_2) this.bulletSprites.get(slot));
                if (target == 0) {
                    targetY = 36;
                    targetX = 84;
                } else if (target == 1) {
                    targetY = 136;
                    targetX = 84;
                } else if (target == 2) {
                    targetY = 236;
                    targetX = 84;
                } else if (target == 3) {
                    targetY = 36;
                    targetX = 4;
                } else if (target == 4) {
                    targetY = 136;
                    targetX = 4;
                } else if (target == 5) {
                    targetY = 236;
                    targetX = 4;
                }
                ((org.andengine.c.e.h) this.bulletSprites.get(slot)).a(new org.andengine.c.a.k(0.5f, (column * 80) + 300, targetX, (row * 100) + 36, targetY));
                this.attackedFlags[slot] = true;
                float attackPower = (float) this.baseAtk[slot];
                // Same buff rule as the player side: 150020 lowers the attack by 20 percent,
                // 200050 raises it by 50 percent, and 100000 or 200000 exactly leaves it
                // unchanged.
                if (100000 >= this.buffValue[slot] || this.buffValue[slot] >= 200000) {
                    if (200000 < this.buffValue[slot]) {
                        attackPower += (((float) (this.buffValue[slot] % 1000)) * attackPower) / 100.0f;
                    }
                } else {
                    attackPower -= (((float) (this.buffValue[slot] % 1000)) * attackPower) / 100.0f;
                }
                showUnitAttack(false, calcDamage(target, this.atkBase[target], (double) attackPower), this.cardKind[slot], this.attrTypes[target], target);
                attackDone = true;
            }
            row++;
            if (2 < row) {
                row = 0;
                column++;
            }
        }
        if (attackDone) {
            this.powerShotSound.d();
            this.enemyAttackTimer = new org.andengine.b.b.b.b(0.5f, new MainSceneFadeOutUnits(this));
            attachLayer(this.enemyAttackTimer);
        } else if (this.hp[0] > 0 || this.hp[1] > 0 || this.hp[2] > 0 || this.hp[3] > 0 || this.hp[4] > 0 || this.hp[5] > 0) {
            startNextRound();
        }
    }
}
