/*
 * Builds and runs the main menu. The constructor reads preferences and user 1's user_t row, then
 * sets up the SP text and bar, three buttons and the curtain. The dialog and sending parts are
 * built here, but they reach b() only in showDialog and sendRecord. The constructor turns input
 * off and registers MenuQuestOpenHandler, MenuUpdateHandler and TimeStampChecker. Presses reach
 * a(), which switches on the aa() value set by k(). A quest press spends 10 SP, stores the chosen
 * quest in user_t and hands over to MenuCloseHandler, as backup and restore also do. Methods
 * called from the UI thread pass their work to the game as a Runnable.
 */
package dornerix.puzzle_fantasy;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import org.andengine.c.c_2;
import org.andengine.c.f.b_2;

/**
 * The menu. Button tags: 1 quest, 2 backup, 3 restore, 4 exit OK; dialog OK/NG use 10000003
 * (close) and 10000004 (tutorial step 0).
 */
public class MenuScene extends BaseScene implements org.andengine.c.e.e
{
	@Override
	public void init()
	{
		// Runs before the field initializers: these fields have none.
		try
		{
			// All loads share one try, so an IOException on any file leaves that field and every
			// later sound field null, and the trace is only printed.
			this.bgmSound = org.andengine.a.b.b.a(this.getGame().t(), this.getGame(), "music/decimalJapaneseFlower.mp3");
			this.tutorialSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/TamRpgKira.ogg");
			this.growSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/LaboHeal.ogg");
			this.tickSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/TamDecisionCheck.ogg");
			this.decisionSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/TamDecisionStart.ogg");
			this.cancelSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/Pityu.ogg");
			this.mapMoveSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/MapMove.ogg");
			this.extendSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/extend.ogg");
			this.windSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/TamWind.ogg");
			this.gyaoSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/TamGyao.ogg");
			this.systemSound43 = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/MaouSystem43.ogg");
			this.systemSound49 = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/MaouSystem49.ogg");
			this.useSpellSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/useSpell.ogg");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	// 状態
	int menuState;// 1: カーテンが消えて受付中
	/**
	 * Read from the tutorialNo preference, default 0. The 10000004 case writes 1 to the preference
	 * but leaves this field unchanged.
	 */
	int tutorialStep;
	boolean dialogOpen;// ダイアログ表示中
	int sceneType;// 0 戦闘, 1 バックアップ, 2 復元
	boolean finished;
	int phase;
	boolean effectRunning;
	boolean animating;
	int unitCount;
	int itemCount;
	int tickCounter;

	// 霊力と回復時刻（秒）
	int userSp;
	int maxUserSp;
	long spRestoreTime;// 回復基準時刻, 0 = 未設定
	long serverTime;
	long restoreInterval;
	int elapsedTicks;
	int remainingSeconds;
	boolean timerRunning;
	boolean timeReceived;

	// 記録
	String userCode;
	String recordData;// 未送信の記録 (なければnull)
	/**
	 * From recSend, default 1. recordData is loaded only when this is 0.
	 */
	int recordSent;

	/**
	 * Kept for the scene's lifetime so the 10000004 case can store tutorialNo later.
	 */
	SharedPreferences.Editor prefsEditor;
	/**
	 * Opened writable once in the constructor and reused by the quest case. cursor is reused for
	 * each query and closed after each one.
	 */
	SQLiteDatabase database;
	Cursor cursor;

	org.andengine.b.b.b.b curtainTimer;
	org.andengine.b.b.b.b growTimer;
	org.andengine.b.b.b.b finishTimer;
	org.andengine.b.b.b.b spritesFadeTimer;

	// 画面
	org.andengine.c.e.h bgSprite;// 背景
	org.andengine.c.e.h curtain;
	b_2 userSpText;
	b_2 timerText;
	org.andengine.c.b.a_2 userSpBar;
	org.andengine.c.b.a_2 userSpBarBg;// 霊力バーの下地
	org.andengine.c.e.d questButton;// クエストボタン
	org.andengine.c.e.d backupButton;// バックアップボタン
	org.andengine.c.e.d restoreButton;// 復元ボタン
	org.andengine.c.e.h dialogBg;// ダイアログ背景
	b_2 messageText;// ダイアログ文
	org.andengine.c.e.d dialogOkButton;// ダイアログOK
	org.andengine.c.e.d dialogNgButton;// ダイアログNG
	org.andengine.c.b.a_2 sendingBg;// 送信中の背景
	b_2 sendingText;// 送信中の文

	// 演出用（このメニューでは表示しない）
	org.andengine.c.e.a_2 effectSprite;
	/**
	 * These fields, together with effectSprite, all receive one shared animated sprite through the
	 * constructor's chained assignment.
	 */
	org.andengine.c.e.h unitSprite, attackBuffIcon, defenseBuffIcon, comboEffects, gemSprites, pieceEffects, angleCache, swipeArea,
			allyAtkBars, allyShadows, bossIcon, chainEffect, extraStat;
	boolean hasGemBoard, hasAllyFrames, hasPartyAnimation, hasAttrSprite, hasUnitEffect, hasUnitGet, hasEndDisplay, hasEndFlags;
	org.andengine.c.e.h gemActive, gemBoardShadow, gemBoard, allyFrames, partyAnimated, enemySprite, attrSprite, unitEffect, unitGetIcon,
			endDisplayA, endDisplayB, endIconA, endIconB, endIconC, endIconD;
	ArrayList<org.andengine.c.e.a_2> unitSprites;
	ArrayList<org.andengine.c.e.h> slots;
	ArrayList<org.andengine.c.e.d> drops;
	ArrayList<Object> tempListA, tempListB, tempListC, tempListD, tempListE, tempListF, tempListG, tempListH, tempListI;

	org.andengine.opengl.a.e font;
	org.andengine.opengl.a.a_2 fontLarge, fontMedium, fontSmall;
	org.andengine.opengl.c.a_2 fontTexture, bannerB, bannerC;

	org.andengine.a.b.a_2 bgmSound;
	org.andengine.a.c.a_2 tutorialSound, growSound, tickSound, decisionSound, cancelSound, mapMoveSound, extendSound, windSound, gyaoSound,
			systemSound43, systemSound49, useSpellSound;

	public MenuScene(BaseGameActivity game)
	{
		super(game);

		// 設定ファイル
		SharedPreferences prefs = this.getGame().getSharedPreferences("PrefrencesFile", Context.MODE_PRIVATE);
		this.prefsEditor = prefs.edit();
		this.tutorialStep = prefs.getInt("tutorialNo", 0);
		this.recordSent = prefs.getInt("recSend", 1);
		this.setBgmMuted(false);
		this.setSeMuted(false);

		// 霊力
		this.database = new DatabaseHelper(this.getGame()).getWritableDatabase();
		// Only user 1 is read. If that row is missing, userCode stays null and both SP values stay
		// 0.
		this.cursor = this.database.rawQuery("SELECT u.user_code, u.user_sp, u.user_max_sp, u.user_sp_restore_time FROM user_t u WHERE u.user_id=1", null);
		if (this.cursor.moveToFirst())
		{
			this.userCode = this.cursor.getString(0);
			this.userSp = this.cursor.getInt(1);
			this.maxUserSp = this.cursor.getInt(2);
			this.spRestoreTime = this.cursor.getLong(3);
		}
		this.cursor.close();
		// true only while SP is below its maximum: 25 of 30 gives true, and 30 of 30 gives false.
		this.timerRunning = this.userSp < this.maxUserSp;

		// 未送信の記録
		this.cursor = this.database.rawQuery("SELECT u.data FROM user_battle_t u WHERE u.user_id=2", null);
		// Pending records are stored under user_id 2, not the player's id 1. recSend is checked
		// first, moveToFirst guards getString, and a stored text of exactly NULL counts as no
		// record.
		if (this.recordSent == 0 && this.cursor.moveToFirst() && !this.cursor.getString(0).equals("NULL"))
		{
			this.recordData = this.cursor.getString(0);
		}
		this.cursor.close();

		// フォント
		this.fontTexture = new org.andengine.opengl.c.a.a.a_2(this.getGame().q(), 1024, 1024, org.andengine.opengl.c.f.b);
		this.bannerB = new org.andengine.opengl.c.a.a.a_2(this.getGame().q(), 512, 512, org.andengine.opengl.c.f.b);
		this.bannerC = new org.andengine.opengl.c.a.a.a_2(this.getGame().q(), 512, 512, org.andengine.opengl.c.f.b);
		this.font = org.andengine.opengl.a.f.a(this.getGame().r(), this.fontTexture, this.getGame().getGameContext().getTypeface(), 24, true, Color.rgb(255, 255, 255));
		this.font.e();
		this.fontTexture.g();
		// The three number fonts are separate objects loaded from the same numG.fnt file.
		this.fontLarge = new org.andengine.opengl.a.a_2(this.getGame().q(), this.getGame().getAssets(), "font/numG.fnt");
		this.fontMedium = new org.andengine.opengl.a.a_2(this.getGame().q(), this.getGame().getAssets(), "font/numG.fnt");
		this.fontSmall = new org.andengine.opengl.a.a_2(this.getGame().q(), this.getGame().getAssets(), "font/numG.fnt");

		// 背景
		this.bgSprite = this.getGame().getGameContext().getSprite("bg/menu.png");
		this.bgSprite.a_(0.0f, 0.0f);
		this.b((c_2) this.bgSprite);

		// 霊力の文字とバー (466 = 満タン)
		this.userSpText = new b_2(6.0f, 72.0f, this.font, "\u970a\u529b." + this.userSp + "/" + this.maxUserSp,
				new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), this.getGame().p());
		// Shows userSp/maxUserSp as read above, for example 25/30, and the constructor does not
		// refresh it.
		this.b(this.userSpText);
		this.timerText = new b_2(450.0f, 72.0f, this.font, "\u3000", new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), this.getGame().p());
		this.b(this.timerText);
		this.userSpBarBg = new org.andengine.c.b.a_2(7.0f, 104.0f, 466.0f, 12.0f, this.getGame().p());
		this.userSpBarBg.a(0.2f, 0.2f, 0.2f);
		this.b(this.userSpBarBg);
		this.userSpBar = new org.andengine.c.b.a_2(7.0f, 104.0f, 466.0f, 12.0f, this.getGame().p());
		this.userSpBar.a(0.3f, 0.6f, 1.0f);
		// The check skips the call when maxUserSp is 0 or userSp exceeds it, so the bar keeps its
		// full 466. With 25 of 30, g() receives 25*466/30 = 388 after integer division.
		// Multiplying first keeps that precision.
		if (0 != this.maxUserSp && this.maxUserSp >= this.userSp)
			this.userSpBar.g(this.userSp * 466 / this.maxUserSp);
		this.b(this.userSpBar);

		// ボタン
		this.questButton = this.getGame().getGameContext().getButtonSprite("button/menu_quest.png", "button/menu_quest_p.png");
		this.placeCentered(this.questButton, 540.0f);
		// The value given to k() is what a() later reads through aa(), so it must match a case
		// there.
		this.questButton.k(1);
		this.questButton.a(this);
		this.b((c_2) this.questButton);
		this.backupButton = this.getGame().getGameContext().getButtonSprite("button/menu_backup.png", "button/menu_backup_p.png");
		this.backupButton.a_(30.0f, 680.0f);
		this.backupButton.k(2);
		this.backupButton.a(this);
		this.b((c_2) this.backupButton);
		this.restoreButton = this.getGame().getGameContext().getButtonSprite("button/menu_restore.png", "button/menu_restore_p.png");
		this.restoreButton.a_(250.0f, 680.0f);
		this.restoreButton.k(3);
		this.restoreButton.a(this);
		this.b((c_2) this.restoreButton);

		// ダイアログの部品（showDialogで付ける）
		this.dialogBg = this.getGame().getGameContext().getSprite("bg/confirm.png");
		this.placeCentered(this.dialogBg, 120.0f);
		this.messageText = new b_2(40.0f, 144.0f, this.font, "\u3000", new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), this.getGame().p());
		this.dialogOkButton = this.getGame().getGameContext().getButtonSprite("button/information_ok.png", "button/information_ok_p.png");
		this.placeCentered(this.dialogOkButton, 524.0f);
		// OK and NG get their k() values only in showDialog, so each dialog chooses its own
		// actions.
		this.dialogOkButton.a(this);
		this.dialogNgButton = this.getGame().getGameContext().getButtonSprite("button/information_ng.png", "button/information_ng_p.png");
		this.placeCentered(this.dialogNgButton, 624.0f);
		this.dialogNgButton.a(this);
		// The sending panel and text are passed to b() only in sendRecord and to af() only in
		// dismissSaveDialog.
		this.sendingBg = new org.andengine.c.b.a_2(20.0f, 340.0f, 440.0f, 120.0f, this.getGame().p());
		this.sendingBg.a(0.0f, 0.0f, 0.0f);
		this.sendingText = new b_2(40.0f, 384.0f, this.font, "記録を送信しています。", new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), this.getGame().p());

		// 演出用の部品とリスト
		this.unitSprite = this.attackBuffIcon = this.defenseBuffIcon = this.comboEffects = this.gemSprites = this.pieceEffects = this.angleCache
				= this.swipeArea = this.allyAtkBars = this.allyShadows = this.bossIcon = this.chainEffect = this.effectSprite
				= this.getGame().getGameContext().getAnimatedSprite("unit/43m.png", 1, 2);
		this.unitSprites = new ArrayList<org.andengine.c.e.a_2>();
		// As with the sprite fields above, the chained assignment makes all nine list fields one
		// and the same ArrayList, so an item added through one is seen through all.
		this.tempListA = this.tempListB = this.tempListC = this.tempListD = this.tempListE = this.tempListF = this.tempListG = this.tempListH
				= this.tempListI = new ArrayList<Object>();

		// カーテン
		this.curtain = this.getGame().getGameContext().getSprite("bg/cartain.png");
		// The curtain reaches b() after every other part. CurtainDetachHandler later passes it to
		// af() and calls resetMenu.
		this.curtain.a_(0.0f, 0.0f);
		this.b((c_2) this.curtain);

		// Within this class only the 10000003 case calls setInputEnabled(true).
		this.setInputEnabled(false);
		this.a(new org.andengine.b.b.b.b(0.5f, new MenuQuestOpenHandler(this)));
		this.a(new org.andengine.b.b.b.b(1.0f, true, new MenuUpdateHandler(this)));
		this.getGame().a(new TimeStampChecker(this));
	}

	// 保存設定が1で、ミュートでない時だけ音量1
	public void setBgmMuted(boolean muted)
	{
		if (this.bgmSound != null)
		{
			// Skipped while bgmSound is null, as happens when its load failed in init.
			this.bgmSound.a(this.getGame().getSharedPreferences("PrefrencesFile", Context.MODE_PRIVATE).getInt("bgmFlg", 1) == 1 && !muted ? 1.00f : 0.00f);
		}
	}

	public void setSeMuted(boolean muted)
	{
		// soundFlg 1 with muted false gives 1.0, and anything else gives 0.0. Unlike setBgmMuted,
		// there is no null check, so all twelve sound fields must be set.
		float volume = this.getGame().getSharedPreferences("PrefrencesFile", Context.MODE_PRIVATE).getInt("soundFlg", 1) == 1 && !muted ? 1.00f : 0.00f;
		for (org.andengine.a.c.a_2 sound : new org.andengine.a.c.a_2[] { this.tutorialSound, this.growSound, this.tickSound, this.decisionSound,
				this.cancelSound, this.mapMoveSound, this.extendSound, this.windSound, this.gyaoSound, this.systemSound43, this.systemSound49, this.useSpellSound })
		{
			sound.a(volume);
		}
	}

	// 未送信の記録があれば名前を聞く
	public void promptRecordName()
	{
		// Only when the constructor found an unsent record. The dialog task runs through
		// runOnUiThread.
		if (this.recordData != null)
		{
			this.getGame().runOnUiThread(new UserRegistDialogTask(this));
		}
	}

	// カーテンが消えた後
	public void resetMenu()
	{
		this.menuState = 1;
	}

	public void setInputEnabled(boolean enabled)
	{
		// Only the three menu buttons are handled here, never the dialog buttons: all three go to
		// b() first, and to a() only for true.
		this.b((org.andengine.c.c.d) this.questButton);
		this.b((org.andengine.c.c.d) this.backupButton);
		this.b((org.andengine.c.c.d) this.restoreButton);
		if (enabled)
		{
			this.a(this.questButton);
			this.a(this.backupButton);
			this.a(this.restoreButton);
		}
	}

	// メニューのボタンを止めてダイアログを出す（ngExistでNGボタン）
	public void showDialog(String text, int okTag, int ngTag, boolean ngExist)
	{
		// Set first, and handleBackKey checks it, so a second exit dialog is not opened over an
		// open one.
		this.dialogOpen = true;
		this.setInputEnabled(false);
		this.b((c_2) this.dialogBg);
		this.messageText.a(text);
		this.b(this.messageText);
		// OK's tag is replaced on every call. When ngExist is false, NG keeps its previous tag and
		// is left out of both b() and a().
		this.dialogOkButton.k(okTag);
		this.b((c_2) this.dialogOkButton);
		this.a(this.dialogOkButton);
		if (ngExist)
		{
			this.dialogNgButton.k(ngTag);
			this.b((c_2) this.dialogNgButton);
			this.a(this.dialogNgButton);
		}
	}

	public void dismissSaveDialog()
	{
		// Passes only the two sending parts to af() and leaves input off. Turning it back on takes
		// a separate setInputEnabled(true).
		this.sendingBg.af();
		this.sendingText.af();
	}

	// UIスレッドから: 名前を記録に付けて、更新スレッドで送信
	public void sendRecord()
	{
		// Runs on the calling thread before the Runnable, and prefixes on every call: code C and
		// record R give C_R, and a second call gives C_C_R.
		this.recordData = this.userCode + "_" + this.recordData;
		this.getGame().a(new Runnable()
		{
			@Override
			public void run()
			{
				// Input goes off and the sending parts reach b() before SaveRecordTask is handed
				// on, all inside one Runnable.
				setInputEnabled(false);
				b(sendingBg);
				b(sendingText);
				getGame().a(new SaveRecordTask(MenuScene.this));
			}
		});
	}

	// UIスレッドから: 更新スレッドで終了確認を出す
	public void handleBackKey()
	{
		this.getGame().a(new Runnable()
		{
			@Override
			public void run()
			{
				// The exit dialog appears only after resetMenu has set menuState to 1 and while no
				// other dialog is open.
				if (menuState == 1 && !dialogOpen)
				{
					showDialog("アプリを終了します。\nよろしいですか？", 4, 10000003, true);
				}
			}
		});
	}

	public void adjustUserSp(int amount, boolean add)
	{
		// No bounds are checked: SP may go below zero or above maxUserSp. Neither user_t nor the
		// SP text is updated here.
		this.userSp += add ? amount : -amount;
	}

	public void clearTouchAreas()
	{
		this.a((org.andengine.c.c.c) null);
		this.ah();
	}

	public void requestDestroy()
	{
		this.getGame().a(new MenuSceneDestroyer(this));
	}

	public void logDestroyEnd()
	{
		Log.d("Debug", "MenuScene_destroy_end");
	}

	@Override
	public void a(org.andengine.c.e.d pButton, float pTouchAreaLocalX, float pTouchAreaLocalY)
	{
		// Plays for every press, including ones that change nothing, such as a quest press with
		// too little SP.
		this.decisionSound.d();

		switch (pButton.aa())
		{
		case 1:
			// クエスト開始: 霊力10を使う。足りなければ始めない
			if (this.userSp < 10)
			{
				break;
			}
			// Taken from the field first and written to user_t below: 25 SP is stored as 15.
			this.userSp -= 10;
			// エリア1の未クリアの最初のクエスト、全てクリア済みなら最後のクエスト
			int questId = 0;
			// The second column is 1 when a quest's stage_id is above the highest stage_progress
			// for area 1, or above 0 when there is no progress row. With progress 2 and stages 1
			// to 5 it reads 0, 0, 1, and so on.
			this.cursor = this.database.rawQuery("SELECT q.quest_id, q.stage_id > IFNULL((SELECT MAX(p.stage_progress) FROM user_progress_t p"
					+ " WHERE p.user_id=1 AND p.area_id=1), 0) FROM quest_m q WHERE q.area_id=1 ORDER BY q.stage_id", null);
			// questId keeps the last id read and the loop stops at the first flagged row. With all
			// stages cleared it ends on the highest stage, and with no quest_m rows it stays 0.
			while (this.cursor.moveToNext())
			{
				questId = this.cursor.getInt(0);
				if (this.cursor.getInt(1) == 1)
				{
					break;
				}
			}
			this.cursor.close();
			// 状態1 = 開始前（戦闘が始まると2）
			this.database.execSQL("UPDATE user_t SET user_sp=?, user_quest_now=?, user_quest_status=1, user_quest_battle=1, update_time=? WHERE user_id = 1",
					new Object[] { this.userSp, questId, System.currentTimeMillis() });
			this.sceneType = 0;
			this.setInputEnabled(false);
			this.a(new org.andengine.b.b.b.b(0.5f, new MenuCloseHandler(this)));
			break;

		case 2:
		case 3:
			// バックアップ(1)・復元(2)へ
			this.sceneType = pButton.aa() - 1;
			this.setInputEnabled(false);
			this.a(new org.andengine.b.b.b.b(0.5f, new MenuCloseHandler(this)));
			break;

		case 4:
			// ゲーム終了
			GameContext.getInstance(this.getGame()).releaseResources();
			// releaseResources is reached through getInstance, which returns the one GameContext
			// already held for this activity.
			this.getGame().finish();
			break;

		case 10000004:
			// 最初のコダマを受け取り、次のステップへ
			this.prefsEditor.putInt("tutorialNo", 1);
			// commit writes synchronously before the unit sprites are handled.
			this.prefsEditor.commit();
			// Every unit sprite goes to af(), but the list itself is not emptied.
			for (org.andengine.c.e.a_2 unit : this.unitSprites)
			{
				unit.af();
			}
			// 次のcaseへ続く

		case 10000003:
			// ダイアログを閉じる
			this.dialogOpen = false;
			// Both dialog buttons go through af() and b() whether or not NG was shown, and then
			// the menu buttons come back.
			this.dialogBg.af();
			this.messageText.af();
			this.dialogOkButton.af();
			this.b((org.andengine.c.c.d) this.dialogOkButton);
			this.dialogNgButton.af();
			this.b((org.andengine.c.c.d) this.dialogNgButton);
			this.setInputEnabled(true);
			break;

		// Any other value does nothing beyond the sound already played.
		default:
			break;
		}
	}
}
