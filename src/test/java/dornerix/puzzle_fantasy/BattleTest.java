/*
 * Drives the battle scene end to end through GameTestBase. Each test reaches a BattleScene through
 * the menu's quest button, plants drops with board(), and acts through swipe(), tap() and touch().
 * It then advances engine time in 1/60 s frames and checks the scene's public fields, the
 * on-screen texts and sprites, and the user_t, user_progress_t and user_kodama_t rows. Tests that
 * need exact outcomes write straight into the scene's arrays before acting, because otherwise the
 * running game decides the board, the HP and the enemies. The helpers at the end build the shared
 * moves: battle() for a ready board, defeatEnemies() and defeat() to end a battle either way, and
 * partyHit() and enemyHit() to read single damage numbers.
 */
package dornerix.puzzle_fantasy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

/** The battle, reached through the menu's quest button or a resumed quest, and the rules it rests on. */
public class BattleTest extends GameTestBase
{
	/** No run of three, and swapping the top-left pair makes none. */
	private static final String[] NO_MATCH = { "123451", "345123", "512345", "234512", "451234" };
	/** Swapping column 2 and 3 of the bottom row lines up three 1s; their fall lines up three 2s. */
	private static final String[] CHAIN = { "345345", "453453", "534534", "422543", "112134" };

	@Test
	public void theBattleOpensWithItsBannerThePartyAndTheEnemies()
	{
		menu();
		// 3.1 s after the quest button the banner still shows and canSwipe is false. By 6.6 s the
		// banner is gone and canSwipe holds, which is why the other tests wait 6.5 s before
		// acting.
		BattleScene battle = quest(3.1f);
		// The row reads user_quest_now 1, user_quest_status 2, user_quest_battle 1 and user_sp 20.
		// MenuTest reads status 1 right at the start, so the status has moved to 2 within these
		// 3.1 s.
		assertEquals("1,2,1,20,", column("SELECT user_quest_now, user_quest_status, user_quest_battle, user_sp FROM user_t"));
		assertTrue(texts().contains("Ｂａｔｔｌｅ 1／2"));
		String screen = describe();
		assertTrue(screen.contains("AnimatedSprite 96,48 unit/43m.png"));
		assertTrue(screen.contains("AnimatedSprite 96,148 unit/4m.png"));
		assertTrue(screen.contains("AnimatedSprite 96,248 unit/5m.png"));
		assertTrue(screen.contains("bg/puzzle.png"));
		assertNotNull(button(10004));
		assertFalse(battle.canSwipe);
		run(3.5f);
		assertTrue(battle.canSwipe);
		assertFalse(texts().contains("Ｂａｔｔｌｅ"));
		// The enemy at 312,48 may be either of two kodama, so the regex accepts unit/103m.png or
		// unit/104m.png.
		assertTrue(describe().matches("(?s).*AnimatedSprite 312,48 unit/10[34]m.png.*"));
	}

	@Test
	public void aSwipeSwapsTwoDropsAndAMatchErasesRefillsAndChains()
	{
		BattleScene battle = battle();
		board(battle, CHAIN);
		// The swipe turns CHAIN's bottom row from 112134 into 111234, putting three 1s in columns
		// 0 to 2 of row 4.
		swipe(2, 4, 1, 0);
		assertEquals(1, battle.boardGrid[2][4]);
		assertEquals(2, battle.boardGrid[3][4]);
		assertNotNull(battle.timeGaugeBar);
		// After 0.2 s those three cells read 0 and comboCounts[0] holds 3: drop 1 is counted under
		// index 0.
		run(0.2f);
		for(int col = 0; col < 3; col++)
		{
			assertEquals(0, battle.boardGrid[col][4]);
		}
		assertEquals(3, battle.comboCounts[0]);
		assertEquals(3, battle.currentSp[2]);
		// By 0.9 s the drops above have fallen one row. Columns 1 and 2 bring down the 2s of row
		// 3, which line up with the 2 swapped into column 3, so a second chain follows.
		run(0.7f);
		assertTrue(texts().contains("2連鎖！"));
		assertTrue(battle.comboCounts[1] >= 3);
		// Waits up to 5 s for the round's total text. By then every cell has been refilled, so
		// every drop is 1 to 5 and no 0 remains.
		awaitText("トータル", 5);
		for(int[] column : battle.boardGrid)
		{
			for(int drop : column)
			{
				assertTrue(drop >= 1 && drop <= 5);
			}
		}
	}

