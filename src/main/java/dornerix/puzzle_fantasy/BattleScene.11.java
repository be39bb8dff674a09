package dornerix.puzzle_fantasy;
import java.util.ArrayList;

import org.andengine.c.c_2;
import org.andengine.c.f.b_2;
import org.andengine.opengl.c.a_2;

/**
 * Battle screen state kept as parallel arrays indexed by unit slot. The party uses slots 0–5 and
 * the unit list uses slots 0–17 of the same arrays, so each per-unit array needs at least 18
 * entries.
 */
public class BattleScene extends BaseScene implements org.andengine.c.c.c, org.andengine.c.e.e {
    org.andengine.b.b.b.b firstTimer;
    org.andengine.opengl.a.e font;
    org.andengine.a.c.a_2 scrollSound;
    org.andengine.c.e.h scrollBgSprite;
    org.andengine.c.e.h scrollBgSpriteNext;
    a_2 atlas;
    ArrayList partyAnimated;
    ArrayList partyStatusIcons;
    ArrayList partyAttackIcons;
    int selectedUnitIndex;
    int[] levels;
    int[] statusAilment;
    int[] debuffTurns;
    int[] statusEffect;
    int[] attackBuff;
    int[] defenseBuff;
    int[] maxHp;
    int[] hp;
    int[] maxSp;
    int[] currentSp;
    int[] attack;
    int[] defense;
    String[] unitNames;
    ArrayList partyDefenseIcons;
    ArrayList partyAttrIcons;
    ArrayList partyBarBgs;
    org.andengine.c.b.a_2[] partyHpBars;
    org.andengine.c.b.a_2[] partySpBars;
    ArrayList enemyAnimated;
    ArrayList enemyStatusIcons;
    ArrayList enemyAttackIcons;
    ArrayList enemyDefenseIcons;
    ArrayList enemyAttrIcons;
    ArrayList enemyBarBgs;
    org.andengine.c.b.a_2[] enemyHpBars;
    org.andengine.c.b.a_2[] enemySpBars;
    org.andengine.c.e.h unitListBg;
    ArrayList unitButtons;
    ArrayList unitStatusIcons;
    ArrayList unitAttackIcons;
    ArrayList unitDefenseIcons;
    ArrayList unitAttrIcons;
    ArrayList unitBarBgs;
    org.andengine.c.b.a_2[] unitHpBars;
    org.andengine.c.b.a_2[] unitSpBars;
    int[] unitIds;
    int[] attributes;
    org.andengine.b.b.b.b secondTimer;
    private org.andengine.c.e.h dialogOverlay;
    org.andengine.c.b.a_2 infoOverlay;
    b_2 infoText;
    b_2 hpCurrentText;
    b_2 atkCurrentText;
    org.andengine.c.e.d changeButton;
    org.andengine.c.e.d infoCloseButton;
    ArrayList choiceButtons;
    ArrayList choiceSprites;
    org.andengine.c.e.h confirmDialogBg;
    b_2 confirmMessageText;
    org.andengine.c.e.d confirmOkButton;
    org.andengine.c.e.d confirmCancelButton;
    org.andengine.b.b.b.b thirdTimer;
    org.andengine.b.b.b.b fourthTimer;
    org.andengine.b.b.b.b fifthTimer;
    org.andengine.b.b.b.b sixthTimer;
    org.andengine.b.b.b.b seventhTimer;
    org.andengine.b.b.b.b eighthTimer;
    org.andengine.b.b.b.b resetPositionsTimer;
    org.andengine.b.b.b.b scrollStepTimer;
    org.andengine.b.b.b.b ninthTimer;
    org.andengine.b.b.b.b tenthTimer;
    org.andengine.b.b.b.b eleventhTimer;
    private boolean isInputAllowed;
    boolean isUnitListOpen;
    private int currentScrollX;
    boolean isInfoDialogShown;
    private boolean isExitDialogShown;
    boolean isConfirmDialogShown;
    private boolean isQuestCancelDialogShown;

