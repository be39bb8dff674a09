package dornerix.puzzle_fantasy;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import java.util.ArrayList;
import java.util.Random;
import org.andengine.opengl.c.a_2;

public class BattleScene extends BaseScene implements org.andengine.c.c.c, org.andengine.c.e.e {

	org.andengine.b.b.b.b delayTimer;
	org.andengine.a.b.a_2 battleTimer;
	org.andengine.a.c.a_2 defeatSound;
	private int difficulty;
	org.andengine.a.c.a_2 bossAppealSound;
	private int areaId;
	private int stageId;
	a_2 backgroundTexture;
	ArrayList partyAnimated;
	ArrayList enemyHpBars;
	ArrayList atkStatusIcons;
	int currentSlot;
	org.andengine.c.e.h battleController;
	a_2 overlayTexture;
	int[] attackBonus;
	int[] debuffTurns;
	int[] enemyStat4;
	int[] enemyStat5;
	int[] attackBuff;
	int[] defenseBuff;
	int[] hp;
	int[] atkBase;
	int[] enemyStat15;
	int[] enemyStat16;
	int[] cardKind;
	int[] cardStat1;
	int[] cardStat2;
	int[] cardStat3;
	int[] cardStat4;
	int[] buffValue;
	ArrayList defenseIcons;
	ArrayList enemyIcons;
	ArrayList enemyShadows;
	org.andengine.c.b.a_2[] enemyBars;
	org.andengine.c.b.a_2[] enemyLabels;
	ArrayList allyFrames;
	ArrayList allyHpBars;
	ArrayList allyAtkBars;
	ArrayList allyIcons;
	ArrayList allyIconsExtra;
	ArrayList allyShadows;
	org.andengine.c.b.a_2[] allyBars;
	org.andengine.c.b.a_2[] allyLabels;
	int[] attrTypes;
	org.andengine.b.b.b.b effectTimer;
	int[] cardStat6;
	int[] enemyMaxHp;
	int[] enemyHp;
	int[] baseAtk;
	int[] enemyDefense;
	private int effectId;
	org.andengine.b.b.b.b waitTimer;
	org.andengine.b.b.b.b animationTimer;
	org.andengine.b.b.b.b turnTimer;
	org.andengine.b.b.b.b resultTimer;
	org.andengine.b.b.b.b endTimer2;
	private final int enemyBaseX;
	private final int enemyBaseY;
	int battleNum;
	int flagC;
	int[] damageDealt;
	int[][] boardGrid;
	boolean battleEnded;
	boolean pendingAdvance;
	private boolean flagL;
	boolean[] hitFlags;
	String statusText;
	SQLiteDatabase db;
	Random random;

