/*
 * Drives the game from launch through the title screen against the stubserver GameServer. It
 * checks the title's timed reveal, the first-run database build, the login bonus tied to the
 * server date, the quest-reset prompt and the dialog for data already moved to another device.
 * Each test launches the activity, advances simulated time with run, taps buttons by number, and
 * reads state back through the scene description, the on-screen texts, shared preferences and SQL
 * on the game database. realDate runs after every test, so a fixed server date cannot leak into
 * the next one.
 */
package dornerix.puzzle_fantasy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;


import org.junit.After;
import org.junit.Test;

import stubserver.GameServer;

/** The title, the game start and the database, the login bonus, the quest reset, data moved away. */
public class StartTest extends GameTestBase
{
	@After
	public void realDate()
	{
		GameServer.setToday(null);
	}

	@Test
	public void titleIsUncoveredAfterThreeSecondsWithTheDayDataAndTheBottomAd()
	{
		launch();
		InitialScene title = (InitialScene) scene();
		assertTrue(describe().contains("bg/title.jpg"));
		assertTrue(describe().contains("title.png"));
		assertNotNull(button(1));
		// At 2.5 s the black cover is still shown and at 3.5 s it is gone, so the reveal happens
		// between the two.
		run(2.5f);
		assertTrue(title.blackCover.isVisible());
		run(1);
		assertFalse(title.blackCover.isVisible());
		assertEquals("HttpRequestOk", title.httpResult);
		// The bonus test below relies on this length: a date that is not 10 characters long gives
		// no bonus.
		assertEquals(10, title.serverDate.length());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adLayout2).getVisibility());
	}

	@Test
	public void firstStartBuildsTheDatabaseAndOpensTheMenu()
	{
		launch();
		run(3.5f);
		tap(1);
		assertTrue(texts().contains("Ver 1.0.0"));
		tap(2);
		assertTrue(texts().contains("ゲームデータ初期化中"));
		assertTrue(describe().contains("item/waitText.png"));
		runUntil(MenuScene.class, 10);
		// 121 is the database revision written once the build finishes; the upgrade test expects
		// the same number.
		assertEquals(121, prefs().getInt("dbRev", 0));
		assertEquals("43,4,5,", column("SELECT kodama_id FROM user_kodama_t ORDER BY user_kodama_id"));
		assertEquals("1,2,3,", column("SELECT user_kodama_id FROM user_party_t WHERE user_party_no=1 AND user_kodama_id<>0 ORDER BY user_party_position"));
		// This counts every party row, including the empty slots that the previous query skips
		// with user_kodama_id<>0.
		assertEquals("162,", column("SELECT COUNT(*) FROM user_party_t"));
		assertEquals("NULL,NULL,", column("SELECT data FROM user_battle_t ORDER BY user_id"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adLayout1).getVisibility());
	}

	@Test
	public void aNewServerDateGivesTheLoginBonusOnce()
	{
		// toMenu builds the database first, so start() begins from an existing save.
		toMenu();
		start();
		assertTrue(texts().contains("ログインボーナス"));
		// The first start on a new date adds 10 stones and stores that date as last_login.
		assertEquals("10," + ((InitialScene) scene()).serverDate + ",", column("SELECT user_stone, last_login FROM user_t"));
		assertEquals("0,", column("SELECT act FROM user_daily_t"));
		runUntil(MenuScene.class, 10);
		// A second start on the same date must add nothing, so the stones stay at 10.
		start();
		assertFalse(texts().contains("ログインボーナス"));
		assertEquals("10,", column("SELECT user_stone FROM user_t"));
	}

	@Test
	public void aServerDateThatIsNotTenCharactersGivesNoBonus()
	{
		toMenu();
		GameServer.setToday("2026/1/5");
		start();
		assertFalse(texts().contains("ログインボーナス"));
		assertEquals("0,null,", column("SELECT user_stone, last_login FROM user_t"));
	}

	@Test
	public void questResetAsksClearsTheQuestOnOkAndClosesOnNg()
	{
		toMenu();
		db().execSQL("UPDATE user_t SET user_quest_now=3, user_quest_status=2, user_quest_battle=2");
		launch();
		run(3.5f);
		tap(14);
		// Tag 13 declines the prompt: the dialog's button 15 is gone, the title's button 1 is back
		// and the quest values are unchanged.
		tap(13);
		assertNull(button(15));
		assertNotNull(button(1));
		assertEquals("3,2,2,", column("SELECT user_quest_now, user_quest_status, user_quest_battle FROM user_t"));
		tap(14);
		tap(15);
		// Accepting clears the quest to 0,0,1 and lets the game go on to the menu.
		assertEquals("0,0,1,", column("SELECT user_quest_now, user_quest_status, user_quest_battle FROM user_t"));
		runUntil(MenuScene.class, 10);
	}

	@Test
	public void aCodeMovedToAnotherDeviceShowsTheMovedDialogWhoseOkQuits() throws Exception
	{
		toMenu();
		// The first three characters of the reply come before the code itself.
		String code = post("user_code.html", "title=3&user_pw=pw1").substring(3);
		assertEquals("OK", post("save_data.html", "title=3&user_id=" + code + "&user_pw=pw1&data=d"));
		assertEquals("OK#d", post("restore_data.html", "title=3&user_id=" + code + "&user_pw=pw1"));
		assertEquals("OK", post("delete_data.html", "title=3&user_id=" + code + "&user_pw=pw1"));
		// The local save now points at a code whose server copy was just deleted, so the next
		// launch shows the moved dialog instead of the title.
		db().execSQL("UPDATE user_t SET user_code=?", new Object[] { code });
		launch();
		run(3.5f);
		assertFalse(describe().contains("title.png"));
		assertTrue(texts().contains("引き継ぎ済み"));
		tap(16);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anUpgradeKeepsTheRecordedMinimumTurns()
	{
		toMenu();
		db().execSQL("UPDATE user_t SET min_turn=?", new Object[] { 42 });
		// Setting the stored revision back to 100 makes the next start take the upgrade path
		// rather than a fresh build.
		prefs().edit().putInt("dbRev", 100).commit();
		toMenu();
		assertEquals("42,", column("SELECT min_turn FROM user_t"));
		assertEquals(121, prefs().getInt("dbRev", 0));
	}

	private void start()
	{
		// Waiting 3.5 s clears the title cover, so the taps on 1 and then 2 reach the buttons.
		launch();
		run(3.5f);
		tap(1);
		tap(2);
	}
}
