package dornerix.puzzle_fantasy;
import android.os.Debug;
import android.util.Log;

import java.io.IOException;

import org.andengine.c.c_2;
import org.andengine.opengl.c.a_2;

public class BattleScene extends BaseScene implements org.andengine.c.c.c, org.andengine.c.e.e {

    // ===========================================================
    // Constants
    // ===========================================================

    private static final float BOARD_OFFSET_Y = 400.0F;

    // ===========================================================
    // Fields
    // ===========================================================

    org.andengine.b.b.b.b updateTimer;
    org.andengine.b.b.b.b attackTimer;
    org.andengine.b.b.b.b blinkTimer;
    org.andengine.a.b.a_2 battleTimer;
    org.andengine.a.b.a_2 bgmSecond;
    org.andengine.a.c.a_2 boardView;
    org.andengine.a.c.a_2 powerShotSound;
    org.andengine.a.c.a_2 attackSound;
    org.andengine.a.c.a_2 particleManager;
    org.andengine.a.c.a_2 bossAppealSound;
    org.andengine.a.c.a_2 engine;
    org.andengine.a.c.a_2 clearJingleSound;
    org.andengine.a.c.a_2 decisionCheckSound;
    org.andengine.a.c.a_2 backgroundLayer;
    org.andengine.a.c.a_2 systemSound49;
    org.andengine.a.c.a_2 systemSound43;
    org.andengine.a.c.a_2 sceneLayer;
    org.andengine.a.c.a_2 plasmaSound;
    org.andengine.a.c.a_2 rpgKiraSound;
    org.andengine.a.c.a_2 windSound;
    org.andengine.a.c.a_2 thunderSound;
    org.andengine.a.c.a_2 gyaoSound;
    org.andengine.a.c.a_2 smashSound;
    org.andengine.a.c.a_2 healSound;
    org.andengine.a.c.a_2 extendSound;
    org.andengine.a.c.a_2 statusDownSound;
    a_2 backdrop;
    float[] angleCache;
    private double cachedDouble;
    org.andengine.c.e.h puzzleBgSprite;
    int focusIndex;
    int selectedUnit;
    org.andengine.c.e.h timeGaugeSprite;
    org.andengine.c.b.a_2 timeGaugeBar;
    int gaugeStep;
    float gaugeStart;
    int chainCount;
    a_2 atlas;
    int[] attrTypes;
    int[] baseHp;
    int[] baseAttack;
    int[] baseDefense;
    int[] skillIds;
    int[] skillCosts;
    int[] skillLevels;
    int[] maxHp;
    int[] hp;
    int[] attack;
    int[] defense;
    int[] attackBuff;
    int[] defenseBuff;
    int[] buffTurns;
    int[] debuffTurns;
    int[] attackBonus;
    int[] charge;
    int[] currentSp;
    String[] unitNames;
    int[] unitIds;
    int[] unitLevels;
    org.andengine.b.b.b.b bannerTimer;
    org.andengine.c.e.h unitCursor;
    int[] enemyHp;
    org.andengine.c.b.a_2 fadeRect;
    org.andengine.c.e.h enemyCursor;
    org.andengine.b.b.b.b sceneEndTimer;
    org.andengine.b.b.b.b idleTimer;
    org.andengine.b.b.b.b commandTimer;
    org.andengine.b.b.b.b enemyTurnTimer;
    org.andengine.b.b.b.b damageTimer;
    org.andengine.b.b.b.b messageTimer;
    org.andengine.b.b.b.b clearTimer;
    org.andengine.b.b.b.b dialogTimer;
    org.andengine.b.b.b.b effectTimer;
    org.andengine.b.b.b.b gaugeTimer;
    private int stageNumber;
    private int bgmFlag;
    private int seFlag;
    int battleMode;
    private boolean[] skillUsed;
    int[][] boardGrid;
    int[] comboCounts;
    float gaugeMax;
    boolean canSwipe;
    boolean touching;
    boolean boardChanged;
    boolean needsMatchCheck;
    boolean timerRunning;
    boolean boardBusy;
    boolean battleEnded;
    private boolean actionLocked;
    int swipeDirection;
    int fromCell;
    int toCell;
    private int fromCol;
    private int fromRow;
    private int toCol;
    private int toRow;
    private boolean swapMode;
    private boolean exitDialogOpen;
    private boolean endDialogOpen;

    // ===========================================================
    // Touch Handling
    // ===========================================================