	@Test
	public void theTimeGaugeRunsOutAndThePartyAttacks()
	{
		BattleScene battle = battle();
		int enemyHp = sum(battle.enemyHp);
		board(battle, CHAIN);
		swipe(2, 4, 1, 0);
		run(2);
		assertTrue(battle.gaugeRunning);
		assertTrue(battle.timeGaugeBar.d() < 360);
		// When the gauge stops, the party attacks: six bullet sprites exist, enemy HP has dropped,
		// and party slots 0 and 1 are flagged as having attacked.
		await(() -> !battle.gaugeRunning, 5);
		assertTrue(describe().contains("battle/bullet2.png"));
		assertEquals(6, battle.bulletSprites.size());
		assertTrue(sum(battle.enemyHp) < enemyHp);
		assertTrue(battle.attackedFlags[0] && battle.attackedFlags[1]);
	}

	@Test
	public void enemiesTakeTheirTurnsAndCastTheirSpells()
	{
		BattleScene battle = battle();
		// the boss's spell (enemy_m.enemy_spell 1) on slot 0, its gauge full
		battle.enemySpellId[0] = 1;
		battle.enemySpMax[0] = 3;
		battle.enemySp[0] = 3;
		int partyHp = sum(battle.hp);
		// NO_MATCH makes the swipe erase nothing, so the turn passes to the enemies.
		board(battle, NO_MATCH);
		swipe(0, 0, 1, 0);
		// 3.3 s in, the boss's spell name shows and its gauge, full at 3 of 3, has been spent down
		// to 0.
		run(3.3f);
		assertTrue(texts().contains("「タックル」"));
		assertEquals(0, battle.enemySp[0]);
		await(() -> describe().contains("battle/effect/1.png"), 1);
		assertTrue(sum(battle.hp) < partyHp);
		// Control returns to the player within 8 s, and the bullet sprite list still holds six.
		await(() -> battle.canSwipe, 8);
		assertEquals(6, battle.bulletSprites.size());
	}

	@Test
	public void tappingAUnitShowsItsSpellsAndCastingOneSpendsSpAndShowsItsEffect()
	{
		BattleScene battle = battle();
		// A press (action 0) at 100,60, over the unit drawn at 96,48, opens the spell panel for
		// party slot 0.
		touch(0, 100, 60);
		assertTrue(texts().contains("■アカネ"));
		assertTrue(texts().contains("「フレイム」"));
		assertEquals(20000, button(20000).aa());
		// Button 10003 closes the panel, and the swap button 10002 goes with it.
		tap(10003);
		assertNull(button(10002));
		// With SP set to 100, casting through button 20001 leaves 70, so that spell costs 30 SP.
		battle.currentSp[0] = 100;
		int enemyHp = sum(battle.enemyHp);
		touch(0, 100, 60);
		tap(20001);
		assertEquals(70, battle.currentSp[0]);
		assertTrue(texts().contains("「フレイム」"));
		await(() -> describe().contains("battle/effect/1.png"), 1);
		assertTrue(sum(battle.enemyHp) < enemyHp);
		// Four seconds on, the battle still runs, and reopening the panel shows button 20000 but
		// not 20001.
		run(4);
		assertFalse(battle.battleEnded);
		touch(0, 100, 60);
		assertNotNull(button(20000));
		assertNull(button(20001));
	}