	/**
	 * Resolves enemy spell tg for the caster in currentSlot. The spell type selects a band: 1000x
	 * attacks the hp side, 11001-11003 heals the caster's side, 2xxxx changes the caster's side
	 * (enemyHp), 3xxxx and 4xxxx change the hp side, and 5xxxx and 60001 change the board.
	 */
	private void useEnemySpell(int tg) {

		boolean[] hitRows = new boolean[6];
		for (int i = 0; i < 6; i++) {
			hitRows[i] = false;
		}

    	int enemySpellType;
    	int enemySpellamount;
    	int enemySpellTurn;
        String enemySpellEffect;

	    String sql = "SELECT s.name, s.type, s.value, s.turn, s.effect FROM enemy_spell_m s "
    			+ " WHERE s.enemy_spell_id=" + tg;

	    Log.d("Debug", "MainScene_enemyUseSpell:" + sql);

	    // データ読み込み
    	Cursor cursor = db.rawQuery(sql, null);
    	if (cursor.moveToNext()) {

        	enemySpellEffect = cursor.getString(0);
        	enemySpellType = cursor.getInt(1);
        	enemySpellamount = cursor.getInt(2);
            enemySpellTurn = cursor.getInt(3);
            effectId = cursor.getInt(4);

            showCutin(false, currentSlot, enemySpellEffect);

            // 0 : 行動なし
            if (enemySpellType == 0) {
            	endTimer2 = new org.andengine.b.b.b.b(1.0f, new MainSceneAdvanceTurn(this));
            	addEffect(endTimer2);
            } else {

                // **************************************************************************
                // 以下、基礎効果
                // **************************************************************************

	            if (10010 < enemySpellType && enemySpellType < 10020) {

                    // 自身のHPを1にして通常の攻撃魔法として扱う
                    enemyHp[currentSlot] = 1;
	            	// Types 10011-10019 drop the caster to 1 HP and then resolve as the matching
	            	// 10001-10009 attack, e.g. 10013 becomes the row attack 10003.
	            	enemySpellType = enemySpellType - 10;

	            }

	            // **************************************************************************
	            // 以下、単発効果
	            // **************************************************************************

	            if (enemySpellType == 10021) {

                    // 初期化

                    for (int i = 0; i < 6; i++) {
                        hitFlags[i] = false;
                        damageDealt[i] = 0;
                    }

                    // 単発攻撃

                    int tarSlot01 = pickRandomEnemy(currentSlot);

                    hitFlags[tarSlot01] = true;

                    // ダメージ計算（現在HPの割合）

                    damageDealt[tarSlot01] = Math.round((float) hp[tarSlot01] * enemySpellamount / 100f);
                    hp[tarSlot01] = hp[tarSlot01] - damageDealt[tarSlot01];

                    if (hp[tarSlot01] < 0) {
                        hp[tarSlot01] = 0;
                    }

	            } else if (10000 < enemySpellType && enemySpellType < 10010) {

                    // 初期化

                    for (int i = 0; i < 6; i++) {
                        hitFlags[i] = false;
                        damageDealt[i] = 0;
                    }

                    // buffValue packs band + turns * 1000 + percent, as written by the 20000-band
                    // spells below. Above 200000 it raises attack, between 100000 and 200000 it
                    // lowers it, and % 1000 recovers the percent. Exactly 100000, exactly 200000
                    // or anything below change nothing.
                    float tempAtkCalc = (float) baseAtk[currentSlot];

                    // 攻撃力変化倍率の付与

                    if (100000 < buffValue[currentSlot] && buffValue[currentSlot] < 200000) {
                        // E.g. 103030 lowers attack by 30%, so 500 becomes 350. A count of 100
                        // turns or more in this band pushes the value past 200000 and turns it
                        // into a raise.
                        tempAtkCalc = tempAtkCalc - (float) tempAtkCalc * (buffValue[currentSlot] % 1000) / 100f;
                    } else if (200000 < buffValue[currentSlot]) {
                        // E.g. 203020 raises attack by 20%, so 500 becomes 600.
                        tempAtkCalc = tempAtkCalc + (float) tempAtkCalc * (buffValue[currentSlot] % 1000) / 100f;
                    }

                    // The result is rounded to a whole number before the damage step, e.g. amount
                    // 150 on 600 gives 900.
                    double AtkCalc = (int) Math.round((double) enemySpellamount * tempAtkCalc / 100.0);

                    // ターゲットタイプ分岐
	                if (enemySpellType == 10006) {

	                    // 生存数分回る
	                    for (int i = 0; i < 6; i++) {
	                        if (hp[i] > 0) {

	                            // ダメージ計算

                                applyDamage(false, calcDamage(i, atkBase[i], AtkCalc), cardKind[currentSlot], attrTypes[i], i);
	                        }
	                    }

	                } else {

	                    // ターゲット決定

	                    int tarSlot01 = pickRandomEnemy(currentSlot);

                        if (enemySpellType == 10001 || enemySpellType == 10002) {
	                        // 単体攻撃

	                        applyDamage(false, calcDamage(tarSlot01, atkBase[tarSlot01], AtkCalc), cardKind[currentSlot], attrTypes[tarSlot01], tarSlot01);

	                    } else if (enemySpellType == 10003 || enemySpellType == 10004) {
	                    	// 列攻撃
	                        int tarStartNum;
	                        int tarEndNum;

	                        // Slots 0-2 form the front row and slots 3-5 the back row. A row
	                        // attack hits every living unit in the picked target's row.
	                        if (0 <= tarSlot01 && tarSlot01 <= 2) {
		                    	tarStartNum = 0;
		                        tarEndNum = 2;
	                        } else {
		                    	tarStartNum = 3;
		                        tarEndNum = 5;
	                        }

	                        for (int i = tarStartNum; i <= tarEndNum; i++) {
	                            if (hp[i] > 0) {
	                                applyDamage(false, calcDamage(i, atkBase[i], AtkCalc), cardKind[currentSlot], attrTypes[i], i);
	                            }
	                        }

	                    } else if (enemySpellType == 10005) {
	                    	// 対象と、その前後の同じ位置

                            applyDamage(false, calcDamage(tarSlot01, atkBase[tarSlot01], AtkCalc), cardKind[currentSlot], attrTypes[tarSlot01], tarSlot01);

	                        int target2nd;

	                        // The second hit lands on the same position in the other row, e.g.
	                        // slot 1 pairs with slot 4. Only this second slot is checked for HP;
	                        // the picked target is hit regardless.
	                        if (tarSlot01 <= 2) {
	                            target2nd = tarSlot01 + 3;
	                        } else {
	                            target2nd = tarSlot01 - 3;
	                        }

	                        if (hp[target2nd] > 0) {
                                applyDamage(false, calcDamage(target2nd, atkBase[target2nd], AtkCalc), cardKind[currentSlot], attrTypes[target2nd], target2nd);
	                        }
	                    }
	                }


	            } else if (11001 <= enemySpellType && enemySpellType <= 11003) {

                    // 回復魔法

                    // 初期化

                    for (int i = 0; i < 6; i++) {
                        hitFlags[i] = false;
                        damageDealt[i] = 0;
                    }

                    // ターゲットチェック

                    if (enemySpellType == 11001) {
                        // 自身を回復
                    	hitFlags[currentSlot] = true;

                    } else if (enemySpellType == 11002) {

                        // 前衛全体回復

                        for (int i = 0; i <= 2; i++) {
                            if (enemyHp[i] > 0) {
                            	hitFlags[i] = true;
                            }
                        }

                    } else if (enemySpellType == 11003) {

                        // 全体回復

                        for (int i = 0; i <= 5; i++) {
                            if (enemyHp[i] > 0) {
                            	hitFlags[i] = true;
                            }
                        }
                    }

                    // ヒットしたユニットに対して回復魔法を行使

                    for (int i = 0; i <= 5; i++) {

                        if (hitFlags[i] == true) {
                        	// Heals a percentage of maximum HP, capped at the maximum: max 1000 at
                        	// amount 30 heals 300. A self-heal (11001) marks the caster without an
                        	// HP check.
                        	float rHealPow = (float) enemyMaxHp[i] * enemySpellamount / 100f;
                            damageDealt[i] = Math.round(rHealPow);
                            enemyHp[i] = enemyHp[i] + damageDealt[i];

                            // 最大値を超える場合は最大まで回復

                            if (enemyMaxHp[i] < enemyHp[i]) {

                                enemyHp[i] = enemyMaxHp[i];

                            }
                        }
                    }

	            } else if (20000 < enemySpellType && enemySpellType < 30000) {

                    // 攻撃力変化魔法

                    // 初期化

                    for (int i = 0; i <= 5; i++) {
                        // Targets are on the caster's side. Below 20200, or 21001-21199, marks the
                        // front row. Below 20300, or 21201-21299, marks all six. Below 20400, or
                        // 21301-21399, marks the caster alone. Other codes, such as 20400-21000 or
                        // exactly 21100, mark nobody, so the spell changes nothing.
                        hitFlags[i] = false;
                    }

                    // ターゲットチェック

                    if (enemySpellType < 20100 || (21000 < enemySpellType && enemySpellType < 21100)) {

                        // 前衛

                        hitFlags[0] = true;
                        hitFlags[1] = true;
                        hitFlags[2] = true;

                    } else if (enemySpellType < 20200 || (21100 < enemySpellType && enemySpellType < 21200)) {

                        // 前衛

                        hitFlags[0] = true;
                        hitFlags[1] = true;
                        hitFlags[2] = true;

                    } else if (enemySpellType < 20300 || (21200 < enemySpellType && enemySpellType < 21300)) {

                        // 全体

                        hitFlags[0] = true;
                        hitFlags[1] = true;
                        hitFlags[2] = true;
                        hitFlags[3] = true;
                        hitFlags[4] = true;
                        hitFlags[5] = true;

                    } else if (enemySpellType < 20400 || (21300 < enemySpellType && enemySpellType < 21400)) {

                        // 自身

                        hitFlags[currentSlot] = true;

                    }

                    // 支援効果実行

                    int rTarget = enemySpellType % 100;

                    // The last two digits pick the stat: 1 attack, 2 defense, 3 both. Below 21000
                    // the change is timed and stored as 200000 + turns * 1000 + amount, e.g. 3
                    // turns of +20 gives 203020. From 21000 on it permanently scales baseAtk or
                    // enemyDefense by (100 + amount)%, e.g. 400 at amount 25 becomes 500.
                    if (enemySpellType < 21000) {

                        // 攻撃力変化（200000 + ターン数 * 1000 + 効果量）

                        if (rTarget == 1 || rTarget == 3) {
                            for (int i = 0; i < 6; i++) {
                                if (hitFlags[i] == true && enemyHp[i] > 0) {
                                    buffValue[i] = 200000 + enemySpellTurn * 1000 + enemySpellamount;
                                } else {
                                    // Flags of dead units are cleared, so hitFlags ends up holding
                                    // only the units actually changed.
                                    hitFlags[i] = false;
                                }
                            }
                        }

                        // 防御力変化

                        if (rTarget == 2 || rTarget == 3) {
                            for (int i = 0; i < 6; i++) {
                                if (hitFlags[i] == true && enemyHp[i] > 0) {
                                    cardStat6[i] = 200000 + enemySpellTurn * 1000 + enemySpellamount;
                                } else {
                                    hitFlags[i] = false;
                                }
                            }
                        }

                    } else {

                        // 攻撃力固定変化

                        if (rTarget == 1 || rTarget == 3) {
                            for (int i = 0; i < 6; i++) {
                                if (hitFlags[i] == true && enemyHp[i] > 0) {
                                    float tempBaseAtk = baseAtk[i];
                                    baseAtk[i] = Math.round(tempBaseAtk * (enemySpellamount + 100) / 100f);
                                } else {
                                    hitFlags[i] = false;
                                }
                            }
                        }

                        // 防御力変化

                        if (rTarget == 2 || rTarget == 3) {
                            for (int i = 0; i < 6; i++) {
                                if (hitFlags[i] == true && enemyHp[i] > 0) {
                                    float tempEnemyDefense = enemyDefense[i];
                                    enemyDefense[i] = Math.round(tempEnemyDefense * (enemySpellamount + 100) / 100f);
                                } else {
                                    hitFlags[i] = false;
                                }
                            }
                        }
                    }

	            } else if (30000 < enemySpellType && enemySpellType < 40000) {

                    // 対象の攻撃力・防御力変化

                    // 初期化

                    for (int i = 0; i <= 5; i++) {
                        // Codes below 30100 and below 30200 both mark the front row, and codes
                        // below 30300 mark all six. Codes from 30300 up mark nobody. Targets are
                        // on the hp side and must be alive.
                        hitFlags[i] = false;
                    }

                    // ターゲットチェック

                    if (enemySpellType < 30100) {

                        hitFlags[0] = true;
                        hitFlags[1] = true;
                        hitFlags[2] = true;

                    } else if (enemySpellType < 30200) {

                        hitFlags[0] = true;
                        hitFlags[1] = true;
                        hitFlags[2] = true;

                    } else if (enemySpellType < 30300) {

                        hitFlags[0] = true;
                        hitFlags[1] = true;
                        hitFlags[2] = true;
                        hitFlags[3] = true;
                        hitFlags[4] = true;
                        hitFlags[5] = true;

                    }

                    // The last two digits pick the stat: 1 attack, 2 defense, 3 both. Values go
                    // into the lowering band of the same encoding as buffValue, e.g. 2 turns of 15
                    // gives 102015.
                    int rTarget = enemySpellType % 100;

                    if (rTarget == 1 || rTarget == 3) {
                        // 攻撃力変化（100000 + ターン数 * 1000 + 効果量）
                        for (int i = 0; i < 6; i++) {
                            if (hitFlags[i] == true && hp[i] > 0) {
                                attackBuff[i] = 100000 + enemySpellTurn * 1000 + enemySpellamount;
                            } else {
                                hitFlags[i] = false;
                            }
                        }
                    }

                    if (rTarget == 2 || rTarget == 3) {
                        // 防御力変化
                        for (int i = 0; i < 6; i++) {
                            if (hitFlags[i] == true && hp[i] > 0) {
                                defenseBuff[i] = 100000 + enemySpellTurn * 1000 + enemySpellamount;
                            } else {
                                hitFlags[i] = false;
                            }
                        }
                    }

	            } else if (40000 < enemySpellType && enemySpellType < 50000) {

                    // 敵デバフ魔法

                    // 初期化

                    for (int i = 0; i <= 5; i++) {
                        hitFlags[i] = false;
                    }

                    // ターゲットタイプ選択

                    if (40400 < enemySpellType) {
                        // 生存している全員

                        for (int i = 0; i < 6; i++) {
                            if (hp[i] > 0) {
                            	hitFlags[i] = true;
                            }
                        }

                    } else if (40000 < enemySpellType && enemySpellType < 40100) {
                        // 単体

                        // ターゲット決定

                        int tarSlot01 = pickRandomEnemy(currentSlot);

                        hitFlags[tarSlot01] = true;

                    } else if (40200 < enemySpellType && enemySpellType < 40400) {
                        //列攻撃
                        int tarStartNum;
                        int tarEndNum;

                        // For 40301-40399 the back row is taken whenever any back-row unit lives.
                        // For 40201-40299 the front row is taken unless all of it is down. Codes
                        // 40100-40200 and exactly 40400 mark nobody.
                        if ((40300 < enemySpellType && enemySpellType < 40400 && (hp[3] > 0 || hp[4] > 0 || hp[5] > 0))
                                || (hp[0] <= 0 && hp[1] <= 0 && hp[2] <= 0)) {
                            tarStartNum = 3;
                            tarEndNum = 5;
                        } else {
                            tarStartNum = 0;
                            tarEndNum = 2;
                        }

                        for (int i = tarStartNum; i <= tarEndNum; i++) {

                            // 生存判定

                            if (hp[i] > 0) {
                            	hitFlags[i] = true;
                            }
                        }
                    }

                    // 支援効果実行（下2桁のビットで付与する効果を選ぶ）

                    int rTarget = enemySpellType % 100;

                    // The last two digits are bit flags. Bits 1, 2 and 4 set attackBonus,
                    // debuffTurns and enemyStat4 to the turn count. Bit 8 zeroes enemyStat15 and
                    // enemyStat16 and sets enemyStat5 to 99. E.g. 40005 sets attackBonus and
                    // enemyStat4 on one target.
                    for (int i = 0; i <= 5; i++) {

                        if (hitFlags[i] == true && hp[i] > 0) {

                            if ((rTarget & 1) == 1) {
                                attackBonus[i] = enemySpellTurn;
                            }

                            if ((rTarget & 2) == 2) {
                                debuffTurns[i] = enemySpellTurn;
                            }

                            if ((rTarget & 4) == 4) {
                                enemyStat4[i] = enemySpellTurn;
                            }

                            if ((rTarget & 8) == 8) {
		                        enemyStat15[i] = 0;
		                        enemyStat16[i] = 0;
		                        enemyStat5[i] = 99;
                            }
                        }
                    }

	            } else if (50000 < enemySpellType && enemySpellType < 50100) {

                	// 盤面変化（ビットで指定された種類のパネルを置き換える）

                    if ((enemySpellType - 50000 & 1) == 1) {
                        hitRows[0] = true;
                    }
                    if ((enemySpellType - 50000 & 2) == 2) {
                        hitRows[1] = true;
                    }
                    if ((enemySpellType - 50000 & 4) == 4) {
                        hitRows[2] = true;
                    }
                    if ((enemySpellType - 50000 & 8) == 8) {
                        hitRows[3] = true;
                    }
                    if ((enemySpellType - 50000 & 16) == 16) {
                        hitRows[4] = true;
                    }

                    // Subtraction binds tighter than &, so each test above reads one bit of type -
                    // 50000. E.g. 50005 replaces panel kinds 1 and 3 with kind amount. Every cell
                    // must hold a kind from 1 to 6, because 0 or anything above 6 throws when
                    // indexing hitRows. Kind 6 has no bit and is never replaced. The grid is
                    // indexed [row y 0-5][column x 0-4].
                    for (int x = 0; x < 5; x++) {
                        for (int y = 0; y < 6; y++) {

                            if (hitRows[boardGrid[y][x] - 1] == true) {
                                boardGrid[y][x] = enemySpellamount;
                            }
                        }
                    }

	            } else if (enemySpellType == 60001) {

	            	fillBoard(enemySpellamount);

	            }

            	// Every non-zero type, including codes no branch matches, ends the turn after 0.5
            	// s. Type 0 instead advances the turn after 1 s.
            	endTimer2 = new org.andengine.b.b.b.b(0.5f, new MainSceneEndTurn(this));
            	addEffect(endTimer2);
	    	}

    	} else {

    		// Without a spell row no turn timer is started.
    		showMessageDialog(
    				"データ取得エラー",
    				"unitUseSpell_：" + tg + "\n" +
    				"データ読み込みに失敗しました。" + "\n" +
    				"大変申し訳ありませんが、" + "\n" +
    				"アプリを再起動してください。"
    		);

    	}

        if (cursor != null) {
	        cursor.close();
        }
	}

