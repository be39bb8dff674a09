/*
 * Rebuilds the master tables from data held in code. Each TABLES entry pairs a table name with its
 * column list. initialize drops and recreates each table and then fills them, all inside one
 * transaction, so a failure rolls the whole rebuild back. Quest, enemy and prize rows are
 * generated for area 1, stages 1 to 5. User data in other tables is left alone.
 */
package dornerix.puzzle_fantasy;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/* マスタデータ(ユーザーデータには触れない) */
class DbHelper
{
	private static final String[][] TABLES = {
		{ "kodama_m", "kodama_id INTEGER PRIMARY KEY, kodama_name TEXT, kodama_rare INTEGER, kodama_attr INTEGER, kodama_hp INTEGER,"
				+ " kodama_max_hp INTEGER, kodama_atk INTEGER, kodama_max_atk INTEGER, kodama_def INTEGER, kodama_max_def INTEGER,"
				+ " kodama_cost INTEGER, kodama_spell1 INTEGER, kodama_spell2 INTEGER, kodama_skill1 INTEGER" },
		{ "spell_m", "spell_id INTEGER PRIMARY KEY, name TEXT, text TEXT, type INTEGER, value INTEGER, turn INTEGER, sp INTEGER, lv INTEGER, effect INTEGER" },
		{ "enemy_spell_m", "enemy_spell_id INTEGER PRIMARY KEY, name TEXT, type INTEGER, value INTEGER, turn INTEGER, effect INTEGER" },
		{ "enemy_m", "enemy_id INTEGER PRIMARY KEY, area_id INTEGER, stage_id INTEGER, enemy_group INTEGER, enemy_kodama_id INTEGER, enemy_hp INTEGER,"
				+ " enemy_atk INTEGER, enemy_def INTEGER, enemy_spell INTEGER, enemy_max_sp INTEGER, enemy_lot INTEGER" },
		{ "quest_m", "quest_id INTEGER PRIMARY KEY, area_id INTEGER, stage_id INTEGER, img INTEGER, battle_num INTEGER, clear_exp INTEGER,"
				+ " map_lv INTEGER, bgm_map INTEGER, bgm_boss INTEGER" },
		{ "unit_prize_m", "area_id INTEGER, stage_id INTEGER, prize_type INTEGER, kodama_id INTEGER, lot INTEGER" },
	};

	/**
	 * Values are positional: id, name, rare, attr, hp, max_hp, atk, max_atk, def, max_def, cost,
	 * spell1, spell2 and skill1, matching kodama_m's columns.
	 */
	private static final Object[][] KODAMA = {
		{ 43, "アカネ", 1, 1, 300, 3000, 100, 1000, 100, 300, 5, 1, 0, 0 },
		{ 4, "アオイ", 1, 2, 320, 3200, 90, 900, 120, 320, 5, 2, 0, 0 },
		{ 5, "ミドリ", 1, 3, 350, 3500, 80, 800, 150, 350, 5, 3, 0, 0 },
		{ 103, "ヒカリ", 2, 4, 250, 2500, 70, 700, 50, 250, 8, 1, 0, 0 },
		{ 104, "ヨミ", 2, 5, 250, 2500, 70, 700, 50, 250, 8, 2, 0, 0 },
		{ 105, "イワオ", 2, 3, 400, 4000, 60, 600, 100, 300, 8, 3, 0, 0 },
	};

	private static final Object[][] SPELL = {
		{ 1, "フレイム", "敵単体に攻撃br（攻撃力の150％）", 10001, 150, 0, 30, 0, 1 },
		{ 2, "ヒール", "味方全体のＨＰをbr３０％回復", 11003, 30, 0, 40, 0, 11 },
		{ 3, "パワー", "前列の攻撃力をbr３ターン２０％上昇", 20001, 20, 3, 50, 0, 21 },
	};

	/**
	 * The Context is not used or kept.
	 */
	DbHelper(Context context)
	{
	}

	/* マスタテーブルを作り直してデータを入れる */
	void initialize(SQLiteDatabase db)
	{
		db.beginTransaction();
		try
		{
			for(String[] table : TABLES)
			{
				db.execSQL("DROP TABLE IF EXISTS " + table[0]);
				db.execSQL("CREATE TABLE " + table[0] + " (" + table[1] + ")");
			}
			insert(db, "kodama_m", KODAMA);
			insert(db, "spell_m", SPELL);
			insert(db, "enemy_spell_m", new Object[][] { { 1, "タックル", 10001, 150, 0, 1 } });
			for(int stage = 1; stage <= 5; stage++)
			{
				// Stats grow with the stage number. Stage 3 gives the first two enemies hp 300 and
				// atk 55, and the third enemy hp 600 and atk 65. quest_id equals the stage,
				// clear_exp is 300, and only stage 5 has battle_num 3.
				int hp = 150 + 50 * stage;
				insert(db, "quest_m", new Object[][] { { stage, 1, stage, 1, stage == 5 ? 3 : 2, 100 * stage, 1, 1, 1 } });
				// enemy_id is stage*10 plus 1 to 3, so stage 2 yields 21, 22 and 23, and ids stay
				// unique across stages 1 to 5.
				insert(db, "enemy_m", new Object[][] {
					{ stage * 10 + 1, 1, stage, 1, 103, hp, 40 + 5 * stage, 50, 0, 0, 5000 },
					{ stage * 10 + 2, 1, stage, 1, 104, hp, 40 + 5 * stage, 50, 0, 0, 4999 },
					{ stage * 10 + 3, 1, stage, 2, 105, hp * 2, 50 + 5 * stage, 100, 1, 3, 9999 } });
				insert(db, "unit_prize_m", new Object[][] { { 1, stage, 1, 103, 9999 }, { 1, stage, 2, 104, 9999 } });
			}
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}

	private static void insert(SQLiteDatabase db, String table, Object[][] rows)
	{
		for(Object[] row : rows)
		{
			// Builds one "?, " per value and drops the last two characters. A 3-value row gives
			// "?, ?, ?". Rows must match the table's column count and order, and a zero-length row
			// makes substring throw.
			String marks = new String(new char[row.length]).replace("\0", "?, ");
			db.execSQL("INSERT INTO " + table + " VALUES (" + marks.substring(0, marks.length() - 2) + ")", row);
		}
	}
}