	@Test
	public void aBenchUnitSwapsIntoTheParty()
	{
		menu();
		// The UPDATE below relies on this row taking user_kodama_id 4, after the three starting
		// kodama 43, 4 and 5.
		db().execSQL("INSERT INTO user_kodama_t (user_id, kodama_id, kodama_attr, lv, hp, atk, def, spell1, delete_flg) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
				new Object[] { 1, 105, 3, 1, 400, 60, 100, 3, 0 });
		db().execSQL("UPDATE user_party_t SET user_kodama_id=? WHERE user_party_no=? AND user_party_position=?", new Object[] { 4, 1, 6 });
		BattleScene battle = quest(6.5f);
		touch(0, 100, 60);
		// Button 10002 opens the bench choice. The bench unit appears as a Button tagged 6,
		// matching party position 6.
		tap(10002);
		assertTrue(describe().contains("Button 8,594 unit/105.png tag=6"));
		// Tapping it exchanges slots 0 and 6. Slot 0 takes kodama 105 with the inserted HP of 400
		// and its name, slot 6 gets 43, the chooser closes and attackerIndex resets to -1.
		tap(6);
		assertEquals(105, battle.unitKodamaIds[0]);
		assertEquals(43, battle.unitKodamaIds[6]);
		assertEquals(400, battle.hp[0]);
		assertEquals("イワオ", battle.unitNames[0]);
		assertTrue(describe().contains("AnimatedSprite 96,48 unit/105m.png"));
		assertNull(button(6));
		assertEquals(-1, battle.attackerIndex);
	}

	@Test
	public void theRetireButtonWhileChoosingASwapOpensTheQuestCancelDialog()
	{
		battle();
		touch(0, 100, 60);
		tap(10002);
		// The retire button still answers while the swap chooser is open.
		tap(10004);
		assertTrue(texts().contains("クエスト挑戦を中止します。"));
	}

	@Test
	public void aUnitsNumberIsReplacedByItsNextOneEvenAfterAFadingNumber()
	{
		BattleScene battle = battle();
		battle.damageDealt[0] = 4711;
		// A slot shows one damage number at a time. After the three calls, the first call's 4711
		// is gone and the last call's 4713 shows, whatever flags the middle call passed.
		battle.playEnemyAttack(0, false, false);
		battle.damageDealt[0] = 4712;
		battle.playEnemyAttack(0, true, true);
		battle.damageDealt[0] = 4713;
		battle.playEnemyAttack(0, false, false);
		assertFalse(texts().contains("4711"));
		assertTrue(texts().contains("4713"));
	}

	@Test
	public void tappingAnEnemyFocusesIt()
	{
		BattleScene battle = battle();
		// A press at 320,160 picks enemy slot 1 and sets targetCursor's ac() to 296 and ad() to
		// 132. A press at 400,60 clears focusIndex back to -1.
		touch(0, 320, 160);
		assertEquals(1, battle.focusIndex);
		assertEquals(296, battle.targetCursor.ac(), 0);
		assertEquals(132, battle.targetCursor.ad(), 0);
		touch(0, 400, 60);
		assertEquals(-1, battle.focusIndex);
		touch(0, 320, 160);
		// the focus outlives every hit of the round, so no attack moves on to another enemy
		battle.enemyHp[1] = 99999;
		board(battle, CHAIN);
		swipe(2, 4, 1, 0);
		run(1);
		await(() -> !battle.gaugeRunning, 5);
		assertTrue(battle.hitFlags[1]);
		assertFalse(battle.hitFlags[0]);
	}