	private void battleAdvance(boolean bossFlag) {

        Log.d("Debug", "MainScene_battleAdvance");

		// Areas 30001-49999 never run a boss round, even when one is requested.
		if (30000 < areaId && areaId < 50000) {
			bossFlag = false;
		}

		flagC = flagC + 1;

		// battleController.af() is skipped when an advance was already pending. Both flags are
		// cleared only after the new enemies are set up.
		if (pendingAdvance == false) {
			battleController.af();
		}

		// The order matters: the field is reset first, then enemies are loaded, then their units
		// are created.
		resetBattleField();

        Log.d("Debug", "MainScene_battleAdvance_enemySet_boss");

    	loadEnemies(bossFlag);

        Log.d("Debug", "MainScene_enemyUnitCreate");

    	createEnemyUnits(true);

    	// A boss round stops battleTimer if one exists and starts round 0 of 0. A normal round
    	// passes the incremented flagC.
    	if (bossFlag == true) {
        	if (battleTimer != null) {
        		battleTimer.e();
        	}
			bossAppealSound.d();
			startRound(0, 0, true);
    	} else {
	    	startRound(flagC, battleNum, false);
    	}

    	saveToDatabase();

    	scrollBackground();

    	battleEnded = false;
		pendingAdvance = false;

        // バトル進めちゃう
	    long now = System.currentTimeMillis();
        // Stores the incremented counter so that user_quest_battle matches flagC. The user_id is
        // fixed at 1.
        String sql = "UPDATE user_t SET "
        		+ " user_quest_battle=" + flagC
        		+ ", update_time=" + now
        		+ " WHERE user_id = " + 1 + " AND delete_flg = 0";

	    Log.d("Debug", sql);

	    db.execSQL(sql);

	}

