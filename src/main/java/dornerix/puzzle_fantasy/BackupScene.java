/*
 * Scene that asks whether to build transfer data and, on yes, starts work against the local SQLite
 * database by handing request tasks built around itself to getGame().a. The constructor opens a
 * writable database through DatabaseHelper and then lays out the confirmation screen. The button
 * handler branches on aa() values 0, 1 and 2, for the No button, the Yes button and the OK button
 * that showMessage adds. buildBackupString, showMessage and generateRandomCode are not called from
 * inside this class. buildBackupString ends by handing off a DataBackupTask, and freeResources
 * closes the database, so every query here must run before freeResources.
 */
package dornerix.puzzle_fantasy;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.Log;

import java.io.IOException;
import java.security.SecureRandom;

import org.andengine.c.c_2;
import org.andengine.c.f.b_2;
import org.andengine.opengl.c.a_2;

public class BackupScene extends BaseScene implements org.andengine.c.c.c, org.andengine.c.e.e
{
	/**
	 * One font drawn into the 512 by 512 texture is shared by every text box the scene creates,
	 * including the ones showMessage makes later.
	 */
	org.andengine.opengl.a.e font;
	a_2 texture;
	org.andengine.c.e.h background;
	org.andengine.c.e.h confirmBox;
	/**
	 * messageBox is replaced, not edited: the Yes branch and showMessage each call af() on the old
	 * box and attach a new b_2 at (40, 144).
	 */
	b_2 messageBox;
	org.andengine.c.e.d okButton;
	org.andengine.c.e.d ngButton;
	
	/**
	 * Only init() assigns these sounds, and setSoundMuted and the button handler call them
	 * directly.
	 */
	org.andengine.a.c.a_2 selectSound;
	org.andengine.a.c.a_2 cancelSound;
	
	private final boolean backupEnabled = true;
	
	private final String formatVersion = "3";
	private final int revision = 124;
	
	/**
	 * setSoundMuted gives volume 1 only while soundFlag is 1; any other value keeps both sounds at 0.
	 */
	private int soundFlag = 1;
	
	/*-----------------------------------------------*
	 * SQLite関連
	 *-----------------------------------------------*/
	private DatabaseHelper helper;
	/**
	 * The Yes branch and buildBackupString query this handle, and freeResources sets it to null.
	 */
	SQLiteDatabase database;
	/**
	 * Starts as the empty string and is only appended to by buildBackupString; nothing here resets
	 * it, so a second call adds a second copy after the first.
	 */
	String dataBuffer;
	
	/**
	 * Both start as the literal text "null", the same value the Yes branch compares the stored
	 * code against.
	 */
	String userCode;
	String userPassword;

	/*-----------------------------------------------*
	 * コンストラクタ
	 *-----------------------------------------------*/
	public BackupScene(BaseGameActivity activity)
	{
		super(activity);
		
		/* SQLite初期化 */
		helper = new DatabaseHelper(this.getGame());
		database = helper.getWritableDatabase();
		this.dataBuffer = "";
		this.userCode = "null";
		this.userPassword = "null";
		
		/* scene初期化 */
		this.initialize();
	}
	