    public void initBattleSprites() {
        // Both lists must hold at least two entries. The two texts get the same call again on the
        // second pass.
        for (int i = 0; i < 2; i++) { ((org.andengine.c.e.d) choiceButtons.get(i)).af(); b((org.andengine.c.c.d) choiceButtons.get(i)); ((org.andengine.c.e.h) choiceSprites.get(i)).af(); b((org.andengine.c.c.d) choiceSprites.get(i)); hpCurrentText.af(); atkCurrentText.af(); }
        unitListBg = getGame().getSpriteFactory().createSprite("bg/unit_list.png");
        unitListBg.a_(0.0F, 400.0F);
        b((c_2) unitListBg);
        int posX = 8; int posY = 444; 
        // 18 cards, 80 px apart. After the sixth card x reaches 488 and wraps to 8, so there are
        // six cards per row. Rows sit at y 444, 594 and 694, because the gap is 150 while y ≤ 500
        // and 100 after that.
        for (int i = 0; i < 18; i++) {
        	String spritePath = "unit/" + unitIds[i] + ".png";
            // add(i, …) inserts rather than replaces, so each list must hold at least i entries.
            // detachUnitCards does not empty these lists, so a later call puts the new entries at
            // 0–17 ahead of the old ones, and get(i) returns the new ones.
            unitButtons.add(i, getGame().getSpriteFactory().createButtonSprite(spritePath, spritePath)); 
            ((org.andengine.c.e.d) unitButtons.get(i)).a_(posX, posY); 
            ((org.andengine.c.e.d) unitButtons.get(i)).k(i); 
            ((org.andengine.c.e.d) unitButtons.get(i)).a((org.andengine.c.e.e) this); 
            // Cards of units with no HP left get 0.5 instead of 1.0.
            if (hp[i] <= 0) { ((org.andengine.c.e.d) unitButtons.get(i)).e(0.5F); } else { ((org.andengine.c.e.d) unitButtons.get(i)).e(1.0F); } 
            b((c_2) unitButtons.get(i)); 
            a((org.andengine.c.c.d) unitButtons.get(i)); 
            unitAttrIcons.add(i, getGame().getSpriteFactory().createSprite("battle/attr" + attributes[i] + ".png")); 
            ((org.andengine.c.e.h) unitAttrIcons.get(i)).a_(posX, posY); 
            b((c_2) unitAttrIcons.get(i)); 
            // Only one status icon is shown, chosen by priority: debuff turns first, then ailment,
            // then effect.
            if (debuffTurns[i] != 0)unitStatusIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/3.png")); else if (statusAilment[i] != 0)unitStatusIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/2.png")); else if (statusEffect[i] != 0)unitStatusIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/4.png")); else unitStatusIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/0.png")); 
            ((org.andengine.c.e.h) unitStatusIcons.get(i)).a_(posX+46, posY+40); 
            b((c_2) unitStatusIcons.get(i)); 
            // Values above 200000 get icon 5. Every other nonzero value, including lowering
            // values, gets icon 6; defense does the same with icons 7 and 8.
            if (attackBuff[i] == 0) unitAttackIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/0.png")); else if (200000 < attackBuff[i]) unitAttackIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/5.png")); else unitAttackIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/6.png")); 
            ((org.andengine.c.e.h) unitAttackIcons.get(i)).a_(posX+46, posY); 
            b((c_2) unitAttackIcons.get(i)); 
            if (defenseBuff[i] == 0) unitDefenseIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/0.png")); else if (200000 < defenseBuff[i]) unitDefenseIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/7.png")); else unitDefenseIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/8.png")); 
            ((org.andengine.c.e.h) unitDefenseIcons.get(i)).a_(posX+46, posY+20); 
            b((c_2) unitDefenseIcons.get(i)); 
            unitBarBgs.add(i, getGame().getSpriteFactory().createSprite("battle/UnitVarBg.png")); 
            ((org.andengine.c.e.h) unitBarBgs.get(i)).a_(posX, posY+60); 
            b((c_2) unitBarBgs.get(i)); 
            int maxWidth = 62;
            int barHeight = 6;
            // This float division does not throw when maxHp is 0; the check below keeps the width
            // at 0 in that case.
            float hpRatio = (float)hp[i] / maxHp[i];
            float hpBarWidth = 0.0f;
            // Example: 30 of 100 HP gives 62 × 0.3 = 18.6, which rounds to a 19 px bar.
            if (maxHp[i] != 0) { hpBarWidth = Math.round(maxWidth * hpRatio); }
            unitHpBars[i] = new org.andengine.c.b.a_2(posX + 1, posY + 61, hpBarWidth, barHeight, getGame().p());
            // At or below 20% the bar is red, at or below 50% yellow, and above that green.
            if (hpRatio <= 0.2) { unitHpBars[i].a(0.965f, 0.216f, 0.153f); } 
            else if (hpRatio <= 0.5) { unitHpBars[i].a(1.0f, 0.918f, 0.365f); } 
            else { unitHpBars[i].a(0.051f, 0.941f, 0.145f); }
            b((c_2) unitHpBars[i]);
            
            float spRatio = (float)currentSp[i] / maxSp[i];
            float spBarWidth = 0.0f;
            if (maxSp[i] != 0) { spBarWidth = Math.round(maxWidth * spRatio); }
            unitSpBars[i] = new org.andengine.c.b.a_2(posX + 1, posY + 68, spBarWidth, barHeight, getGame().p());
            unitSpBars[i].a(0.156f, 0.384f, 0.804f);
            b((c_2) unitSpBars[i]);
            
            posX += 80; 
            if (480 < posX) { 
                posX = 8; 
                if (posY <= 500) { posY += 150; } else { posY += 100; } 
            } 
        } 
        // Input and the list flag are enabled only after all 18 cards exist.
        this.isInputAllowed = true; 
        this.isUnitListOpen = true; 
    }

    public void detachUnitCards() {
        // Input is turned off before the cards go away.
        this.isInputAllowed = false; 
        unitListBg.af(); 
        for (int i = 0; i < 18; i++) { 
            ((org.andengine.c.e.d) unitButtons.get(i)).af(); 
            b((org.andengine.c.c.d) unitButtons.get(i)); 
            ((org.andengine.c.e.h) unitAttrIcons.get(i)).af(); 
            ((org.andengine.c.e.h) unitStatusIcons.get(i)).af(); 
            ((org.andengine.c.e.h) unitAttackIcons.get(i)).af(); 
            ((org.andengine.c.e.h) unitDefenseIcons.get(i)).af(); 
            ((org.andengine.c.e.h) unitBarBgs.get(i)).af(); 
            unitHpBars[i].af(); 
            unitSpBars[i].af();
        } 
    }

    public void createPartySprites() {
        int col = 0; int row = 0; 
        // Party slots 0–5 use the same per-unit arrays as unit-list slots 0–5.
        for (int i = 0; i < 6; i++) { 
            String spriteFile;
            // A unit with no HP left gets the placeholder sprite and empty status icons
            if (hp[i] <= 0) { 
                spriteFile = "unit/0m.png";
                partyAttrIcons.add(i, getGame().getSpriteFactory().createSprite("battle/attr0.png")); 
                partyStatusIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/0.png")); 
                partyAttackIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/0.png")); 
                partyDefenseIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/0.png")); 
            } 
            else {
                spriteFile = "unit/" + unitIds[i] + "m.png";
                partyAttrIcons.add(i, getGame().getSpriteFactory().createSprite("battle/attr" + attributes[i] + ".png")); 
                if (debuffTurns[i] != 0) { partyStatusIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/3.png")); } 
                else if (statusAilment[i] != 0) { partyStatusIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/2.png")); } 
                else if (statusEffect[i] != 0) { partyStatusIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/4.png")); } 
                else { partyStatusIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/0.png")); }
                if (attackBuff[i] == 0) { partyAttackIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/0.png")); } 
                else if (200000 < attackBuff[i]) { partyAttackIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/5.png")); } 
                else { partyAttackIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/6.png")); } 
                if (defenseBuff[i] == 0) { partyDefenseIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/0.png")); } 
                else if (200000 < defenseBuff[i]) { partyDefenseIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/7.png")); } 
                else { partyDefenseIcons.add(i, getGame().getSpriteFactory().createSprite("battle/status/8.png")); } 
            } 
            partyAnimated.add(i, getGame().getSpriteFactory().createAnimatedSprite(spriteFile, 1, 2));
            ((org.andengine.c.e.a_2) partyAnimated.get(i)).a(new long[] { 300L, 300L }, 0, 1, true);
            ((org.andengine.c.e.a_2) partyAnimated.get(i)).a_(96 - col * 80, row * 100 + 48); 
            b((c_2) partyAnimated.get(i)); 
            ((org.andengine.c.e.h) partyAttrIcons.get(i)).a_(96 - col * 80, row * 100 + 48); 
            b((c_2) partyAttrIcons.get(i)); 
            ((org.andengine.c.e.h) partyStatusIcons.get(i)).a_(142 - col * 80, row * 100 + 88); 
            b((c_2) partyStatusIcons.get(i)); 
            ((org.andengine.c.e.h) partyAttackIcons.get(i)).a_(142 - col * 80, row * 100 + 48); 
            b((c_2) partyAttackIcons.get(i)); 
            ((org.andengine.c.e.h) partyDefenseIcons.get(i)).a_(142 - col * 80, row * 100 + 68); 
            b((c_2) partyDefenseIcons.get(i)); 
            partyBarBgs.add(i, getGame().getSpriteFactory().createSprite("battle/UnitVarBg.png")); 
            ((org.andengine.c.e.h) partyBarBgs.get(i)).a_(96 - col * 80, row * 100 + 108); 
            b((c_2) partyBarBgs.get(i)); 
            // Hide the bar background of a unit with no HP left
            if (hp[i] <= 0) { ((org.andengine.c.e.h) partyBarBgs.get(i)).e(0.0F); } else { ((org.andengine.c.e.h) partyBarBgs.get(i)).e(1.0F); }
            
            // HP Bar
            float hpRatio = 0.0f;
            // Unlike the unit list, a zero maxHp leaves the ratio at 0, so the empty bar is red.
            if (maxHp[i] != 0) { hpRatio = (float)hp[i] / maxHp[i]; }
            partyHpBars[i] = new org.andengine.c.b.a_2(97 - col * 80, row * 100 + 109, Math.round(62 * hpRatio), 6, getGame().p());
            if (hpRatio <= 0.2) { partyHpBars[i].a(0.965f, 0.216f, 0.153f); } 
            else if (hpRatio <= 0.5) { partyHpBars[i].a(1.0f, 0.918f, 0.365f); } 
            else { partyHpBars[i].a(0.051f, 0.941f, 0.145f); }
            b((c_2) partyHpBars[i]);
            
            // SP Bar (Blue bar under HP bar)
            float spRatio = (float)currentSp[i] / maxSp[i];
            float partySpBarWidth = 0.0f;
            // A unit with no HP gets an empty SP bar even if it has SP left.
            if (maxSp[i] != 0 && hp[i] > 0) { partySpBarWidth = Math.round(62 * spRatio); }
            partySpBars[i] = new org.andengine.c.b.a_2(97 - col * 80, row * 100 + 116, partySpBarWidth, 6, getGame().p());
            partySpBars[i].a(0.156f, 0.384f, 0.804f);
            b((c_2) partySpBars[i]);
            
            // The pre-increment moves to the next column after three rows.
            if (2 < ++row ) { row = 0; col++; }
        }
    }

    /**
     * Expects six entries in each list and array, created before this is called.
     */
    public void detachPartySprites() {
        for (int i = 0; i < 6; i++) { ((org.andengine.c.e.a_2) partyAnimated.get(i)).af(); ((org.andengine.c.e.h) partyAttrIcons.get(i)).af(); ((org.andengine.c.e.h) partyStatusIcons.get(i)).af(); ((org.andengine.c.e.h) partyAttackIcons.get(i)).af(); ((org.andengine.c.e.h) partyDefenseIcons.get(i)).af(); ((org.andengine.c.e.h) partyBarBgs.get(i)).af(); partyHpBars[i].af(); partySpBars[i].af(); } 
    }

    /**
     * Expects six entries in each enemy list and array, created before this is called.
     */
    public void detachEnemySprites() {
        for (int i = 0; i < 6; i++) { ((org.andengine.c.e.a_2) enemyAnimated.get(i)).af(); ((org.andengine.c.e.h) enemyAttrIcons.get(i)).af(); ((org.andengine.c.e.h) enemyStatusIcons.get(i)).af(); ((org.andengine.c.e.h) enemyAttackIcons.get(i)).af(); ((org.andengine.c.e.h) enemyDefenseIcons.get(i)).af(); ((org.andengine.c.e.h) enemyBarBgs.get(i)).af(); enemyHpBars[i].af(); enemySpBars[i].af(); } 
    }

    /**
     * Two background sprites each move 480 px left over 3 s, with the second starting 960 px ahead
     * of the first. From currentScrollX 0, the first moves 0→-480 and the second 960→480; from
     * -480, they move -480→-960 and 480→0. Once the offset reaches -960 it wraps to 0, and a reset
     * is scheduled after the same 3 s. Every call also schedules a step timer after 3 s.
     */
    public void scrollBackground() { scrollSound.d(); this.scrollBgSprite.a(new org.andengine.c.a.k(3.0f, currentScrollX, (currentScrollX - 480), 0.0f, 0.0f)); this.scrollBgSpriteNext.a(new org.andengine.c.a.k(3.0f, (currentScrollX + 960), currentScrollX + 480, 0.0f, 0.0f)); currentScrollX -= 480; if (currentScrollX <= -960) { currentScrollX = 0; this.resetPositionsTimer = new org.andengine.b.b.b.b(3.0f, new MainSceneResetPositions(this)); a(this.resetPositionsTimer); } this.scrollStepTimer = new org.andengine.b.b.b.b(3.0f, new MainSceneTutorialStep(this)); a(this.scrollStepTimer); }

    // Buff values above 200000 raise the stat and values between 100000 and 200000 lower it, by the percentage in their last three digits.
    public void showUnitInfoDialog() {
        // Example of the buff rule: attack 100 with buff 200030 shows 100→130, and with 100020
        // shows 100→80. A buff of zero, exactly 100000 or 200000, or any other value not above
        // 100000 shows the plain stat. Raised defense is capped at 999 and lowered defense is
        // floored at 0; attack has neither limit. An empty slot (id 0) or a unit below 1 HP shows
        // only the "■空き" line. The change and close buttons get 10002 and 10003, apart from the
        // card indices 0–17.
        float minDefense = 0.0f; this.infoOverlay = new org.andengine.c.b.a_2(200.0f, 0.0f, 480.0f, 400.0f, getGame().p()); this.infoOverlay.a(0.0f, 0.0f, 0.0f); this.infoOverlay.e(0.5F); b((c_2) this.infoOverlay); String info = "■空き"; if ( (unitIds[selectedUnitIndex] != 0) && 1 <= hp[selectedUnitIndex]) { float buffedAttack = attack[selectedUnitIndex]; String attackLine = ""; if ( (100000 < attackBuff[selectedUnitIndex]) && (attackBuff[selectedUnitIndex] < 200000) ) { buffedAttack -= attackBuff[selectedUnitIndex] % 1000 * buffedAttack / 100.0F; attackLine = "\n攻撃力：" + attack[selectedUnitIndex] + "→" + Math.round(buffedAttack); } else if (200000 < attackBuff[selectedUnitIndex]) { buffedAttack += attackBuff[selectedUnitIndex] % 1000 * buffedAttack / 100.0F; attackLine = "\n攻撃力：" + attack[selectedUnitIndex] + "→" + Math.round(buffedAttack); } else { attackLine = "\n攻撃力：" + attack[selectedUnitIndex]; } float buffedDefense = defense[selectedUnitIndex]; String defenseLine = ""; if (200000 < defenseBuff[selectedUnitIndex]) { buffedDefense += defenseBuff[selectedUnitIndex] % 1000 * buffedDefense / 100.0F; if (999.0F < buffedDefense) buffedDefense = 999.0F; defenseLine = "\n防御力：" + defense[selectedUnitIndex] + "→" + Math.round(buffedDefense); } else if ( (100000 < defenseBuff[selectedUnitIndex]) && (defenseBuff[selectedUnitIndex] < 200000) ) { buffedDefense -= defenseBuff[selectedUnitIndex] % 1000 * buffedDefense / 100.0F; if (buffedDefense < 0.0F) buffedDefense = minDefense; defenseLine = "\n防御力：" + defense[selectedUnitIndex] + "→" + Math.round(buffedDefense); } else { defenseLine = "\n防御力：" + defense[selectedUnitIndex]; } info = "■" + unitNames[selectedUnitIndex] + "\nＬｖ．" + levels[selectedUnitIndex] + "\nＨＰ：" + hp[selectedUnitIndex] + "／" + maxHp[selectedUnitIndex] + "\nＳＰ：" + currentSp[selectedUnitIndex] + "／" + maxSp[selectedUnitIndex] + attackLine + defenseLine; } this.infoText = new b_2(220.0F, 20.0F, font, info, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p()); b((c_2) this.infoText); this.changeButton = getGame().getSpriteFactory().createButtonSprite("button/button_change.png", "button/button_change_p.png"); this.changeButton.a_(240.0F, 296.0F); this.changeButton.k(10002); this.changeButton.a((org.andengine.c.e.e) this); b((c_2) this.changeButton); a((org.andengine.c.c.d) this.changeButton); this.infoCloseButton = getGame().getSpriteFactory().createButtonSprite("button/information_close.png", "button/information_close_p.png"); this.infoCloseButton.a_(240.0F, 212.0F); this.infoCloseButton.k(10003); this.infoCloseButton.a((org.andengine.c.e.e) this); b((c_2) this.infoCloseButton); a((org.andengine.c.c.d) this.infoCloseButton); createSpellButtons(); this.isInfoDialogShown = true; }

    /**
     * The flag keeps a second copy of the dialog from being built on top of the first. The OK
     * button here gets 99999.
     */
    public void showExitDialog() { if (!this.isExitDialogShown) { this.isExitDialogShown = true; this.isConfirmDialogShown = true; this.confirmDialogBg = getGame().getSpriteFactory().createSprite("bg/confirm.png"); a(this.confirmDialogBg, 120.0F); b((c_2) this.confirmDialogBg); this.confirmMessageText = new b_2(40.0F, 144.0F, font, "アプリを終了します。\nよろしいですか？", new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p()); b((c_2) this.confirmMessageText); this.confirmCancelButton = getGame().getSpriteFactory().createButtonSprite("button/information_ng.png", "button/information_ng_p.png"); a(this.confirmCancelButton, 624.0F); this.confirmCancelButton.k(99998); this.confirmCancelButton.a((org.andengine.c.e.e) this); b((c_2) this.confirmCancelButton); a((org.andengine.c.c.d) this.confirmCancelButton); this.confirmOkButton = getGame().getSpriteFactory().createButtonSprite("button/information_ok.png", "button/information_ok_p.png"); a(this.confirmOkButton, 524.0F); this.confirmOkButton.k(99999); this.confirmOkButton.a((org.andengine.c.e.e) this); b((c_2) this.confirmOkButton); a((org.andengine.c.c.d) this.confirmOkButton); } }

    /**
     * Same layout as the exit dialog. Only the OK value, 99997, tells the two apart; cancel uses
     * 99998 in both.
     */
    public void showQuestCancelDialog() { if (!this.isQuestCancelDialogShown) { this.isQuestCancelDialogShown = true; this.isConfirmDialogShown = true; this.confirmDialogBg = getGame().getSpriteFactory().createSprite("bg/confirm.png"); a(this.confirmDialogBg, 120.0F); b((c_2) this.confirmDialogBg); this.confirmMessageText = new b_2(40.0F, 144.0F, font, "クエスト挑戦を中止します。\n消費した霊力は戻りません。\nよろしいですか？", new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p()); b((c_2) this.confirmMessageText); this.confirmCancelButton = getGame().getSpriteFactory().createButtonSprite("button/information_ng.png", "button/information_ng_p.png"); a(this.confirmCancelButton, 624.0F); this.confirmCancelButton.k(99998); this.confirmCancelButton.a((org.andengine.c.e.e) this); b((c_2) this.confirmCancelButton); a((org.andengine.c.c.d) this.confirmCancelButton); this.confirmOkButton = getGame().getSpriteFactory().createButtonSprite("button/information_ok.png", "button/information_ok_p.png"); a(this.confirmOkButton, 524.0F); this.confirmOkButton.k(99997); this.confirmOkButton.a((org.andengine.c.e.e) this); b((c_2) this.confirmOkButton); a((org.andengine.c.c.d) this.confirmOkButton); } }

    public void hideConfirmDialog() {
        this.confirmDialogBg.af(); 
        this.confirmMessageText.af(); 
        this.confirmCancelButton.af(); 
        b((org.andengine.c.c.d) this.confirmCancelButton);
        this.confirmOkButton.af(); 
        b((org.andengine.c.c.d) this.confirmOkButton); 
        // Both dialogs share the same fields, so this closes either one and clears both flags;
        // isConfirmDialogShown is not changed here.
        this.isExitDialogShown = false; 
        this.isQuestCancelDialogShown = false; 
    }

    /**
     * This also touches dialogOverlay, so it must have been set before this runs. The cancel
     * button and the flags are left as they are.
     */
    public void hideExitDialog() { this.confirmDialogBg.af(); this.confirmMessageText.af(); this.dialogOverlay.af(); this.confirmOkButton.af(); b((org.andengine.c.c.d) this.confirmOkButton); }
}