	/**
	 * Draws a prize unit for this area and stage, stores it and returns its id, or 0 when no row
	 * wins.
	 */
	private int drawUnit(boolean contract) {

        Log.d("Debug", "MainScene_unitGet");

		int prizeType;

		if (contract) {
			prizeType = 1;
		} else {
			prizeType = 2;
		}

		int kodamaID = 0;

		boolean spFlag = false;

		// rand1 runs from 0 to 9998. Lot values add up in query order, and the first row whose
		// running total exceeds rand1 wins. E.g. lots 5000, 3000 and 2000 with rand1 6000 pick the
		// second row.
		int rand1 = random.nextInt(9999);   //等級

        Cursor cursor0;

        Log.d("Debug", "MainScene_unitGet_unit_prize_m");

        String sql = "SELECT p.kodama_id, p.lot FROM unit_prize_m p WHERE p.area_id="
        				+ areaId + " AND p.stage_id=" + stageId
        				+ " AND prize_type=" + prizeType;
        cursor0 = db.rawQuery(sql, null);
        boolean loop0;
		int lotSub = 0;

        // lot を累積して当選した行を探す
        loop0 = true;
        while (loop0) {
    		// kodamaID is reset on every pass, so if the rows run out without a winner the method
    		// returns 0 and inserts nothing. Lots that sum to less than 9999 leave such a gap.
    		kodamaID = 0;
            if (cursor0.moveToNext() == false) {
            	loop0 = false;
            } else {
    			if (rand1 < cursor0.getInt(1) + lotSub) {
    				loop0 = false;
                    kodamaID = cursor0.getInt(0);

                    Log.d("Debug", "MainScene_unitGet_getUnit:" + kodamaID);

                    if (contract == false) {

                        // Non-contract draws may swap the prize: 103 with chance 1/48, otherwise
                        // 104 (about 1.5% overall), otherwise 105 (about 6.0%).
                        if (random.nextInt(48) == 0) {

    	            		kodamaID = 103;

                            Log.d("Debug", "MainScene_unitGet_getRedUFO!");

                        } else if (random.nextInt(64) == 0) {

    	            		kodamaID = 104;

                            Log.d("Debug", "MainScene_unitGet_getBlueUFO!");

                        } else if (random.nextInt(16) == 0) {

    	            		kodamaID = 105;

                            Log.d("Debug", "MainScene_unitGet_getGreenUFO!");

                        }

                        // With flagL set, difficulty 3 always and difficulty 2 half the time
                        // replace the result, including any swap above, with the fixed unit for
                        // stage 5 of areas 10001-10015.
                        if (flagL == true) {
                            if ((difficulty == 2 && random.nextInt(100) < 50)
                                || (difficulty == 3)) {
                                spFlag = true;
                            } else {
                            	spFlag = false;
                            }

                            if (2 <= difficulty) {

                                if (areaId == 10001 && stageId == 5 && spFlag == true) {
                                	kodamaID = 191;

                                } else if (areaId == 10002 && stageId == 5 && spFlag == true) {
                                	kodamaID = 192;

                                } else if (areaId == 10003 && stageId == 5 && spFlag == true) {
                                	kodamaID = 194;

                                } else if (areaId == 10004 && stageId == 5 && spFlag == true) {
                                	kodamaID = 197;

                                } else if (areaId == 10005 && stageId == 5 && spFlag == true) {
                                	kodamaID = 198;

                                } else if (areaId == 10006 && stageId == 5 && spFlag == true) {
                                	kodamaID = 193;

                                } else if (areaId == 10007 && stageId == 5 && spFlag == true) {
                                	kodamaID = 199;

                                } else if (areaId == 10008 && stageId == 5 && spFlag == true) {
                                	kodamaID = 201;

                                } else if (areaId == 10009 && stageId == 5 && spFlag == true) {
                                	kodamaID = 196;

                                } else if (areaId == 10010 && stageId == 5 && spFlag == true){
                                	kodamaID = 195;

	                            } else if (areaId == 10011 && stageId == 5 && spFlag == true){
	                            	kodamaID = 210;

	                            } else if (areaId == 10012 && stageId == 5 && spFlag == true){
	                            	kodamaID = 211;

	                            } else if (areaId == 10013 && stageId == 5 && spFlag == true){
	                            	kodamaID = 212;

	                            } else if (areaId == 10014 && stageId == 5 && spFlag == true){
	                            	kodamaID = 214;

	                            } else if (areaId == 10015 && stageId == 5 && spFlag == true){
	                            	kodamaID = 215;

	                            }
	                        }

                    	}
                    }

                    // Only the winning row reaches the insert.
                    insertUserKodama(kodamaID);

    			} else {
                    lotSub = lotSub + cursor0.getInt(1);
    			}
            }
        }

        if (cursor0 != null) {
            cursor0.close();
        }

        return kodamaID;

	}

