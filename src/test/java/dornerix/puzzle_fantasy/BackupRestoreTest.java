/*
 * Drives the game through the menu's backup and restore screens and checks both the local database
 * and the raw server replies. backup() and restore() tap menu items and answer the prompts.
 * saved() and restorePost() talk to the server directly through post(), so a test can set up
 * server state the screens never produced.
 */
package dornerix.puzzle_fantasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Backup and restore through the menu, and the backup string. */
public class BackupRestoreTest extends GameTestBase
{
	/**
	 * Each query's column() output is compared with a '#' field of the restore reply once that
	 * field's separators are turned into commas.
	 */
	private static final String USER = "SELECT user_rank, user_exp, user_cost, user_sp, user_max_sp, user_sp_restore_time, user_unit_max, user_stone,"
			+ " last_login, user_sns_flg, user_review_flg, user_review_flg, engage_num, min_turn FROM user_t";
	private static final String KODAMA = "SELECT user_kodama_id, kodama_id, kodama_attr, cost, max_lv, lv, exp, hp, atk, def, spell1, spell_lv1,"
			+ " spell2, spell_lv2, protect_flg, engage_flg FROM user_kodama_t ORDER BY user_kodama_id";
	private static final String PROGRESS = "SELECT * FROM user_progress_t ORDER BY user_progress_id";

	@Test
	public void firstBackupIssuesACodeSavesTheDataAndShowsIdAndPassword() throws Exception
	{
		openMenu();
		String[] user = backup();
		// The generated password is six lowercase letters or digits.
		assertTrue(user[1].matches("[a-z0-9]{6}"));
		assertTrue(texts().contains("ID：" + user[0] + "\nパスワード：" + user[1]));
		// The -1 limit keeps the trailing empty field: "OK#u#k#" splits into four parts with the
		// last one "", where a plain split would give three.
		String[] data = restorePost(user).split("#", -1);
		assertEquals("OK", data[0]);
		assertEquals(column(USER), data[1].replace('_', ',') + ",");
		// Inside the kodama field, rows are joined by ':' and values by '_'; the save holds three
		// rows here.
		assertEquals(3, data[2].split(":").length);
		assertEquals(column(KODAMA), data[2].replace('_', ',').replace(':', ',') + ",");
		assertEquals(4, data.length);
		assertEquals("", data[3]);
	}

	@Test
	public void aSecondBackupDeletesTheOldCodeAndIssuesANewOne() throws Exception
	{
		openMenu();
		String[] first = backup();
		openMenu();
		String[] second = backup();
		assertNotEquals(first[0], second[0]);
		// The replaced code no longer restores, and the server answers NG.
		assertEquals("NG", restorePost(first));
		assertTrue(restorePost(second).startsWith("OK#"));
	}

	@Test
	public void ngOnTheBackupScreenReturnsToTheMenu()
	{
		openMenu();
		tap(2);
		runUntil(BackupScene.class, 3);
		tap(0);
		runUntil(MenuScene.class, 3);
		// Backing out leaves both columns null.
		assertEquals("null,null,", column("SELECT user_code, user_password FROM user_t"));
	}

	@Test
	public void restoreOnAFreshInstallRebuildsTheUserAndTheOldDeviceIsToldItMoved()
	{
		openMenu();
		// Non-default values make the restored rows distinguishable from a freshly created
		// database.
		db().execSQL("UPDATE user_t SET user_stone=?", new Object[] { 7 });
		db().execSQL("INSERT INTO user_progress_t VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { 1, 1, 3, 1, 2, 0, 0, 0, 0 });
		String[] old = backup();
		String rows = column(USER) + column(KODAMA) + column(PROGRESS);
		// Deleting the database and clearing prefs reproduces a new install.
		activity.deleteDatabase("puzzle_fantasy.db");
		prefs().edit().clear().commit();
		openMenu();
		restore(old[0], old[1]);
		assertTrue(texts().contains("データ引き継ぎが完了しました"));
		assertEquals(rows, column(USER) + column(KODAMA) + column(PROGRESS));
		// A successful restore sets tutorialNo to 11.
		assertEquals(11, prefs().getInt("tutorialNo", 0));
		// Writing the old code back into user_t makes this device match the backed-up one, so the
		// next launch reports it as already moved.
		db().execSQL("UPDATE user_t SET user_code=?", new Object[] { old[0] });
		launch();
		run(3.5f);
		assertTrue(texts().contains("引き継ぎ済み"));
	}

	@Test
	public void aWrongPasswordShowsTheIdAndPasswordError() throws Exception
	{
		openMenu();
		restore(saved(), "pw2");
		assertTrue(texts().contains("IDおよびパスワードをご確認ください"));
		// The value is 1, not the 11 a successful restore sets, so prefs were left alone.
		assertEquals(1, prefs().getInt("tutorialNo", 0));
	}

	@Test
	public void aBackupAlreadyTakenOverShowsTheMovedMessage() throws Exception
	{
		openMenu();
		String[] user = { saved(), "pw1" };
		restorePost(user);
		// After a restore post and a delete_data post for the same code, the restore through the
		// screens shows the moved message.
		post("delete_data.html", "title=3&user_id=" + user[0] + "&user_pw=pw1");
		restore(user[0], user[1]);
		assertTrue(texts().contains("このバックアップデータは"));
	}

	@Test
	public void ngOnTheRestoreScreenReturnsToTheMenu()
	{
		openMenu();
		tap(3);
		runUntil(DataRestoreScene.class, 3);
		tap(0);
		runUntil(MenuScene.class, 3);
	}

	@Test
	public void cancellingTheIdPromptShowsAMessageWhoseOkQuits()
	{
		openMenu();
		tap(3);
		runUntil(DataRestoreScene.class, 3);
		tap(1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button ends in onCancel, whose failure message this checks.
		assertTrue(texts().contains("データ引き継ぎに失敗しました"));
		// Tapping item 2 of that message finishes the activity.
		tap(2);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPlayerWithNoKodamaAndNoProgressBacksUpAndRestores() throws Exception
	{
		openMenu();
		db().execSQL("DELETE FROM user_kodama_t");
		String[] user = backup();
		String rows = column(USER);
		// With no kodama and no progress, both trailing fields are empty.
		assertTrue(restorePost(user).endsWith("##"));
		openMenu();
		restore(user[0], user[1]);
		assertTrue(texts().contains("データ引き継ぎが完了しました"));
		assertEquals(rows, column(USER) + column(KODAMA) + column(PROGRESS));
	}

	/** From the menu: backup, then the stored {code, password}. */
	private String[] backup()
	{
		tap(2);
		runUntil(BackupScene.class, 3);
		tap(1);
		run(0.5f);
		return column("SELECT user_code, user_password FROM user_t").split(",");
	}

	private void restore(String id, String pw)
	{
		tap(3);
		runUntil(DataRestoreScene.class, 3);
		tap(1);
		// The ID answer must come before the password, matching the prompt order of
		// RestoreCredentialsDialogTask.
		answer(id);
		answer(pw);
		run(0.5f);
	}

	/** A code saved at the server with the password pw1. */
	private static String saved() throws Exception
	{
		// substring(3) drops the three-character prefix ahead of the code.
		String code = post("user_code.html", "title=3&user_pw=pw1").substring(3);
		post("save_data.html", "title=3&user_id=" + code + "&user_pw=pw1&data=d");
		return code;
	}

	private static String restorePost(String[] user) throws Exception
	{
		return post("restore_data.html", "title=3&user_id=" + user[0] + "&user_pw=" + user[1]);
	}
}
