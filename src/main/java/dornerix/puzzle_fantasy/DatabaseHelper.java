/*
 * Owns the user-side SQLite schema in one database file at version 1. Opening the database creates
 * nothing, so the caller decides when initialize runs. initialize builds the four user tables plus
 * user_battle_t, then seeds user 1, three starting kodama and nine empty parties. kodama_m must
 * already exist at that point, because the starting kodama rows are copied from it. dropTables
 * removes the user tables for a data transfer, and createDailyTable stands apart from both.
 */
package dornerix.puzzle_fantasy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/* ユーザーデータのDB */
public class DatabaseHelper extends SQLiteOpenHelper
{
	private static final String DB_NAME = "puzzle_fantasy.db";
	/**
	 * Each listed kodama_id becomes one user_kodama_t row. In a freshly created table they get
	 * user_kodama_id 1, 2 and 3, which party 1 positions 0 to 2 point at. An id missing from
	 * kodama_m inserts no row.
	 */
	private static final int[] STARTER_KODAMA = { 43, 4, 5 };

	public DatabaseHelper(Context context)
	{
		super(context, DB_NAME, null, 1);
	}

	/* user_t の有無で初回起動を判定するため、ここでは何も作らない */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}

	public void createDailyTable(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE IF NOT EXISTS user_daily_t (no INTEGER, act INTEGER)");
		// The table uses IF NOT EXISTS but the insert does not, so every call adds another (1, 10)
		// row.
		db.execSQL("INSERT INTO user_daily_t (no, act) VALUES (1, 10)");
	}

	public void createTables(SQLiteDatabase db)
	{
		// Plain CREATE TABLE without IF NOT EXISTS: calling this while the tables exist throws
		// SQLException, so dropTables must run before it.
		db.execSQL("CREATE TABLE user_t (user_id INTEGER PRIMARY KEY, user_code TEXT, user_password TEXT, user_name TEXT,"
				+ " user_rank INTEGER, user_exp INTEGER, user_cost INTEGER, user_sp INTEGER, user_max_sp INTEGER, user_sp_restore_time INTEGER,"
				+ " user_difficult INTEGER, user_option1 INTEGER, user_option2 INTEGER, user_option3 INTEGER, user_unit_max INTEGER, user_stone INTEGER,"
				+ " user_quest_now INTEGER, user_quest_status INTEGER, user_quest_battle INTEGER, last_login TEXT, user_sns_flg INTEGER, user_review_flg INTEGER,"
				+ " create_time INTEGER, update_time INTEGER, delete_time INTEGER, delete_flg INTEGER, engage_num INTEGER, min_turn INTEGER)");
		db.execSQL("CREATE TABLE user_kodama_t (user_kodama_id INTEGER PRIMARY KEY, user_kodama_no INTEGER, user_id INTEGER, kodama_id INTEGER,"
				+ " kodama_attr INTEGER, cost INTEGER, max_lv INTEGER, lv INTEGER, exp INTEGER, hp INTEGER, atk INTEGER, def INTEGER, spell1 INTEGER,"
				+ " spell_lv1 INTEGER, spell2 INTEGER, spell_lv2 INTEGER, skill1 INTEGER, protect_flg INTEGER, create_time INTEGER, update_time INTEGER,"
				+ " delete_time INTEGER, delete_flg INTEGER, engage_flg INTEGER)");
		db.execSQL("CREATE TABLE user_progress_t (user_progress_id INTEGER PRIMARY KEY, user_id INTEGER, area_id INTEGER, stage_progress INTEGER,"
				+ " stage1_diff INTEGER, stage2_diff INTEGER, stage3_diff INTEGER, stage4_diff INTEGER, stage5_diff INTEGER)");
		db.execSQL("CREATE TABLE user_party_t (user_party_id INTEGER PRIMARY KEY, user_id INTEGER, user_party_no INTEGER, user_party_position INTEGER,"
				+ " user_kodama_id INTEGER, create_time INTEGER, update_time INTEGER, delete_time INTEGER, delete_flg INTEGER)");
	}

	/* 引き継ぎ用: ユーザーテーブルを削除 */
	public void dropTables(SQLiteDatabase db)
	{
		// user_battle_t is not in this list, so its rows survive a drop.
		for(String table : new String[] { "user_t", "user_kodama_t", "user_progress_t", "user_party_t", "user_daily_t" })
		{
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
	}

	/* 初回起動: ユーザーテーブルと初期データ */
	public void initialize(SQLiteDatabase db)
	{
		// One timestamp is reused for every create_time and update_time, so all seeded rows carry
		// the same time.
		long now = System.currentTimeMillis();
		createTables(db);
		db.execSQL("CREATE TABLE IF NOT EXISTS user_battle_t (user_id INTEGER PRIMARY KEY, data TEXT)");
		// Positional insert across all 28 user_t columns in declared order. SP starts at 30 of 30
		// with restore time 0. user_code and user_password hold the text 'null', not SQL NULL. The
		// two ? fill create_time and update_time.
		db.execSQL("INSERT INTO user_t VALUES (1, 'null', 'null', '', 1, 1, 50, 30, 30, 0, 1, 1, 1, 1, 30, 0, 0, 0, 1, 'null', 0, 0, ?, ?, 0, 0, 0, 999)",
				new Object[] { now, now });
		for(int kodamaId : STARTER_KODAMA)
		{
			// max_lv is derived from kodama_rare: 2 gives 60, 3 gives 80, 4 or more gives 100, and
			// anything else 40, so a rare-1 starter gets 40. lv is 1, exp 0, spell1 copies
			// kodama_spell1, and spell2 and its level are 0.
			db.execSQL("INSERT INTO user_kodama_t (user_kodama_no, user_id, kodama_id, kodama_attr, cost, max_lv, lv, exp, hp, atk, def, spell1,"
					+ " spell_lv1, spell2, spell_lv2, skill1, protect_flg, create_time, update_time, delete_time, delete_flg, engage_flg)"
					+ " SELECT 0, 1, kodama_id, kodama_attr, kodama_cost, CASE WHEN kodama_rare = 2 THEN 60 WHEN kodama_rare = 3 THEN 80"
					+ " WHEN kodama_rare >= 4 THEN 100 ELSE 40 END, 1, 0, kodama_hp, kodama_atk, kodama_def, kodama_spell1, 0, 0, 0, kodama_skill1,"
					+ " 0, ?, ?, 0, 0, 0 FROM kodama_m WHERE kodama_id = ?", new Object[] { now, now, kodamaId });
		}
		for(int party = 1; party <= 9; party++)
		{
			for(int position = 0; position < 18; position++)
			{
				// Only party 1, positions 0 to 2, gets units: position p holds user_kodama_id p+1.
				// Every other slot holds 0, for 9 × 18 = 162 rows in all.
				int userKodamaId = (party == 1 && position < STARTER_KODAMA.length) ? position + 1 : 0;
				db.execSQL("INSERT INTO user_party_t (user_id, user_party_no, user_party_position, user_kodama_id, create_time, update_time,"
						+ " delete_time, delete_flg) VALUES (1, ?, ?, ?, ?, ?, 0, 0)", new Object[] { party, position, userKodamaId, now, now });
			}
		}
	}
}