	private void insertUserKodama(int kodamaID) {

		int MaxLv;

        Cursor cursor0;

		String sql = "SELECT m.kodama_id, m.kodama_name, m.kodama_rare, m.kodama_attr, m.kodama_hp, m.kodama_max_hp, m.kodama_atk, m.kodama_max_atk, m.kodama_def, m.kodama_max_def, m.kodama_cost, m.kodama_spell1, m.kodama_spell2, m.kodama_skill1 FROM kodama_m m WHERE m.kodama_id=" + kodamaID;
		cursor0 = db.rawQuery(sql, null);

		// With no master row nothing is inserted, and statusText keeps its previous value.
		if (cursor0.moveToFirst()) {
	        statusText = cursor0.getString(1);
	        long now = System.currentTimeMillis();

    		// レア度で最大レベルを決める
    		MaxLv = 40;

	        // Rarity sets the level cap: 2 gives 60, 3 gives 80, 4 and up give 100, and anything
	        // else gives 40.
	        if (cursor0.getInt(2) == 2) {
    			MaxLv = 60;
	        } else if (cursor0.getInt(2) == 3) {
    			MaxLv = 80;
	        } else if (4 <= cursor0.getInt(2)) {
    			MaxLv = 100;
	        }

        	Log.d("Debug", "MainScene_unitGet_user_kodama_t_INSERT");

    	    // A new unit starts at level 1 with 0 exp and the master's base hp, atk and def, not
    	    // the max columns. spell2 and both spell levels start at 0.
    	    sql = "INSERT INTO user_kodama_t ("
    	    		+ "  user_kodama_no, user_id, kodama_id, kodama_attr, cost, max_lv, lv, exp, hp, atk, def, spell1, spell_lv1, spell2, spell_lv2, skill1, protect_flg, create_time, update_time, delete_time, delete_flg, engage_flg)"
    	    		+ " VALUES ("
    	    		+ "0"
    	    		+ ", 1"
    	    		+ ", " + kodamaID
    	    		+ ", " + cursor0.getString(3)
    	    		+ ", " + cursor0.getString(10)
    	    		+ ", " + MaxLv
    	    		+ ", 1"
    	    		+ ", 0"
    	    		+ ", " + cursor0.getString(4)
    	    		+ ", " + cursor0.getString(6)
    	    		+ ", " + cursor0.getString(8)
    	    		+ ", " + cursor0.getString(11)
    	    		+ ", 0, 0, 0"
    	    		+ ", " + cursor0.getString(13)
    	    		+ ", 0"
    	    		+ ", " + now
    	    		+ ", " + now
    	    		+ ", 0, 0, 0)";

    		db.execSQL(sql);
		}

        if (cursor0 != null) {
            cursor0.close();
        }
	}

