package dornerix.puzzle_fantasy;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import java.util.ArrayList;

import org.andengine.c.c_2;
import org.andengine.c.f.b_2;
import org.andengine.opengl.c.a_2;

public class BattleScene extends BaseScene implements org.andengine.c.c.c, org.andengine.c.e.e {
	org.andengine.opengl.a.e blackFont;
	org.andengine.opengl.a.e font;
	org.andengine.opengl.a.e font3;
	org.andengine.b.b.b.b blinkTimer;
	org.andengine.b.b.b.b updateTimer;
	org.andengine.b.b.b.b attackTimer;
	org.andengine.b.b.b.b bgSpriteOverlay;
	org.andengine.b.b.b.b turnTimer;
	org.andengine.b.b.b.b effectTimer;
	org.andengine.b.b.b.b enemyTimer;
	org.andengine.b.b.b.b waitTimer;
	org.andengine.b.b.b.b startTimer;
	org.andengine.b.b.b.b sceneTimer;

	ArrayList enemySprites;
	b_2 hudTextA;
	b_2 hudTextB;

	org.andengine.a.c.a_2 backgroundLayer;

	b_2 messageText;
	b_2 bannerText;
	b_2 infoText;

	org.andengine.c.b.a_2 headerText;

	org.andengine.c.e.d changeButton;
	org.andengine.c.e.d cancelButton;

	private SharedPreferences.Editor prefsEditor;

	private int indexEC;
	private int indexED;

	private int areaId;
	private int stageId;
	int tutorialNo;

	a_2 atlas;

	int attackerIndex;
	private int userRank;
	private int userExp;
	private int userCost;

	private int baseSp;
	private int maxSp;
	private int userStone;
	private int difficulty;
	private int clearExp;
	private int countC;
	private int bonusPoints;
	private int copyCount;
	private int engageCount;

	private int bestTurns;
	private boolean active;

	private String resultMessage;

	private boolean flagEE;
	private boolean flagK;
	private boolean flagL;

	private int battleBonusCode;
	int flagC;
	int flagB;


	private boolean[] cleared;

	int[] enemyStat15;
	int[] enemyStat16;
	int[] enemyStat17;
	int[] enemyStat18;

	int[] defenseBuff;//防御btuff
	int[] hp;
	int[] currentSp;
	int[] enemyStat4;
	ArrayList enemyEffects;

	org.andengine.c.e.h bannerBg;
	private int bonusRate;

	org.andengine.a.b.a_2 battleTimer;
	org.andengine.a.b.a_2 bgmSecond;

	SQLiteDatabase database;

	private void clearSpellButtons() {

		headerText.af();
		infoText.af();

		hudTextA.af();
		hudTextB.af();


		changeButton.af();
		b((org.andengine.c.c.d) changeButton);
		cancelButton.af();
		b((org.andengine.c.c.d) cancelButton);

		if(!active) {
			// Slot sprites are removed only while active is false.
			for (int ii = 0; ii < 2; ii++) {
				((org.andengine.c.e.h)enemyEffects.get(ii)).af();
				((org.andengine.c.e.d)enemySprites.get(ii)).af();
				b((org.andengine.c.c.d)enemySprites.get(ii));
			}
		}

	}

