/*
 * Covers the menu scene reached through toMenu(): the tutorial steps stored as tutorialNo, SP
 * regeneration against user_sp_restore_time, quest start and choice, and the backup and restore
 * buttons. It also covers record upload to GameServer, the exit dialog and sound muting on pause.
 * Many tests call toMenu() twice: first to create the database and preferences, then after editing
 * them so that a fresh launch reads the new values. The @After hook resets the server's failure
 * setting, so one test's forced failure never reaches the next.
 */
package dornerix.puzzle_fantasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.GameServer;

/** The menu, run from MainActivity. */
public class MenuTest extends GameTestBase
{
	@After
	public void serverAnswers()
	{
		GameServer.setFailure(0);
	}

	@Test
	public void theMenuOpensWithTheStepZeroMessageAndTheThreeKodama()
	{
		toMenu();
		run(1);
		MenuScene menu = (MenuScene) scene();
		// One second in, the step-0 dialog is open with its OK button 10000004. The three starting
		// kodama stand at 88, 208 and 328 on row 374.
		assertTrue(menu.dialogOpen);
		assertNotNull(button(10000004));
		String screen = describe();
		for(String kodama : new String[] { "88,374 unit/43m.png", "208,374 unit/4m.png", "328,374 unit/5m.png" })
		{
			assertTrue(screen, screen.contains(kodama));
		}
		assertTrue(menu.bgmSound.isPlaying());
	}

	@Test
	public void okAtStepZeroRecordsStepOneAndClosesTheDialog()
	{
		toMenu();
		run(1);
		tap(10000004);
		// OK writes tutorialNo 1 and removes the dialog, the kodama sprites and bg/cartain.png.
		assertEquals(1, prefs().getInt("tutorialNo", 0));
		assertNull(button(10000004));
		assertFalse(describe().contains("unit/4m.png"));
		assertFalse(((MenuScene) scene()).dialogOpen);
		assertFalse(describe().contains("bg/cartain.png"));
	}

	@Test
	public void laterEvenStepsShowTheirMessageAndWriteTheNextOddStepOddStepsShowNone()
	{
		toMenu();
		// Step 4 is even, so the menu shows its message and writes 5 at once. At odd step 5 the
		// next launch shows none and leaves the 5.
		prefs().edit().putInt("tutorialNo", 4).commit();
		toMenu();
		run(1);
		assertEquals(5, prefs().getInt("tutorialNo", 0));
		tap(10000003);
		assertNull(button(10000003));
		assertFalse(((MenuScene) scene()).dialogOpen);
		toMenu();
		run(1);
		assertNull(button(10000003));
		assertEquals(5, prefs().getInt("tutorialNo", 0));
	}

	@Test
	public void spBelowTheMaximumRisesByOneEvery360Seconds()
	{
		toMenu();
		db().execSQL("UPDATE user_t SET user_sp=20");
		toMenu();
		step();
		// The restore time read after one step is the base. After 359 s SP is still 20; at 360 s
		// it becomes 21 and the restore time moves on by exactly 360.
		long restore = Long.parseLong(column("SELECT user_sp_restore_time FROM user_t").replace(",", ""));
		assertTrue(restore > 0);
		run(359);
		assertEquals("20,", column("SELECT user_sp FROM user_t"));
		assertTrue(texts().contains(".20/30"));
		run(1);
		assertEquals("21," + (restore + 360) + ",", column("SELECT user_sp, user_sp_restore_time FROM user_t"));
		assertTrue(texts().contains(".21/30"));
		// The bar follows SP: 466 × 21 / 30 is 326 in integer arithmetic.
		assertEquals(466 * 21 / 30, ((MenuScene) scene()).userSpBar.d(), 0);
	}

	@Test
	public void spThatWouldPassTheMaximumStopsAtItAndClearsTheRestoreTime()
	{
		toMenu();
		// An hour back is ten 360 s periods, so 25 would reach 35. It stops at the maximum of 30,
		// the restore time is cleared to 0 and the timer stops.
		db().execSQL("UPDATE user_t SET user_sp=25, user_sp_restore_time=?", new Object[] { System.currentTimeMillis() / 1000 - 3600 });
		toMenu();
		run(1.5f);
		assertEquals("30,0,", column("SELECT user_sp, user_sp_restore_time FROM user_t"));
		assertTrue(texts().contains(".30/30"));
		assertFalse(((MenuScene) scene()).timerRunning);
	}

	@Test
	public void theQuestButtonStartsTheFirstQuestAndSpendsSp()
	{
		openMenu();
		tap(1);
		runUntil(BattleScene.class, 2);
		// Right after the start, user_quest_status is still 1; BattleTest sees it at 2 a few
		// seconds later.
		assertEquals("1,1,1,20,", column("SELECT user_quest_now, user_quest_status, user_quest_battle, user_sp FROM user_t"));
	}