    @Override
    public void a(final org.andengine.c.e.d button, final float x, final float y) {
        if (this.exitDialogOpen) {
            // 99999 releases the game's resources and finishes the game, and 99998 closes the
            // dialog. Other ids do nothing while the dialog is open.
            if (button.aa() != 99999) {
                if (button.aa() == 99998) {
                    this.systemSound43.d();
                    this.hideExitDialog();
                }
            } else {
                GameContext.getInstance(this.getGame()).releaseResources();
                this.getGame().finish();
            }
        } else if (this.endDialogOpen) {
            // Button 99997 schedules the scene end 2.0 s later. Any other button in this dialog
            // closes it through hideExitDialog.
            if (button.aa() == 99997) {
                this.systemSound49.d();
                this.sceneEndTimer = new org.andengine.b.b.b.b(2.0F, new SceneEndLogger(this));
                this.a(this.sceneEndTimer);
                // getNativeHeapAllocatedSize reports bytes, so dividing by 1024 logs kilobytes.
                Log.d("Debug", "MainScene_end:nativeHeap_" + (Debug.getNativeHeapAllocatedSize() / 1024) + "KB");
            } else {
                this.systemSound43.d();
                this.hideExitDialog();
            }
        } else if (10011 <= button.aa() && button.aa() <= 10016) {
            // tutorial pages: each button advances to the next page
            this.systemSound49.d();
            if (button.aa() == 10011) {
                this.closeTutorialDialog();
                this.showTutorialDialog(10012, 2,
                        "\u30c9\u30ed\u30c3\u30d7\u3092\uff11\u3064\u5165\u308c\u66ff\u3048\u308b\u3068\n\u30bf\u30a4\u30de\u30fc\u304c\u30b9\u30bf\u30fc\u30c8\u3002\n\u5236\u9650\u6642\u9593\u5185\u306a\u3089\u4f55\u5ea6\u3067\u3082\n\u30c9\u30ed\u30c3\u30d7\u3092\u5165\u308c\u66ff\u3048\u3089\u308c\u307e\u3059\u3002");
            } else if (button.aa() == 10012) {
                this.closeTutorialDialog();
                this.showTutorialDialog(10013, 3,
                        "\u540c\u3058\u8272\u306e\u30c9\u30ed\u30c3\u30d7\u3092\n\u7e26\u307e\u305f\u306f\u6a2a\u306b\uff13\u500b\u4ee5\u4e0a\u4e26\u3079\u308b\u3068\u3001\n\u305d\u306e\u30c9\u30ed\u30c3\u30d7\u304c\u6d88\u3048\u3066\u2026\u3002");
            } else if (button.aa() == 10013) {
                this.closeTutorialDialog();
                this.showTutorialDialog(10014, 4,
                        "\u540c\u3058\u8272\u30a2\u30a4\u30b3\u30f3\u306e\u30e6\u30cb\u30c3\u30c8\u304c\n\u30a8\u30cd\u30eb\u30ae\u30fc\u3092\u30c1\u30e3\u30fc\u30b8\u3002\n\u30c9\u30ed\u30c3\u30d7\u3092\u6d88\u3057\u7d9a\u3051\u308b\u3068\u3001\n\u66f4\u306b\u30d1\u30ef\u30fc\u30a2\u30c3\u30d7\u3002");
            } else if (button.aa() == 10014) {
                this.closeTutorialDialog();
                this.showTutorialDialog(10015, 5,
                        "\u5236\u9650\u6642\u9593\u304c\u904e\u304e\u308b\u3068\u3001\n\u30a8\u30cd\u30eb\u30ae\u30fc\u3092\u30c1\u30e3\u30fc\u30b8\u3057\u305f\u30e6\u30cb\u30c3\u30c8\u304c\n\u6575\u3092\u653b\u6483\u3057\u3066\u304f\u308c\u307e\u3059\u3002");
            } else if (button.aa() == 10015) {
                this.closeTutorialDialog();
                this.showTutorialDialog(10016, 5,
                        "\u6575\u3092\u5012\u3057\u306a\u304c\u3089\u9032\u3093\u3067\u3044\u304d\u3001\n\u6700\u5965\u306e\u30dc\u30b9\u3092\u6483\u7834\u3059\u308c\u3070\n\u30b9\u30c6\u30fc\u30b8\u30af\u30ea\u30a2\u3068\u306a\u308a\u307e\u3059\u3002\n\u305d\u308c\u3067\u306f\u9811\u5f35\u3063\u3066\u304f\u3060\u3055\u3044\uff01");
            } else if (button.aa() == 10016) {
                this.closeTutorialDialog();
                this.canSwipe = true;
                this.touching = false;
            }
        } else if (!this.battleEnded) {
            // The exit dialog can be opened only between turns, while swiping is allowed and the
            // gauge is not running.
            if (this.canSwipe && !this.timerRunning && button.aa() == 10004) {
                this.showExitDialog();
            }
            if (button.aa() == 10002) {
                if (!this.swapMode) {
                    this.systemSound49.d();
                    this.enterSwapMode();
                } else {
                    this.systemSound43.d();
                    this.exitSwapMode();
                    this.redrawUnitCommands();
                }
            } else if (button.aa() == 10003) {
                if (this.swapMode) {
                    this.exitSwapMode();
                }
                this.hideUnitCommands();
                this.selectedUnit = -1;
                this.unitCursor.e(0.0F);
                this.systemSound43.d();
            } else if (button.aa() == 10001) {
                // The battle is stopped before the fade starts. The fade rectangle covers the full
                // 480×800 area, and the scene end is deferred 2.0 s to FadeOutCallback.
                this.stopBattle();
                this.decisionCheckSound.d();
                this.fadeRect.af();
                this.fadeRect = new org.andengine.c.b.a_2(0.0F, 0.0F, 480.0F, 800.0F, this.getGame().p());
                this.fadeRect.a(0.0F, 0.0F, 0.0F);
                this.fadeRect.e(0.0F);
                this.b((c_2) this.fadeRect);
                this.fadeRect.a(new org.andengine.c.a.e(1.0F));
                this.sceneEndTimer = new org.andengine.b.b.b.b(2.0F, new FadeOutCallback(this));
                this.a(this.sceneEndTimer);
            } else if (button.aa() == 20000) {
                this.systemSound43.d();
            } else if (20000 < button.aa() && !this.actionLocked) {
                // spell buttons are numbered from 20001
                this.useSpell(button.aa() - 20000 - 1);
            } else if (this.swapMode && this.selectedUnit != button.aa() && !this.actionLocked) {
                // swap the selected party member with the tapped one
                int target = button.aa();
                int selected = this.selectedUnit;
                // Swapping is refused only when both units have hp at or below zero. After a
                // successful swap every per-unit array is exchanged in lockstep, so any new
                // per-unit array must be swapped here too. Otherwise that stat stays with the slot
                // instead of moving with the unit.
                if (this.hp[selected] > 0 || this.hp[target] > 0) {
                    this.systemSound49.d();
                    this.exitSwapMode();
                    int swapId = this.unitIds[target];
                    this.unitIds[target] = this.unitIds[selected];
                    this.unitIds[selected] = swapId;
                    int swapLevel = this.unitLevels[target];
                    this.unitLevels[target] = this.unitLevels[selected];
                    this.unitLevels[selected] = swapLevel;
                    int swapAttr = this.attrTypes[target];
                    this.attrTypes[target] = this.attrTypes[selected];
                    this.attrTypes[selected] = swapAttr;
                    int swapMaxHp = this.maxHp[target];
                    this.maxHp[target] = this.maxHp[selected];
                    this.maxHp[selected] = swapMaxHp;
                    int swapHp = this.hp[target];
                    this.hp[target] = this.hp[selected];
                    this.hp[selected] = swapHp;
                    int swapAttack = this.attack[target];
                    this.attack[target] = this.attack[selected];
                    this.attack[selected] = swapAttack;
                    int swapDefense = this.defense[target];
                    this.defense[target] = this.defense[selected];
                    this.defense[selected] = swapDefense;
                    int swapAttackBuff = this.attackBuff[target];
                    this.attackBuff[target] = this.attackBuff[selected];
                    this.attackBuff[selected] = swapAttackBuff;
                    int swapDefenseBuff = this.defenseBuff[target];
                    this.defenseBuff[target] = this.defenseBuff[selected];
                    this.defenseBuff[selected] = swapDefenseBuff;
                    int swapBuffTurns = this.buffTurns[target];
                    this.buffTurns[target] = this.buffTurns[selected];
                    this.buffTurns[selected] = swapBuffTurns;
                    int swapDebuffTurns = this.debuffTurns[target];
                    this.debuffTurns[target] = this.debuffTurns[selected];
                    this.debuffTurns[selected] = swapDebuffTurns;
                    int swapAttackBonus = this.attackBonus[target];
                    this.attackBonus[target] = this.attackBonus[selected];
                    this.attackBonus[selected] = swapAttackBonus;
                    int swapCharge = this.charge[target];
                    this.charge[target] = this.charge[selected];
                    this.charge[selected] = swapCharge;
                    int swapSp = this.currentSp[target];
                    this.currentSp[target] = this.currentSp[selected];
                    this.currentSp[selected] = swapSp;
                    String swapName = this.unitNames[target];
                    this.unitNames[target] = this.unitNames[selected];
                    this.unitNames[selected] = swapName;
                    int swapBaseHp = this.baseHp[target];
                    this.baseHp[target] = this.baseHp[selected];
                    this.baseHp[selected] = swapBaseHp;
                    int swapBaseAttack = this.baseAttack[target];
                    this.baseAttack[target] = this.baseAttack[selected];
                    this.baseAttack[selected] = swapBaseAttack;
                    int swapBaseDefense = this.baseDefense[target];
                    this.baseDefense[target] = this.baseDefense[selected];
                    this.baseDefense[selected] = swapBaseDefense;
                    int swapSkillId = this.skillIds[target];
                    this.skillIds[target] = this.skillIds[selected];
                    this.skillIds[selected] = swapSkillId;
                    int swapSkillCost = this.skillCosts[target];
                    this.skillCosts[target] = this.skillCosts[selected];
                    this.skillCosts[selected] = swapSkillCost;
                    int swapSkillLevel = this.skillLevels[target];
                    this.skillLevels[target] = this.skillLevels[selected];
                    this.skillLevels[selected] = swapSkillLevel;
                    boolean swapSkillUsed = this.skillUsed[target];
                    this.skillUsed[target] = this.skillUsed[selected];
                    this.skillUsed[selected] = swapSkillUsed;
                    this.hideUnitCommands();
                    this.selectedUnit = -1;
                    this.unitCursor.e(0.0F);
                    this.systemSound43.d();
                    this.updatePartyIcons();
                    this.updatePartyStatus();
                }
            }
        }
    }