	final void applyClearResult() {

		flagK = true;
		flagL = true;
		this.bannerBg.af();
		this.bannerText.af();

		boolean isLevelUp = false;
		boolean isTotalUp = false;
		boolean isCostUp = false;

		System.currentTimeMillis();
		int lastSp = 0;

		// bonusRate is in half-tenths of a percent. bonusRate 50 scales exp by 1.1, so 200 becomes
		// 220.
		clearExp = Math.round(clearExp * (1000f + 2 * bonusRate) / 1000f);

		Log.d("Debug", "MainScene_clearResult_rankUp");
		userExp += clearExp;
		for (int i = 0; i < 100; i++) {
			if (1000 <= userRank) {
				userExp = 1000000000;
				lastSp = 0;
				break;
			}

			// The next rank needs (rank+1)^3 total exp, so rank 9 needs 1000. At most 100 rank-ups
			// are applied per clear. At rank 1000 exp is pinned to 1000000000.
			int nextExp = (userRank + 1) * (userRank + 1) * (userRank + 1);
			lastSp = nextExp - userExp;

			Log.d("Debug", "MainScene_clearResult:userExp_" + userExp + "/nextNeedExp_" + nextExp);
			if (lastSp <= 0) {
				isLevelUp = true;
				userRank++;
				// Even ranks raise maxSp and odd ranks raise userCost.
				if (userRank % 2 == 0) {
					maxSp++;
					isTotalUp = true;
				} else {
					userCost++;
					isCostUp = true;
				}
			} else {
				break;
			}
		}

		int lastAreaNo = 0;
		int lastStageDiff = 0;


		Log.d("Debug", "MainScene_clearResult_user_progress_t");
		boolean isFirst = false;
		String sql = "SELECT u.stage_progress, u.stage1_diff, u.stage2_diff, u.stage3_diff, u.stage4_diff, u.stage5_diff FROM user_progress_t u"
			+ " WHERE u.area_id=" + areaId;
		Cursor cursor = this.database.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			this.countC = cursor.getInt(5);
			lastAreaNo = cursor.getInt(0);
			// Columns 1..5 are stage1_diff..stage5_diff, so stageId indexes its own column
			// directly and must be 1..5. Column 5 is also read as countC, the stored value
			// compared against flagC.
			lastStageDiff = cursor.getInt(stageId);

			if (lastAreaNo < stageId) {
				isFirst = true;
			}
			int numA = cursor.getInt(stageId);
			if (numA < difficulty) {
				// In areas 10001..49999 each difficulty tier reached for the first time pays 1, 20
				// and 40 stones. A first clear at difficulty 3 gives 61. Other areas pay only the
				// gain in difficulty.
				if (10001 <= areaId && areaId < 50000) {
					if (numA < 1 && 1 <= difficulty) {
						indexED++;
					}
					if (numA < 2 && 2 <= difficulty) {
						indexED += 20;
					}
					if (numA < 3 && 3 <= difficulty) {
						indexED += 40;
					}
				} else {
					indexED = difficulty - numA;
				}
				indexEC = difficulty;
			}

		} else {
			isFirst = true;
			this.countC = 0;
			if (10001 <= areaId && areaId < 50000) {
				if (1 <= difficulty) {
					indexED += 1;
				}
				if (2 <= difficulty) {
					indexED += 20;
				}
				if (3 <= difficulty) {
					indexED += 40;
				}
			} else {
				indexED = difficulty - 0;
			}
			indexEC = difficulty;
		}

		this.userStone += indexED;