	@Test
	public void afterTheLastEnemyTheNextBattleComesAndTheLastIsTheBossWithItsWarning()
	{
		menu();
		// stage_progress 4 makes the next quest stage 5, which has three battles.
		db().execSQL("INSERT INTO user_progress_t (user_id, area_id, stage_progress, stage1_diff) VALUES (?, ?, ?, ?)", new Object[] { 1, 1, 4, 1 });
		BattleScene battle = quest(6.5f);
		assertEquals(3, battle.battleNum);
		// Ending battle 1 brings the banner for battle 2 of 3 and moves user_quest_battle to 2.
		defeatEnemies(battle);
		awaitText("Ｂａｔｔｌｅ 2／3", 12);
		assertEquals("5,2,2,", column("SELECT user_quest_now, user_quest_status, user_quest_battle FROM user_t"));
		await(() -> battle.canSwipe, 4);
		// Ending battle 2 brings the last battle: the warning graphic shows and boss kodama 105
		// stands in enemy slot 0. After 4.1 s the warning is gone and bossBgm plays.
		defeatEnemies(battle);
		awaitText("ボス出現！！", 12);
		assertEquals(3, battle.currentBattle);
		assertTrue(describe().contains("battle/warning.png"));
		assertEquals(105, battle.enemyKodamaIds[0]);
		assertEquals("3,", column("SELECT user_quest_battle FROM user_t"));
		run(4.1f);
		assertFalse(describe().contains("battle/warning.png"));
		assertTrue(battle.bossBgm.isPlaying());
	}

	@Test
	public void victoryGivesExpStonesThePrizeUnitRecordsProgressAndTheResultOkReturnsToTheMenu()
	{
		menu();
		db().execSQL("UPDATE user_t SET user_stone=?", new Object[] { 7 });
		BattleScene battle = quest(6.5f);
		// Setting currentBattle to battleNum makes the battle being won the last one, so defeating
		// it clears the stage.
		battle.currentBattle = battle.battleNum;
		defeatEnemies(battle);
		awaitText("Ｓｔａｇｅ Ｃｌｅａｒ！", 12);
		awaitText("新コダマゲット！", 3);
		assertTrue(texts().contains("「ヒカリ」のコダマと"));
		assertTrue(texts().contains("ステージ初クリア！"));
		assertTrue(describe().contains("unit/103.png"));
		// exp 1 + about 100 reaches rank 4; the first clear at difficulty 1 adds a stone
		assertEquals("4,32,51,52,8,0,0,1,",
				column("SELECT user_rank, user_max_sp, user_cost, user_sp, user_stone, user_quest_now, user_quest_status, user_quest_battle FROM user_t"));
		assertEquals("1,1,", column("SELECT stage_progress, stage1_diff FROM user_progress_t WHERE area_id=1"));
		// Kodama 103 is the prize unit, added after the starting 43, 4 and 5.
		assertEquals("43,4,5,103,", column("SELECT kodama_id FROM user_kodama_t ORDER BY user_kodama_id"));
		// Button 10001 on the result screen leads back to the menu.
		tap(10001);
		runUntil(MenuScene.class, 5);
	}

	@Test
	public void defeatOnAStageNotClearedBeforeGivesNoRewards()
	{
		menu();
		BattleScene battle = defeat();
		assertTrue(texts().contains("■未クリアステージのため、"));
		// There are no rewards: rank and exp stay at 1, user_quest_now and user_quest_status fall
		// to 0, and the kodama list keeps only its three starters.
		assertEquals("1,1,0,0,1,", column("SELECT user_rank, user_exp, user_quest_now, user_quest_status, user_quest_battle FROM user_t"));
		assertEquals("43,4,5,", column("SELECT kodama_id FROM user_kodama_t ORDER BY user_kodama_id"));
		assertEquals(0, battle.userQuestStatus);
		tap(10001);
		runUntil(MenuScene.class, 5);
	}

	@Test
	public void defeatOnAStageClearedBeforeGivesTheRewards()
	{
		menu();
		// stage_progress 5 marks every stage cleared, so the quest replays stage 5, which has been
		// cleared before.
		db().execSQL("INSERT INTO user_progress_t (user_id, area_id, stage_progress, stage1_diff) VALUES (?, ?, ?, ?)", new Object[] { 1, 1, 5, 1 });
		defeat();
		assertFalse(texts().contains("■未クリアステージのため、"));
		assertTrue(texts().contains("■獲得Exp：500"));
		// 500 exp on top of 1 gives 501, which reaches rank 7.
		assertEquals("7,501,", column("SELECT user_rank, user_exp FROM user_t"));
		assertEquals("4,", column("SELECT COUNT(*) FROM user_kodama_t"));
	}

