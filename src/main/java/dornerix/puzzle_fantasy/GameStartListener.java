/*
 * Brings the scene's SQLite data to the layout recorded as revision 121, then readies the next
 * step. On a first run it calls both initializers and stores dbRev 121. For an older stored
 * revision, or when forceReload is set, it applies migrations chosen by revision, reruns
 * DbHelper.initialize and stores 121. In every case it then makes sure user_battle_t has rows for
 * user_id 1 and 2, and hands a 2.0F org.andengine.b.b.b.b carrying a UserStatusListener to
 * scene.a.
 */
package dornerix.puzzle_fantasy;

import android.database.Cursor;
import android.util.Log;

/* GameStart */
class GameStartListener implements org.andengine.b.b.b.a
{
	/*-----------------------------------------------*
	 * 変数
	 *-----------------------------------------------*/
	final InitialScene scene;
	
	/*-----------------------------------------------*
	 * コンストラクタ
	 *-----------------------------------------------*/
	GameStartListener(InitialScene initialScene)
	{
		this.scene = initialScene;
	}
	
	/*-----------------------------------------------*
	 * リスナ
	 *-----------------------------------------------*/
	@Override
	public void a(org.andengine.b.b.b.b event)
	{	
		/* 初回にデータ挿入 */
		if(this.scene.needsDbInit)
		{
		    Log.d("Debug", "InitialScene_gameStart_initializeFlg:ON");
		    
		    // Both initializers run on the same database in this order: first a new DbHelper for
		    // the game, then the scene's own dbHelper.
		    new DbHelper(this.scene.getGame()).initialize(this.scene.database);
	    	
	    	Log.d("Debug", "InitialScene_gameStart_unitDataSet");
			this.scene.dbHelper.initialize(this.scene.database);
			
			this.scene.waitText.af();
			// dbRev is stored and committed only after the data work above has finished.
			this.scene.prefsEditor.putInt("dbRev", 121);
			this.scene.prefsEditor.commit();
		}
		else if(this.scene.dbRevision < 121 || this.scene.forceReload)
		{
			Log.d("Debug", "InitialScene_gameStart_RevUp:Initialize");
			
			/* 紐付け結果カラム追加 */
			if(2 <= this.scene.dbRevision && this.scene.dbRevision <= 63)
			{
				// The ranges all start at 2 and are tested separately, so one revision can match
				// several. 50 runs all three steps, 70 skips addEngageColumns, and 100 gets the
				// min_turn UPDATE and updateEngageNum. 0, 1, or a forced reload at 121 gets only
				// the UPDATE.
				this.scene.addEngageColumns();
			}
			
			/* Turn制限カラム追加 */
			if(2 <= this.scene.dbRevision && this.scene.dbRevision <= 83)
			{
				this.scene.addMinTurnColumn();
			}
			else
			{
				// When addMinTurnColumn is skipped, rows with no min_turn value get 999.
				this.scene.database.execSQL("UPDATE user_t SET min_turn=999 WHERE min_turn IS NULL");
			}
			
			/* 紐付け総数修正 */
			if(2 <= this.scene.dbRevision && this.scene.dbRevision <= 120)
			{
				this.scene.updateEngageNum();
			}
			
			new DbHelper(this.scene.getGame()).initialize(this.scene.database);
			
			this.scene.waitText.af();
			// Keep 121 here and above equal when raising the revision.
			this.scene.prefsEditor.putInt("dbRev", 121);
			this.scene.prefsEditor.commit();
		}

		/* 戦闘データ行(user_id=1)確保 */
		Cursor battleCursor = this.scene.database.rawQuery("SELECT u.data FROM user_battle_t u WHERE u.user_id=1", null);
		
	    // A row is inserted only when the SELECT for that user_id finds nothing, so running this
	    // again adds no duplicates. data holds the text 'NULL', not SQL NULL.
	    if(!(battleCursor.moveToFirst()))
	    {
	        Log.d("Debug", "INSERT INTO user_battle_t (user_id, data) VALUES(1, 'NULL')");
	        this.scene.database.execSQL("INSERT INTO user_battle_t (user_id, data) VALUES(1, 'NULL')");
	    }
	    
	    /* 戦闘データ行(user_id=2)確保 */
	    battleCursor.close();
	    // The first cursor is closed before the variable is reused for user_id 2.
	    battleCursor = this.scene.database.rawQuery("SELECT u.data FROM user_battle_t u WHERE u.user_id=2", null);
	    
	    if(!(battleCursor.moveToFirst()))
	    {
	        Log.d("Debug", "INSERT INTO user_battle_t (user_id, data) VALUES(2, 'NULL')");
	        this.scene.database.execSQL("INSERT INTO user_battle_t (user_id, data) VALUES(2, 'NULL')");
	    }
	    
	    /* 解放 */
	    if(battleCursor != null)
	    {
	    	battleCursor.close();
	    }
	    
	    /* ユーザー状態確認タイマー */
	    org.andengine.b.b.b.b loadTimer = new org.andengine.b.b.b.b(2.0F, new UserStatusListener(this));
	    // The UserStatusListener gets this listener so it can reach the same scene.
	    this.scene.a(loadTimer);
	}
}