		Log.d("Debug", "MainScene_clearResult_user_t");
		long savedTime = System.currentTimeMillis();
		// All writes between beginTransaction and setTransactionSuccessful are committed together.
		// An SQLException is only printed, and endTransaction then rolls the batch back.
		BattleScene.this.database.beginTransaction();
		try { //DBの書き換え開始

			if (30000 <= areaId && areaId <= 40000) {
				if (this.countC < flagC) {
					// This local shadows the field. It pays 2 stones per level gained past countC,
					// so countC 4 and flagC 7 give 6. Passing level 6 also inserts unit 20042.
					int indexEC = (flagC - this.countC) * 2;
					this.userStone += indexEC;

					this.resultMessage = "　　　到達階層：" + this.countC + "→" + flagC + "\n　　秘封石" + indexEC + "個";
					if (this.countC < 6 && 6 <= flagC) {
						insertUserKodama(20042);
						this.resultMessage += "と限定コダマ";
					}
					this.resultMessage += "を獲得！";
				}
			}
			if (areaId == 40022 && difficulty == 3) {
				// This pays 2 stones per turn saved, with the previous best capped at 100. A best
				// of 999 is shown as no previous record, and 40 turns then give (100 - 40) * 2 =
				// 120.
				if (this.bonusPoints < this.bestTurns) {
					int binit = 100;
					if (this.bestTurns < binit) {
						binit = this.bestTurns;
					}
					int indexEC = (binit - this.bonusPoints) * 2;
					this.userStone += indexEC;

					if (this.bestTurns == 999) {
						this.resultMessage = "　　　クリアターン数：" + this.bonusPoints + "\n";
					} else {
						this.resultMessage = "　　　クリアターン数：" + this.bestTurns + "→" + this.bonusPoints + "\n";
					}
					this.resultMessage += "タイムボーナス！秘封石" + indexEC + "個を獲得！";
					this.bestTurns = this.bonusPoints;
				} else {
					this.resultMessage = "　　　今回ターン数：" + this.bonusPoints + "\n最短ターン数：" + this.bestTurns + "\n";
				}
			}
			if (isFirst) {
				if ((20013 <= areaId && areaId <= 20017 && stageId == 5) || (30000 <= areaId && areaId <= 50000)) {
					this.engageCount++;
					this.flagEE = true;
				}
			}
			String sql2 = "UPDATE user_t SET user_rank=" + userRank + ", user_exp=" + userExp;
			// Cost and SP columns are written only on a rank-up, and SP is refilled to baseSp +
			// maxSp.
			if (isLevelUp) {
				sql2 += ", user_cost=" + userCost;
			}
			if (isLevelUp) {
				sql2 += ", user_sp=" + (baseSp+maxSp);
				sql2 += ", user_max_sp=" + maxSp;
				sql2 += ", user_sp_restore_time=" + 0;
			}
			sql2 += ", user_stone=" + userStone;
			sql2 += ", user_quest_now=0";
			sql2 += ", user_quest_status=0";
			sql2 += ", user_quest_battle=1";
			sql2 += ", update_time=" + savedTime;
			sql2 += ", engage_num=" + this.engageCount;
			sql2 += ", min_turn=" + this.bestTurns;

			sql2 += " WHERE user_id = 1 AND delete_flg = " + 0;
			this.database.execSQL(sql2);

			Log.d("Debug", "MainScene_clearResult_unitGet");
			int indexA = drawUnit(isFirst);
			Log.d("Debug", "MainScene_clearResult_endTextDisplay");
			applyResultFlags(indexA, isLevelUp, isTotalUp, isCostUp, lastSp, isFirst);


			// A stage_progress of 0 is treated as having no row yet, so a row is inserted. For
			// areas 30000..40000 stage5_diff is seeded with the higher of countC and flagC.
			if (lastAreaNo == 0) {
				int defaultLimit = 0;
				if (30000 <= areaId && areaId <= 40000) {
					defaultLimit = this.countC < flagC ? flagC : this.countC;
				}
				String sql3 = "INSERT INTO user_progress_t (user_id, area_id, stage_progress"
					+ ", stage1_diff, stage2_diff, stage3_diff, stage4_diff, stage5_diff)"
					+ " VALUES(1, " + areaId + ", " + stageId
					+ ", " + difficulty + ", " + 0 + ", " + 0 + ", " + 0 + ", " + defaultLimit + ")";
				this.database.execSQL(sql3);
			} else if (30000 <= areaId && areaId <= 40000) {
				if (this.countC < flagC) {
					String sql3 = "UPDATE user_progress_t SET stage5_diff=" + flagC + " WHERE user_id = 1 AND area_id=" + areaId;
					this.database.execSQL(sql3);
				}
			} else {
				// The SET clause lists only the columns that improved, and no UPDATE is run if
				// none did.
				String sql3 = "";
				boolean blnA = false;
				if (lastAreaNo < stageId) {
					sql3 = sql3 + "stage_progress=" + stageId;
					blnA = true;
				}
				if (lastStageDiff < difficulty) {
					if (blnA) {
						sql3 = sql3 + ", ";
					}
					// The column name is built from stageId, so a stageId outside 1..5 names a
					// column that does not exist.
					sql3 = sql3 + "stage" + stageId + "_diff=" + difficulty;
				}
				if ((blnA) || (lastStageDiff < difficulty)) {
					String sql4 = "UPDATE user_progress_t SET " + sql3 + " WHERE user_id = 1 AND area_id=" + areaId;
					this.database.execSQL(sql4);
				}
			}

			if (59 <= areaId && areaId <= 63) {
				cursor = this.database.rawQuery("SELECT u.act FROM user_daily_t u WHERE u.no=1", null);
				if (cursor.moveToFirst()) {
					String sql5 = "UPDATE user_daily_t SET act=" + (1 + cursor.getInt(0)) + " WHERE no = 1";
					this.database.execSQL(sql5);
				}
			}

			BattleScene.this.database.setTransactionSuccessful();
		} catch (SQLException localSQLException) {
			localSQLException.printStackTrace();
		} finally {
			BattleScene.this.database.endTransaction();
		}