    /**
     * BGM plays at full volume only when bgmFlag is 1 and muted is false, and is silenced
     * otherwise. Either track may be null, so each one is checked.
     */
    public void setBgmVolume(boolean muted) {
        if ((this.bgmFlag == 1) && (!muted)) {
            if (this.battleTimer != null) {
                this.battleTimer.a(1.0F);
            }
            if (this.bgmSecond != null) {
                this.bgmSecond.a(1.0F);
            }
        } else {
            if (this.battleTimer != null) {
                this.battleTimer.a(0.0F);
            }
            if (this.bgmSecond != null) {
                this.bgmSecond.a(0.0F);
            }
        }
    }

    @Override
    public boolean a(final org.andengine.c.c.e scene, final org.andengine.input.a.a_2 event) {
        int slot = 0;
        float touchX = event.b();
        float touchY = event.c();
        // Touches are ignored while either dialog is open, after the battle ends, or while actions
        // are locked. The event is reported as handled in every case.
        if (!this.endDialogOpen && !this.exitDialogOpen && !this.battleEnded && !this.actionLocked) {
            // upper half: party and enemy selection
            if (touchY < 400.0F && event.e() == 0) {
                if (this.canSwipe && !this.timerRunning) {
                    int enemySlot = -1;
                    // Enemy targeting is accepted only while no party unit is selected.
                    if (240.0F < touchX) {
                        if (this.selectedUnit == -1) {
                            // Enemy boxes are 64 px squares. Slots 0–2 sit in the column at x
                            // 312–376 and slots 3–5 in the outer column at x 392–458, with rows at
                            // y 48, 148 and 248.
                            if (312.0F <= touchX && touchX <= 376.0F && 48.0F <= touchY && touchY <= 112.0F) {
                                enemySlot = 0;
                            } else if (312.0F <= touchX && touchX <= 376.0F && 148.0F <= touchY && touchY <= 212.0F) {
                                enemySlot = 1;
                            } else if (312.0F <= touchX && touchX <= 376.0F && 248.0F <= touchY && touchY <= 312.0F) {
                                enemySlot = 2;
                            } else if (392.0F <= touchX && touchX <= 458.0F && 48.0F <= touchY && touchY <= 112.0F) {
                                enemySlot = 3;
                            } else if (392.0F <= touchX && touchX <= 458.0F && 148.0F <= touchY && touchY <= 212.0F) {
                                enemySlot = 4;
                            } else if (392.0F <= touchX && touchX <= 458.0F && 248.0F <= touchY && touchY <= 312.0F) {
                                enemySlot = 5;
                            }
                            if (enemySlot != -1) {
                                // Tapping the already-focused enemy, or one with hp at or below
                                // zero, clears the focus instead.
                                if (this.focusIndex != enemySlot && this.enemyHp[enemySlot] > 0) {
                                    this.focusIndex = enemySlot;
                                    // back row can only be targeted once the front row is down
                                    if (3 <= this.focusIndex) {
                                        for (; slot < 3; slot++) {
                                            if (this.enemyHp[slot] > 0) {
                                                this.focusIndex = -1;
                                                this.enemyCursor.e(0.0F);
                                                this.systemSound43.d();
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    this.focusIndex = -1;
                                    this.enemyCursor.e(0.0F);
                                    this.systemSound43.d();
                                }
                            }
                            if (this.focusIndex != -1) {
                                if (this.focusIndex == 0) {
                                    // Each cursor position is 16 px above and left of its box's
                                    // corner, e.g. box (312, 48) gives cursor (296, 32).
                                    this.enemyCursor.a_(296.0F, 32.0F);
                                } else if (this.focusIndex == 1) {
                                    this.enemyCursor.a_(296.0F, 132.0F);
                                } else if (this.focusIndex == 2) {
                                    this.enemyCursor.a_(296.0F, 232.0F);
                                } else if (this.focusIndex == 3) {
                                    this.enemyCursor.a_(376.0F, 32.0F);
                                } else if (this.focusIndex == 4) {
                                    this.enemyCursor.a_(376.0F, 132.0F);
                                } else if (this.focusIndex == 5) {
                                    this.enemyCursor.a_(376.0F, 232.0F);
                                }
                                this.enemyCursor.e(1.0F);
                                this.systemSound49.d();
                            }
                        }
                    } else {
                        // slot starts at 0 and is left untouched when the press falls in the first
                        // party box (x 96–160, y 48–112), which is how slot 0 is chosen. Any press
                        // outside all six boxes yields -1.
                        if (!(96.0F <= touchX) || !(touchX <= 160.0F) || !(48.0F <= touchY) || !(touchY <= 112.0F)) {
                            if (96.0F <= touchX && touchX <= 160.0F && 148.0F <= touchY && touchY <= 212.0F) {
                                slot = 1;
                            } else if (96.0F <= touchX && touchX <= 160.0F && 248.0F <= touchY && touchY <= 312.0F) {
                                slot = 2;
                            } else if (16.0F <= touchX && touchX <= 80.0F && 48.0F <= touchY && touchY <= 112.0F) {
                                slot = 3;
                            } else if (16.0F <= touchX && touchX <= 80.0F && 148.0F <= touchY && touchY <= 212.0F) {
                                slot = 4;
                            } else if (16.0F <= touchX && touchX <= 80.0F && 248.0F <= touchY && touchY <= 312.0F) {
                                slot = 5;
                            } else {
                                slot = -1;
                            }
                        }
                        if (slot != -1) {
                            // The previous unit's commands are taken down and swap mode is left
                            // before another unit is selected or the same one is deselected.
                            if (this.selectedUnit >= 0) {
                                if (this.swapMode) {
                                    this.exitSwapMode();
                                }
                                this.hideUnitCommands();
                            }
                            // Tapping the currently selected unit a second time deselects it.
                            if (this.selectedUnit != slot) {
                                this.selectedUnit = slot;
                                if (this.selectedUnit == 0) {
                                    // As with enemies, the cursor sits 16 px above and left of the
                                    // party box. Slots 0–2 are the column nearer the centre (x 96)
                                    // and 3–5 the outer one (x 16).
                                    this.unitCursor.a_(80.0F, 32.0F);
                                } else if (this.selectedUnit == 1) {
                                    this.unitCursor.a_(80.0F, 132.0F);
                                } else if (this.selectedUnit == 2) {
                                    this.unitCursor.a_(80.0F, 232.0F);
                                } else if (this.selectedUnit == 3) {
                                    this.unitCursor.a_(0.0F, 32.0F);
                                } else if (this.selectedUnit == 4) {
                                    this.unitCursor.a_(0.0F, 132.0F);
                                } else if (this.selectedUnit == 5) {
                                    this.unitCursor.a_(0.0F, 232.0F);
                                }
                                this.unitCursor.e(1.0F);
                                this.systemSound49.d();
                                this.showUnitCommands();
                            } else {
                                this.selectedUnit = -1;
                                this.unitCursor.e(0.0F);
                                this.systemSound43.d();
                            }
                        }
                    }
                }
            } else if (!this.boardBusy && this.selectedUnit < 0) {
                // lower half: swipe a drop on the board
                if (event.e() == 0 && this.canSwipe && 400.0F <= touchY) {
                    // A new swipe can begin only while canSwipe is true, and clearing it here
                    // stops a second press from starting another swipe before this one resolves.
                    // The press point is kept in angleCache as the swipe's start.
                    this.chainCount = 0;
                    this.canSwipe = false;
                    this.touching = true;
                    this.angleCache[0] = touchX;
                    this.angleCache[1] = touchY;
                } else if ((event.e() == 1 || event.e() == 3) && this.touching) {
                    // Both end codes, 1 and 3, finish the swipe. The direction comes from the
                    // press point and the release point only, ignoring any movement in between.
                    this.touching = false;
                    this.fromCol = (int) (this.angleCache[0] / 80.0F);
                    this.fromRow = (int) ((this.angleCache[1] - 400.0F) / 80.0F);
                    this.toCol = this.fromCol;
                    this.toRow = this.fromRow;
                    // Board cells are 80 px squares with the board's top edge at y 400, and the
                    // cell index is col + row * 6. For example, a press at (170, 570) gives col 2,
                    // row 2 and cell 14.
                    this.fromCell = this.fromCol + this.fromRow * 6;
                    float[] endPoint = {touchX, touchY};
                    this.cachedDouble = this.getSwipeAngle(this.angleCache, endPoint);
                    // 1: up, 2: down, 3: left, 4: right
                    if (45.0 < this.cachedDouble && this.cachedDouble <= 135.0) {
                        this.swipeDirection = 1;
                        this.toRow--;
                        this.toCell = this.toCol + this.toRow * 6;
                    } else if (135.0 < this.cachedDouble && this.cachedDouble <= 225.0) {
                        this.swipeDirection = 4;
                        this.toCol++;
                        this.toCell = this.toCol + this.toRow * 6;
                    } else if (225.0 < this.cachedDouble && this.cachedDouble <= 315.0) {
                        this.swipeDirection = 2;
                        this.toRow++;
                        this.toCell = this.toCol + this.toRow * 6;
                    } else {
                        this.swipeDirection = 3;
                        this.toCol--;
                        this.toCell = this.toCol + this.toRow * 6;
                    }
                    // The edge checks allow rows 0–4 and columns 0–5, so boardGrid is indexed
                    // [col][row] on a 6×5 board. A swipe that would leave the board changes
                    // nothing and re-enables swiping so the player can try again.
                    if (this.fromRow == 0 && this.swipeDirection == 1 || this.fromRow == 4 && this.swipeDirection == 2
                            || this.fromCol == 0 && this.swipeDirection == 3 || this.fromCol == 5 && this.swipeDirection == 4) {
                        this.canSwipe = true;
                    } else {
                        // After a valid swap canSwipe stays false; only the off-board branch
                        // restores it in this handler. boardChanged and needsMatchCheck mark the
                        // grid for match processing.
                        int drop = this.boardGrid[this.fromCol][this.fromRow];
                        this.boardGrid[this.fromCol][this.fromRow] = this.boardGrid[this.toCol][this.toRow];
                        this.boardGrid[this.toCol][this.toRow] = drop;
                        this.boardChanged = true;
                        this.needsMatchCheck = true;
                        // the first swap starts the time gauge
                        if (!this.timerRunning) {
                            // Combo counts cover one timed turn and are cleared only when the
                            // first swap of that turn starts the gauge. Later swaps within the
                            // same turn keep adding to them.
                            for (int n = 0; n < 6; n++) {
                                this.comboCounts[n] = 0;
                            }
                            this.timeGaugeSprite = this.getGame().getSpriteLoader().getSprite("battle/TimeGauge.png");
                            this.timeGaugeSprite.a_(0.0F, 336.0F);
                            this.b((c_2) this.timeGaugeSprite);
                            this.timeGaugeBar = new org.andengine.c.b.a_2(119.0F, 337.0F, 360.0F, 62.0F, this.getGame().p());
                            this.timeGaugeBar.a(0.322F, 0.988F, 0.0F);
                            this.b((c_2) this.timeGaugeBar);
                            this.gaugeStep = 0;
                            // The gauge restarts from gaugeMax with gaugeStep at 0 on every new
                            // turn.
                            this.gaugeStart = this.gaugeMax;
                            this.timerRunning = true;
                            return true;
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void init() {
        // All loads share one try block, so the first IOException skips every later sound, leaving
        // those fields null. The exception is only printed.
        try {
            this.boardView = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/TamDecisionStart.ogg");
            this.powerShotSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/MatchPowerShot.ogg");
            this.attackSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/MatchAttack.ogg");
            this.particleManager = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/Pityu.ogg");
            this.bossAppealSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/BossAppeal.ogg");
            this.engine = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/MapMove.ogg");
            this.clearJingleSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/TamClearJingle.ogg");
            this.decisionCheckSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/TamDecisionCheck.ogg");
            this.backgroundLayer = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/TamDestroy.ogg");
            this.systemSound49 = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/MaouSystem49.ogg");
            this.systemSound43 = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/MaouSystem43.ogg");
            this.sceneLayer = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/useSpell.ogg");
            this.plasmaSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/MatchPlasma.ogg");
            this.rpgKiraSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/TamRpgKira.ogg");
            this.windSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/TamWind.ogg");
            this.thunderSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/MatchThunder.ogg");
            this.gyaoSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/TamGyao.ogg");
            this.smashSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/MatchSmash.ogg");
            this.healSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/LaboHeal.ogg");
            this.extendSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/extend.ogg");
            this.statusDownSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/TamStatusDown.ogg");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sound effects play at full volume only when seFlag is 1 and muted is false. None of the
     * fields is null-checked, so this relies on init having loaded every sound.
     */
    public void setSeVolume(boolean muted) {
        if ((this.seFlag == 1) && (!muted)) {
            this.boardView.a(1.0F);
            this.powerShotSound.a(1.0F);
            this.attackSound.a(1.0F);
            this.particleManager.a(1.0F);
            this.bossAppealSound.a(1.0F);
            this.engine.a(1.0F);
            this.clearJingleSound.a(1.0F);
            this.decisionCheckSound.a(1.0F);
            this.backgroundLayer.a(1.0F);
            this.systemSound49.a(1.0F);
            this.systemSound43.a(1.0F);
            this.sceneLayer.a(1.0F);
            this.plasmaSound.a(1.0F);
            this.rpgKiraSound.a(1.0F);
            this.windSound.a(1.0F);
            this.thunderSound.a(1.0F);
            this.gyaoSound.a(1.0F);
            this.smashSound.a(1.0F);
            this.healSound.a(1.0F);
            this.extendSound.a(1.0F);
            this.statusDownSound.a(1.0F);
        } else {
            this.boardView.a(0.0F);
            this.powerShotSound.a(0.0F);
            this.attackSound.a(0.0F);
            this.particleManager.a(0.0F);
            this.bossAppealSound.a(0.0F);
            this.engine.a(0.0F);
            this.clearJingleSound.a(0.0F);
            this.decisionCheckSound.a(0.0F);
            this.backgroundLayer.a(0.0F);
            this.systemSound49.a(0.0F);
            this.systemSound43.a(0.0F);
            this.sceneLayer.a(0.0F);
            this.plasmaSound.a(0.0F);
            this.rpgKiraSound.a(0.0F);
            this.windSound.a(0.0F);
            this.thunderSound.a(0.0F);
            this.gyaoSound.a(0.0F);
            this.smashSound.a(0.0F);
            this.healSound.a(0.0F);
            this.extendSound.a(0.0F);
            this.statusDownSound.a(0.0F);
        }
    }

    public void loadBackground() {
        this.puzzleBgSprite = this.getGame().getSpriteLoader().getSprite("bg/puzzle.png");
        // The board background starts at y 400, the same boundary the touch handler uses between
        // the selection area and the board.
        this.puzzleBgSprite.a_(0.0F, BOARD_OFFSET_Y);
        this.b((c_2) this.puzzleBgSprite);
        // Battle mode 2 skips prepareStage(0). Drops are created in every mode.
        if (this.battleMode != 2) {
            this.prepareStage(0);
        }
        this.createDrops();
    }

}