	@Test
	public void withTooLittleSpTheQuestDoesNotStart()
	{
		toMenu();
		db().execSQL("UPDATE user_t SET user_sp=9");
		// tutorialNo 1 is odd, so no tutorial dialog covers button 1, and SP 9 is then too little
		// to start.
		prefs().edit().putInt("tutorialNo", 1).commit();
		toMenu();
		run(1);
		tap(1);
		run(2);
		assertTrue(scene() instanceof MenuScene);
		assertEquals("0,9,", column("SELECT user_quest_now, user_sp FROM user_t"));
	}

	@Test
	public void theNextQuestIsTheFirstUnclearedStageOrTheLastOnceAllAreCleared()
	{
		toMenu();
		prefs().edit().putInt("tutorialNo", 1).commit();
		// stage_progress 2 of area 1 gives quest 3, the first uncleared stage. At 5 every stage is
		// cleared and the quest stays at stage 5.
		db().execSQL("INSERT INTO user_progress_t (user_id, area_id, stage_progress) VALUES (1, 1, 2)");
		assertEquals("3,", questChosen());
		db().execSQL("UPDATE user_progress_t SET stage_progress=5");
		assertEquals("5,", questChosen());
	}

	@Test
	public void backupAndRestoreButtonsLeadIntoTheirScenes()
	{
		openMenu();
		tap(2);
		runUntil(BackupScene.class, 2);
		// A fresh menu is needed for the restore button, since the backup button left the menu.
		toMenu();
		run(1);
		tap(3);
		runUntil(DataRestoreScene.class, 2);
	}

	@Test
	public void aPendingRecordIsSentWithTheEnteredNameAndAnEmptyNameBecomesNameless()
	{
		toMenu();
		// recSend 0 brings no dialog before rec1 is written to the user_id 2 row of user_battle_t.
		prefs().edit().putInt("recSend", 0).commit();
		toMenu();
		run(1);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		String code = column("SELECT user_code FROM user_t").replace(',', '_'); // "<code>_"
		db().execSQL("UPDATE user_battle_t SET data=? WHERE user_id=2", new Object[] { "rec1" });
		prefs().edit().putInt("recSend", 0).commit();
		toMenu();
		run(1);
		// The uploaded string is the entered name, an underscore, the user code and the record, as
		// in Bob_<code>_rec1, and recSend becomes 1.
		answer("Bob");
		run(0.1f);
		assertEquals(1, prefs().getInt("recSend", 0));
		assertTrue(GameServer.records().toString(), GameServer.records().contains("Bob_" + code + "rec1"));
		prefs().edit().putInt("recSend", 0).commit();
		toMenu();
		run(1);
		// A name made only of underscores is sent as Nameless.
		answer("___");
		run(0.1f);
		assertTrue(GameServer.records().toString(), GameServer.records().contains("Nameless_" + code + "rec1"));
	}

	@Test
	public void aRecordUploadThatFailsClosesTheSendingMessageAndLeavesTheRecordUnsent()
	{
		toMenu();
		db().execSQL("UPDATE user_battle_t SET data=? WHERE user_id=2", new Object[] { "rec1" });
		// Both failure settings must close the sending message and leave recSend at 0.
		// setFailure(0) restores the server before the next round.
		for(int failure : new int[] { 500, -1 })
		{
			prefs().edit().putInt("recSend", 0).commit();
			toMenu();
			run(1);
			GameServer.setFailure(failure);
			answer("Bob");
			run(0.1f);
			GameServer.setFailure(0);
			assertFalse(texts().contains("記録を送信しています"));
			assertEquals(0, prefs().getInt("recSend", 1));
		}
	}

	@Test
	public void backKeyOpensTheExitDialogNgClosesItOkFinishes()
	{
		toMenu();
		run(1);
		// While the step-0 dialog is open, Back brings no exit button 4. After that dialog's OK it
		// does: 10000003 dismisses the exit dialog and 4 finishes the activity.
		back();
		assertNull(button(4));
		tap(10000004);
		run(1);
		back();
		tap(10000003);
		assertNull(button(4));
		assertFalse(activity.isFinishing());
		back();
		tap(4);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseMutesAndResumeRestoresTheSavedSettings()
	{
		toMenu();
		MenuScene menu = (MenuScene) scene();
		// Pause sets both sounds to volume 0. Resume restores them from the saved settings, so
		// with bgmFlg 0 only decisionSound returns to 1.
		controller.pause();
		assertEquals(0f, menu.bgmSound.volume(), 0);
		assertEquals(0f, menu.decisionSound.volume(), 0);
		controller.resume();
		assertEquals(1f, menu.bgmSound.volume(), 0);
		assertEquals(1f, menu.decisionSound.volume(), 0);
		prefs().edit().putInt("bgmFlg", 0).commit();
		controller.pause();
		controller.resume();
		assertEquals(0f, menu.bgmSound.volume(), 0);
		assertEquals(1f, menu.decisionSound.volume(), 0);
	}

	private String questChosen()
	{
		toMenu();
		run(1);
		tap(1);
		runUntil(BattleScene.class, 2);
		return column("SELECT user_quest_now FROM user_t");
	}

	private void back()
	{
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		step();
	}
}