		this.flagB = 0;

		// Odd tutorial steps advance to the next even step after a clear. commit() writes the
		// preference synchronously.
		if ((this.tutorialNo == 1) || (this.tutorialNo == 3) || (this.tutorialNo == 5) || (this.tutorialNo == 7) || (this.tutorialNo == 9)) {
			this.tutorialNo += 1;
			this.prefsEditor.putInt("tutorialNo", this.tutorialNo);
			this.prefsEditor.commit();
		}

		if (cursor != null) {
			cursor.close();
		}

	}

	final void showBattleIntro() {
		// Codes strictly between 30000 and 40000 take the special battle path. Otherwise the
		// banner fades in over 2 s and ShowResults fires after 5 s.
		if((30000 < battleBonusCode)&&(battleBonusCode<40000)) {
			this.startSpecialBattle();
		}else {

			if(battleTimer != null) {
				battleTimer.e();
			}

			if(bgmSecond != null){
				bgmSecond.e();
			}

			backgroundLayer.d();
			this.bannerBg = getGame().getSpriteLoader().loadSprite("battle/BattleTextBg.png");
			this.bannerBg.a_(0f, 100f);
			bannerBg.e(0f);
			b((c_2) bannerBg);

			this.bannerText = new b_2(0f, 126f, this.font3, "満身創痍…" , new org.andengine.c.f.c(org.andengine.e.b_2.LEFT),getGame().p());
			// This centers the text horizontally on the 480-wide layout.
			this.bannerText.a_( (480f - bannerText.d())/2f , 126f);
			this.bannerText.e(0f);
			b((c_2) bannerText);

			bannerBg.a(new org.andengine.c.a.e(2f));
			bannerText.a(new org.andengine.c.a.l(new org.andengine.c.a.m(2f,5f,1f),new org.andengine.c.a.e(2f)));

			this.bgSpriteOverlay = new org.andengine.b.b.b.b(5f,new ShowResults(this));

			a(this.bgSpriteOverlay);

		}
	}

	final void applyDestroyResult() {
		this.flagK = true;
		this.bannerBg.af();
		this.bannerText.af();

		boolean isRankUp = false;
		boolean isTotalUp = false;
		boolean isCostUp =false;
		int lastSp = 0;


		int lastAreaNo=0;
		String sql = "SELECT u.stage_progress FROM user_progress_t u WHERE u.area_id=" + this.areaId;
		Cursor cursor = this.database.rawQuery(sql, null);
		boolean isWin = false;
		int indexA;
		String string;
		if(cursor.moveToFirst()) {
			lastAreaNo = cursor.getInt(0);
			// Rewards on a loss are given only if this stage was already cleared before, meaning
			// stageId is at or below the stored progress.
			if(stageId <= lastAreaNo) {
				isWin=true;
			}else{
				isWin=false;
			}
		}else{
			isWin=false;
		}

		if(isWin) {
			if((59 <= areaId)&&(areaId <= 63)){
				sql = "SELECT u.act FROM user_daily_t u WHERE u.no=1";
				cursor = this.database.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					sql = "UPDATE user_daily_t SET act=" + (1+cursor.getInt(0)) + " WHERE no = 1";
					this.database.execSQL(sql);
				}
			}

			indexA = drawUnit(false);

			clearExp = Math.round(clearExp * (1000f + 2 * bonusRate) / 1000f);
			userExp += clearExp;
			string = "";

			for (int i = 0; i < 100; i++) {
				if (1000 <= userRank) {
					userExp = 1000000000;
					lastSp = 0;
					break;
				}

				int nowExp = (userRank + 1) * (userRank + 1);
				int nextExp = (userRank + 1) * nowExp;
				lastSp = nextExp - userExp;
				Log.d("Debug", "MainScene_clearResult:userExp_" + userExp + "/nextNeedExp_" + nextExp);
				if (lastSp <= 0) {
					isRankUp = true;
					userRank++;
					if (userRank % 2 == 0) {
						maxSp++;
						isTotalUp = true;
					}

					// Here cost is set to rank + 100 on every rank-up, unlike applyClearResult,
					// which adds 1 on odd ranks.
					userCost = userRank + 100;
					isCostUp = true;

					continue;
				} else {
					break;
				}
			}

		}else{
			if(1000 <= userRank) {
				userExp = 1000000000;
				lastSp = 0;
			}else {
				// Without rewards, lastSp is still the exp left to the next rank, using the same
				// cubic threshold.
				lastSp = (userRank + 1) * (userRank + 1) * (userRank + 1) - userExp;
			}
			string = "■未クリアステージのため、\n経験値とコダマは\n獲得できませんでした。";
			indexA = 0;
			clearExp=0;
		}

		Log.d("Debug", "MainScene_destroyResult_user_t");
		this.flagB = 0;
		String sql2 = "UPDATE user_t SET user_rank=" + this.userRank + ", user_exp=" + this.userExp;
		if(isRankUp) {
			sql2 += ", user_cost=" + this.userCost;
		}
		if(isRankUp) {
			sql2 += ", user_sp=" + (this.baseSp + this.maxSp);
			sql2 += ", user_max_sp=" + maxSp;
			sql2 += ", user_sp_restore_time=" + 0;
		}
		sql2 += ", user_stone=" + userStone;
		sql2 += ", user_quest_now=0";
		sql2 += ", user_quest_status=0";
		sql2 += ", user_quest_battle=1";
		sql2 += ", update_time=" + System.currentTimeMillis();
		sql2 += " WHERE user_id = 1 AND delete_flg = " + 0;
		this.database.execSQL(sql2);

		applyResultFlags(indexA, isRankUp, isTotalUp, isCostUp, lastSp, false);
		if(!isWin) {
			this.messageText = new b_2(40, 44, this.font, string, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), this.getGame().p());
			b((c_2) this.messageText);
		}
		if(cursor != null){
			cursor.close();
		}

	}


	private void createSpellButtons() {
		// Carried over between the two spell slots
		int spellLv = 0;
		int indexT = 0;
		float indexZ = 0f;
		for(int ii = 0; ii < 2; ii++) {
			enemyEffects.add(ii, getGame().getSpriteLoader().loadSprite("button/button_spell.png"));
			((org.andengine.c.e.h)enemyEffects.get(ii)).a_(0f, 200 * ii + 400);
			b((c_2)enemyEffects.get(ii));

			String string = "■スペル：なし";

			int spellId = 0;
			// A slot shows "none" unless hp[attackerIndex] is at least 1.
			if(1 <= hp[attackerIndex]){
				if (ii == 0) {
					spellId = enemyStat15[attackerIndex];
					spellLv = enemyStat17[attackerIndex];
				} else if (ii == 1) {
					spellId = enemyStat16[attackerIndex];
					spellLv = enemyStat18[attackerIndex];
				}
			}

			int indexPw=0;
			if(spellId != 0) {
				String sql = "SELECT s.name, s.text, s.type, s.value, s.turn, s.sp, s.lv"
					+ " FROM spell_m s "
					+ " WHERE s.spell_id=" + spellId;
				Cursor cursor = this.database.rawQuery(sql, null);
				if (cursor.moveToNext()) {
					indexT = cursor.getInt(2);

					indexPw = cursor.getInt(4);
					indexZ = cursor.getInt(5);
					int indexEA = cursor.getInt(6);
					// The lv column doubles as a modifier. 30000..39999 lowers the SP cost by (lv
					// - 30000) per spell level, so lv 30002 at Lv.3 with cost 20 gives 14.
					// 40000..49999 lowers the turn count by (lv - 40000) / 10 in integer division,
					// so 40025 gives 2 fewer turns.
					if((30000 <= indexEA)&&(indexEA<40000)){
						indexEA = indexEA - 30000;
						indexZ = indexZ - indexEA* spellLv;
					}else if((40000 <= indexEA)&&(indexEA<50000)){
						indexEA = indexEA - 40000;
						indexPw = indexPw - indexEA/10;
					}
					string = "■「" + cursor.getString(0) + "」（Lv." + spellLv+"）";
					if(indexT == 70001) {
						// Type 70001 is limited to 6 uses. At a copyCount of 6 its button is
						// disabled.
						int indexEB = 6 - copyCount;
						string += "あと" + indexEB + "回";
					}
					string += "\n（消費ＳＰ：" + Math.round(indexZ);
					if(indexPw != 0) {
						string += "／効果：" + Math.round(indexPw) + "ターン";
					}
					string += "）\n" + cursor.getString(1).replaceAll("br", "\n");
				}else{
					showMessageDialog("データ取得エラー", "spellData_ID："+spellId+"\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
				}
				if(cursor != null){
					cursor.close();
				}
			}

			if (ii == 0) {
				this.hudTextA = new b_2(20f, 414f, this.blackFont, string, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT),getGame().p());
				b((c_2) this.hudTextA);
			} else if (ii == 1) {
				this.hudTextB = new b_2(20f,614f, this.blackFont,string, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT),getGame().p());
				b((c_2) this.hudTextB);
			}

			// Button states are checked in priority order: unusable, then already used, then short
			// on SP, then usable. Only a usable button gets tag 20001 or 20002 for its slot; all
			// others get 20000.
			if((spellId == 0)||(indexT == 0)||(1 <= enemyStat4[attackerIndex])||((6 <= copyCount)&&(indexT == 70001))){
				this.enemySprites.add(ii, getGame().getSpriteLoader().loadButtonSprite("button/button_use_ng.png", "button/button_use_ng.png"));
				((org.andengine.c.e.d)enemySprites.get(ii)).k(20000);
			}else if(this.cleared[attackerIndex]){
				this.enemySprites.add(ii, getGame().getSpriteLoader().loadButtonSprite("button/button_use_used.png", "button/button_use_used.png"));
				((org.andengine.c.e.d)enemySprites.get(ii)).k(20000);
			}else if(currentSp[attackerIndex] < Math.round(indexZ)){
				this.enemySprites.add(ii, getGame().getSpriteLoader().loadButtonSprite("button/button_use_sp.png", "button/button_use_sp.png"));
				((org.andengine.c.e.d)enemySprites.get(ii)).k(20000);
			}else{
				this.enemySprites.add(ii, getGame().getSpriteLoader().loadButtonSprite("button/button_use.png", "button/button_use_p.png"));
				((org.andengine.c.e.d)enemySprites.get(ii)).k(20000 + ii + 1);
			}

			((org.andengine.c.e.d)this.enemySprites.get(ii)).a_(266f,(ii * 200 + 400 + 122));
			((org.andengine.c.e.d)enemySprites.get(ii)).a((org.andengine.c.e.e) this);
			b((c_2)enemySprites.get(ii));
			a(((org.andengine.c.c.d) enemySprites.get(ii)));
		}

	}

	private void hideAdLayout() {
		getGame().hideLayout(R.id.adLayout1);
	}

	private void showAdLayout() {
		getGame().showLayout(R.id.adLayout1);
	}
	private double calcDamage(int index, int indexNP, double indexQ) {
		float indexR = indexNP;
		// defenseBuff packs a direction and a percentage: values from 100001 to 199999 lower
		// indexR, values above 200000 raise it, by the last three digits as a percent. Exactly
		// 100000 or 200000 change nothing. For example, indexNP 300 with buff 100020 gives 300 -
		// 60 = 240, so the result is indexQ * 0.76.
		if ((100000 < defenseBuff[index]) && (defenseBuff[index] < 200000)) {
			indexR -= (defenseBuff[index] % 1000 * indexR / 100.0F);
		} else if (200000 < defenseBuff[index]) {
			indexR += (defenseBuff[index] % 1000 * indexR / 100.0F);
		}
		// indexR is clamped to 0..999, so the multiplier stays between 0.001 and 1 and damage
		// never turns negative.
		if (indexR < 0.0F) {
			indexR = 0.0F;
		}
		if (999.0F < indexR) {
			indexR = 999.0F;
		}

		return (1000.0F - indexR) / 1000.0F * indexQ;
	}

	private double angleBetween(float[] from, float[] to) {
		// Adding 180 moves the atan2 result into 0..360 degrees, so a target straight along +x
		// gives 180.
		return Math.atan2(to[1] - from[1], to[0] - from[0]) * 180.0D / Math.PI + 180.0D;
	}

}