    final void resetEnemySlot(int tg) {

		defeatSound.d();
		((org.andengine.c.e.a_2) partyAnimated.get(tg)).a(new org.andengine.c.a.f(1.0F));
		((org.andengine.c.e.h) enemyIcons.get(tg)).a(new org.andengine.c.a.f(1.0F));
		((org.andengine.c.e.h) enemyHpBars.get(tg)).a(new org.andengine.c.a.f(1.0F));
		((org.andengine.c.e.h) atkStatusIcons.get(tg)).a(new org.andengine.c.a.f(1.0F));
		((org.andengine.c.e.h) defenseIcons.get(tg)).a(new org.andengine.c.a.f(1.0F));
		((org.andengine.c.e.h) enemyShadows.get(tg)).a(new org.andengine.c.a.f(1.0F));
		enemyBars[tg].a(new org.andengine.c.a.f(1.0F));
		enemyLabels[tg].a(new org.andengine.c.a.f(1.0F));

		// These are the counters the 30000 and 40000 spell bands write for this slot. enemyStat15
		// and enemyStat16 are left unchanged.
		attackBonus[tg] = 0;
		debuffTurns[tg] = 0;
		enemyStat4[tg] = 0;
		enemyStat5[tg] = 0;
		attackBuff[tg] = 0;
		defenseBuff[tg] = 0;

    }

