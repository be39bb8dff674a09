/*
 * First battle-init timer step for BattleScene. It shows the battle banner and loads the
 * background. It then saves, and marks the user row with quest status 2, the current battle and
 * the time. Last, it schedules MainSceneInitEnemy on a new 0.2f timer.
 */
package dornerix.puzzle_fantasy;

import android.util.Log;

class MainSceneInitPuzzleBox implements org.andengine.b.b.b.a {

	final BattleScene parent;
	
	MainSceneInitPuzzleBox(BattleScene parent){
		this.parent = parent;
	}
	
	@Override
	public void a(org.andengine.b.b.b.b pTimerHandler) {
		parent.screenFadeRect.a(new org.andengine.c.a.f(1));
		
		parent.showBattleBanner(parent.currentBattle, parent.battleNum, false);
		
		//ボードの生成
		Log.d("Debug", "MainScene_init_puzzleBoxCreate");
		parent.loadBackground();
	
		//セーブ
		parent.saveToDatabase();
		
		parent.userQuestStatus = 2;
		long nowTime = System.currentTimeMillis();
		// Only rows with user_id 1 and delete_flg 0 change; e.g. battle 3 at time t writes
		// user_quest_status=2, user_quest_battle=3, update_time=t.
		String updateSQL = "UPDATE user_t SET " 
			+ "user_quest_status=" + parent.userQuestStatus + ", "
			+ "user_quest_battle=" + parent.currentBattle + ", "
			+ "update_time=" + nowTime + " "
			+ "WHERE user_id = 1 AND delete_flg = 0";
	    Log.d("Debug", updateSQL);
	    parent.database.execSQL(updateSQL);
	    
	    //objectの生成
	    parent.initEnemyTimer = new org.andengine.b.b.b.b(0.2f, new MainSceneInitEnemy(this));
		parent.a(parent.initEnemyTimer);
	}

}