	/*-----------------------------------------------*
	 * オーバーライドメソッド
	 *-----------------------------------------------*/
	/* 初期化 */
	public void initialize()
	{
		/* BGM関連 */
		Log.d("Debug", "DataBackup_init_bgmChange");
		// Calls selectSound and cancelSound, which are assigned only in init(), so init() must
		// have run before initialize.
		this.setSoundMuted(false);
		
		Log.d("Debug", "DataBackup_init_font");
		this.texture = new org.andengine.opengl.c.a.a.a_2(getGame().q(), 512, 512, org.andengine.opengl.c.f.b);
		this.font = org.andengine.opengl.a.f.a(getGame().r(), this.texture, getGame().getGameContext().getTypeface(), 24.0F, true, Color.rgb(255, 255, 255));
		this.font.e();
		
		/* 背景とテキストボックス */
		this.background = getGame().getGameContext().getSprite("bg/initial.png");
		this.background.a_(0, 0);
		this.b((c_2)this.background);
		
		Log.d("Debug", "DataBackup_init_informationBox");
		this.confirmBox = getGame().getGameContext().getSprite("bg/confirm.png");
		// placeCentered takes a vertical offset: the confirm box is at 124, the OK button at 524
		// and the No button at 624, while the message sits at x 40, y 144.
		this.placeCentered(this.confirmBox, 124);
		this.b((c_2)this.confirmBox);
		
		/* テキスト表示 */
		this.messageBox = new b_2(40, 144, this.font,
				"引き継ぎ用データを生成して\nサーバに保管します。\n" +
				"保管には通信が必要です。\n\n" +
				"引き継ぎ用データは\n約1週間が経過するか、\n" +
				"引き継ぎが完了するか、\n" +
				"データを再生成すると削除されます。\n\n" +
				"なおパーティー編成状況や\nBGM、難易度など一部設定は\n" +
				"引き継ぎ対象外です。\n\n" +
				"引き継ぎ用データを生成しますか？",
				new org.andengine.c.f.c(org.andengine.e.b_2.LEFT),
				this.getGame().p());
		this.b(this.messageBox);
		
		/* いいえボタン */
		this.ngButton = getGame().getGameContext().getButtonSprite("button/information_ng.png", "button/information_ng_p.png");
		// The No button receives 0 through k and the Yes button 1. The handler below branches on
		// aa() being 0, 1 or 2, and showMessage gives its replacement OK button 2.
		this.placeCentered(this.ngButton, 624);
		this.ngButton.k(0);
		this.ngButton.a(this);
		this.b((c_2)this.ngButton);
		this.a(this.ngButton);

		/* はいボタン */
		this.okButton = getGame().getGameContext().getButtonSprite("button/information_ok.png", "button/information_ok_p.png");
		this.placeCentered(this.okButton, 524);
		this.okButton.k(1);
		this.okButton.a(this);
		this.b((c_2)this.okButton);
		this.a(this.okButton);
	}
	
	/* タッチ処理 */
	@Override
	public boolean a(org.andengine.c.c.e scene, org.andengine.input.a.a_2 touchEvent)
	{					
		/* 処理されたのでtrue */
		return true;
	}
	
	/* リソース読み込み */
	@Override
	public void init()
	{
	    // If either ogg file fails to load, only the stack trace is printed, and that field keeps
	    // its earlier value, which is null the first time.
	    try
	    {
			this.selectSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/MaouSystem49.ogg");
			this.cancelSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/MaouSystem43.ogg");
		}
	    catch (IOException exception)
	    {
	    	exception.printStackTrace();
	    }
	}
	
	/* 消音 */
	public void setSoundMuted(boolean muted)
	{
		if(this.soundFlag == 1 && muted != true)
		{
			this.selectSound.a(1);
			this.cancelSound.a(1);
		}
		else
		{
			this.selectSound.a(0);
			this.cancelSound.a(0);
		}
	}
	
	/* ボタン処理 */
	@Override
	public void a(org.andengine.c.e.d button, float touchx, float touchy)
	{		
		/* いいえが押された時 */
		if(button.aa() == 0)
		{
			/* 操作音再生 */
			this.selectSound.d();
			
			/* 解放して処理を投げる */
			this.freeResources();
			// On No, freeResources closes the database first, then a DataBackupDestroyTask is
			// handed off and GameContext is released. The later tests for 1 and 2 are both false
			// here.
			this.goToMenuScene();
			
			/* GameContext更新 */
			GameContext.getInstance(this.getGame()).releaseResources();
		}
		
		/* はいが押された時 */
		if(button.aa() == 1)
		{
			/* 操作音再生 */
			this.selectSound.d();
			
			// On Yes, both buttons are taken down and the message is swapped for a waiting text
			// before user_t is read.
			this.ngButton.af();
			this.b((org.andengine.c.c.d)this.ngButton);
			this.okButton.af();
			this.b((org.andengine.c.c.d)this.okButton);
			this.messageBox.af();
			this.messageBox = new b_2(40, 144, this.font,
					"引き継ぎ用データ保管中です。\n" +
				    "今しばらくお待ちください。",
					new org.andengine.c.f.c(org.andengine.e.b_2.LEFT),
					this.getGame().p());
			this.b(this.messageBox);
			
			// Only the first user_t row is used. If the table is empty, no task is handed off and
			// the waiting text stays with no button.
			Cursor userCursor = database.rawQuery("SELECT u.user_code, u.user_password FROM user_t u", null);
			
			/* ユーザーコード処理 */
			if(userCursor.moveToNext())
			{
				this.userCode = userCursor.getString(0);
				this.userPassword = userCursor.getString(1);
				
				/* コードがnullならば生成処理を投げる */
				if(this.userCode.equals("null"))
				{
					// A stored code equal to the text "null" leads to a UserCodeRequestTask; any
					// other code leads to a DataDeleteTask.
					this.requestUserCodeCreate();
				}
				/* でなければデータ削除処理を投げる */
				else
				{
					this.requestDataDelete();
				}
			}
			userCursor.close();
		}
		/* メッセージ確認後のOKが押された時 */
		else if(button.aa() == 2)
		{
			/* GameContext更新 */
			GameContext.getInstance(this.getGame()).releaseResources();
			
			/* アクティビティ終了 */
			this.getGame().finish();
		}
	}
	