    private void resetPlayerSlot(int tg) {

		defeatSound.d();
		((org.andengine.c.e.a_2) allyFrames.get(tg)).a(new org.andengine.c.a.f(1.0F));
		((org.andengine.c.e.h) allyIconsExtra.get(tg)).a(new org.andengine.c.a.f(1.0F));
		((org.andengine.c.e.h) allyHpBars.get(tg)).a(new org.andengine.c.a.f(1.0F));
		((org.andengine.c.e.h) allyAtkBars.get(tg)).a(new org.andengine.c.a.f(1.0F));
		((org.andengine.c.e.h) allyIcons.get(tg)).a(new org.andengine.c.a.f(1.0F));
		((org.andengine.c.e.h) allyShadows.get(tg)).a(new org.andengine.c.a.f(1.0F));
		allyBars[tg].a(new org.andengine.c.a.f(1.0F));
		allyLabels[tg].a(new org.andengine.c.a.f(1.0F));

		cardStat1[tg] = 0;
		cardStat2[tg] = 0;
		cardStat3[tg] = 0;
		cardStat4[tg] = 0;
		// buffValue and cardStat6 are the timed values the 20000 spell band writes. Zero lies
		// outside both bands, so it changes nothing.
		buffValue[tg] = 0;
		cardStat6[tg] = 0;

    }

}
