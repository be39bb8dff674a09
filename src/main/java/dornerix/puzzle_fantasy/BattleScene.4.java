package dornerix.puzzle_fantasy;
import android.util.Log;
import java.util.ArrayList;

import org.andengine.c.c_2;
import org.andengine.c.f.b_2;
import org.andengine.opengl.c.a_2;

public class BattleScene extends BaseScene implements org.andengine.c.c.c, org.andengine.c.e.e {

	a_2 atlas;
	org.andengine.opengl.a.a_2 atlasA;

	org.andengine.c.e.h confirmSprite;
	org.andengine.c.e.d infoOkButton;
	b_2 bannerText;
	org.andengine.c.e.h bannerBg;
	private int userRank;
	private int userExp;
	private int difficulty;
	org.andengine.c.e.h cursorSprite2;
	ArrayList partyAnimated;
	ArrayList allyFrames;

	int focusIndex;
	org.andengine.c.b.a_2 expBar;
	org.andengine.c.b.a_2[] enemyBars;
	org.andengine.c.b.a_2[] enemyLabels;
	org.andengine.c.b.a_2[] allyBars;
	org.andengine.c.b.a_2[] allyLabels;

	int[] maxHp;
	int[] hp;
	int[] enemyStat10;
	int[] cardStat7;
	int[] cardStat9;
	int[] enemyHp;
	int[] cardStat10;
	int[] currentSp;
	int[] damageDealt;
	b_2[] enemyBars2;

	boolean flagEM;
	boolean[] hitFlags;
	boolean[] enemyAliveFlags;
	boolean battleEnded;
	org.andengine.b.b.b.b updateTimer;
	org.andengine.b.b.b.b bossTimer;
	org.andengine.b.b.b.b confirmTimer;
	org.andengine.b.b.b.b endTimer;
	org.andengine.b.b.b.b flashTimer;
	org.andengine.b.b.b.b damageEffect;
	org.andengine.a.c.a_2 attackSound;
	org.andengine.opengl.a.e font;
	org.andengine.opengl.a.e font3;

	private int clearExp;
	private String resultMessage;
	private int indexEC;
	private int indexED;
	private boolean flagEE;
	org.andengine.c.e.h expSprite;
	org.andengine.c.e.h warningSprite;   // Boss warning flash
	String statusText;

	int flagC;
	
	// Left position that centers a label of width s in slot p
	private int calcBarOffset(int s, int p) {
		int offs = 0;
		switch (p){
		case 0: case 3:
			// Each column starts 100 px apart, and slots 3–5 share the columns of 0–2. This
			// reduces to column + 80 - s/2 with integer halving. For s = 40 in slot 1 that gives
			// 160. Any p outside 0..5 returns 0.
			offs = (0) + 80/2 + 16/2 -s / 2 + 32;
			break;
		case 1: case 4:
			offs = (100) + 80/2 + 16/2 -s / 2 + 32;
			break;
		case 2: case 5:
			offs = (200) + 80/2 + 16/2 -s / 2 + 32;
			break;
		}
		return offs;
	}
	