	/* 解放 */
	public void freeResources()
	{
		// Passes null to drop the scene's touch listener, then closes and nulls database and
		// helper, so the Yes branch and buildBackupString cannot run after this.
		Log.d("Debug", "DataBackup_free_start");
		
		/* タッチリスナ解除 */
		this.a((org.andengine.c.c.c)null);
		this.ah();

		/* DB接続破棄 */
		this.database.close();
		this.database = null;
		this.helper.close();
		this.helper = null;
	}
	
	/*-----------------------------------------------*
	 * 固有メソッド
	 *-----------------------------------------------*/
	/* 結果メッセージと確認ボタン(タグ2)を表示 */
	void showMessage(String message)
	{
		// Swaps the text and adds a new OK button numbered 2 at offset 524; pressing it releases
		// GameContext and finishes the activity.
		this.messageBox.af();
		this.messageBox = new b_2(40, 144, this.font, message,
				new org.andengine.c.f.c(org.andengine.e.b_2.LEFT),
				this.getGame().p());
		this.b(this.messageBox);
		
		this.okButton = getGame().getGameContext().getButtonSprite("button/information_ok.png", "button/information_ok_p.png");
		this.placeCentered(this.okButton, 524);
		this.okButton.k(2);
		this.okButton.a(this);
		this.b((c_2)this.okButton);
		this.a(this.okButton);
	}
	
	/* ユーザーコード生成処理 */
	final void requestUserCodeCreate()
	{
		Log.d("Debug", "DataBackup_userCodeCreate");
				
		/* 生成処理を投げる */
		try
		{
			// An exception from the task constructor or getGame().a is only logged, which leaves
			// the waiting text up with no button.
			this.getGame().a(new UserCodeRequestTask(this));
		}
		catch (Exception exception)
		{
			Log.d("Debug", "Error:" + exception.toString());
		}
	}
	
	/* バックアップデータ削除リクエスト */
	private void requestDataDelete()
	{
		Log.d("Debug", "DataDeleteHttp");
		
		/* データ削除を投げる */
		try
		{
			this.getGame().a(new DataDeleteTask(this));
		}
		catch (Exception exception)
		{
			Log.d("Debug", "Error:" + exception.toString());
		}
	}
	
	/* バックアップデータリクエスト */
	private void requestDataBackup()
	{
		Log.d("Debug", "dataBackupHttp");
		
		/* バックアップを投げる */
		try
		{
			this.getGame().a(new DataBackupTask(this));
		}
		catch (Exception exception)
		{
			Log.d("Debug", "Error:" + exception.toString());
		}
	}
	
	/* 処理を投げる */
	public void goToMenuScene()
	{
		try
		{
			// Only hands a DataBackupDestroyTask to getGame().a; any exception is logged and
			// dropped.
			this.getGame().a(new DataBackupDestroyTask(this));
		}
		catch (Exception exception)
		{
			Log.d("Debug", "Error:" + exception.toString());
		}
	}

	/* ユーザーコード生成 */
	final String generateRandomCode()
	{
		// Picks 6 characters, each from SecureRandom.nextInt(36), which gives 0 to 35: index 0 is
		// 'a', 26 is '0' and 35 is '9'. That allows 36^6 = 2,176,782,336 codes.
		final SecureRandom random = new SecureRandom();
		final String letters = "abcdefghijklmnopqrstuvwxyz0123456789";
		final StringBuilder buffer = new StringBuilder(6);
		
		for (int i = 0; i < 6; i++)
		{
			buffer.append(letters.charAt(random.nextInt(letters.length())));
		}
		
		return buffer.toString();
	}
	