	@Test
	public void retireAsksAndOnOkLeavesTheQuestAndReturnsToTheMenu()
	{
		battle();
		tap(10004);
		assertTrue(texts().contains("クエスト挑戦を中止します。"));
		tap(99998);
		assertNull(button(99997));
		tap(10004);
		tap(99997);
		runUntil(MenuScene.class, 5);
		assertEquals("0,0,1,", column("SELECT user_quest_now, user_quest_status, user_quest_battle FROM user_t"));
		launch();
		run(3.5f);
		assertNull(button(14));
		tap(1);
		tap(2);
		runUntil(MenuScene.class, 10);
	}

	@Test
	public void theBackKeyOpensTheExitDialog()
	{
		battle();
		back();
		assertTrue(texts().contains("アプリを終了します。"));
		tap(99998);
		assertNull(button(99999));
		back();
		tap(99999);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theFirstBattleShowsTheTutorialPages()
	{
		// Unlike menu(), openMenu() leaves tutorialNo at 1, so the battle opens with its tutorial
		// pages and canSwipe stays false.
		openMenu();
		BattleScene battle = quest(6.5f);
		assertFalse(battle.canSwipe);
		assertTrue(describe().contains("info/info1.png"));
		// Tag 10011 shows info2.png and tag 10014 shows info5.png. Tag 10015 stays on info5.png
		// because Math.min caps the page at 5, and tag 10016 closes the pages.
		for(int page = 10011; page < 10016; page++)
		{
			tap(page);
			assertTrue(describe().contains("info/info" + Math.min(page - 10009, 5) + ".png"));
		}
		tap(10016);
		assertFalse(describe().contains("info/info"));
		assertTrue(battle.canSwipe);
	}

	@Test
	public void quittingMidBattleAndStartingAgainResumesTheBattle()
	{
		BattleScene before = battle();
		// The NO_MATCH swipe gives the enemies a turn. After 8 s the party's HP total is below 970
		// and the player may swipe again.
		board(before, NO_MATCH);
		swipe(0, 0, 1, 0);
		run(8);
		assertTrue(before.canSwipe);
		assertTrue(sum(before.hp) < 970);
		// A relaunch through the title and version dialog leads straight back into a BattleScene
		// with user_quest_status 2. It has the same HP and enemies and, once swiping is allowed,
		// the same board.
		launch();
		run(3.5f);
		tap(1);
		tap(2);
		runUntil(BattleScene.class, 15);
		BattleScene after = (BattleScene) scene();
		assertEquals(2, after.userQuestStatus);
		assertArrayEquals(before.hp, after.hp);
		assertArrayEquals(before.enemyKodamaIds, after.enemyKodamaIds);
		assertArrayEquals(before.enemyHp, after.enemyHp);
		await(() -> after.canSwipe, 7);
		for(int col = 0; col < 6; col++)
		{
			assertArrayEquals(before.boardGrid[col], after.boardGrid[col]);
		}
	}

	@Test
	public void matchingErasesEveryRunOfThreeOrMoreAcrossAndDown()
	{
		BattleScene battle = battle();
		// four 3s across row 2 crossing three 3s down column 1
		board(battle, new String[] { "145212", "232454", "333345", "431212", "512454" });
		// Four across plus three down, sharing the 3 at column 1 row 2, erase six cells, all
		// counted under comboCounts[2] for drop 3. For example, column 1 goes from 4,3,3,3,1 to
		// 4,0,0,0,1.
		battle.eraseMatches();
		assertArrayEquals(new int[] { 1, 2, 0, 4, 5 }, battle.boardGrid[0]);
		assertArrayEquals(new int[] { 4, 0, 0, 0, 1 }, battle.boardGrid[1]);
		assertArrayEquals(new int[] { 5, 2, 0, 1, 2 }, battle.boardGrid[2]);
		assertArrayEquals(new int[] { 2, 4, 0, 2, 4 }, battle.boardGrid[3]);
		assertEquals(6, battle.comboCounts[2]);
		assertEquals(0, battle.comboCounts[0]);
		assertEquals(1, battle.chainCount);
		run(0.35f);
		// the drops above fall into the gaps
		assertEquals(2, battle.boardGrid[0][2]);
		assertEquals(1, battle.boardGrid[0][1]);
		assertEquals(4, battle.boardGrid[1][3]);
		assertEquals(1, battle.boardGrid[1][4]);
	}

	@Test
	public void damageFollowsAttributeAdvantageAndDefence()
	{
		BattleScene battle = battle();
		battle.attack[0] = 120;
		// a first-chain combo of 3: 120 × (3 / 10 + 0.7) × 1.05 = 126 before attribute and defence
		assertEquals(189, partyHit(battle, 1, 3, 0));
		// Against kind 2 the same hit falls to 84, two thirds of 126. Kind 4 leaves it at 126 and
		// kind 3 raises it to 189, one and a half times.
		assertEquals(84, partyHit(battle, 1, 2, 0));
		assertEquals(126, partyHit(battle, 1, 4, 0));
		// The other advantaged pairs also give 189: 2 on 1, 3 on 2, 4 on 5 and 5 on 4. The pair 5
		// on 5 gives 84.
		assertEquals(189, partyHit(battle, 2, 1, 0));
		assertEquals(189, partyHit(battle, 3, 2, 0));
		assertEquals(189, partyHit(battle, 4, 5, 0));
		assertEquals(189, partyHit(battle, 5, 4, 0));
		assertEquals(84, partyHit(battle, 5, 5, 0));
		// Defence 500 halves the neutral 126 to 63, and defence 333 brings it to 84.
		assertEquals(63, partyHit(battle, 1, 4, 500));
		assertEquals(84, partyHit(battle, 4, 1, 333));
		// an enemy of attack 90 against the party's defence 200: 90 × 0.8 = 72
		battle.unitDef[0] = 200;
		// The enemy's 72 follows the same multipliers: kind 2 on attribute 1 gives 108 (× 1.5),
		// kind 3 gives 48 (× 2/3), and kind 4 stays at 72.
		assertEquals(108, enemyHit(battle, 2, 1));
		assertEquals(48, enemyHit(battle, 3, 1));
		assertEquals(72, enemyHit(battle, 4, 1));
	}

	@Test
	public void aHarderFirstClearOfAClearedStagePaysTheDifficultyGainAndRecordsIt()
	{
		menu();
		// stage5_diff 1 records stage 5 cleared at difficulty 1. With user_difficult 2 the replay
		// is a first clear at the harder level, paying one stone (7 to 8) and raising stage5_diff
		// to 2.
		db().execSQL("INSERT INTO user_progress_t (user_id, area_id, stage_progress, stage5_diff) VALUES (?, ?, ?, ?)", new Object[] { 1, 1, 5, 1 });
		db().execSQL("UPDATE user_t SET user_difficult=?, user_stone=?", new Object[] { 2, 7 });
		BattleScene battle = quest(6.5f);
		battle.currentBattle = battle.battleNum;
		defeatEnemies(battle);
		awaitText("ハード初クリア！", 15);
		assertTrue(texts().contains("秘封石を1個"));
		assertEquals("8,", column("SELECT user_stone FROM user_t"));
		assertEquals("5,2,", column("SELECT stage_progress, stage5_diff FROM user_progress_t WHERE area_id=1"));
		assertEquals("4,", column("SELECT COUNT(*) FROM user_kodama_t"));
	}

	@Test
	public void theTimedStageClearedInMoreThanAHundredTurnsTakesNoStones() throws Exception
	{
		menu();
		db().execSQL("UPDATE user_t SET user_stone=?", new Object[] { 7 });
		BattleScene battle = quest(6.5f);
		// areaId, difficulty and turnCount are private, so reflection sets them after the quest
		// has loaded.
		for(String[] field : new String[][] { { "areaId", "40022" }, { "difficulty", "3" }, { "turnCount", "120" } })
		{
			java.lang.reflect.Field f = BattleScene.class.getDeclaredField(field[0]);
			f.setAccessible(true);
			f.setInt(battle, Integer.parseInt(field[1]));
		}
		battle.currentBattle = battle.battleNum;
		defeatEnemies(battle);
		// Stones go from 7 to 68, and min_turn records the 120 turns.
		awaitText("秘封石を61個獲得しました。", 15);
		assertEquals("68,120,", column("SELECT user_stone, min_turn FROM user_t"));
	}

	@Test
	public void theSavedBattleStringReadsBack()
	{
		BattleScene battle = battle();
		board(battle, CHAIN);
		battle.hp[1] = 77;
		battle.currentSp[2] = 123;
		battle.attackBuff[0] = 203020;
		battle.debuffTurns[1] = 2;
		battle.enemyHp[0] = 5;
		battle.enemySp[1] = 42;
		battle.unitNames[2] = "x";
		// Every field below is overwritten after saveToDatabase, so each value that
		// loadFromDatabase brings back must come from the save.
		battle.saveToDatabase();
		int[] hp = battle.hp.clone();
		int[] enemyHp = battle.enemyHp.clone();
		battle.hp[1] = 1;
		battle.currentSp[2] = 0;
		battle.attackBuff[0] = 0;
		battle.debuffTurns[1] = 0;
		battle.enemyHp[0] = 1;
		battle.enemySp[1] = 0;
		battle.unitNames[2] = "y";
		battle.boardGrid[0][0] = 9;
		battle.loadFromDatabase();
		assertArrayEquals(hp, battle.hp);
		assertArrayEquals(enemyHp, battle.enemyHp);
		assertEquals(123, battle.currentSp[2]);
		assertEquals(203020, battle.attackBuff[0]);
		assertEquals(2, battle.debuffTurns[1]);
		assertEquals(42, battle.enemySp[1]);
		assertEquals("x", battle.unitNames[2]);
		// boardGrid[0][0] returns to 3 and boardGrid[2][4] to 2, the CHAIN digits at row 0 column
		// 0 and at row 4 column 2.
		assertEquals(3, battle.boardGrid[0][0]);
		assertEquals(2, battle.boardGrid[2][4]);
	}

	/** Menu past the first tutorial dialog, with the battle tutorial done. */
	private void menu()
	{
		openMenu();
		// tutorialNo 2 skips the battle tutorial pages that openMenu()'s value would show.
		// commit() writes synchronously, before the next tap reads the value.
		prefs().edit().putInt("tutorialNo", 2).commit();
	}

	/** The quest button, then seconds of the battle. */
	private BattleScene quest(float seconds)
	{
		// Button 1 starts the quest. BattleScene gets up to 5 s to appear, and only then are the
		// given seconds run.
		tap(1);
		runUntil(BattleScene.class, 5);
		run(seconds);
		return (BattleScene) scene();
	}

	/** Into the first battle of stage 1, until the player may swipe. */
	private BattleScene battle()
	{
		menu();
		// 6.5 s covers the opening banner, after which canSwipe holds.
		return quest(6.5f);
	}

	/** Fills the board: one string of six drops per row, top row first. */
	private static void board(BattleScene battle, String[] rows)
	{
		for(int row = 0; row < 5; row++)
		{
			for(int col = 0; col < 6; col++)
			{
				// The outer index is the column: boardGrid[col][row] takes digit col of string
				// row. For example, CHAIN's row 4 "112134" puts 2 in boardGrid[2][4].
				battle.boardGrid[col][row] = rows[row].charAt(col) - '0';
			}
		}
	}

	/** Swipes from a cell towards its neighbour (dx, dy). */
	private void swipe(int col, int row, int dx, int dy)
	{
		// Cells are 80 pixels square and the board's top edge is at y 400, so (col, row) maps to
		// the cell's centre. For example, (2, 4) gives 200,760.
		float x = col * 80 + 40;
		float y = row * 80 + 440;
		touch(0, x, y);
		// Action 0 at the centre, then action 1 thirty pixels toward the neighbour; step() lets
		// the scene react.
		touch(1, x + dx * 30, y + dy * 30);
		step();
	}

	/** Leaves one enemy at 1 HP, and a matching turn takes it. */
	private void defeatEnemies(BattleScene battle)
	{
		// Only enemy slot 0 stays alive, at 1 HP, so the three 1s that CHAIN lines up finish the
		// battle.
		java.util.Arrays.fill(battle.enemyHp, 0);
		battle.enemyHp[0] = 1;
		board(battle, CHAIN);
		swipe(2, 4, 1, 0);
	}

	/** Party down to one unit at 1 HP; a turn lets the enemies finish it, then the result shows. */
	private BattleScene defeat()
	{
		BattleScene battle = quest(6.5f);
		// Every party slot but 0 is left at 0 HP and slot 0 keeps 1, and NO_MATCH hands the turn
		// to the enemies. The helper then waits up to 8 s for the defeat text and 6 s for the
		// result's exp line.
		java.util.Arrays.fill(battle.hp, 0);
		battle.hp[0] = 1;
		board(battle, NO_MATCH);
		swipe(0, 0, 1, 0);
		awaitText("満身創痍…", 8);
		awaitText("■獲得Exp：", 6);
		return battle;
	}

	/** Steps until the condition holds. */
	private void await(java.util.function.BooleanSupplier condition, float seconds)
	{
		// The condition is checked before each step, so a condition already true costs no frames.
		// Otherwise the loop allows round(seconds × 60) steps and then fails with the whole screen
		// description.
		for(int i = Math.round(seconds * 60); !condition.getAsBoolean(); i--)
		{
			assertTrue("timed out on " + describe(), i > 0);
			step();
		}
	}

	private void awaitText(String text, float seconds)
	{
		await(() -> texts().contains(text), seconds);
	}

	/** The damage party slot 0 of an attribute deals to enemy slot 0 of a kind and defence. */
	private static int partyHit(BattleScene battle, int attribute, int kind, int defence)
	{
		// Clearing comboCounts and enemyHp leaves one combo of three under index 0 and one live
		// enemy at 10000 HP. damageDealt[0] after playerAttackRound() is then a single hit that
		// cannot kill. The caller sets attack[0].
		java.util.Arrays.fill(battle.comboCounts, 0);
		java.util.Arrays.fill(battle.enemyHp, 0);
		battle.comboCounts[0] = 3;
		battle.attrTypes[0] = attribute;
		battle.enemyHp[0] = 10000;
		battle.enemyAttr[0] = kind;
		battle.enemyDefense[0] = defence;
		battle.playerAttackRound();
		return battle.damageDealt[0];
	}

	/** The damage enemy slot 0 of a kind deals to party slot 0 of an attribute. */
	private static int enemyHit(BattleScene battle, int kind, int attribute)
	{
		// Only party slot 0 and enemy slot 0 stay alive, with enemy attack 90. currentSlot is set
		// to 6 before chargeSkills(), and damageDealt[0] then holds the hit on party slot 0.
		java.util.Arrays.fill(battle.hp, 0);
		java.util.Arrays.fill(battle.enemyHp, 0);
		battle.hp[0] = 10000;
		battle.attrTypes[0] = attribute;
		battle.enemyHp[0] = 1;
		battle.enemyAttr[0] = kind;
		battle.enemyAtk[0] = 90;
		battle.currentSlot = 6;
		battle.chargeSkills();
		return battle.damageDealt[0];
	}

	private void back()
	{
		// Only ACTION_DOWN is sent, followed by one step for the scene to react.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		step();
	}

	private static int sum(int[] values)
	{
		int sum = 0;
		for(int value : values)
		{
			sum += value;
		}
		return sum;
	}
}