	// Damage display (slot, x, y, amount, fade-out flag)
	private void showDamageDisplay(int pos, int X, int Y, int val, boolean flg) {
		Log.d("Debug", "MainScene_damageDisplay:" + pos + "/" + X + "/" + Y + "/" + val);
		
		Log.d("Debug", "MainScene_damageDisplay_font_" + val + "/" + pos);
		
		// A slot only holds a persistent label after a non-fading display. Only that label is
		// passed to af() before its reference is overwritten. Fading labels are left as they are.
		if(flg == false){
			if(enemyAliveFlags[pos]){
				enemyBars2[pos].af();
			}
		}
		
		enemyBars2[pos] = new b_2(X, Y, atlasA, String.valueOf(val), new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
		
		float textW=enemyBars2[pos].d();
		
		// Centers the number in a 64 px box. A 24 px wide value is placed at X + 20.
		enemyBars2[pos].b(X+(64-textW)/2);
		
		b((c_2) enemyBars2[pos]);
		
		if(flg == false){
			enemyAliveFlags[pos]=true;
		}
		
    	// Both branches drift the label 40 px down over 1.5 s. The fading branch then chains a 0.5
    	// s step after the drift.
    	if(flg == true){
			Log.d("Debug", "MainScene_damageDisplay_bound_del:" + pos + "/" + X + "/" + Y + "/" + val);
        	enemyBars2[pos].a(
        			new org.andengine.c.a.n(
        					new org.andengine.c.a.k(1.5f, enemyBars2[pos].ac(), enemyBars2[pos].ac(), enemyBars2[pos].ad(), enemyBars2[pos].ad()+40, org.andengine.e.h.a.a.a()),
        			    		new org.andengine.c.a.f(0.5f)));
    	}else{
			Log.d("Debug", "MainScene_damageDisplay_bound:" + pos + "/" + X + "/" + Y + "/" + val);
        	enemyBars2[pos].a(
        			new org.andengine.c.a.k(1.5f, enemyBars2[pos].ac(), enemyBars2[pos].ac(), enemyBars2[pos].ad(), enemyBars2[pos].ad()+40, org.andengine.e.h.a.a.a()));
    	}
    	
	}

	// Battle banner (round, total rounds or 99999 when there is no total, boss flag)
	private void showBattleBanner(int round, int finish, boolean warnFlag) {
		bannerBg = getGame().getResourceUtil().getSprite("battle/BattleTextBg.png");
		bannerBg.a_(0, 100);
		bannerBg.e(0);
		b((c_2) bannerBg);
		if(warnFlag == true){
			bannerText = new b_2(0, 126, font3, "ボス出現！！", new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
		}else if(finish == 99999){
			bannerText = new b_2(0, 126, font3, "Ｂａｔｔｌｅ "+round, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
		}else{
			bannerText = new b_2(0, 126, font3, "Ｂａｔｔｌｅ "+round+"／"+finish, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
		}
		// Centers the text on the 480 px wide screen.
		bannerText.a_((480 - bannerText.d()) / 2, 126);
		bannerText.e(0);
		b((c_2) bannerText);
		bannerBg.a(new org.andengine.c.a.e(0.5f));
		bannerText.a(new org.andengine.c.a.e(0.5f));

		// Both timers start now. The scale-in handler fires at 2.5 s and the detach handler at 3
		// s, so the banner lasts about that long.
		endTimer = new org.andengine.b.b.b.b(2.5f, new SpriteScaleInHandler(this));
		a(endTimer);
		flashTimer = new org.andengine.b.b.b.b(3, new SpriteDetachHandler(this));
		a(flashTimer);

		if(warnFlag == true){
			warningSprite = getGame().getResourceUtil().getSprite("battle/warning.png");
			warningSprite.a_(0, 0);
			b((c_2) warningSprite);
			// The warning blinks three times, and its own 4 s timer starts only for boss rounds.
			warningSprite.a(new org.andengine.c.a.i(new org.andengine.c.a.f(1.0f), 3));
			damageEffect = new org.andengine.b.b.b.b(4, new DialogCloseHandler(this));
			a(damageEffect);
		}
	}

	// Unit attack visual effect (1st argument: unit index, 2nd argument: sound and shake flag)
	private void playUnitAttack(int unitIdx, boolean ownSide) {
		Log.d("Debug", "MainScene_unitAttackEffect");
		// Unit attack effect
		if (ownSide) {
			attackSound.d();
			Log.d("Debug", "MainScene_unitAttackEffect_moveBy");
			((org.andengine.c.e.a_2) allyFrames.get(unitIdx)).a(
				new org.andengine.c.a.n(
					new org.andengine.c.a.j(0.04f, 3, 0),
					new org.andengine.c.a.j(0.04f, -6, 0),
					new org.andengine.c.a.j(0.04f, 6, 0),
					new org.andengine.c.a.j(0.04f, -6, 0),
					new org.andengine.c.a.j(0.04f, 6, 0),
					new org.andengine.c.a.j(0.04f, -6, 0),
					new org.andengine.c.a.j(0.04f, 6, 0),
					new org.andengine.c.a.j(0.04f, -6, 0),
					new org.andengine.c.a.j(0.04f, 6, 0),
					new org.andengine.c.a.j(0.04f, -6, 0),
					new org.andengine.c.a.j(0.04f, 6, 0),
					new org.andengine.c.a.j(0.04f, -6, 0),
					new org.andengine.c.a.j(0.04f, 6, 0),
					new org.andengine.c.a.j(0.04f, -6, 0),
					new org.andengine.c.a.j(0.04f, 6, 0),
					new org.andengine.c.a.j(0.04f, -6, 0),
					new org.andengine.c.a.j(0.04f, 6, 0),
					new org.andengine.c.a.j(0.04f, -3, 0)));
		}
		// Damage display
		int xpo = 0;
		int ypo = 0;
		Log.d("Debug", "MainScene_unitAttackEffect_damageDisplay");
		// Unit slots 0–2 sit at x 322 and slots 3–5 at x 402, with rows at y 58/158/258. Any other
		// index leaves the number at 0,0.
		if (unitIdx == 0) {
			xpo = 322;
			ypo = 58;
		} else if (unitIdx == 1) {
			xpo = 322;
			ypo = 158;
		} else if (unitIdx == 2) {
			xpo = 322;
			ypo = 258;
		} else if (unitIdx == 3) {
			xpo = 402;
			ypo = 58;
		} else if (unitIdx == 4) {
			xpo = 402;
			ypo = 158;
		} else if (unitIdx == 5) {
			xpo = 402;
			ypo = 258;
		}
		int dispDamage = damageDealt[unitIdx];
		showDamageDisplay(unitIdx, xpo, ypo, dispDamage, true);
		// HP bar display
		Log.d("Debug", "MainScene_unitAttackEffect_hpVar");
		float curHP = Integer.valueOf(enemyHp[unitIdx]).floatValue();
		float maxHP = Integer.valueOf(cardStat7[unitIdx]).floatValue();
		float ratio = 0f;
		// With a zero max the ratio stays 0, so the bar is empty and red rather than dividing by
		// zero.
		if (maxHP != 0) {
			ratio = ((Number) (curHP / maxHP)).floatValue();
		}
		// Card UI HP bar
		allyBars[unitIdx].g(62 * ratio);
		// Thresholds are inclusive. For 30/100 the width is 18.6 and the color is yellow; exactly
		// 20% is already red.
		if (ratio <= 0.2) {
			allyBars[unitIdx].a(0.965f, 0.216f, 0.153f);  // Dangerous (red)
		} else if (ratio <= 0.5) {
			allyBars[unitIdx].a(1.0f, 0.918f, 0.365f); // Caution (yellow)
		} else {
			allyBars[unitIdx].a(0.051f, 0.941f, 0.145f);  // Good (green)
		}
	}

	// Enemy attack visual effect (1st arg: index, 2nd arg: sound and shake flag, 3rd arg: fade-out flag)
	private void playEnemyAttack(int idx, boolean enemySide, boolean delFlg) {
		Log.d("Debug", "MainScene_enemyAttackEffect");
		// Enemy attack effect
		if (enemySide) {
			attackSound.d();
			((org.andengine.c.e.a_2) partyAnimated.get(idx)).a(
					new org.andengine.c.a.n(
						new org.andengine.c.a.j(0.04f, 3, 0),
						new org.andengine.c.a.j(0.04f, -6, 0),
						new org.andengine.c.a.j(0.04f, 6, 0),
						new org.andengine.c.a.j(0.04f, -6, 0),
						new org.andengine.c.a.j(0.04f, 6, 0),
						new org.andengine.c.a.j(0.04f, -6, 0),
						new org.andengine.c.a.j(0.04f, 6, 0),
						new org.andengine.c.a.j(0.04f, -6, 0),
						new org.andengine.c.a.j(0.04f, 6, 0),
						new org.andengine.c.a.j(0.04f, -6, 0),
						new org.andengine.c.a.j(0.04f, 6, 0),
						new org.andengine.c.a.j(0.04f, -6, 0),
						new org.andengine.c.a.j(0.04f, 6, 0),
						new org.andengine.c.a.j(0.04f, -6, 0),
						new org.andengine.c.a.j(0.04f, 6, 0),
						new org.andengine.c.a.j(0.04f, -6, 0),
						new org.andengine.c.a.j(0.04f, 6, 0),
						new org.andengine.c.a.j(0.04f, -3, 0)));
		}
		// Damage display
		int xpo = 0;
		int ypo = 0;
		// Mirror of the unit layout: slots 0–2 at x 106 and slots 3–5 further left at x 26.
		if (idx == 0) {
			xpo = 106;
			ypo = 58;
		} else if (idx == 1) {
			xpo = 106;
			ypo = 158;
		} else if (idx == 2) {
			xpo = 106;
			ypo = 258;
		} else if (idx == 3) {
			xpo = 26;
			ypo = 58;
		} else if (idx == 4) {
			xpo = 26;
			ypo = 158;
		} else if (idx == 5) {
			xpo = 26;
			ypo = 258;
		}
		int dispDamage = damageDealt[idx];
		showDamageDisplay(idx, xpo, ypo, dispDamage, delFlg);  // Damage amount
		// HP bar display
		Log.d("Debug", "MainScene_enemyAttackEffect_hpVar");
		float curHP = Integer.valueOf(hp[idx]).floatValue();
		float maxHP = Integer.valueOf(maxHp[idx]).floatValue();
		float ratio = 0f;
		if (maxHP != 0) {
			ratio = ((Number) (curHP / maxHP)).floatValue();
		}
		// Enemy UI HP bar
		enemyBars[idx].g(62 * ratio);
		if (ratio <= 0.2) {
			enemyBars[idx].a(0.965f, 0.216f, 0.153f);  // Dangerous (red)
		} else if (ratio <= 0.5) {
			enemyBars[idx].a(1.0f, 0.918f, 0.365f); // Caution (yellow)
		} else {
			enemyBars[idx].a(0.051f, 0.941f, 0.145f);  // Good (green)
		}
	}

	// Result screen: new unit, exp bar, rank up and first clear rewards
	private void showEndText(int unlockedUnit, boolean rankUpFlg, boolean hpUpFlg, boolean ubUpFlg, int expRemain, boolean textFinish) {
		Log.d("Debug", "MainScene_endTextDisplay");

		confirmSprite = getGame().getResourceUtil().getSprite("bg/confirmL.png");
		placeCentered(confirmSprite, 24);
		b((c_2) confirmSprite);
		
		if (1 <= unlockedUnit) {
			String msg = "　　　「" + statusText + "」のコダマと\n　　　契約できました。\n" + resultMessage;
			b((c_2) new b_2(40, 100, font, msg, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p()));
		} 

		expSprite = getGame().getResourceUtil().getSprite("battle/ExpVar.png");
		expSprite.a_(260, 240-24);
		b((c_2) expSprite);

		// Rank r spans exp r³ up to (r+1)³, so this is the width of the current rank. At rank 2 it
		// is 27 - 8 = 19; with userExp 14, tmpP is 6 and the bar is round(160 * 6 / 19) = 51 px of
		// 160.
		float nowMax = (1+userRank)*(1+userRank)*(1+userRank)-(userRank)*(userRank)*(userRank);
		float tmpP = userExp - (userRank)*(userRank)*(userRank);
		int ratio = 0;
		if (nowMax != 0){
			ratio = Math.round(160 * tmpP / nowMax);
		}
		Log.d("Debug", "MainScene_endTextDisplay:"+"tmpP_"+tmpP+"/"+"tmpMax_"+nowMax);
		
		expBar = new org.andengine.c.b.a_2(287, 217, ratio, 16, getGame().p());
		expBar.a(0.573f, 0.788f, 0.965f);  // Blue
		b((c_2) expBar);
		
		String msg = "■獲得Exp：" + clearExp;

		if (rankUpFlg) {
			// If the rank rose with neither flag set, no rank text is added, though the rank-up
			// banner below still shows.
			if (hpUpFlg && ubUpFlg) {
				msg += "\n\n\n\nランク" + userRank + "になりました。\n霊力上限とコスト上限が上昇しました。\n更に霊力が最大値分だけ回復しました。";
			} else if (hpUpFlg) {
				msg += "\n\n\n\nランク" + userRank + "になりました。\n霊力上限が上昇しました。\n更に霊力が最大値分だけ回復しました。";
			} else if (ubUpFlg) {
				msg += "\n\n\n\nランク" + userRank + "になりました。\nコスト上限が上昇しました。\n更に霊力が最大値分だけ回復しました。";
			}
		}

		msg = msg + "\n次のランクまで … " + expRemain;
		
		b((c_2) new b_2(40, 214, font, msg, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p()));

		Log.d("Debug", "MainScene_endTextDisplay_firstClearFlg");
		
		if (1 <= indexED) {
			msg = "　　　初クリア報酬として\n　　　秘封石を"+indexED+"個獲得しました。";
			if(flagEE == true){
				msg += "\n更に白い小箱を1個獲得しました。";
			}
			b((c_2) new b_2(40, 484, font, msg, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p()));
		}

		Log.d("Debug", "MainScene_endTextDisplay_getUnit:"+unlockedUnit);

		if (1 <= unlockedUnit) {
			b_2 sprite2 = new b_2(0, 126, font3, "新コダマゲット！", new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
			sprite2.a_((480 - sprite2.d()) / 2, 44);
			sprite2.e(0);
			b((c_2) sprite2);
			sprite2.a(new org.andengine.c.a.l(
					new org.andengine.c.a.m(1.5f, 5.0f, 1.0f), new org.andengine.c.a.e(1.5f)));
			msg = "unit/" + unlockedUnit + ".png";
			org.andengine.c.e.h sprite = getGame().getResourceUtil().getSprite(msg);
			sprite.a_(40, 100);
			b((c_2) sprite);
		}

		Log.d("Debug", "MainScene_endTextDisplay_rankUpFlg");

		if (rankUpFlg) {
			b_2 sprite2 = new b_2(0, 146, font3, "ランクアップ！", new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
			sprite2.a_((480 - sprite2.d()) / 2, 249);
			sprite2.e(0);
			b((c_2) sprite2);
			sprite2.a(new org.andengine.c.a.l(
					new org.andengine.c.a.m(1.5f, 5.0f, 1.0f), new org.andengine.c.a.e(1.5f)));
		}

		Log.d("Debug", "MainScene_endTextDisplay_flashText3");

		if (1 <= indexEC) {
			String mode;
			// Difficulties 2 and 3 get their own label; every other value uses the generic stage
			// label.
			if(difficulty == 2){
				mode = "ハード";
			}else if(difficulty == 3){
				mode = "ルナ";
			}else{
				mode = "ステージ";
			}
			b_2 sprite2 = new b_2(0, 0, font3, mode+"初クリア！", new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
			sprite2.a_((480 - sprite2.d()) / 2, 428);
			sprite2.e(0);
			b((c_2) sprite2);
			sprite2.a(new org.andengine.c.a.l(
					new org.andengine.c.a.m(1.5f, 5.0f, 1.0f), new org.andengine.c.a.e(1.5f)));

			org.andengine.c.e.h sprite;
			if(flagEE == true){
				sprite = getGame().getResourceUtil().getSprite("item/stone_box.png");
				sprite.a_((480-374)/2, 486);
			}else{
				sprite = getGame().getResourceUtil().getSprite("item/SealStone.png");
				sprite.a_((480-368)/2, 490);
			}
			sprite.d(1.0f);
			b((c_2) sprite);
		}

		infoOkButton = getGame().getResourceUtil().getButtonSprite("button/information_ok.png",
			"button/information_ok_p.png");
		placeCentered(infoOkButton, 624);
		infoOkButton.k(10001);
		infoOkButton.a((org.andengine.c.e.e) this);

		b((c_2) infoOkButton);
		a((org.andengine.c.c.d) infoOkButton);

		// Set together at the end of the result screen, after every result element has been added.
		flagEM = true;
		battleEnded = false;
		hideAdLayout();
	}

	// Damage application (1st arg: which side takes the damage (true = enemyHp / false = hp), 2nd arg: base damage,
	// 3rd arg: attacker element, 4th arg: defender element, 5th arg: slot index)
	// Advantage (1.5x): 1→3, 2→1, 3→2, 4→5, 5→4; disadvantage (2/3): 1→2, 2→3, 3→1, 4→4, 5→5
	private void applyDamage(boolean attackerSide, double dmg, int atkType, int defType, int unitIdx) {
		Log.d("Debug", "MainScene_attackDamage:" + dmg + "/" + atkType + "/" + defType + "/" + unitIdx);
		// Elemental damage modifier
		if ((atkType == 1 && defType == 3) || (atkType == 2 && defType == 1) || (atkType == 3 && defType == 2)
				|| (atkType == 4 && defType == 5) || (atkType == 5 && defType == 4)) {
			dmg *= 1.5;
		} else if ((atkType == 1 && defType == 2) || (atkType == 2 && defType == 3) || (atkType == 3 && defType == 1)
				|| (atkType == 4 && defType == 4) || (atkType == 5 && defType == 5)) {
			dmg = 2.0 * dmg / 3;
		}
		// At least 1 damage
		double roundedDmg = (int) Math.round(dmg < 1 ? 1 : dmg);
		
		// The compound assignment narrows the double back to int. The total keeps adding up across
		// hits and is not cleared here.
		damageDealt[unitIdx] += roundedDmg;
		Log.d("Debug", "MainScene_attackDamage_hpReduce_" + unitIdx);
		// true lowers enemyHp and false lowers hp, whatever the side of the attacker.
		if (attackerSide) {
			enemyHp[unitIdx] -= roundedDmg;
			// Clamps at or below zero. A defeated slot that held the focus drops it, and the
			// cursor is hidden.
			if (enemyHp[unitIdx] <= 0) {
				enemyHp[unitIdx] = 0;  // Death
				// Focus point reset
				if (unitIdx == focusIndex) {
					focusIndex = -1;  // Index reset
					cursorSprite2.e(0);  // Cursor reset
				}
			}
		} else {
			hp[unitIdx] -= roundedDmg;
			if (hp[unitIdx] < 0) {
				hp[unitIdx] = 0;  // Unit defeat
			}
		}
		// Set on every hit, including the minimum 1 damage.
		hitFlags[unitIdx] = true;  // Flash flag
	}

	// Gauge bar update (true = enemyLabels / false = allyLabels)
	private void updateUnitBar(boolean enemySide, int idx) {
		float curVal;
		float maxVal;
		if (enemySide) {
			curVal = currentSp[idx];
			maxVal = enemyStat10[idx];
		} else {
			curVal = cardStat10[idx];
			maxVal = cardStat9[idx];
		}
		// Value display
		int ratio;
		// A zero max gives an empty bar instead of a division by zero.
		if (maxVal == 0){
			ratio = 0;
		}else{
			// For 30 of 50 this is round(37.2) = 37 px.
			ratio = Math.round(62 * curVal / maxVal);  // 62 = full bar length
		}
		if (enemySide) {
			enemyLabels[idx].g(ratio);
		} else {
			allyLabels[idx].g(ratio);
		}
	}
}