	/* データバッファ作成 */
	public void buildBackupString()
	{
		/*-----------------------------------------------*
		 * ユーザー
		 *-----------------------------------------------*/
		Cursor userCursor = database.rawQuery("SELECT u.user_rank, u.user_exp, u.user_cost, u.user_sp, u.user_max_sp, u.user_sp_restore_time, u.user_unit_max, u.user_stone, u.last_login, u.user_sns_flg, u.user_review_flg, u.user_review_flg, u.engage_num, u.min_turn FROM user_t u", null);
		
		while(userCursor.moveToNext())
		{
			// Must equal the 14 columns in the SELECT above. Column 5 is read as a long, column 8
			// as text and the rest as ints, joined by '_', so one row has 13 separators.
			int columnNumber = 14;
			
			/* ステータス */
			for(int counter = 0; counter < columnNumber; counter++)
			{
				if(counter != 0)
				{
					this.dataBuffer += "_";
				}
				
				if(counter == 8)
				{
					/* ログイン時間(string) */
					this.dataBuffer += userCursor.getString(counter);
				}
				else if(counter == 5)
				{
					/* SP回復時間(long) */
					this.dataBuffer += userCursor.getLong(counter);
				}
				else
				{
					/* 普通にint */
					this.dataBuffer += userCursor.getInt(counter);
				}
			}
		}
		// The buffer takes the form user#kodama#progress. An empty table leaves its section empty,
		// for example user##progress when user_kodama_t has no rows.
		userCursor.close();
		
		/*-----------------------------------------------*
		 * コダマ
		 *-----------------------------------------------*/
		this.dataBuffer += "#";
		
		// Kodama rows come in user_kodama_id order, each as 16 ints joined by '_', with ':'
		// between rows: two rows read f1_..._f16:f1_..._f16.
		Cursor kodamaCursor = database.rawQuery("SELECT u.user_kodama_id, u.kodama_id, u.kodama_attr, u.cost, u.max_lv, u.lv, u.exp, u.hp, u.atk, u.def, u.spell1, u.spell_lv1, u.spell2, u.spell_lv2, u.protect_flg, u.engage_flg FROM user_kodama_t u ORDER BY u.user_kodama_id ASC", null);
		
		/* レコードカウンタ */
		int counter = 0;
		
		while(kodamaCursor.moveToNext())
		{
			int columnNumber = 16;
			
			/* ステータス */
			if(counter != 0)
			{
				this.dataBuffer += ":";
			}
			
			for(int columncount = 0; columncount < columnNumber; columncount++)
			{
				if(columncount != 0)
				{
					this.dataBuffer += "_";
				}
				
				this.dataBuffer += kodamaCursor.getInt(columncount);
			}
			
			counter++;
		}
		kodamaCursor.close();
		
		/*-----------------------------------------------*
		 * 進捗
		 *-----------------------------------------------*/
		this.dataBuffer += "#";
		
		// Laid out like the kodama section but with 8 columns in user_progress_id order, so two
		// areas give a_b_c_d_e_f_g_h:a_b_c_d_e_f_g_h.
		Cursor progressCursor = database.rawQuery("SELECT u.user_progress_id, u.area_id, u.stage_progress, u.stage1_diff, u.stage2_diff, u.stage3_diff, u.stage4_diff, u.stage5_diff FROM user_progress_t u ORDER BY u.user_progress_id ASC", null);
		
		/* レコードカウンタ */
		counter = 0;
		
		while(progressCursor.moveToNext())
		{	
			int columnNumber = 8;
			
			/* ステータス */
			if(counter != 0)
			{
				this.dataBuffer += ":";
			}
			
			for(int columncount = 0; columncount < columnNumber; columncount++)
			{
				if(columncount != 0)
				{
					this.dataBuffer += "_";
				}
				
				this.dataBuffer += progressCursor.getInt(columncount);
			}

			counter++;
		}
		progressCursor.close();
		
		/* バックアップリクエストを投げる */
		this.requestDataBackup();
	}
}
