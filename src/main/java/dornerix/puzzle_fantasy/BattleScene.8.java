package dornerix.puzzle_fantasy;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Debug;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.c.c_2;
import org.andengine.c.f.b_2;
import org.andengine.opengl.c.a_2;

/**
 * Battle scene. initScene reads the player, the current quest and the selected party from SQLite
 * and builds the sprites. Party stats live in parallel arrays of 18 indexed by party position, and
 * enemy stats in parallel arrays of 6 indexed by enemy slot.
 */
public class BattleScene extends BaseScene
		implements org.andengine.c.c.c, org.andengine.c.e.e {

	a_2 largeFontTexture;
	org.andengine.a.b.a_2 battleTimer;
	org.andengine.a.b.a_2 battleTimer2;
	a_2 smallFontTexture;
	SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	int tutorialNo;
	org.andengine.opengl.a.a_2 atlasA;
	org.andengine.opengl.a.e blackFont;
	org.andengine.opengl.a.e font;
	org.andengine.opengl.a.e font2;
	org.andengine.opengl.a.e font3;
	private int userRank;
	private int userExp;
	private int userCost;
	private int baseSp;
	private int maxSp;
	private int difficulty;
	org.andengine.c.e.h scrollSpriteA;
	org.andengine.c.e.h scrollSpriteB;
	org.andengine.c.e.h cartainSprite;
	org.andengine.c.e.h attrCompSprite;
	private int areaId;
	private int stageId;
	a_2 atlas;
	float[] angleCache;
	ArrayList partyAnimated;
	ArrayList hexSprites;
	ArrayList enemyHpBars;
	ArrayList atkStatusIcons;
	private int sizeG;
	int focusIndex;
	int attackerIndex;
	ArrayList dropSprites;
	a_2 backdrop;
	int[] enemyStat1;
	int[] attackBonus;
	int[] debuffTurns;
	int[] enemyStat4;
	int[] enemyStat5;
	int[] attackBuff;
	int[] defenseBuff;
	int[] maxHp;
	int[] hp;
	int[] enemyStat10;
	int[] currentSp;
	int[] attack;
	int[] atkBase;
	int[] enemyStat14;
	int[] enemyStat15;
	int[] enemyStat16;
	int[] enemyStat17;
	int[] enemyStat18;
	String[] key;
	int[] cardId;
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
	ArrayList tileSprites;
	ArrayList comboEffects;
	ArrayList gemSprites;
	ArrayList pieceSprites;
	ArrayList pieceSelections;
	ArrayList pieceEffects;
	org.andengine.c.b.a_2[] gemBoard;
	org.andengine.c.b.a_2[] gemBoardShadow;
	int[] enemyId;
	int[] attrTypes;
	org.andengine.b.b.b.b updateTimer;
	org.andengine.c.e.a_2 casterSprite;
	private org.andengine.c.e.h infoSprite;
	b_2 messageText;
	org.andengine.c.e.d retireButton;
	org.andengine.c.e.h cursorSpriteAlt;
	ArrayList enemySprites;
	ArrayList enemyEffects;
	int[] cardStat6;
	int[] cardStat7;
	int[] enemyHp;
	int[] cardStat9;
	int[] cardStat10;
	int[] baseAtk;
	int[] enemyDefense;
	int[] enemyCounter;
	int[] cardStat13;
	ArrayList bulletSprites;
	org.andengine.c.b.a_2 boardRect;
	org.andengine.c.e.h cursorSprite2;
	org.andengine.c.e.h confirmBackground;
	b_2 confirmText;
	org.andengine.c.e.d confirmButton;
	org.andengine.b.b.b.b commandTimer;
	org.andengine.b.b.b.b animationTimer;
	private final int boardLimit;
	private int dirtyFlag;
	private int levelB;
	private int bonusTurn;
	private int levelD;
	int battleNum;
	private int clearExp;
	private int bestTurns;
	private int bgmFlag;
	private int modeB;
	private int dropSpeed;
	float dropTimeFast;
	float dropTimeSlow;
	float dropTimeAverage;
	private int battleBonusCode;
	int flagA;
	int flagB;
	private int engageCount;
	int[][] boardGrid;
	boolean[] enemyAliveFlags;
	SQLiteDatabase database;
	Random random;

	@Override
	public void initScene() {
		Log.d("Debug", "MainScene_init:nativeHeap_" + Debug.getNativeHeapAllocatedSize() / 1024L + "KB");

		prefs = this.getGame().getSharedPreferences("PrefrencesFile",Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		int partySelect = prefs.getInt("partySelect",1);
		bgmFlag = prefs.getInt("bgmFlg",1);
		modeB = prefs.getInt("soundFlg",1);
		tutorialNo = prefs.getInt("tutorialNo",1);
		dropSpeed = prefs.getInt("dropSpeed",3);

		// Only drop speeds 2 and 3 set the drop times. Any other stored value leaves both fields
		// as they were, and the average is still taken from them.
		if(dropSpeed==2){
			dropTimeFast = 0.35f;
			dropTimeSlow = 0.35f;
		}else if(dropSpeed==3){
			dropTimeFast = 0.2f;
			dropTimeSlow = 0.2f;
		}

		dropTimeAverage = (dropTimeFast + dropTimeSlow) / 2;

		atlasA = new org.andengine.opengl.a.a_2( this.getGame().q(),this.getGame().getAssets(),"font/numG.fnt");
		atlasA.b();
		largeFontTexture = new org.andengine.opengl.c.a.a.a_2(this.getGame().q(), 1024, 1024, org.andengine.opengl.c.f.b);
		font3 = org.andengine.opengl.a.f.a(this.getGame().r(), largeFontTexture, this.getGame().getResourceUtil().getTypeface(),48, true, Color.rgb(244, 216, 119));
		font3.e();
		smallFontTexture = new org.andengine.opengl.c.a.a.a_2(this.getGame().q(), 1024, 1024, org.andengine.opengl.c.f.b);
		font = org.andengine.opengl.a.f.a(this.getGame().r(), smallFontTexture, this.getGame().getResourceUtil().getTypeface(),24, true, Color.rgb(255, 255, 255));
		font.e();
		atlas = new org.andengine.opengl.c.a.a.a_2(this.getGame().q(), 1024, 1024, org.andengine.opengl.c.f.b);
		font2 = org.andengine.opengl.a.f.a(this.getGame().r(), atlas, this.getGame().getResourceUtil().getTypeface(), 36, true, Color.rgb(255, 255, 255));
		font2.e();
		backdrop = new org.andengine.opengl.c.a.a.a_2(this.getGame().q(), 1024, 1024, org.andengine.opengl.c.f.b);
		blackFont = org.andengine.opengl.a.f.a(this.getGame().r(), backdrop, this.getGame().getResourceUtil().getTypeface(), 24, true, Color.rgb(0, 0, 0));
		blackFont.e();

		Log.d("Debug","MainScene_init_user_t");

		String sqlUserData = "SELECT u.user_rank, u.user_exp, u.user_cost, u.user_sp, u.user_max_sp, u.user_difficult, u.user_unit_max, u.user_stone, u.user_quest_now, u.user_quest_status, u.user_quest_battle, u.engage_num, u.min_turn FROM user_t u WHERE u.user_id=1";
		Cursor userTMem = database.rawQuery(sqlUserData,null);
		// If the user row is missing, every user field keeps its previous value, including
		// battleBonusCode, which the quest query below is built from.
		if(userTMem.moveToNext()){
			userRank = userTMem.getInt(0);
			userExp = userTMem.getInt(1);
			userCost = userTMem.getInt(2);
			baseSp = userTMem.getInt(3);
			maxSp = userTMem.getInt(4);
			difficulty = userTMem.getInt(5);
			sizeG = userTMem.getInt(7);

			battleBonusCode = userTMem.getInt(8);
			flagA = userTMem.getInt(9);
			flagB = userTMem.getInt(10);
			engageCount = userTMem.getInt(11);
			bestTurns = userTMem.getInt(12);
			// The battle index is clamped to at least 1 because it is compared with battleNum to
			// detect the last battle and feeds the area attack scaling.
			if(flagB<1){
				flagB=1;
			}
		}else{
			showMessageDialog("データ取得エラー","user_t\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
		}

		String sqlUserQuest = "SELECT q.quest_id, q.area_id, q.stage_id, q.img, q.battle_num, q.clear_exp, q.map_lv, q.bgm_map, q.bgm_boss FROM quest_m q WHERE q.quest_id = " + battleBonusCode;
		Log.d("Debug",sqlUserQuest);

		Cursor userTMemR = database.rawQuery(sqlUserQuest,null);
		if(userTMemR.moveToNext()){
			Log.d("Debug","MainScene_init_quest_m");

			areaId = userTMemR.getInt(1);
			stageId = userTMemR.getInt(2);
			levelD = userTMemR.getInt(3);
			battleNum = userTMemR.getInt(4);
			clearExp = userTMemR.getInt(5);
			dirtyFlag = userTMemR.getInt(6);
			levelB = userTMemR.getInt(7);
			bonusTurn = userTMemR.getInt(8);

			// 999 and 1000 pick a random track
			if(levelB == 999){
				// nextInt(25) + 1 gives a map track from 1 to 25, and 1000 widens that to 1 to 31.
				levelB = random.nextInt(25) + 1;
			}else if(levelB == 1000){
				levelB = random.nextInt(31) + 1;
			}

			if(bonusTurn == 999){
				// The boss track is drawn the same way: 999 gives 1 to 31 and 1000 gives 1 to 37.
				bonusTurn = random.nextInt(31) + 1;
			}else if(bonusTurn == 1000){
				bonusTurn = random.nextInt(37) + 1;
			}

			Log.d("Debug","MainScene_init_bgmSet:"+levelB+"/"+bonusTurn);

			// Both loads share one try, so if the map track fails the boss track is never
			// attempted. Whichever timer failed stays null, and every later use checks for null.
			try {
				battleTimer = org.andengine.a.b.b.a(getGame().t(), getGame(), "music/map/" + levelB + ".mp3");
				battleTimer2 = org.andengine.a.b.b.a(getGame().t(), getGame(), "music/boss/" + bonusTurn + ".mp3");
			}catch (IOException e) {
				e.printStackTrace();
			}

			Log.d("Debug","MainScene_init_bgmChange");

			setBgmVolume(false);
			setSeVolume(false);

			Log.d("Debug","MainScene_init_bgmPlay");

			// Quest codes strictly between 30000 and 50000 start on the boss track. Further down,
			// party SP starts at 500 for that same range.
			if(30000 < battleBonusCode && battleBonusCode < 50000 && battleTimer2!=null){
				battleTimer2.a(true);
				battleTimer2.d();
			}else{
				if(battleTimer!=null){
					battleTimer.a(true);
					battleTimer.d();
				}
			}

			Log.d("Debug","MainScene_init_bgImg");

			scrollSpriteA = getGame().getResourceUtil().getSprite("bg/stage/"+levelD+".png");
			scrollSpriteA.a_(0,0);
			b((c_2)scrollSpriteA);

			Log.d("Debug","MainScene_init_bgImg2");

			scrollSpriteB = getGame().getResourceUtil().getSprite("bg/stage/"+levelD+".png");
			// This is a second copy of the same stage image, offset 960 on x from the first.
			scrollSpriteB.a_(960,0);
			b((c_2)scrollSpriteB);

			cartainSprite = getGame().getResourceUtil().getSprite("bg/cartain.png");
			cartainSprite.e(0);
			b((c_2) cartainSprite);

			casterSprite = getGame().getResourceUtil().getAnimatedSprite("battle/spell.png",3,1);
			casterSprite.e(0);
			casterSprite.a_(0,0);
			b((c_2)casterSprite);
		}else{
			showMessageDialog("データ取得エラー","quest_m\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
		}

		Log.d("Debug","MainScene_init_param_initialize");

		dropSprites = new ArrayList();

		angleCache = new float[2];

		// This only resets the six existing entries, so enemyAliveFlags needs at least 6 elements.
		for(int i=0;i<6;i++){
			enemyAliveFlags[i] = false;
		}

		cursorSprite2 = getGame().getResourceUtil().getSprite("battle/target.png");
		cursorSprite2.a_(0,0);
		cursorSprite2.e(0);
		b((c_2)cursorSprite2);
		// -1 lies outside the slot indexes 0 to 5 used by the arrays below.
		focusIndex = -1;

		cursorSpriteAlt = getGame().getResourceUtil().getSprite("battle/target.png");
		cursorSpriteAlt.a_(0,0);
		cursorSpriteAlt.e(0);
		b((c_2)cursorSpriteAlt);
		attackerIndex = -1;

		bulletSprites = new ArrayList();
		for(int i=0;i<6;i++){
			bulletSprites.add(i,getGame().getResourceUtil().getSprite("battle/bullet1.png"));
			((org.andengine.c.e.h) bulletSprites.get(i)).a_(0,0);
			((org.andengine.c.e.h) bulletSprites.get(i)).e(0);
			b((c_2) bulletSprites.get(i));
		}

		enemySprites = new ArrayList();
		enemyEffects = new ArrayList();
		tileSprites = new ArrayList();
		comboEffects = new ArrayList();
		gemSprites = new ArrayList();
		pieceSprites = new ArrayList();
		pieceSelections = new ArrayList();
		pieceEffects = new ArrayList();
		gemBoard = new org.andengine.c.b.a_2[18];
		gemBoardShadow = new org.andengine.c.b.a_2[18];

		Log.d("Debug","MainScene_init_user_party_position");
		enemyId = new int[18];
		attrTypes = new int[18];
		enemyStat1 = new int[18];
		attackBonus = new int[18];
		debuffTurns = new int[18];
		enemyStat4 = new int[18];
		enemyStat5 = new int[18];
		attackBuff = new int[18];
		defenseBuff = new int[18];
		maxHp = new int[18];
		hp = new int[18];
		enemyStat10 = new int[18];
		currentSp = new int[18];
		attack = new int[18];
		atkBase = new int[18];
		enemyStat14 = new int[18];
		enemyStat15 = new int[18];
		enemyStat16 = new int[18];
		enemyStat17 = new int[18];
		enemyStat18 = new int[18];
		key = new String[18];

		int nn = 0;

		String userPartySql = "SELECT p.user_party_position, p.user_kodama_id, u.kodama_id, u.kodama_attr, u.lv, u.hp, u.atk, u.def, u.spell1, u.spell2, u.spell_lv1, u.spell_lv2, m.kodama_name FROM user_party_t p LEFT OUTER JOIN user_kodama_t u ON p.user_kodama_id=u.user_kodama_id LEFT OUTER JOIN kodama_m m ON u.kodama_id=m.kodama_id WHERE p.user_party_no = " + partySelect + " AND p.delete_flg=0 ORDER BY p.user_party_position ASC";

		Cursor userParty = database.rawQuery(userPartySql,null);

		while(userParty.moveToNext()){

			// The position is used directly as the array index, so it must be 0 to 17. Positions
			// with no row keep the zeroes from allocation and a null name.
			nn = userParty.getInt(0);

			// A user_kodama_id of 0 marks an empty slot. That slot's stats are zeroed and its name
			// becomes an ideographic space.
			if(userParty.getInt(1)!=0){

				enemyId[nn] = userParty.getInt(2);
				attrTypes[nn] = userParty.getInt(3);

				attackBonus[nn] = 0;
				debuffTurns[nn] = 0;
				enemyStat4[nn] = 0;
				enemyStat5[nn] = 0;
				attackBuff[nn] = 0;
				defenseBuff[nn] = 0;
				enemyStat1[nn] = userParty.getInt(4);
				maxHp[nn] = userParty.getInt(5);
				hp[nn] =  maxHp[nn];
				enemyStat10[nn] = 500;
				currentSp[nn] = 0;
				if(30000 < battleBonusCode && battleBonusCode < 50000){
					currentSp[nn] = 500;
				}
				attack[nn] = userParty.getInt(6);
				atkBase[nn] = userParty.getInt(7);
				enemyStat14[nn] = 0;
				enemyStat15[nn] = userParty.getInt(8);
				enemyStat16[nn] = userParty.getInt(9);
				enemyStat17[nn] = userParty.getInt(10);
				enemyStat18[nn] = userParty.getInt(11);
				key[nn] = userParty.getString(12);
			}else{
				enemyId[nn] = 0;
				attrTypes[nn] = 0;
				enemyStat1[nn] = 0;
				maxHp[nn] = 0;
				hp[nn] = 0;
				enemyStat10[nn] = 0;
				currentSp[nn] = 0;
				attack[nn] = 0;
				atkBase[nn] = 0;
				enemyStat14[nn] = 0;
				enemyStat15[nn] = 0;
				enemyStat16[nn] = 0;
				enemyStat17[nn] = 0;
				enemyStat18[nn] = 0;
				key[nn] = "\u3000";
			}
		}

		Log.d("Debug","MainScene_init_enemy_set");

		cardId = new int[6];
		cardKind = new int[6];
		cardStat1 = new int[6];
		cardStat2 = new int[6];
		cardStat3 = new int[6];
		cardStat4 = new int[6];
		buffValue = new int[6];
		cardStat6 = new int[6];
		cardStat7 = new int[6];
		enemyHp = new int[6];
		cardStat9 = new int[6];
		cardStat10 = new int[6];
		baseAtk = new int[6];
		enemyDefense = new int[6];
		enemyCounter = new int[6];
		cardStat13 = new int[6];

		// The flag is true only when the current battle index equals the quest's battle count.
		if(flagB==battleNum){
			loadEnemies(true);
		}else{
			loadEnemies(false);
		}

		if(flagA==2){
			Log.d("Debug","MainScene_init_condLoad");
			// This runs after loadEnemies, so the saved condition is applied on top of freshly
			// loaded enemies.
			loadCondition();
			// Resuming the last battle of the quest switches to the boss music
			if(flagB==battleNum){
				if(battleTimer!=null){
					battleTimer.e();
				}
				if(battleTimer2!=null){
					battleTimer2.a(true);
					battleTimer2.d();
				}
			}
		}

		partyAnimated = new ArrayList();
		hexSprites = new ArrayList();
		enemyHpBars = new ArrayList();
		atkStatusIcons = new ArrayList();
		defenseIcons = new ArrayList();
		enemyIcons = new ArrayList();
		enemyShadows = new ArrayList();
		enemyBars = new org.andengine.c.b.a_2[6];
		enemyLabels = new org.andengine.c.b.a_2[6];

		Log.d("Debug","MainScene_init_useUnitCreate");
		createPartySprites();

		allyFrames = new ArrayList();
		allyIconsExtra = new ArrayList();
		allyHpBars = new ArrayList();
		allyAtkBars = new ArrayList();
		allyIcons = new ArrayList();
		allyShadows = new ArrayList();
		allyBars = new org.andengine.c.b.a_2[6];
		allyLabels = new org.andengine.c.b.a_2[6];

		int yy = 0;
		int xx = 0;

		// Two columns of three hexes, filled top to bottom from the right
		for(int i=0;i<6;i++){
			hexSprites.add(i, getGame().getResourceUtil().getAnimatedSprite("battle/hex.png",17,1));
			((org.andengine.c.e.a_2) hexSprites.get(i)).a_(80-xx*80,yy*100+32);
			b((c_2)hexSprites.get(i));
			yy++;
			if(2<yy){
				xx++;
				yy = 0;
			}
		}

		retireButton = getGame().getResourceUtil().getButtonSprite("button/button_retire.png", "button/button_retire_p.png");
		retireButton.a_(370, 6);
		retireButton.k(10004);
		retireButton.a((org.andengine.c.e.e) this);
		b((c_2)retireButton);
		a((org.andengine.c.c.d) retireButton);

		attrCompSprite = getGame().getResourceUtil().getSprite("battle/attrComp.png");
		attrCompSprite.a_(6, 2);
		b((c_2)attrCompSprite);

		boardRect = new org.andengine.c.b.a_2(0f,0f,480f,800f,this.getGame().p());
		boardRect.a(0f,0f,0f);
		b((c_2)boardRect);

		// The callback fires once 3 seconds have passed on this scene.
		updateTimer = new org.andengine.b.b.b.b(3.0f, new StartTimerCallback(this));
		a(updateTimer);

		// This is the only cursor closed here.
		if(userParty != null){
			userParty.close();
		}
	}

	// Fills the board with random gems so that no three in a row or column match;
	// the retry budget is shared by all cells.
	public void fillBoard(int no) {
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 6; j++) {
				boardGrid[j][i] = 0;
			}
		}

		int attempt = 0;
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 6; j++) {
				// An accepted gem breaks before the increment, so only rejected draws use up the
				// budget. Once 1000 rejections have happened, every remaining cell keeps the 0 set
				// above.
				for (; attempt < 1000; attempt++){
					int kind = no == 0 || random.nextInt(100) < 50 ? (random.nextInt(5) + 1) : no;
					boardGrid[j][i] = kind;
					int ngCount = 0;
					// ngCount counts passing checks. A cell with fewer than two neighbours in a
					// direction passes that check automatically, and the gem is kept only when
					// both directions pass.
					if (2 <= j) {
						if (boardGrid[j-2][i]!=boardGrid[j][i] || boardGrid[j-1][i]!=boardGrid[j][i]){
							ngCount++;
						}
					}else {
						ngCount++;
					}
					if (2<=i) {
						if (boardGrid[j][i-2]!=boardGrid[j][i] || boardGrid[j][i-1]!=boardGrid[j][i]) {
							ngCount++;
						}
					}else {
						ngCount++;
					}
					if (2<=ngCount) {
						break;
					}
				}
			}
		}
	}

	/**
	 * id is set on the OK button with k() and kind selects the image info/info{kind}.png. Each
	 * call creates new sprites and overwrites the dialog fields.
	 */
	public void showInfoDialog(int id,final int kind,String msg) {
		confirmBackground = getGame().getResourceUtil().getSprite("bg/confirm.png");
		placeCentered(confirmBackground, 24);
		b((c_2) confirmBackground);

		infoSprite = getGame().getResourceUtil().getSprite("info/info"+kind+".png");
		placeCentered(infoSprite, 54);
		b((c_2) infoSprite);

		confirmText = new b_2(40, 404, font, msg, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
		b((c_2)confirmText);

		confirmButton = getGame().getResourceUtil().getButtonSprite("button/information_ok.png", "button/information_ok_p.png");
		placeCentered(confirmButton, 524);
		confirmButton.k(id);
		confirmButton.a((org.andengine.c.e.e) this);
		b((c_2)confirmButton);

		a((org.andengine.c.c.d) confirmButton);

	}

	/**
	 * The cursor must already be on a row. Columns are 1 id, 2 kind, 3 hp, 4 atk, 5 def, then 6
	 * and 7. j must be 0 to 5.
	 */
	public void loadEnemyRow(int j, final Cursor ed_data) {

		cardId[j] = ed_data.getInt(1);
		cardKind[j] = ed_data.getInt(2);
		cardStat7[j] = ed_data.getInt(3);
		// Current HP is first copied from the raw value, so unscaled enemies, those with id 0 or
		// difficulty below 2, start at full HP.
		enemyHp[j] = ed_data.getInt(3);
		cardStat9[j] = ed_data.getInt(7);
		cardStat10[j] = 0;
		baseAtk[j] = ed_data.getInt(4);
		enemyDefense[j] = ed_data.getInt(5);
		cardStat13[j] = ed_data.getInt(6);
		if(cardId[j] != 0 && 2 <= difficulty){
			if(difficulty==3){
				// At difficulty 3, HP is tripled, attack doubled and defence multiplied by 1.4.
				// For example, HP 150, attack 40 and defence 25 become 450, 80 and 35.
				cardStat7[j] = Math.round(cardStat7[j] * 30.0f / 10.0f);
				baseAtk[j] = Math.round(baseAtk[j] * 20.0f / 10.0f);
				enemyDefense[j] = Math.round(enemyDefense[j] * 14.0f / 10.0f);
			}else if(difficulty==2){
				// At difficulty 2, HP is doubled, attack multiplied by 1.5 and defence by 1.2. For
				// example, attack 40 becomes 60.
				cardStat7[j] = Math.round(cardStat7[j] * 20.0f / 10.0f);
				baseAtk[j] = Math.round(baseAtk[j] * 15.0f / 10.0f);
				enemyDefense[j] = Math.round(enemyDefense[j] * 12.0f / 10.0f);
			}

			if(30000 < areaId && areaId < 40000) {
				// Areas strictly between 30000 and 40000 add 2% attack per battle index. At battle
				// 5, attack 80 times 110/100 gives 88.
				baseAtk[j] = Math.round((float) baseAtk[j] * (flagB * 2 + 100) / 100f);
			}
			// Current HP is reset to the scaled maximum, since it was first copied before scaling.
			enemyHp[j] = cardStat7[j];

		}

	}

	/**
	 * The header line is prefixed with ■. The dialog adds no button or touch area.
	 */
	public void showMessageDialog(String headMessage, String message) {
		final org.andengine.c.e.h boardBg = getGame().getResourceUtil().getSprite("bg/confirm.png");
		placeCentered(boardBg, 24);
		b((c_2) boardBg);

		messageText = new b_2(40, 44, font, "■"+headMessage+"\n"+message, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
		b((c_2)messageText);

	}

}
