/*
 * Builds and runs the game's title scene: the constructor builds the screen, reading saved sound
 * flags from preferences, checking the SQLite database for the user and daily tables, and adding a
 * start button plus a quest-reset button when a quest is under way. Each button carries a state
 * number, and a(...) switches on it, so a click either opens a dialog through showDialog, whose OK
 * button carries the next state, or ends in startGame(). startGame() takes down the dialog and
 * shows either a data-initialization notice or an optional login bonus followed by a random tip,
 * then schedules GameStartListener on a 6-second timer. The scene reads fields that other classes
 * in the package can reach: httpResult, serverDate and latestVersion start at "empty", null and
 * "0.0.0", and this class only reads them.
 */
package dornerix.puzzle_fantasy;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Debug;
import android.util.Log;

import java.io.IOException;
import java.util.Random;

import org.andengine.a.c.a_2;
import org.andengine.c.c_2;
import org.andengine.c.f.b_2;

/**
 * Title scene; button clicks arrive in a(...) and are routed by the state number stored on each
 * button. Field initializers run after super(game) and before buildTitleScreen(), so getGame() must already
 * work there.
 */
public class InitialScene extends BaseScene implements org.andengine.c.e.e {
	/**
	 * Loads the looping title music and the click sound. A failed load only prints the stack trace
	 * and leaves that field null, which is why the music field is null-checked wherever it is
	 * used.
	 */
	@Override
	public void init() {

		try {
			this.music = org.andengine.a.b.b.a(this.getGame().t(), this.getGame(),
					"music/decimalJapaneseFlower.mp3");
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			soundEffect = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(),
					"sound/TamDecisionStart.ogg");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setBgmMuted(boolean muted) {
		// Volume 1 only when the saved flag is 1 and the argument is false. Passing true always
		// mutes, so buildTitleScreen() passes false to apply the saved setting.
		if (this.bgmFlag == 1 && false == muted) {
			// music stays null until init() loads it, so both branches check it before setting the
			// volume.
			if (this.music != null) {
				this.music.a(1.00f);
			}
		} else {
			if (this.music != null) {
				this.music.a(0.00f);
			}
		}
	}

	public void setSoundMuted(boolean muted) {
		// Same rule as setBgmMuted: full volume only when the saved flag is 1 and the argument
		// is false.
		if (this.soundFlag == 1 && false == muted) {
			this.soundEffect.a(1.00f);
		} else {
			this.soundEffect.a(0.00f);
		}
	}

	// ====================

	public void releaseResources() {
		Log.d("Debug", "InitialScene_free_start");

		// The cast selects the overload that takes org.andengine.c.c.c, because a bare null would
		// match more than one one-argument a(...) of this class.
		this.a((org.andengine.c.c.c) null);

		this.ah();

		Log.d("Debug", "InitialScene_free_end");
	}

	// ====================

	public InitialScene(BaseGameActivity game) {
		super(game);
		this.buildTitleScreen();
	}

	private final boolean debugFlag = false;// デバッグ用
	private final int stateMasterUpdateOnly = 121;

	/**
	 * a(...) uses these numbers as case labels, so each must stay a compile-time constant (final
	 * with a constant initializer), and no two may share a value.
	 */
	private final int stateStart = 1;// 開始ボタン(バージョン情報表示)
	private final int stateInfoOk = 2;// ゲーム開始
	private final int stateMasterUpdateConfirm = 11;// マスタアップデート確認
	private final int stateMasterUpdate = 12;// マスタアップデート実行

	private final int stateCancel = 13;// キャンセル
	private final int stateResetConfirm = 14;// リセット確認
	private final int stateReset = 15;// リセット実行
	final int stateExit = 16;// ゲーム終了

	org.andengine.c.e.h titleBackground;// バックグランドテクスチャ
	org.andengine.c.e.h titleLogo;
	org.andengine.c.e.h confirmBackground;

	b_2 messageText;
	org.andengine.c.e.h waitText;

	org.andengine.c.e.d startButton;
	org.andengine.c.e.d okButton;
	org.andengine.c.e.d ngButton;
	org.andengine.c.e.d resetButton;

	org.andengine.c.b.a_2 blackCover;

	org.andengine.opengl.a.e font;

	org.andengine.a.b.a_2 music;
	a_2 soundEffect;
	SharedPreferences prefs;// 設定ファイル読み込み
	SharedPreferences.Editor prefsEditor;// 設定ファイル書き込み

	/**
	 * A value of 1 means enabled. setBgmMuted and setSoundMuted mute on any other value, and 1 is
	 * also the fallback when the preference key is missing.
	 */
	private int bgmFlag = 1;
	private int soundFlag = 1;

	/**
	 * Loaded from the "dbRev" preference in buildTitleScreen, and 0 when that key is absent.
	 */
	int dbRevision = 0;
	/**
	 * Set when user_t is missing. startGame() then shows only the initialization notice and skips
	 * the login bonus and tips.
	 */
	boolean needsDbInit = false;// 初期データを作る
	boolean forceReload = false;// 強制的にデータを作る

	/**
	 * Opened during field initialization, so the database is ready before the constructor calls
	 * buildTitleScreen().
	 */
	DatabaseHelper dbHelper = new DatabaseHelper(this.getGame());
	/**
	 * Every query and update in this class goes through this one writable handle.
	 */
	SQLiteDatabase database = dbHelper.getWritableDatabase();

	/**
	 * These guard calls on ngButton and resetButton, which stay null until showDialog or
	 * buildTitleScreen creates them.
	 */
	boolean hasNgButton = false;
	boolean hasResetButton = false;

	private Random random = new Random();

	/**
	 * startGame() grants the login bonus only when this equals "HttpRequestOk" and serverDate is
	 * non-null.
	 */
	String httpResult = "empty";
	/**
	 * Read from user_t. A value of 2 adds the reset button, and the reset path sets it back to 0.
	 */
	int questStatus = 0;// クエスト状態
	private String lastLoginDate = null;
	String serverDate = null;
	/**
	 * While this still holds "0.0.0", the version dialog shows no update notice.
	 */
	String latestVersion = "0.0.0";

	/**
	 * Read from user_t. On a login bonus, a value of 1 becomes 2 and 3 becomes 4, and the new
	 * value is written back.
	 */
	private int snsFlag = 0;// SNS投稿フラグ

	String userCode = "null";// ユーザーコードをセットする

	private final String versionTag = "3";

	// 婚約カラムを追加
	final void addEngageColumns() {
		// Both columns are added and zero-filled in one transaction. setTransactionSuccessful is
		// reached only after the last statement, so any SQLException rolls back the whole step and
		// is only printed. The UPDATE statements are needed because ADD without a DEFAULT leaves
		// existing rows NULL. A second run fails at the first ALTER because the column already
		// exists.
		database.beginTransaction();
		try {
			database.execSQL("ALTER TABLE user_t ADD engage_num INTEGER");
			database.execSQL("UPDATE user_t SET engage_num=0");
			database.execSQL("ALTER TABLE user_kodama_t ADD engage_flg INTEGER");
			database.execSQL("UPDATE user_kodama_t SET engage_flg=0");
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	// 最低ターン数のカラムを作成
	final void addMinTurnColumn() {
		// Same single-transaction pattern as addEngageColumns. Existing rows are seeded with 999,
		// because the new column would otherwise be NULL.
		database.beginTransaction();
		try {
			database.execSQL("ALTER TABLE user_t ADD min_turn INTEGER");
			database.execSQL("UPDATE user_t SET min_turn=999");
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	// 婚約数を更新
	final void updateEngageNum() {
		// Adds the number of non-deleted user_kodama_t rows with that kodama_id to engage_num. For
		// example, engage_num 2 with three matching rows writes 5. Nothing is written when no
		// user_id=1 row exists (engageNum stays -1) or when no rows match. The UPDATE has no WHERE
		// clause, so it sets every user_t row.
		int count = 0;
		int engageNum = -1;
		Cursor c = database.rawQuery(
				"SELECT u.engage_num FROM user_t u WHERE u.user_id=1", null);
		Log.d("Debug", "SELECT u.engage_num FROM user_t u WHERE u.user_id=1");
		if (c.moveToFirst()) {
			engageNum = c.getInt(0);
		}
		c.close();
		c = database.rawQuery(
				"SELECT u.user_kodama_id FROM user_kodama_t u WHERE u.kodama_id=10048 AND u.delete_flg=0",
				null);
		Log.d("Debug",
				"SELECT u.user_kodama_id FROM user_kodama_t u WHERE u.kodama_id=10048 AND u.delete_flg=0");
		// The cursor starts before the first row, so each moveToNext visits one row and count ends
		// equal to the row total.
		while (c.moveToNext()) {
			++count;
		}
		c.close();
		if (engageNum >= 0 && count > 0) {
			String SQL = "UPDATE user_t SET engage_num=" + (engageNum + count);
			database.execSQL(SQL);
		}
	}

	// タイトル画面の初期化
	public void buildTitleScreen() {

		// メモリ使用量
		long MemAllocation = Debug.getNativeHeapAllocatedSize() / 1024;
		Log.d("Debug", "InitialScene_init:nativeHeap_" + MemAllocation
				+ "KB");

		this.showBottomAd();// 広告

		this.prefs = this.getGame().getSharedPreferences("PrefrencesFile",
				Context.MODE_PRIVATE);
		this.prefsEditor = this.prefs.edit();// prefsを使えるようにする

		// The flags must be loaded before the two setters below, which read them.
		this.bgmFlag = this.prefs.getInt("bgmFlg", 1);// "bgmFlg"が存在しなければ、1を返す
		this.soundFlag = this.prefs.getInt("soundFlg", 1);
		this.dbRevision = this.prefs.getInt("dbRev", 0);

		Log.d("Debug", "InitialScene_init_bgmChange");
		this.setBgmMuted(false);
		this.setSoundMuted(false);

		Log.d("Debug", "InitialScene_init_bgmPlay");
		if (this.music != null) {
			this.music.a(true);// 無限ループ
			this.music.d();
		}

		// タイトル画面

		// 背景
		this.titleBackground = this.getGame().getGameContext().getSprite("bg/title.jpg");
		this.titleBackground.a_(0.0f, 0.0f);
		this.b((c_2) this.titleBackground);

		// ======================================================================================================

		Log.d("Debug", "InitialScene_init_font");
		// The font uses a 1024x1024 texture, size 24 and white, and is shared by the dialog text
		// and the tips text.
		org.andengine.opengl.c.a_2 fontTexture = new org.andengine.opengl.c.a.a.a_2(this.getGame().q(), 1024,
				1024, org.andengine.opengl.c.f.b);

		this.font = org.andengine.opengl.a.f.a(
				this.getGame().r(), fontTexture,
				this.getGame().getGameContext().getTypeface(), 24, true,
				Color.rgb(255, 255, 255));
		fontTexture.g();

		// ======================================================================================================

		// ボタン(ゲーム開始)
		this.startButton = this.getGame().getGameContext().getButtonSprite("button/initial_start.png", "button/initial_start_p.png");
		this.placeCentered(this.startButton, 550.0f);// 中央へ
		this.startButton.k(stateStart);// 状態を指定
		this.startButton.a(this);
		this.b((c_2) this.startButton);
		this.a(this.startButton);

		// DB存在チェック
		// user_tテーブルの存在チェック
		Cursor c = database.rawQuery(
				"SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name='user_t'", null);
		// COUNT(*) always yields one row. The else branch treats a missing row the same as a
		// missing table.
		if (c.moveToFirst()) {// true
			Log.d("Debug", "InitialScene_init_userData:" + c.getInt(0));
			if (c.getInt(0) == 0) {// 存在しない
				this.needsDbInit = true;
			} else {// 存在する
				// ユーザーコード取得
				Log.d("Debug",
						"SELECT u.user_code, u.user_quest_status, u.user_sns_flg FROM user_t u WHERE u.user_id=1");
				Cursor cursor =
						database.rawQuery("SELECT u.user_code, u.user_quest_status, u.user_sns_flg FROM user_t u WHERE u.user_id=1", null);
				// When user_id=1 has no row, userCode stays "null" and questStatus and snsFlag
				// stay 0, so no reset button appears.
				if (cursor.moveToFirst()) {
					this.userCode = cursor.getString(0);
					this.questStatus = cursor.getInt(1);// クエスト状態を取得
					this.snsFlag = cursor.getInt(2);
					// Only this branch creates resetButton. hasResetButton records that it exists,
					// so later removal code never touches a null field.
					if (this.questStatus == 2) {// 開始後
						this.resetButton = this.getGame().getGameContext().getButtonSprite("button/button_quest_reset.png", "button/button_quest_reset_p.png");
						this.resetButton.a_(170.0f, 676.0f);
						this.resetButton.k(stateResetConfirm);
						this.resetButton.a(this);
						this.b((c_2) this.resetButton);
						this.a(this.resetButton);
						this.hasResetButton = true;
					}
				}
				cursor.close();
			}
		} else {
			// 存在しない
			Log.d("Debug", "InitialScene_init_noData");
			this.needsDbInit = true;
		}
		c.close();

		// DB存在チェック
		// user_daily_tテーブルの存在チェック
		Cursor dailyTableCursor = database.rawQuery(
				"SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name='user_daily_t'", null);
		// The table is created when missing, on a fresh install as well, so the later "UPDATE
		// user_daily_t" in startGame() finds it.
		if (dailyTableCursor.moveToFirst()) {// true
			if (dailyTableCursor.getInt(0) == 0) {// 存在しない
				// テーブル作成
				this.dbHelper.createDailyTable(this.database);
			}
		} else {
			// テーブル作成
			this.dbHelper.createDailyTable(this.database);
		}
		dailyTableCursor.close();

		// ..........................................................................................................
		// タイトルロゴ
		this.titleLogo = this.getGame().getGameContext().getSprite("title.png");
		this.placeCentered(this.titleLogo, 150.0f);
		this.b((c_2) this.titleLogo);

		// ..........................................................................................................
		// テキスト背景
		this.blackCover = new org.andengine.c.b.a_2(0.0f, 0.0f,
				480.0f, 800.0f, this.getGame().p());
		this.blackCover.a(0.0f, 0.0f, 0.0f);
		this.b(this.blackCover);

		// 広告の読み込み
		requestDayPuzzle();

		// 3秒後のタイマー
		this.a(new org.andengine.b.b.b.b(3.0f, new TitleFadeInHandler(
				this)));

		// 終了
		if (dailyTableCursor != null) {
			dailyTableCursor.close();
		}
	}

	// ====================

	@Override
	public void a(org.andengine.c.e.d pButton, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		// The sound plays before the switch, so every button click is heard, including states that
		// do nothing.
		this.soundEffect.d();

		String formedUpdate = "";

		// Start carries stateStart, reset carries stateResetConfirm, NG carries stateCancel, and
		// OK carries whatever okState showDialog received.
		switch (pButton.aa()) {
		case stateExit:
			// ゲーム終了
			GameContext.getInstance(this.getGame()).releaseResources();
			this.getGame().finish();
			// 次のcaseへ続く

		case stateStart:
			// バージョン情報表示
			PackageManager packageManager = this.getGame().getPackageManager();
			PackageInfo packageInfo = null;
			try {
				packageInfo = packageManager.getPackageInfo(this.getGame()
						.getPackageName(), PackageManager.GET_ACTIVITIES);
				// Stores the installed versionName in a static field on MainActivity, where other
				// classes can read it.
				MainActivity.version = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			Log.d("Debug", "InitialScene_lastVersion:" + this.latestVersion);
			// The update notice is skipped when the server version equals the installed one or is
			// still "0.0.0". For example, latestVersion "2.6.0" with installed "2.5.0" appends the
			// update lines.
			if (latestVersion.equals(packageInfo.versionName)
					|| latestVersion.equals("0.0.0")) {
				;
			} else {
				formedUpdate = "\n\n■最新Ver " + this.latestVersion
						+ "\nアプリがアップデートされました。\nPlayStoreで更新してください。";
			}

			String message = "";
			message += "▽Ver2.5.0\n";
			message += "・通信機能を修正\n\n";
			message += "＜注意＞\n";
			message += "バックアップ機能改修に伴い、\n";
			message += "Ver2.4.0以前のバックアップは\n";
			message += "Ver2.5.0以降に\n";
			message += "引き継げなくなります。\n";
			message += "何卒ご承知置きください。\n";

			// There is no NG button here, so the only way forward is OK, which carries stateInfoOk
			// and starts the game.
			this.showDialog(this.stateInfoOk, false,
					"パズル＆幻想郷 Ver " + packageInfo.versionName + formedUpdate
							+ "\n\n" + message);
			break;

		case stateInfoOk:
			// ゲーム開始
			this.startGame();
			break;

		case stateMasterUpdateConfirm:
			// マスタアップデート確認
			this.showDialog(
					this.stateMasterUpdate,
					true,
					"■プレイ開始前に\n　マスタデータを更新します。\n\n　セーブデータは保持されます。\n　よろしいですか？");
			break;

		// Same as stateInfoOk, except forceReload is set before startGame().
		case stateMasterUpdate:
			// マスタアップデート実行
			this.forceReload = true;
			this.startGame();
			break;

		// Undoes showDialog: the dialog background, text and both buttons get the calls showDialog
		// uses to take the main buttons away, and the start and reset buttons are re-added with
		// the calls used to add them. ngButton is non-null here, because only the NG button
		// carries stateCancel.
		case stateCancel:
			// キャンセル
			this.confirmBackground.af();
			this.messageText.af();

			this.okButton.af();
			this.b((org.andengine.c.c.d) this.okButton);
			this.ngButton.af();
			this.b((org.andengine.c.c.d) this.ngButton);

			this.b((c_2) this.startButton);
			this.a(this.startButton);
			this.b((c_2) this.resetButton);
			this.a(this.resetButton);
			break;

		case stateResetConfirm:
			// リセット確認
			this.showDialog(
					this.stateReset,
					true,
					"■クエスト挑戦をやめて\n\u3000メニュー画面に戻ります。\n\n\u3000よろしいですか？");
			break;

		case stateReset:
			// リセット実行
			this.questStatus = 0;
			// Clears the quest fields of user 1 before starting, so the next session does not
			// resume the abandoned quest.
			this.database.execSQL("UPDATE user_t SET user_quest_now=0, user_quest_status=0, user_quest_battle=1 WHERE user_id = 1");
			this.startGame();
			break;

		default:
			break;
		}
	}

	/**
	 * Each call creates new sprites and overwrites the dialog fields. The background goes at y 80,
	 * the text at (40, 100) left-aligned, OK at y 550 carrying okState, and NG, when requested, at
	 * y 450 carrying stateCancel. The start button, and the reset button if it exists, are then
	 * taken away.
	 */
	void showDialog(int okState, boolean ngExist, String text) {
		// 背景
		this.confirmBackground = this.getGame().getGameContext()
				.getSprite("bg/confirm.png");
		this.placeCentered(this.confirmBackground, 80.0f);
		this.b((c_2) this.confirmBackground);

		// ..........................................................................................................
		// テキスト
		this.font.e();

		this.messageText = new b_2(40.0f, 100.0f,
				this.font, text, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT),
				this.getGame().p());
		this.b(this.messageText);

		// okボタン
		this.okButton = this.getGame().getGameContext()
				.getButtonSprite("button/information_ok.png", "button/information_ok_p.png");
		this.placeCentered(this.okButton, 550.0f);
		this.okButton.k(okState);
		this.okButton.a(this);
		this.b((c_2) this.okButton);
		this.a(this.okButton);

		// ngボタン
		if (ngExist) {
			this.ngButton = this.getGame().getGameContext()
					.getButtonSprite("button/information_ng.png", "button/information_ng_p.png");
			this.placeCentered(this.ngButton, 450.0f);
			this.ngButton.k(stateCancel);
			this.ngButton.a(this);
			this.b((c_2) this.ngButton);
			this.a(this.ngButton);
			// Once set, this stays true, so startGame() also runs the removal calls on an NG
			// button that an earlier cancel already handled.
			this.hasNgButton = true;
		}

		// メインのボタンを外す
		this.startButton.af();
		this.b((org.andengine.c.c.d) this.startButton);

		if (this.hasResetButton) {
			this.resetButton.af();
			this.b((org.andengine.c.c.d) this.resetButton);
		}
	}

	/**
	 * Reached only from stateInfoOk, stateMasterUpdate and stateReset. Only okButton carries those
	 * states, so okButton and messageText are non-null here.
	 */
	private void startGame() {

		Log.d("Debug", "InitialScene_gameStart");

		// --------------------------------------

		if (this.music != null) {
			this.music.e();
		}

		Log.d("Debug", "InitialScene_gameStart_bgImg_FadeOut");
		this.titleBackground
				.a(new org.andengine.c.a.f(0.5f));

		this.titleLogo
				.a(new org.andengine.c.a.f(0.5f));

		this.okButton.af();
		this.b((org.andengine.c.c.d) this.okButton);

		if (this.hasResetButton) {
			this.resetButton.af();
			this.b((org.andengine.c.c.d) this.resetButton);
		}

		if (this.hasNgButton) {
			this.ngButton.af();
			this.b((org.andengine.c.c.d) this.ngButton);
		}

		// 実行中文字
		this.waitText = this.getGame().getGameContext().getSprite("item/waitText.png");
		this.waitText.a_(0.0f, 700.0f);
		this.b((c_2) this.waitText);

		this.messageText.af();

		// ======================================================================================================
		// Tips
		String tipsText = "";

		// A fresh install shows only this notice. No bonus is written and no tip is chosen.
		if (this.needsDbInit) {
			Log.d("Debug", "InitialScene_gameStart_initializeText");
			tipsText = "ゲームデータ初期化中です。\n";
			tipsText += "数分ほどかかりますので、\n";
			tipsText += "しばらくお待ちください。\n\n\n";
			tipsText += "■「パズル＆幻想郷」とは\n";
			tipsText += "幻想郷の住人を模した\n";
			tipsText += "小さな式神「コダマ」と一緒に、\n";
			tipsText += "幻想郷を巡るパズルＲＰＧです。";
		} else {
			Log.d("Debug", "InitialScene_gameStart_httpRequest");
			if (this.serverDate != null && httpResult.equals("HttpRequestOk")) {
				// 秘封石と最終ログイン日を取得
				Log.d("Debug",
						"SELECT u.user_stone, u.last_login FROM user_t u");
				Cursor cursor =
						this.database.rawQuery("SELECT u.user_stone, u.last_login FROM user_t u", null);
				// The query has no WHERE clause, so the first row of user_t supplies the stone
				// count and the last login.
				if (cursor.moveToFirst()) {
					int userStone = cursor.getInt(0);
					this.lastLoginDate = cursor.getString(1);
					// The bonus needs a ten-character server date that differs from the stored
					// last_login and is not the "end" marker. Once the bonus is granted,
					// last_login equals serverDate, so a second start on the same server day
					// grants nothing.
					if (!this.serverDate.equals(this.lastLoginDate)
							&& !this.serverDate.equals("end")
							&& this.serverDate.length() == 10) {
						Log.d("Debug", "InitialScene_gameStart_loginBonus");

						// A stored "null" string marks that no previous login was recorded, so the
						// previous-login line is left out.
						if (!lastLoginDate.equals("null")) {
							tipsText += "[前回ログイン："
									+ this.lastLoginDate
									+ "]\n\n";
						}

						// For example, 25 stones shows "25個→35個" and writes 35 along with the
						// server date.
						int loginStone = 10;
						tipsText += "■" + this.serverDate + "\n";
						tipsText += "ログインボーナス！\n";
						tipsText += "秘封石を" + loginStone + "個獲得しました。\n";
						tipsText += userStone + "個→" + (userStone + loginStone) + "個\n\n";

						String SQL = "UPDATE user_t SET user_stone=?, last_login=? WHERE user_id = 1";
						database.execSQL(SQL, new Object[] {
								userStone + loginStone, this.serverDate });
						// On each new server day, act is reset to 0 in every row of user_daily_t.
						database.execSQL("UPDATE user_daily_t SET act=0");// アクティビティをクリア

						// Only 1 and 3 advance, to 2 and 4, and update_time is set to the current
						// epoch milliseconds. Other values are left untouched.
						if (this.snsFlag == 1 || this.snsFlag == 3) {
							this.snsFlag++;
							SQL = "UPDATE user_t SET user_sns_flg="
									+ this.snsFlag
									+ ", update_time="
									+ System.currentTimeMillis()
									+ " WHERE user_id = 1";
							database.execSQL(SQL);
						}

					}
				}

				if (cursor != null) {
					cursor.close();
				}
			}

			// tips------------------------

			Log.d("Debug", "InitialScene_gameStart_tips");
			tipsText += "■Tips\n";

			// rnd is 0 to 34. Values 0 to 17 each pick their own tip, 18 to 25 (8 values, 8/35)
			// share one tip, 26 to 30 (5 values) share the next, and 31 to 34 (4 values) fall into
			// the rnd <= 35 branch.
			int rnd = this.random.nextInt(35);

			if (rnd == 0) {
				tipsText += "ターン内での総連鎖回数に応じて、\n";
				tipsText += "与えるダメージが増加します。\n";
				tipsText += "\n";
				tipsText += "大連鎖や細かい連鎖の繰り返しで\n";
				tipsText += "ダメージアップを狙いましょう。";
			} else if (rnd == 1) {
				tipsText += "一度でもクリアしたステージなら、\n";
				tipsText += "全滅したとしても\n";
				tipsText += "経験値とコダマを獲得できます。\n";
				tipsText += "\n";
				tipsText += "難しそうなステージは、\n";
				tipsText += "まずはノーマルでクリアしてから\n";
				tipsText += "高難易度に挑戦しましょう。";
			} else if (rnd == 2) {
				tipsText += "同じ種類のコダマを\n";
				tipsText += "素材にして強化すると、\n";
				tipsText += "たまにスペルレベルが上がります。";
			} else if (rnd == 3) {
				tipsText += "同じ種類のコダマを\n";
				tipsText += "素材にして強化すると、\n";
				tipsText += "たまにコストが下がります。";
			} else if (rnd == 4) {
				tipsText += "同じ属性のコダマを\n";
				tipsText += "素材にして強化すると、\n";
				tipsText += "得られる経験値の量が少し増えます。";
			} else if (rnd == 5) {
				tipsText += "ドロップをたくさん消すと、\n";
				tipsText += "クリア時にもらえる経験値が\n";
				tipsText += "増加します。";
			} else if (rnd == 6) {
				tipsText += "相手の弱点を突くと\n";
				tipsText += "与えるダメージがアップ！\n";
				tipsText += "\n";
				tipsText += "水は火に強く、\n";
				tipsText += "火は地に強く、\n";
				tipsText += "地は水に強いです。";
			} else if (rnd == 7) {
				tipsText += "相手の弱点を突くと\n";
				tipsText += "与えるダメージがアップ！\n";
				tipsText += "\n";
				tipsText += "光と闇は相克関係で、\n";
				tipsText += "お互いに弱点同士です。";
			} else if (rnd == 8) {
				tipsText += "苦手な属性の敵には\n";
				tipsText += "与えるダメージが減少します。\n";
				tipsText += "\n";
				tipsText += "火は水に弱く、\n";
				tipsText += "水は地に弱く、\n";
				tipsText += "地は火に弱いです。";
			} else if (rnd == 9) {
				tipsText += "苦手な属性の敵には\n";
				tipsText += "与えるダメージが減少します。\n";
				tipsText += "\n";
				tipsText += "光属性は同じ光属性が苦手。\n";
				tipsText += "闇属性も同じ闇属性が苦手。";
			} else if (rnd == 10) {
				tipsText += "敵に闇属性のコダマがいたら、\n";
				tipsText += "後列に光コダマを配置して\n";
				tipsText += "攻撃しましょう。";
			} else if (rnd == 11) {
				tipsText += "敵に光属性のコダマがいたら、\n";
				tipsText += "後列に闇コダマを配置して\n";
				tipsText += "攻撃しましょう。";
			} else if (rnd == 12) {
				tipsText += "後列のコダマは\n";
				tipsText += "敵に狙われにくいです。\n";
				tipsText += "\n";
				tipsText += "ＨＰが少なくなってきたコダマや\n";
				tipsText += "弱点を突かれそうなコダマは、\n";
				tipsText += "後列に配置しましょう。";
			} else if (rnd == 13) {
				tipsText += "ドロップを消すとＳＰが回復。\n";
				tipsText += "\n";
				tipsText += "ＳＰを溜めると\n";
				tipsText += "強力なスペルが使えます。";
			} else if (rnd == 14) {
				tipsText += "大事なコダマは、保護機能で\n";
				tipsText += "保護しておきましょう。\n";
				tipsText += "\n";
				tipsText += "コダマメニューで保護できます。";
			} else if (rnd == 15) {
				tipsText += "ゲームに慣れてきたら、\n";
				tipsText += "ハードやルナティックなどの\n";
				tipsText += "高難易度に挑戦してみましょう。\n";
				tipsText += "\n";
				tipsText += "敵が強くなる代わりに、\n";
				tipsText += "秘封石の獲得量が増えます。";
			} else if (rnd == 16) {
				tipsText += "クエスト挑戦中に\n";
				tipsText += "アプリを終了させても、\n";
				tipsText += "同じところから再開できます。";
			} else if (rnd == 17) {
				tipsText += "能力の補正効果は、\n";
				tipsText += "最後に使われたスペル効果で\n";
				tipsText += "上書きされてしまいます。\n";
				tipsText += "\n";
				tipsText += "強力な補正を、弱い補正で\n";
				tipsText += "上書きしてしまわないよう\n";
				tipsText += "気を付けてください。\n";
			} else if (rnd <= 25) {
				tipsText += "エリア2～24のステージ4は\n";
				tipsText += "一度クリアした後に再挑戦すると\n";
				tipsText += "経験値をたくさんもらえる\n";
				tipsText += "「向日葵妖精」と契約できます。\n";
				tipsText += "\n";
				tipsText += "エリア2、7、12、17、22が火属性、\n";
				tipsText += "エリア3、8、13、18、23が水属性、\n";
				tipsText += "エリア4、9、14、19、24が地属性、\n";
				tipsText += "エリア5、10、15、20が光属性、\n";
				tipsText += "エリア6、11、16、21が闇属性です。\n";
			} else if (rnd <= 30) {
				tipsText += "博麗神社のステージ5では、\n";
				tipsText += "たまに緑色のUFOが\n";
				tipsText += "見つかるそうです。";
			} else if (rnd <= 35) {
				tipsText += "月の見える丘のステージ5では、\n";
				tipsText += "緑色のUFOや赤いUFOが\n";
				tipsText += "見つかることがあるそうです。";
			} else {
				tipsText += "ターン内での総連鎖回数に応じて、\n";
				tipsText += "与えるダメージが増加します。\n";
				tipsText += "\n";
				tipsText += "大連鎖や細かい連鎖の繰り返しで\n";
				tipsText += "ダメージアップを狙いましょう。";
			}
		}

		// font---------------------

		Log.d("Debug", "InitialScene_gameStart_font");
		this.font.e();

		// The replacement text uses the same font, position and alignment as the dialog text it
		// succeeds.
		this.messageText = new b_2(40.0f, 100.0f,
				this.font, tipsText, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT),
				this.getGame().p());
		this.b(this.messageText);

		// 6秒後のタイマー
		this.a(new org.andengine.b.b.b.b(
				6.0f, new GameStartListener(
						this)));

	}

	// ====================
	// 広告
	// ====================
	private void requestDayPuzzle() {
		// Any exception thrown while handing the task to the game is only logged, so
		// buildTitleScreen still goes on to start its timer.
		try {
			this.getGame().a(new DayPuzzleRequestTask(this));
		} catch (Exception e) {
			Log.d("Debug", "Error:" + e.toString());
		}
	}

	// 上部広告表示
	final void showTopAd() {
		this.getGame().showView(R.id.adLayout1);
	}

	// 下部広告表示
	private void showBottomAd() {
		this.getGame().showView(R.id.adLayout2);
	}

	public void requestDestroy() {
		// Same pattern as requestDayPuzzle: the task is handed to the game, and any exception is
		// only logged.
		try {
			this.getGame().a(new InitialSceneDestroyTask(this));
		} catch (Exception e) {
			Log.d("Debug", "Error:" + e.toString());
		}

	}
}
