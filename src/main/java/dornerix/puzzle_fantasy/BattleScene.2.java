package dornerix.puzzle_fantasy;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Debug;
import android.util.Log;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.c.c_2;
import org.andengine.c.f.b_2;
import org.andengine.opengl.c.a_2;

public class BattleScene extends BaseScene implements org.andengine.c.c.c, org.andengine.c.e.e{
	
	org.andengine.b.b.b.b commandTimer;
	org.andengine.b.b.b.b skillTimer;
	org.andengine.b.b.b.b battleBg;
	org.andengine.b.b.b.b exitButton;
	org.andengine.b.b.b.b healEffectTimer;
	org.andengine.b.b.b.b helpSprite;
	org.andengine.b.b.b.b bgSpriteMain;
	org.andengine.b.b.b.b bgSpriteSub;
	org.andengine.b.b.b.b blinkTimer;
	org.andengine.a.b.a_2 battleTimer;
	org.andengine.a.b.a_2 bgmSecond;
	private SharedPreferences.Editor prefsEditor;
	org.andengine.opengl.a.e font3;
	private int difficulty;
	org.andengine.a.c.a_2 clearJingleSound;
	org.andengine.a.c.a_2 plasmaSound;
	org.andengine.a.c.a_2 rpgKiraSound;
	org.andengine.a.c.a_2 windSound;
	org.andengine.a.c.a_2 thunderSound;
	org.andengine.a.c.a_2 gyaoSound;
	org.andengine.a.c.a_2 smashSound;
	org.andengine.a.c.a_2 healSound;
	org.andengine.a.c.a_2 extendSound;
	org.andengine.a.c.a_2 statusDownSound;
	org.andengine.c.e.h scrollSpriteA;
	org.andengine.c.e.h scrollSpriteB;
	org.andengine.c.e.h cartainSprite;
	org.andengine.c.e.h selectedPanelSprite;
	private int areaId;
	a_2 atlas;
	org.andengine.c.e.h battleController;
	int[] enemyStat1;
	int[] attackBonus;
	int[] debuffTurns;
	int[] enemyStat4;
	int[] attackBuff;
	int[] defenseBuff;
	int[] hp;
	int[] cardStat1;
	int[] cardStat2;
	int[] cardStat3;
	int[] buffValue;
	int[] enemyId;
	org.andengine.b.b.b.b endTimer;
	int[] cardStat6;
	int[] enemyHp;
	org.andengine.c.e.h bannerBg;
	b_2 bannerText;
	private int effectId;
	ArrayList fireworkSprites;
	//スキル効果時スプライト用のArrayList
	ArrayList spellEffectSprites;
	//スキル効果スプライトの総数
	int spellEffectCount;
	org.andengine.b.b.b.b updateTimer;
	org.andengine.b.b.b.b flashTimer;
	org.andengine.b.b.b.b enemyAttackTimer;
	org.andengine.b.b.b.b timerB;
	org.andengine.b.b.b.b panelSprite17;
	private int bonusPoints;
	private int battleBonusCode;
	int flagC;
	int[] damageDealt;
	private boolean[] cleared;
	private int bonusPercent;
	private boolean chainActive;
	boolean canSwipe;
	boolean cancelled;
	boolean[] hitFlags;
	boolean fireworksStarted;
	SQLiteDatabase database;
	Random random;
	Runtime runtime;
	
	final void showSpellEffect() {
		boolean targetExist = false;
		boolean assistExist = false;
		boolean recoveryAssist = false;
		// Shared delay in seconds for every follow-up callback. Unknown effect ids set it to 0, so
		// the cleanup steps below still run at once, 1.5 s and 2 s later.
		float spellEffectTimer = 1.0f;
		spellEffectCount = 0;
		spellEffectSprites =  new ArrayList();
			Log.d("Debug","MainScene_effectSpellEffect:"+ effectId); 
			if((effectId == 1)||(effectId ==2)||(effectId ==3)||(effectId ==5)||(effectId ==6)){
			
			if (effectId==1){
				plasmaSound.d();//プラズマカノン
			}else if(effectId ==2){
				rpgKiraSound.d();//ＲＰＧキラ
			}else if(effectId ==3){
				windSound.d();//疾風
			}else if(effectId ==5){
				gyaoSound.d();//ギャオ
			}else if(effectId ==6){
				smashSound.d();//スマッシュ
			}
			// Only the first six slots are checked for hits. Each hit adds one sprite at index
			// spellEffectCount, which always equals the list size, so add appends.
			for(int i=0;i<6;i++){
				if(hitFlags[i]){//当たり判定
					spellEffectSprites.add(spellEffectCount, getGame().getResourceUtil().getAnimatedSprite("battle/effect/"+ effectId +".png", 5, 5));
					int getPixelX = getSpriteX(96, i, false);
					int getPixelY = getSpriteY(96, i);
					((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a_(getPixelX, getPixelY);
					((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a(new long[]{40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40}, 0, 24, false);
					((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).d(2f);//拡大率設定
					b((c_2) spellEffectSprites.get(spellEffectCount));
					spellEffectCount++;
					targetExist = true;
				}
			}
			}else if(effectId == 4){	//サンダーボルト
				if(effectId == 4){
					thunderSound.d();//サンダーボルト
				}
				for(int i=0;i<6;i++){
					if(hitFlags[i]){	//当たり判定
						spellEffectSprites.add(spellEffectCount, getGame().getResourceUtil().getAnimatedSprite("battle/effect/"+ effectId +".png", 5, 4));
						int getPixelX = getSpriteX(96, i, false);
						int getPixelY = getSpriteY(96, i);
						((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a_(getPixelX, getPixelY);
						((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a(new long[]{50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50}, 0, 19, false);
						((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).d(2f);//拡大率設定
						b((c_2) spellEffectSprites.get(spellEffectCount));
						spellEffectCount++;
						targetExist = true;
					}
				}
			}else if (effectId==7) {
				if(effectId == 7){
					gyaoSound.d();//ギャオ
				}
				for(int i=0;i<6;i++){
					if(hitFlags[i]){//当たり判定
						spellEffectSprites.add(spellEffectCount, getGame().getResourceUtil().getAnimatedSprite("battle/effect/"+ effectId +".png", 5, 3));
						int getPixelX = getSpriteX(96, i, false);
						int getPixelY = getSpriteY(96, i);
						((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a_(getPixelX, getPixelY);
						((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a(new long[]{50,50,50,50,50,50,50,50,50,50,50,50,50,50,50}, 0, 14, false);
						((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).d(2f);//拡大率設定
						b((c_2) spellEffectSprites.get(spellEffectCount));
						spellEffectCount++;
						targetExist = true;
					}
				}
			}else if (effectId==11) {
				healSound.d();//ヒール
				// Heal draws one sprite at a fixed spot regardless of hitFlags, so none of the
				// three flags is set. HealEffectFinish is its own follow-up at 1.0 s.
				spellEffectSprites.add(spellEffectCount, getGame().getResourceUtil().getAnimatedSprite("battle/effect/"+ effectId +".png", 5, 4));//オブジェクトアレイリストに追加(カウントと同じ)
				int getPixelX = 192;
				int getPixelY = 592;
				((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a_(getPixelX, getPixelY);
				((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a(new long[]{50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50}, 0, 19, false);
				((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).d(3f);//拡大率設定
				b((c_2) spellEffectSprites.get(spellEffectCount));
				spellEffectCount++;
				healEffectTimer = new org.andengine.b.b.b.b(1.0f,new HealEffectFinish(this));
				a(healEffectTimer);
			}else if(effectId == 12){
				statusDownSound.d();//デバフ攻撃音
				for(int i=0;i<6;i++){
					if(hitFlags[i]){//当たり判定
						spellEffectSprites.add(spellEffectCount, getGame().getResourceUtil().getAnimatedSprite("battle/effect/"+ effectId +".png", 5, 4));
						int getPixelX = getSpriteX(96, i, false);
						int getPixelY = getSpriteY(96, i);
						((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a_(getPixelX, getPixelY);
						((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a(new long[]{50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50}, 0, 19, false);
						((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).d(2f);//拡大率設定
						b((c_2) spellEffectSprites.get(spellEffectCount));
						spellEffectCount++;
						assistExist = true;
					}
				}
			}else if(effectId == 21){
				extendSound.d();//延展音
				for(int i=0;i<6;i++){
					if(hitFlags[i]){//当たり判定
						spellEffectSprites.add(spellEffectCount, getGame().getResourceUtil().getAnimatedSprite("battle/effect/"+ effectId +".png", 3, 1));
						int getPixelX = getSpriteX(82, i, true);
						int getPixelY = getSpriteY(74, i);
						((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a_(getPixelX, getPixelY);
						((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a(new long[]{60,60,60}, 0, 2, true);
						((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).d(2f);//拡大率設定
						b((c_2) spellEffectSprites.get(spellEffectCount));
						spellEffectCount++;
						recoveryAssist = true;
					}
				}
			}else if(effectId ==22){
				statusDownSound.d();//ステータス低下音
				for(int i=0;i<6;i++){
					if(hitFlags[i]){//当たり判定
						spellEffectSprites.add(spellEffectCount, getGame().getResourceUtil().getAnimatedSprite("battle/effect/"+ effectId +".png", 3, 1));
						int getPixelX = getSpriteX(82, i, false);
						int getPixelY = getSpriteY(74, i);
						((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a_(getPixelX, getPixelY);
						((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a(new long[]{60,60,60}, 0, 2, true);
						((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).d(2f);//拡大率設定
						b((c_2) spellEffectSprites.get(spellEffectCount));
						spellEffectCount++;
						assistExist = true;
					}
				}
			}else if(effectId ==23){
				healSound.d();//ヒール音
				for(int i=0;i<6;i++){
					if(hitFlags[i]){//当たり判定
						spellEffectSprites.add(spellEffectCount, getGame().getResourceUtil().getAnimatedSprite("battle/effect/"+ effectId +".png", 5, 4));
						int getPixelX = getSpriteX(96, i, true);
						int getPixelY = getSpriteY(96, i);
						((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a_(getPixelX, getPixelY);
						((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a(new long[]{50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50}, 0, 19, false);
						((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).d(2f);//拡大率設定
						b((c_2) spellEffectSprites.get(spellEffectCount));
						spellEffectCount++;
						recoveryAssist = true;
					}
				}
				// Effect 23 schedules ReleaseColumns here and ResetBoardState below, both at the
				// same delay.
				panelSprite17 = new org.andengine.b.b.b.b(spellEffectTimer,new ReleaseColumns(this));
				a(panelSprite17);
			}else{
				spellEffectTimer = 0.0f;
			}
			// Each kind of effect schedules its own follow-up. None is scheduled when no slot was
			// hit.
			if(targetExist){
				panelSprite17 = new org.andengine.b.b.b.b(spellEffectTimer,new ColumnDropStart(this));
				a(panelSprite17);
			}
			if(assistExist){
				helpSprite = new org.andengine.b.b.b.b(spellEffectTimer,new ReloadState(this));
				a(helpSprite);
			}
			if(recoveryAssist){
				bgSpriteMain = new org.andengine.b.b.b.b(spellEffectTimer,new ResetBoardState(this));
				a(bgSpriteMain);
			}
			// The teardown is staggered: sprite buffer at the effect delay, overlays 1.5 s later,
			// counter refresh 2 s later. Keep that order when changing the delays.
			skillTimer = new org.andengine.b.b.b.b(spellEffectTimer,new ClearSpriteBuffer(this));
			a(skillTimer);
			battleBg = new org.andengine.b.b.b.b(spellEffectTimer + 1.5f,new FadeOutOverlays(this));
			a(battleBg);
			exitButton = new org.andengine.b.b.b.b(spellEffectTimer + 2f,new IncrementCounterAndRefresh(this));
			a(exitButton);
	}
	
	final void endTurn(){//ターン終了メソッド
		Log.d("Debug","MainScene_turnEnd");
		// Input flags are reset before the counters tick, and saveToDatabase runs last so the
		// stored state already has this turn's decrements.
		canSwipe = true;
		cancelled = false;
		battleController.af();
		turnEndCommon();
		saveToDatabase();
	}
	
	private void turnEndCommon(){//ターン終了メソッド
		Log.d("Debug","MainScene_turnEndCommon");
		// Chain state and bonusPercent return to their start values every turn, whether or not a
		// chain happened.
		chainActive = false;//チェイン廃止
		bonusPercent = 1;
		//状態異常有効化・無効化用フラグ
		boolean useUnitDelete = false;
		// Every per-unit counter drops by one turn. A unit only sets a rebuild flag when a counter
		// reaches 0 this turn, so the sprites are rebuilt once after all loops and not once per
		// unit.
		for(int i=0;i<18;i++){
			cleared[i] = false;
			if((attackBonus[i]>0)){
				if(1 < hp[i]){
				// Each afflicted unit loses a twelfth of its current HP, rounded half up, and
				// never drops below 1: 120 -> 110, 6 -> 5, 5 stays 5 since round(0.42) is 0. Units
				// at 1 HP are skipped, but their counter still runs down.
				damageDealt[i] = Math.round((float) hp[i] / 12.0f);
				hp[i] -= damageDealt[i];
				if(hp[i] < 1){hp[i] = 1;}
				refreshUnitDisplay(i, true);
				}
				attackBonus[i]--;
				if(attackBonus[i] == 0){
					useUnitDelete = true;
				}
			}
			if((debuffTurns[i]>0)){
				debuffTurns[i]--;//格納数値をカウントダウン
				if(debuffTurns[i] == 0){
					useUnitDelete = true;//エフェクト削除許可
				}
			}
			if(enemyStat4[i]>0){
				enemyStat4[i]--;
				if(enemyStat4[i] == 0) useUnitDelete = true;
			}
			// Values from 100001 to 199999 count down 1000 per turn and reset to 0 once below
			// 100000, so the thousands digit acts as the turn count: 102500 -> 101500 -> 100500 ->
			// 0 on the third turn. Exactly 100000 and values of 200000 or more are left alone
			// here.
			if((attackBuff[i] != 0)&&(100000 < attackBuff[i])&&(attackBuff[i] < 200000)){
				attackBuff[i] -= 1000;//格納数値をカウントダウン
				if((attackBuff[i] < 100000) || ((199000 < attackBuff[i]) && (attackBuff[i] < 200000))){
					attackBuff[i] = 0;
					useUnitDelete = true;
				}
			}
			if((defenseBuff[i] != 0)&&(100000 < defenseBuff[i])&&(defenseBuff[i] < 200000)){
				defenseBuff[i] -= 1000;//格納数値をカウントダウン
				if((defenseBuff[i] < 100000) || ((199000 < defenseBuff[i]) && (defenseBuff[i] < 200000))){
					defenseBuff[i] = 0;
					useUnitDelete = true;
				}
			}
		}
		// Values above 200000 count down here, but only for the first six slots. A result between
		// 199001 and 199999 resets to 0: 201500 -> 200500 -> 0.
		for(int i=0;i<6;i++){
			if((attackBuff[i] != 0)&&(200000 < attackBuff[i])){
				attackBuff[i] -= 1000;
				if((attackBuff[i] < 100000) || ((199000 < attackBuff[i]) && (attackBuff[i] < 200000))){
					attackBuff[i] = 0;
					useUnitDelete = true;
				}
			}
			if((defenseBuff[i] != 0)&&(200000 < defenseBuff[i])){
				defenseBuff[i] -= 1000;
				if((defenseBuff[i] < 100000) || ((199000 < defenseBuff[i]) && (defenseBuff[i] < 200000))){
					defenseBuff[i] = 0;
					useUnitDelete = true;
				}
			}
		}
		Log.d("Debug","MainScene_turnEndCommon_enemyExe");
		boolean enemyUnitDelete = false;
		for(int i=0;i<6;i++){
			if(cardStat1[i] > 0){
				if(1 < enemyHp[i]){
				damageDealt[i] = Math.round((float) enemyHp[i] / 12.0f);
				enemyHp[i] -= damageDealt[i];
				if(enemyHp[i] < 1){enemyHp[i] = 1;}
				refreshUnitDisplay(i, true);
				}
				cardStat1[i]--;//格納数値をカウントダウン
				if(cardStat1[i] == 0){
					enemyUnitDelete = true;//状態異常削除
				}
			}
			if(cardStat2[i] > 0){
				cardStat2[i]--;//格納数値をカウントダウン
				if(cardStat2[i] == 0){
					enemyUnitDelete = true;//状態異常削除
				}
			}
			if(cardStat3[i] > 0){
				cardStat3[i]--;//格納数値をカウントダウン
				if(cardStat3[i] == 0){
					enemyUnitDelete = true;//状態異常削除
				}
			}
			// The single test above 100000 covers both ranges for these enemy values, so 201500
			// and 101500 each count down and reset by the same rule.
			if((buffValue[i] != 0)&&(100000 < buffValue[i])){
				buffValue[i] -= 1000;
				if((buffValue[i] < 100000) || ((199000 < buffValue[i]) && (buffValue[i] < 200000))){
					buffValue[i] = 0;
					enemyUnitDelete = true;
				}
			}
			if((cardStat6[i] != 0)&&(100000 < cardStat6[i])){
				cardStat6[i] -= 1000;
				if((cardStat6[i] < 100000) || ((199000 < cardStat6[i]) && (cardStat6[i] < 200000))){
					cardStat6[i] = 0;
					enemyUnitDelete = true;
				}
			}
		}
		if(useUnitDelete){
			Log.d("Debug","MainScene_turnEndCommon_useUnitDelete");
			detachPartySprites();
			//以下のメソッドでスプライトを再配置
			createPartySprites();
		}
		if(enemyUnitDelete){
			Log.d("Debug","MainScene_turnEndCommon_enemyUnitDelete");
			// Enemy sprites are rebuilt only after every enemy counter has been processed.
			detachEnemySprites();
			createEnemyUnits(false);
		}
		// Counts finished turns. At difficulty 3 this value leads the saved string in
		// showResultBanner.
		bonusPoints++;
		Log.d("Debug", "MemoryCheck_nativeHeap:" + Debug.getNativeHeapAllocatedSize() / 1024 + "KB");
		// Integer division of longs, so the percentage is truncated before Math.round sees it.
		Log.d("Debug", "MemoryCheck_javaHeap:freeMemory[KB] = " + (int)(runtime.freeMemory() / 1024) + "/" + (int)(runtime.totalMemory() / 1024) + "（" + Math.round((runtime.freeMemory() * 100) / runtime.totalMemory()) + "%）");
	}
	
    final void showResultBanner(){//結果バナー表示メソッド
        // Each track is only stopped if it exists, since a battle may end without one.
        if(this.battleTimer != null){
        	battleTimer.e();
        }
        if(bgmSecond != null){
        	bgmSecond.e();
        }
        clearJingleSound.d();
		bannerBg = getGame().getResourceUtil().getSprite("battle/BattleTextBg.png");
		bannerBg.a_(0, 100);
		//アルファ値を０に
		bannerBg.e(0f);
		b((c_2) bannerBg);
		String resultStr;
		// Only codes from 30001 to 39999 save with flagC as the lead value. 40022 saves only at
		// difficulty 3. The string is lead + 18 "_enemyId_enemyStat1" pairs + "_areaId", e.g.
		// "5_12_0_..._3".
		if((30000<battleBonusCode)&&(battleBonusCode<40000)){
			resultStr = "Ｂａｔｔｌｅ"+ flagC +"達成";
		    String dataString =  String.valueOf(flagC);
		    for(int i=0;i<18;i++){
		    	dataString += ("_"+enemyId[i]+"_"+enemyStat1[i]);
	    	}
		    dataString += "_" + areaId;
		     database.execSQL("UPDATE user_battle_t SET data='" + dataString + "' WHERE user_id = "	+ 2);
		     // recSend goes back to 0 only when a row was just written.
		     prefsEditor.putInt("recSend", 0);
		     prefsEditor.commit();
		}else if(battleBonusCode == 40022){
			resultStr = "Ｓｔａｇｅ Ｃｌｅａｒ！";
				if(difficulty == 3){
				     String dataString =  String.valueOf(bonusPoints);
				     for(int i=0;i<18;i++){
				    	 dataString += ("_"+enemyId[i]+"_"+enemyStat1[i]);
				     }
				     dataString += "_" + areaId;
				     database.execSQL("UPDATE user_battle_t SET data='" + dataString + "' WHERE user_id = "	+ 2);
				     prefsEditor.putInt("recSend", 0);
				     prefsEditor.commit();
				 }
		}else{
			resultStr = "Ｓｔａｇｅ Ｃｌｅａｒ！";
		}
		bannerText = new b_2(0,126,font3,resultStr,new org.andengine.c.f.c(org.andengine.e.b_2.LEFT),getGame().p());
		// Centres the text on a 480-wide layout: a width of 300 gives x = 90.
		bannerText.a_((480-bannerText.d())/2, 126);
		bannerText.e(0f);
	 	b((c_2) bannerText);
		bannerBg.a(new org.andengine.c.a.e(2f));
		bannerText.a(
		new org.andengine.c.a.l(
		new org.andengine.c.a.m(1.5f,5f,1f),
		new org.andengine.c.a.e(1.5f)));
		//花火エフェクト
		fireworkSprites =  new ArrayList();
		int getPixelX;
		int getPixelY;
		// The first three use sheets 1 to 3 in the top band (x from i*96 plus up to 95, y from 0
		// to 95). The last three use sheets 4, 3, 2 at x offsets 0, 144, 288, with y from 192 to
		// 287.
		for(int i=0;i<6;i++){
			if(i<3){
				fireworkSprites.add(i, getGame().getResourceUtil().getAnimatedSprite("battle/fireworks"+ (i+1) +".png", 11, 1));
			    getPixelX = (i*96)+ random.nextInt(96);
			    getPixelY = random.nextInt(96);
			    ((org.andengine.c.e.a_2) fireworkSprites.get(i)).a_(getPixelX, getPixelY);
			}else{
				fireworkSprites.add(i, getGame().getResourceUtil().getAnimatedSprite("battle/fireworks"+ (7-i) +".png", 11, 1));
			    getPixelX = ((i-3)*144)+ random.nextInt(96);
			    getPixelY = random.nextInt(96)+192;
			    ((org.andengine.c.e.a_2) fireworkSprites.get(i)).a_(getPixelX, getPixelY);
			}
		}
		bgSpriteSub = new org.andengine.b.b.b.b(1f,new BackgroundFinish(this));
		a(bgSpriteSub);
		blinkTimer = new org.andengine.b.b.b.b(2f,new MenuSpritesFadeFinishHandler(this));
		// Set before blinkTimer is registered, so the flag is already true when the 2 s callback
		// runs.
		fireworksStarted = true;
		a(blinkTimer);
    }
	
}
