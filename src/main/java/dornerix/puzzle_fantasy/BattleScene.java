/*
 * Runs one quest battle: a 6 by 5 board of coloured drops below, six party slots on the left and
 * six enemy slots on the right. initScene reads preferences and SQLite rows for the user, quest,
 * party and enemies, then builds the sprites, and the two touch handlers let the player swap
 * drops, pick a target, cast spells or swap party members. eraseMatches turns cleared drops into
 * combo counts and SP. playerAttackRound, chargeSkills and enemyAttackRound then run in that
 * order, directly or through the handler objects they register, and turnEndCommon ticks the status
 * counters. Unit state lives in parallel arrays indexed by slot, and buffs pack direction, turns
 * and percent into one integer. saveToDatabase writes the battle as one underscore-joined string
 * that loadFromDatabase reads back, and the result methods update user_t and user_progress_t.
 */
package dornerix.puzzle_fantasy;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Debug;
import android.util.Log;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.c.c_2;
import org.andengine.c.f.b_2;
import org.andengine.opengl.c.a_2;

/**
 * メインシーンを処理するクラス
 * 戦闘シーン
 *
 * Battle scene. initScene reads the player, the current quest and the selected party from SQLite
 * and builds the sprites. Party stats live in parallel arrays of 18 indexed by party position, and
 * enemy stats in parallel arrays of 6 indexed by enemy slot.
 * Battle scene with six ally slots and six enemy slots. Indices 0-2 are the front row and 3-5 the
 * back row; all targeting below relies on that split.
 * Battle screen state kept as parallel arrays indexed by unit slot. The party uses slots 0–5 and
 * the unit list uses slots 0–17 of the same arrays, so each per-unit array needs at least 18
 * entries.
 */
public class BattleScene extends BaseScene implements org.andengine.c.c.c, org.andengine.c.e.e {

	// ID
    private final int idMainScene = 40022;
    /**
     * Same number as the unit id that applyClearResult passes to insertUserKodama when an area
     * from 30000 to 40000 is first cleared to level 6 or beyond.
     */
    private final int idSubScene = 20042;

    //--------------------------------------------------------------------------------------
    // スプライトのキー
    //--------------------------------------------------------------------------------------
    private final int idMaxValue = 99999;
    /**
     * Same value as the id of the cancel button that showExitDialog and showQuestCancelDialog
     * create, which the button handler compares against the literal 99998.
     */
    private final int idCodeA = 99998;
    /**
     * Same value as the OK button id of the quest-cancel dialog; the button handler compares
     * against the literal 99997.
     */
    private final int idCodeB = 99997;

    //--------------------------------------------------------------------------------------
    // インデックス
    //--------------------------------------------------------------------------------------
    private final int idSpriteA = 10001;
    /**
     * 10002, 10003 and 10004 match the change, close and retire button ids that showUnitInfoDialog
     * and initScene hand out as literals.
     */
    private final int enemyBaseX = 10002;
    private final int enemyBaseY = 10003;
    private final int idSpriteD = 10004;
    /**
     * 10011 to 10016 match the tutorial page button ids that the button handler chains from one
     * info dialog to the next.
     */
    private final int idEffectA = 10011;
    private final int idEffectB = 10012;
    private final int idEffectC = 10013;
    private final int boardLimit = 10014;
    private final int idEffectE = 10015;
    private final int idEffectF = 10016;

    //--------------------------------------------------------------------------------------
    // システム関連
    //--------------------------------------------------------------------------------------
    private final int bonusLimit = 20000;
    private final int baseWidth = 400;
    private final int cellSizeLarge = 32;
    private final int cellSizeMedium = 24;
    private final int cellSizeSmall = 18;
    /**
     * Sizes damageDealt and comboCounts and is the column count of boardGrid, so each of these
     * holds one entry per party or enemy slot, six in all.
     */
    private final int gridColumns = 6;
    private final int zeroValue = 0;
    private final int delayA = 500;
    private final int zeroValueB = 0;
    private final int delayB = 1000;
    /**
     * boardGrid is built with gridRows - 1, so it holds five rows, not six.
     */
    private final int gridRows = 6;
    private final int maxUnits = 8;
    private final int maxEnemies = 10;
    private final int panelWidth = 80;
    private final int panelHeight = 80;
    /**
     * Loop bound over hitFlags, attackedFlags and enemyBars2, which each hold 6 entries.
     */
    private final int slotCount = 6;
    private final int partyB = 5;
    private final int partyC = 6;
    /**
     * eraseMatches passes nextZIndex++ to a hex sprite's l each time a unit gains combo, so each
     * call gets a fresh value that is larger than the last, starting at 10000.
     */
    int nextZIndex = 10000;
    /**
     * Read from quest_m map_lv. loadEnemies uses it only for normal battles, to choose the
     * enemy-count tier at 20, 40 and 60.
     */
    private int mapLevel = 1;
    /**
     * Read from quest_m bgm_map. The value 999 is replaced by a random track from 1 to 25 and 1000
     * by one from 1 to 31 before the file path music/map/<id>.mp3 is built.
     */
    private int mapBgmId = 1;

    //--------------------------------------------------------------------------------------
    // バトル関連
    //--------------------------------------------------------------------------------------
    private int bossBgmId = 1;
    /**
     * Picks bg/stage/<id>.png, which initScene loads twice so the two scroll sprites can sit side
     * by side at x 0 and 960.
     */
    private int stageImageId = 1;
    /**
     * Number of battles in the quest. When currentBattle equals it, initScene loads the boss enemy
     * group, and battleAdvance passes it to showBattleBanner as the total.
     */
    int battleNum = 0;
    /**
     * Quest base experience from quest_m. Both result methods scale it by erasedDropTotal before
     * adding it to userExp, and applyDestroyResult sets it to 0 when the stage was never cleared,
     * so showEndText then shows 0.
     */
    private int clearExp = 0;
    /**
     * Read by applyClearResult from column 5 of user_progress_t, or set to 0 when there is no row.
     * For areas 30000 to 40000 it is the stored level that currentBattle is compared against.
     */
    private int bestFloorReached = 0;
    /**
     * Starts at 1 and is raised once per turnEndCommon. The turn bonus for area 40022 at
     * difficulty 3 and the lead value of the showResultBanner record for quest 40022 both read it.
     */
    private int turnCount = 1;
    /**
     * min_turn from user_t. applyClearResult treats 999 as no record and stores the new turnCount
     * when it is lower.
     */
    private int bestTurns = 999;
    /**
     * bgmFlag and soundEffectFlag come from preferences; only the value 1 gives full volume in
     * setBgmVolume and setSeVolume, and any other value gives 0.
     */
    private int bgmFlag = 1;
    private int soundEffectFlag = 1;
    /**
     * Preference with default 3. Value 2 sets both drop times to 0.35 and 3 sets them to 0.2; any
     * other value keeps the 0.5 defaults.
     */
    private int dropSpeed = 3;
    /**
     * dropTimeFast is the value eraseMatches passes for each emptied cell and, plus 0.1, the delay
     * before RefillBoard. dropTimeAverage times the total-chain banner.
     */
    float dropTimeFast = 0.5f;
    float dropTimeSlow = 0.5f;
    float dropTimeAverage = 0.5f;
    /**
     * user_quest_now from user_t, the key for the quest_m query. Quests 30001 to 39999 get extra
     * damage and a save record, 30001 to 49999 start with boss music and full SP, and 40022 keeps
     * a turn record.
     */
    private int currentQuestId = 0;
    /**
     * user_quest_status from user_t. The value 2 makes initScene restore the saved battle through
     * loadFromDatabase and makes loadBackground skip fillBoard. Both result methods reset it to 0.
     */
    int userQuestStatus = 0;
    /**
     * user_quest_battle from user_t, raised to at least 1 on load and incremented by
     * battleAdvance, which then writes it back.
     */
    int currentBattle = 0;


    //--------------------------------------------------------------------------------------
    // スコア
    //--------------------------------------------------------------------------------------
    int[] damageDealt = new int[gridColumns];
    /**
     * クリアフラグ
     */
    private boolean[] spellUsed = new boolean[18];
    /* セーブデータ用：その他 */
    /**
     * コイン数
     */
    private int coins = 0;
    /**
     * Level of the last spell cast that was not a copy. The copy spell 70001 puts it into the
     * casting slot along with lastSpellId.
     */
    private int copiedSpellLevel = 0;
    /**
     * attackBuffApplied and defenseBuffApplied let a permanent party buff (types 21000 and up)
     * scale attack or unitDef only once per battle; saveToDatabase writes both as 0 or 1 near the
     * end of the string.
     */
    private boolean attackBuffApplied = false;
    private boolean defenseBuffApplied = false;
    /**
     * Uses of the copy spell 70001 so far. createSpellButtons shows 6 - copyCount uses left and
     * disables the button at 6.
     */
    private int copyCount = 0;
    /**
     * engage_num from user_t. applyClearResult increments it on a qualifying first clear and
     * writes it back.
     */
    private int engageCount = 0;
    // マスデータ
    /**
     * battle用パネルデータ
     * gridColumns by gridRows - 1, that is 6 by 5 cells.
     */
    int[][] boardGrid = new int[gridColumns][gridRows-1];
    /**
     * Per-party-slot count of cleared drops of the unit's colour this turn. It is reset on the
     * first swap of a turn, raised by eraseMatches, and scales bullet size and damage in
     * playerAttackRound.
     */
    int[] comboCounts = new int[gridColumns];
    /**
     * Copied into gaugeRemaining when the first swap of a turn creates the time gauge.
     */
    float gaugeMax = 180;


    // ===========================================================
    // ゲーム設定
    // ===========================================================
    boolean canSwipe = false;
    /**
     * Starts at 1, gains one per clearing pass from the second pass on, and is reset to 1 by
     * turnEndCommon. playerAttackRound adds 5 percent of damage per point.
     */
    private int totalChainCount = 1;
    /**
     * Set when a chain reaches a second pass. The next eraseMatches pass that finds nothing shows
     * the total chain banner and clears it.
     */
    boolean chainActive = false;
    /**
     * True from a touch-down on the board until its release; the release branch of the scene touch
     * handler acts only while it is true.
     */
    boolean cancelled = false;

    // =========  ドロップ状態 ==========
    boolean swapAnimating = false;
    /**
     * swapAnimating and chainPending are set by a valid swap. eraseMatches clears chainPending
     * when a pass finds no match.
     */
    boolean chainPending = false;
    /**
     * True from the first swap of a turn. While set, the retire button and the slot selection in
     * the upper half ignore touches, and the first-swap setup is skipped.
     */
    boolean gaugeRunning = false;

    // ==========  モード ========
    boolean autoMode = false;

    // ==========  戦闘 =======
    // スペルを発動したか
    boolean battleEnded = false;
    /**
     * battleAdvance skips gaugeSprite.af when this is true, then clears it after the new enemies
     * are set up.
     */
    boolean pendingAdvance = false;

    /**
     * Both are set at the start of applyClearResult. stageCleared lets drawUnit replace the prize
     * with a fixed unit at difficulty 2 or 3.
     */
    private boolean resultApplied = false;
    private boolean stageCleared = false;

    // =========================
// カウンタ系
// =========================
    int swapDirection = 0;
    /**
     * swapFromCell and swapToCell are cell numbers col + row * 6, so the cell at column 3, row 2
     * is 15.
     */
    int swapFromCell = 0;
    int swapToCell = 0;
    int swapFrame = 0;

    // =========================
// 移動・フリック系
// =========================
    private int fromCol = 0;
    /**
     * fromCol and fromRow come from the touch-down point; toCol and toRow start as copies and move
     * one step in the swipe direction.
     */
    private int fromRow = 0;
    private int toCol = 0;
    private int toRow = 0;

    /**
     * 倍率
     */
    private int erasedDropTotal = 0;

    // =========================
// セレクトパネル・表示系
// =========================
    private boolean unitCardsShown = false;
    boolean flagDX = false;
    /**
     * Built by applyClearResult for floor and turn bonuses and appended to the new-unit text in
     * showEndText.
     */
    private String resultMessage = "";
    private int enemyStatusCount = 0;

    // =========================
// エフェクト系
// =========================
    boolean[] attackedFlags = new boolean[6];
    /**
     * Marks the slots touched by the latest damage, heal, buff or status step. Each step clears it
     * before setting it, and the effect methods draw one sprite per set entry.
     */
    boolean[] hitFlags = new boolean[6];
    boolean effectActive = false;

    // =========================
// テクスチャ・スプライト
// =========================
    b_2 enemyBars2[] = new b_2[6];
    /**
     * True once a slot has a non-fading damage label attached, which showDamageDisplay then passes
     * to af before making the next.
     */
    boolean enemyAliveFlags[] = new boolean[6];

    // =========================
// インデックス・汎用カウンタ
// =========================
    int targetCursorAngle = 0;
    /**
     * firstClearDifficulty and firstClearStones are set by applyClearResult when a higher
     * difficulty is cleared, and showEndText reads both to show the first-clear reward.
     */
    private int firstClearDifficulty = 0;
    private int firstClearStones = 0;

    // =========================
// フラグ群
// =========================
    private boolean stoneBoxAwarded = false;
    String enemyLabel = "empty";
    /**
     * Set by showEndText. While true, the scene touch handler ignores touches, and spell and swap
     * buttons do nothing.
     */
    boolean resultScreenShown = false;

    // =========================
// 敵進行
// =========================
    int partyCursorAngle = 0;
    boolean flagEY = false;

    // =========================
// データベース関連
// =========================
    DatabaseHelper dbHelper = new DatabaseHelper(getGame());
    // データベース系
    /**
     * SQLiteデータベース
     * The database is opened while the object is being built. Field initializers run top to
     * bottom, so this line must stay below dbHelper or it would read null.
     */
    SQLiteDatabase database = dbHelper.getWritableDatabase();

    /**
     * exitDialogOpen and isQuestCancelDialogShown each route every button press to their own
     * dialog branch first; hideConfirmDialog clears both.
     */
    private boolean exitDialogOpen = false;
    boolean confirmOpen = false;
    private boolean confirmHidden = false;

    /**
     * One generator shared by fillBoard, enemy and target picks, prize draws, enemy SP gain, BGM
     * choice and firework positions.
     */
    Random random = new Random();

    /**
     * Read only for the memory figures turnEndCommon logs at the end of each turn.
     */
    Runtime runtime = Runtime.getRuntime();

    // ===========================================
    //  タイマー設定
    // ===========================================
    //---------------
    //HUD
    //---------------
    org.andengine.b.b.b.b cutinFadeTimer;
    org.andengine.b.b.b.b cutinRemoveTimer;
    org.andengine.b.b.b.b spellEffectClearTimer;
    /**
     * バトル背景スプライト
     */
    org.andengine.b.b.b.b spellEffectEndTimer;
    org.andengine.b.b.b.b watchTimer;
    /**
     * ボードスプライト
     */
    org.andengine.b.b.b.b healFlashTimer;
    org.andengine.b.b.b.b controlTimer;
    /**
     * ヘルプスプライト
     */
    org.andengine.b.b.b.b partyRefreshTimer;
    /**
     * 背景用スプライト
     */
    org.andengine.b.b.b.b enemyRefreshTimer;
    /**
     * キャンセルボタン
     */
    org.andengine.b.b.b.b nextSlotTimer;
    /**
     * カーソルスプライト
     */
    org.andengine.b.b.b.b healFlashEndTimer;
    org.andengine.b.b.b.b ctrlTimer;
    org.andengine.b.b.b.b fireworksStartTimer;
    org.andengine.b.b.b.b fireworksStopTimer;
    /**
     * アプリ初回起動時スプライト
     */
    org.andengine.b.b.b.b showResultsTimer;
    org.andengine.b.b.b.b puzzleBoxInitTimer;
    /*UIオブジェクト*/
    /**
     * 1枚目の背景スプライト
     */
    org.andengine.b.b.b.b frameTimer;
    /**
     * エネミー名表示スプライト
     */
    org.andengine.b.b.b.b enemyBanner;
    org.andengine.b.b.b.b playerAttackDefeatTimer;
    org.andengine.b.b.b.b turnTimer;
    org.andengine.b.b.b.b attackTimer;
    org.andengine.b.b.b.b damageTimer;
    org.andengine.b.b.b.b enemyAttackTimer;
    org.andengine.b.b.b.b comboTimer;
    org.andengine.b.b.b.b dropTimer;
    /**
     * 連鎖表示プレート
     */
    org.andengine.b.b.b.b refillTimer;
    org.andengine.b.b.b.b resultTimer;
    org.andengine.b.b.b.b touchTimer;
    org.andengine.b.b.b.b scrollTimer;
    org.andengine.b.b.b.b gaugeTimer;
    org.andengine.b.b.b.b spellDamageTimer;
    org.andengine.b.b.b.b enemyAttackEndTimer;
    org.andengine.b.b.b.b defeatTimer;
    org.andengine.b.b.b.b spellCleanupTimer;
    org.andengine.b.b.b.b messageTimer;
    org.andengine.b.b.b.b fadeTimer;
    org.andengine.b.b.b.b shakeTimer;
    /**
     * オーバーレイスプライト1
     */
    org.andengine.b.b.b.b initEnemyTimer;

    // ===========================================
    //   フォント設定
    // ===========================================
    a_2 largeFontTexture;
    a_2 smallFontTexture;
    //リソース．アトラス
    a_2 atlas;
    a_2 backdrop;

    /**
     * May stay null when loading in initScene throws IOException, so every use is guarded with a
     * null check.
     */
    org.andengine.a.b.a_2 mapBgm;

    org.andengine.a.b.a_2 bossBgm;

    /**
     * Opened by initScene on the file PrefrencesFile. prefsEditor is committed after the tutorial
     * step and recSend changes.
     */
    SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    // ===========================================
    //   チュートリアル
    // ===========================================
    int tutorialNo;

    /**
     *   TextureAtlas
     */
    org.andengine.opengl.a.a_2 numberFont;

    /**
     *   Texture
     */
    org.andengine.opengl.a.e blackFont;
    org.andengine.opengl.a.e font;
    org.andengine.opengl.a.e mediumFont;
    org.andengine.opengl.a.e largeFont;

    /**
     * userRank through difficulty come from user_t. The result methods update rank, exp, cost and
     * SP in memory and write them back.
     */
    private int userRank;
    private int userExp;
    private int userCost;
    private int currentUserSp;
    private int maxSp;
    private int difficulty;

    // ===========================================
    // サウンド
    // ===========================================
    org.andengine.a.c.a_2 decisionStartSound;
    org.andengine.a.c.a_2 powerShotSound;
    org.andengine.a.c.a_2 attackSound;
    org.andengine.a.c.a_2 pityuSound;
    org.andengine.a.c.a_2 bossAppealSound;

    org.andengine.a.c.a_2 clearJingleSound;
    org.andengine.a.c.a_2 decisionCheckSound;

    org.andengine.a.c.a_2 destroySound;
    org.andengine.a.c.a_2 systemSound49;
    org.andengine.a.c.a_2 systemSound43;
    org.andengine.a.c.a_2 useSpellSound;

    org.andengine.a.c.a_2 plasmaSound;
    org.andengine.a.c.a_2 rpgKiraSound;
    org.andengine.a.c.a_2 windSound;
    org.andengine.a.c.a_2 thunderSound;
    org.andengine.a.c.a_2 gyaoSound;
    org.andengine.a.c.a_2 smashSound;
    org.andengine.a.c.a_2 healSound;
    org.andengine.a.c.a_2 extendSound;
    org.andengine.a.c.a_2 statusDownSound;

    // ===========================================
    // エンティティ
    // ===========================================
    org.andengine.c.e.h scrollSpriteA;
    org.andengine.c.e.h scrollSpriteB;
    org.andengine.c.e.h curtainSprite;
    org.andengine.c.e.h attrCompSprite;

    /**
     * areaId and stageId come from quest_m. Area ranges (10001 to 49999, 30000 to 40000, 59 to 63,
     * 20013 to 20017) select special rules in loading, rewards and enemy counts.
     */
    private int areaId;
    private int stageId;

    /**
     * Holds the x and y of the board touch-down, the start point that angleBetween measures the
     * swipe from.
     */
    float[] angleCache;

    /**
     * Swipe direction in degrees from 0 to 360 as returned by angleBetween.
     */
    private double swipeAngle;

    org.andengine.c.e.h puzzleBgSprite;

    // ===========================================
    // ArrayList
    // ===========================================
    ArrayList<org.andengine.c.e.a_2> partyAnimated;
    /**
     * Six hex sprites in the party layout. eraseMatches advances one to its front and runs frames
     * 0 to 16 when its unit gains combo.
     */
    ArrayList<org.andengine.c.e.a_2> hexSprites;
    ArrayList<org.andengine.c.e.h> partyAilmentIcons;
    ArrayList<org.andengine.c.e.h> atkStatusIcons;

    /**
     * user_stone from user_t. applyClearResult adds first-clear and bonus stones and writes the
     * total back.
     */
    private int userStone;
    /**
     * Enemy slot the player forced as target, or -1 for none. pickTargetIndex uses it only while
     * that enemy is alive and in the row being attacked.
     */
    int focusIndex;

    /**
     * Party slot whose info dialog is open, or -1. The spell, change and swap paths all index the
     * unit arrays with it.
     */
    int attackerIndex;
    /**
     * Enemy slot that chargeSkills is processing. useEnemySpell reads it as the caster, so it must
     * still point at the casting slot when a spell runs.
     */
    int currentSlot;

    /**
     * Eighteen card buttons of the unit list. initBattleSprites gives each the id of its list
     * index.
     */
    ArrayList<org.andengine.c.e.d> unitCardButtons;
    ArrayList<org.andengine.c.e.h> cardAilmentIcons;
    ArrayList<org.andengine.c.e.h> cardAtkBuffIcons;
    ArrayList<org.andengine.c.e.h> cardDefBuffIcons;
    ArrayList<org.andengine.c.e.h> cardAttrIcons;
    ArrayList<org.andengine.c.e.h> cardBarBgs;
    org.andengine.c.b.a_2[] pieceBars;
    org.andengine.c.b.a_2[] pieceLabels;

    //-----------------------------------------
    //スクロール用
    //-----------------------------------------
    ArrayList gaugeSprites;
    org.andengine.c.e.h gaugeSprite;
    /**
     * Gauge bar created at 360 by 62 on the first swap of a turn; gaugeStep and gaugeRemaining
     * start at 0 and gaugeMax at that moment.
     */
    org.andengine.c.b.a_2 timeGaugeBar;
    int gaugeStep;
    float gaugeRemaining;

    /**
     * Clearing passes in the current swipe. It is reset to 0 at touch-down and incremented by each
     * eraseMatches pass that finds a match.
     */
    int chainCount;

    // ===========================================
    // ◆◆ プリミティブ配列 ◆◆
    // ===========================================
    /* セーブデータ用：カード系 */
    /**
     * カードのID
     */
    int[] enemyKodamaIds;
    // 敵ステータス
    /**
     * カード種類
     */
    int[] enemyAttr;
    int[] unitHp;
    int[] maxEnemies2;
    int[] unitPoisonTurns;
    int[] debuffTurns;
    int[] maxEnemies3;
    int[] redTimes;
    int[] unitDefense;
    int[] attackBuff;
    int[] maxEnemyHp;
    int[] unitSkillIds;
    /**
     * 現在のSP
     */
    int[] currentSp;
    /**
     * 攻撃力
     */
    int[] attack;
    int[] enemyAttack;
    int[] unitDef;
    int[] unitLevels;
    int[] unitAttributes;
    int[] unitCosts;
    int[] unitSkillTurns;
    /**
     * 名前
     */
    String unitNames[];

    // ===========================================
    // ◇◇ カード配列 ◇◇
    // ===========================================
    int[] enemyPoisonTurns;
    /**
     * Enemy status turn counters, indexed by enemy slot. Spells set them, turnEndCommon counts
     * them down by one per turn, and a counter reaching 0 triggers an enemy sprite rebuild.
     */
    int[] enemyDebuffTurns;
    int[] enemyStunTurns;
    int[] enemySpellSeal;
    /**
     * Packed enemy buff values: 0 for none, 100001 to 199999 lowering and above 200000 raising,
     * with turns in the thousands and the percent in the last three digits.
     */
    int[] enemyAttackBuff;
    int[] defenseBonus;
    /**
     * Kodama id per party or list slot, 18 entries. createPartySprites and initBattleSprites build
     * sprite paths from it.
     */
    int[] unitKodamaIds;
    // 味方ステータス
    int[] attrTypes;
    /**
     * Same packing as enemyAttackBuff. calculateDamage reads it to adjust the defense of the enemy
     * being hit.
     */
    int[] enemyDefenseBuff;
    /**
     * Enemy HP after loadEnemyRow applies the difficulty scaling; enemyHp starts equal to it.
     */
    int[] enemyHpMax;
    int[] enemyHp;
    /**
     * enemySp fills toward enemySpMax in chargeSkills, and the enemy casts enemySpellId once it is
     * full.
     */
    int[] enemySpMax;
    int[] enemySp;
    int[] enemyAtk;
    int[] enemyDefense;    // 敵防御力
    /**
     * Zeroed with the other slot fields in loadEnemies; nothing in this class reads it after that.
     */
    int[] enemyCounter;

    ArrayList<org.andengine.c.e.h> defenseIcons;
    ArrayList<org.andengine.c.e.h> partyAttributeIcons;
    ArrayList<org.andengine.c.e.h> partyBarBackgrounds;
    /**
     * Party HP and SP bars, one per slot, recreated by each createPartySprites call.
     */
    org.andengine.c.b.a_2 partyHpGauges[];
    org.andengine.c.b.a_2 partySpGauges[];
    ArrayList<org.andengine.c.e.a_2> enemyUnitSprites;
    ArrayList<org.andengine.c.e.h> enemyAilmentIcons;
    ArrayList<org.andengine.c.e.h> enemyAtkBuffIcons;
    ArrayList<org.andengine.c.e.h> enemyDefBuffIcons;
    ArrayList<org.andengine.c.e.h> enemyAttributeIcons;
    ArrayList<org.andengine.c.e.h> enemyBarBackgrounds;
    org.andengine.c.b.a_2 enemyHpGauges[];
    org.andengine.c.b.a_2 enemySpGauges[];

    org.andengine.c.e.h unitListBg;

    org.andengine.c.e.h enemyNameBg;
    b_2 enemyNameText;
    ArrayList messageTexts;
    org.andengine.c.e.h castBg;
    ArrayList castSprites;

    /**
     * Three-frame sprite placed over the caster by showCutin.
     */
    org.andengine.c.e.a_2 casterSprite;
    //---------------------
    //BlkAtlas用テキスト
    //---------------------
    private org.andengine.c.e.h infoSpriteB;
    /**
     * Set by showInfoDialog; closeTutorialDialog passes it to af along with the shared dialog
     * fields.
     */
    org.andengine.c.e.h infoSprite;
    b_2 statusSprite;
    org.andengine.c.e.d statusSpriteB;
    org.andengine.c.e.h statusSpriteC;
    org.andengine.c.b.a_2 infoSpriteC;
    org.andengine.c.e.d confirmButton;
    org.andengine.c.e.h dialogSprite;
    org.andengine.c.b.a_2 headerSprite;
    b_2 infoText;
    b_2 spellText1;
    b_2 spellText2;
    org.andengine.c.e.d changeButton;
    org.andengine.c.e.d cancelButton;

    /**
     * Two spell buttons and panels per info dialog, built by createSpellButtons. clearSpellButtons
     * and initBattleSprites index them at 0 and 1.
     */
    ArrayList<org.andengine.c.e.d> spellUseButtons;

    ArrayList<org.andengine.c.e.h> spellPanelSprites;

    org.andengine.c.b.a_2 targetFrame;
    org.andengine.c.e.h targetSprite;

    org.andengine.c.e.h menuBg;
    b_2 menuText;
    org.andengine.c.e.d yesButton;
    org.andengine.c.e.d noButton;
    boolean tipsShown;
    org.andengine.c.e.h tipSpriteA;
    org.andengine.c.e.h tipSpriteB;
    b_2 subtitleText;
    ArrayList listHolder;

    /**
     * Effect number from the spell row. The effect methods branch on it, and playUnitSpellEffect
     * turns 101 to 199 into 1 to 99 plus a party refresh.
     */
    private int effectId;                // エフェクト番号

    //スキル効果時スプライト用のArrayList
    ArrayList<org.andengine.c.e.a_2> spellEffectSprites;
    //スキル効果スプライトの総数
    int spellEffectCount;

	
	org.andengine.b.b.b.b chainBannerDetachTimer;
	org.andengine.b.b.b.b healEffectTimer;
	org.andengine.c.e.h selectedPanelSprite;
	/**
	 * unitLv, unitStunTurns and defenseBuff are 18-entry party arrays that initScene allocates and
	 * loadFromDatabase overwrites on resume.
	 */
	int[] unitLv;
	int[] unitStunTurns;
	int[] defenseBuff;
	/**
	 * HP
	 */
	int[] hp;
	org.andengine.b.b.b.b battleBannerFadeTimer;
	org.andengine.c.e.h bannerBg;
	b_2 bannerText;
	ArrayList<org.andengine.c.e.a_2> fireworksSprites;
	org.andengine.b.b.b.b battleBannerDetachTimer;
	/**
	 * Set by showResultBanner before fireworksStopTimer is registered.
	 */
	boolean fireworksCreated;
	org.andengine.b.b.b.b effectTimer;
	org.andengine.b.b.b.b enemyTimer;
	org.andengine.b.b.b.b waitTimer;
	org.andengine.b.b.b.b startTimer;
	org.andengine.b.b.b.b sceneTimer;

	b_2 messageText;

	org.andengine.c.b.a_2 unitInfoShade;

	/**
	 * Two spell ids and levels per unit. Spells can replace them (copy) or clear them (single-use
	 * spells, enemy seal).
	 */
	int[] unitSpellId1;
	int[] unitSpellId2;
	int[] unitSpellLv1;
	int[] unitSpellLv2;

	org.andengine.c.e.h confirmSprite;
	org.andengine.c.e.d infoOkButton;
	/**
	 * Cursor over the forced enemy target. It is moved to the focused slot and cleared with e(0)
	 * when the focus is dropped or the enemy dies.
	 */
	org.andengine.c.e.h targetCursor;
	org.andengine.c.b.a_2 expBar;

	/**
	 * maxHp caps heals and sets the HP bar ratio; unitMaxSp caps SP gains and is 500 for every
	 * filled slot on a fresh start.
	 */
	int[] maxHp;
	int[] unitMaxSp;
	org.andengine.b.b.b.b bossTimer;
	org.andengine.b.b.b.b confirmTimer;
	org.andengine.b.b.b.b bossWarningTimer;
	org.andengine.c.e.h expSprite;
	org.andengine.c.e.h warningSprite;   // Boss warning flash
	/**
	 * Name of the last kodama inserted by insertUserKodama; showEndText puts it into the new-unit
	 * message.
	 */
	String newUnitName;

    // UIAtlas
    a_2 mUIAtlas;
    a_2 mSubAtlas;

    org.andengine.b.b.b.b unitSpellTimer;
    org.andengine.b.b.b.b timerW;
    org.andengine.b.b.b.b timerD;

    /**
     * Cursor over the selected party slot; its position table in the scene touch handler mirrors
     * the party sprite layout.
     */
    org.andengine.c.e.h partyCursor;

    /**
     * Spell id of the last cast that was not a copy. The copy spell 70001 writes it into the
     * casting slot.
     */
    private int lastSpellId;
    /**
     * Spell id each enemy casts when its SP gauge is full; 0 means it never casts, and a seal
     * status sets it to 0.
     */
    int[] enemySpellId;

	org.andengine.b.b.b.b delayTimer;
	a_2 backgroundTexture;
	a_2 overlayTexture;
	/**
	 * Spell seal counter per unit. The enemy seal status sets it to 99 alongside clearing the
	 * spell ids, and createPartySprites shows icon 4 while it is nonzero.
	 */
	int[] unitSpellSeal;
	org.andengine.b.b.b.b enemyAttackDefeatTimer;
	org.andengine.b.b.b.b enemySpellTimer;
    a_2 glResource;
    /**
     * Six bullet sprites shared by both attack rounds. Each attacking slot passes its bullet to af
     * and replaces it with one in its own colour.
     */
    ArrayList<org.andengine.c.e.h> bulletSprites;
    org.andengine.b.b.b.b playerAttackTimer;
    org.andengine.b.b.b.b stepTimer;
    org.andengine.b.b.b.b phaseTimer;
	/**
	 * Thirty drop sprites in cell order row * 6 + col, matching swapFromCell.
	 */
	ArrayList<org.andengine.c.e.a_2> dropSprites;
	/**
	 * An 18-entry party array that initScene zeroes; saveToDatabase and loadFromDatabase carry it,
	 * and party swaps swap it.
	 */
	int[] enemyStat14;
	org.andengine.c.b.a_2[] cardHpBars;
	org.andengine.c.b.a_2[] cardSpBars;
	/**
	 * Retire button created by initScene with id 10004.
	 */
	org.andengine.c.e.d retireButton;
	/**
	 * Full 480 by 800 black rectangle; the OK button on the result screen rebuilds it and passes
	 * it a new e(1.0F) object.
	 */
	org.andengine.c.b.a_2 screenFadeRect;
	org.andengine.c.e.h confirmBackground;
	b_2 confirmText;

    // ===========================================================
    // Constants
    // ===========================================================

    private static final float BOARD_OFFSET_Y = 400.0F;
    org.andengine.a.c.a_2 mapMoveSound;
    org.andengine.b.b.b.b bannerTimer;
    org.andengine.b.b.b.b sceneEndTimer;
    org.andengine.b.b.b.b refillFinishTimer;
    org.andengine.b.b.b.b enemyTurnTimer;
    org.andengine.b.b.b.b clearTimer;
    org.andengine.b.b.b.b dialogTimer;
    private int stageNumber;
    private boolean isQuestCancelDialogShown;
	a_2 subAtlas;
	org.andengine.b.b.b.b chainBannerTimer;
    org.andengine.b.b.b.b firstTimer;
    org.andengine.b.b.b.b secondTimer;
    org.andengine.c.e.d confirmCancelButton;
    org.andengine.b.b.b.b thirdTimer;
    org.andengine.b.b.b.b fourthTimer;
    org.andengine.b.b.b.b fifthTimer;
    org.andengine.b.b.b.b sixthTimer;
    org.andengine.b.b.b.b seventhTimer;
    org.andengine.b.b.b.b eighthTimer;
    org.andengine.b.b.b.b resetPositionsTimer;
    org.andengine.b.b.b.b scrollStepTimer;
    org.andengine.b.b.b.b ninthTimer;
    org.andengine.b.b.b.b tenthTimer;
    org.andengine.b.b.b.b eleventhTimer;
    boolean isUnitListOpen;
    /**
     * Background scroll offset; scrollBackground steps it by -480 and wraps it to 0 at -960.
     */
    private int currentScrollX;
    boolean isInfoDialogShown;

    //-------------------
    // 定数
    //-------------------
    /**
     * バトルパネルの横方向の個数
     */
    private static final int BATTLE_ACTION_X = 6;
    /**
     * バトルパネルの縦方向の個数
     */
    private static final int BATTLE_ACTION_Y = 5;
    /**
     * 保存するカードの個数
     */
    private static final int MAX_ALLY_NUM = 6;
    /**
     * レベルアップ回数
     */
    private int lvupCnt;
    /**
     * homePoint and homeCnt are written as the last two save fields and restored only when those
     * fields are present.
     */
    private int homePoint;
    private int homeCnt;
    /**
     * 2枚目の背景(選択画面のカード表示部背景)
     */
    org.andengine.b.b.b.b cardAreaBg;
    
    org.andengine.b.b.b.b subSpriteLeft;
    org.andengine.b.b.b.b subSpriteRight;
    
    /**
     *  1P表示スプライト(1P)
     */
    org.andengine.b.b.b.b p1LabelFor1P;
    /**
     * 2P表示スプライト(1P)
     */
    org.andengine.b.b.b.b p2LabelFor1P;
    
    /**
     *  1P表示スプライト(2P)
     */
    org.andengine.b.b.b.b p1LabelFor2P;
    /**
     * 2P表示スプライト(2P)
     */
    org.andengine.b.b.b.b p2LabelFor2P;
    
    /**
     * 1枚目の敵カードスプライト
     */
    org.andengine.b.b.b.b enemyCardSprite1;
    /**
     * 2枚目の敵カードスプライト
     */
    org.andengine.b.b.b.b enemyCardSprite2;
    /**
     * 3枚目の敵カードスプライト
     */
    org.andengine.b.b.b.b enemyCardSprite3;
    /**
     * 4枚目の敵カードスプライト
     */
    org.andengine.b.b.b.b enemyCardSprite4;
    /**
     * 5枚目の敵カードスプライト
     */
    org.andengine.b.b.b.b enemyCardSprite5;
    /**
     * 6枚目の敵カードスプライト
     */
    org.andengine.b.b.b.b enemyCardSprite6;
    
    /**
     * 1枚目の敵カードチャットスプライト
     */
    org.andengine.b.b.b.b enemyChatSprite1;
    /**
     * 2枚目の敵カードチャットスプライト
     */
    org.andengine.b.b.b.b enemyChatSprite2;
    /**
     * 3枚目の敵カードチャットスプライト
     */
    org.andengine.b.b.b.b enemyChatSprite3;
    /**
     * 4枚目の敵カードチャットスプライト
     */
    org.andengine.b.b.b.b enemyChatSprite4;
    /**
     * 5枚目の敵カードチャットスプライト
     */
    org.andengine.b.b.b.b enemyChatSprite5;
    /**
     * 6枚目の敵カードチャットスプライト
     */
    org.andengine.b.b.b.b enemyChatSprite6;
    // ===========================================
    // Unused: the fields above hold these values.
    // ===========================================

    private int sizeG;

    ArrayList fireworkSprites;
    boolean fireworksStarted;

    Random rand;
    int[][] mapData;
    org.andengine.c.e.a_2 mCutinCharacterA;
    org.andengine.c.e.h mCutinBgA;
    SQLiteDatabase db;
    org.andengine.a.c.a_2 mPixelLayer;
    private boolean isHeaven;
    private boolean isHell;
    boolean isNotAuto;
    private int skillNo;
    boolean[] isDamageFlg;
    private boolean[] isActed;
    org.andengine.c.e.h mCursorSprite2;
    org.andengine.c.e.h mFocusCursor;
    private int mCharacterCopyLv;
    org.andengine.opengl.a.e mUIDragFont;
    b_2 mCutinText;
    int[] allyType;
    int[] allyHp;
    int[] allyMaxHp;
    int[] allySp;
    int[] allyMaxSp;
    int[] allyAtk;
    int[] allyDef;
    int[] allyAtkBuff;
    int[] allyDefBuff;
    int[] allySpellId;
    int[] allySpellLv;
    int[] allySpellId2;
    int[] allySpellLv2;
    int[] enemyType;
    int[] enemyDef;
    int[] enemyAtkBuff;
    int[] enemyDefBuff;
    int[] enemyStatus1Turn;
    int[] enemyStatus2Turn;
    int[] enemyStatus4Turn;
    int[] enemyStatus8;
    int[] enemyStatus8Count;

    org.andengine.a.c.a_2 defeatSound;
    int[] enemyMaxHp;

    int[] roundValues;
    boolean[] roundFlags;

    org.andengine.a.b.a_2 battleTimer2;
    String[] key;
    int flagA;

    int selectedUnit;
    org.andengine.c.e.h timeGaugeSprite;
    int[] baseHp;
    int[] baseAttack;
    int[] baseDefense;
    int[] skillIds;
    int[] skillCosts;
    int[] skillLevels;
    int[] buffTurns;
    int[] charge;
    int[] unitIds;
    org.andengine.c.e.h unitCursor;
    org.andengine.c.b.a_2 fadeRect;
    org.andengine.c.e.h enemyCursor;
    private int seFlag;
    int battleMode;
    private boolean[] skillUsed;
    boolean touching;
    boolean needsMatchCheck;
    boolean timerRunning;
    boolean boardBusy;
    private boolean actionLocked;
    int swipeDirection;
    int fromCell;
    int toCell;
    private boolean swapMode;
    private boolean endDialogOpen;

    org.andengine.a.c.a_2 eraseSound;
    int[] enemyGaugeMax;
    int zOrder;

    org.andengine.a.c.a_2 scrollSound;
    org.andengine.c.e.h scrollBgSprite;
    org.andengine.c.e.h scrollBgSpriteNext;
    ArrayList partyStatusIcons;
    ArrayList partyAttackIcons;
    int selectedUnitIndex;
    int[] statusAilment;
    int[] statusEffect;
    ArrayList partyDefenseIcons;
    ArrayList partyAttrIcons;
    ArrayList partyBarBgs;
    org.andengine.c.b.a_2[] partyHpBars;
    org.andengine.c.b.a_2[] partySpBars;
    ArrayList enemyAnimated;
    ArrayList enemyStatusIcons;
    ArrayList enemyAttackIcons;
    ArrayList enemyDefenseIcons;
    ArrayList enemyAttrIcons;
    ArrayList enemyBarBgs;
    org.andengine.c.b.a_2[] enemySpBars;
    ArrayList unitButtons;
    ArrayList unitStatusIcons;
    ArrayList unitAttackIcons;
    ArrayList unitDefenseIcons;
    ArrayList unitAttrIcons;
    ArrayList unitBarBgs;
    org.andengine.c.b.a_2[] unitHpBars;
    org.andengine.c.b.a_2[] unitSpBars;
    int[] attributes;
    private org.andengine.c.e.h dialogOverlay;
    org.andengine.c.b.a_2 infoOverlay;
    b_2 hpCurrentText;
    b_2 atkCurrentText;
    org.andengine.c.e.d infoCloseButton;
    ArrayList choiceButtons;
    ArrayList choiceSprites;
    org.andengine.c.e.h confirmDialogBg;
    b_2 confirmMessageText;
    org.andengine.c.e.d confirmOkButton;
    private boolean isInputAllowed;
    private boolean isExitDialogShown;
    boolean isConfirmDialogShown;

    /* セーブ＆ロード関連 */
    /* セーブデータ用：敵データ */
    int[] enemy1;
    int[] enemy2;
    int[] enemy3;
    int[] enemy4;
    int[] enemy5;
    int[] enemy6;
    int[] enemy7;
    int[] enemy10;
    int[] enemy14;
    int[] enemy15;
    int[] enemy16;
    int[] enemy17;
    int[] enemy18;
    int[] cardAttr;
    int[] cardSkillLev;
    /**
     * 属性タイプ
     */
    int[] cardAttrType;
    /**
     * カードの効果値
     */
    int[] cardEffect;
    /**
     * カードSP消費
     */
    int[] cardSP;
    /*--進化関連--*/
    /**
     * 進化後ID
     */
    int[] upId;
    /**
     * 進化後種類
     */
    int[] upName;
    int[] buff1;
    int[] buff2;
    int[] buff3;
    int[] buff4;
    int[] buff5;
    int[] buff6;
    private boolean isAtkSBlammed;
    private boolean isShieldSBlammed;

    // ===========================================
    // コンストラクター
    // ===========================================
    public BattleScene(BaseGameActivity pActivity) {
        // The superclass constructor runs before any field initializer of this class, so the
        // database fields are opened after it returns and before frameTimer and initScene.
        super(pActivity);

        // 1/60秒ごとに繰り返し呼ばれるタイマー
        frameTimer = new org.andengine.b.b.b.b(1 / 60.0f, true, new MainSceneUpdateHandler(this));
        // Runs last, after every field initializer and frameTimer are set.
        initScene();    // シーン初期化
    }

    /**
     * ユニットスキル発動時の効果処理
     */
    final void playUnitSpellEffect() {
        // needsFix registers UnitSpellHitStep, needsReload UnitSpellPartyRefresh and
        // needsEnemyRefresh UnitSpellEnemyRefresh, each after the animation time. Apart from the
        // 101 to 199 rule below, only the sprite loops set them, so a branch with no hitFlags set
        // registers none of the three.
        boolean needsEnemyRefresh = false;
        boolean needsFix = false;
        boolean needsReload = false;

        // spellEffectCount doubles as the next index into the fresh list, so resetting both starts
        // this effect's sprites at index 0.
        spellEffectCount = 0;
        spellEffectSprites = new ArrayList();

        // 100番台はユニット再表示を伴うエフェクト
        if (100 < effectId && effectId < 200) {
            // The bounds are strict, so 100 and 200 stay unchanged; 111, for example, becomes heal
            // 11 with a party refresh added.
            needsReload = true;
            effectId -= 100;
        }
        // 該当しないエフェクト番号では待ち時間なし
        float animationDuration = 0.0f;
        Log.d("Debug", "MainScene_unitSpellEffect:" + effectId);

        // animationDuration stays 0 for any id none of the branches handle, so the clear handler
        // then gets 0 and the end handler 1.5.
        if (effectId == 1 || effectId == 2 || effectId == 3
                || effectId == 5 || effectId == 6) {
            if (effectId == 1) {
                plasmaSound.d();
            } else if (effectId == 2) {
                rpgKiraSound.d();
            } else if (effectId == 3) {
                windSound.d();
            } else if (effectId == 5) {
                gyaoSound.d();
            } else if (effectId == 6) {
                smashSound.d();
            }
            // 効果を生成
            for (int i = 0; i < slotCount; i++) {
                // Only slots that the preceding spell marked in hitFlags get a sprite, so a spell
                // that hit nothing shows nothing and sets no flag.
                if (hitFlags[i]) {
                    // エフェクトを生成
                    spellEffectSprites.add(spellEffectCount, getGame().getGameContext().getAnimatedSprite(
                            "battle/effect/" + effectId + ".png", 5, 5));
                    // 位置を設定
                    int factorX = 96;
                    // With isTeki true the x is on the enemy side: slot 0 with range 96 gives 312
                    // - 48 + 32 = 296, and getSpriteY gives 0 * 100 + 80 - 48 = 32.
                    int spriteX = getSpriteX(factorX, i, true);
                    int factorY = 96;
                    int spriteY = getSpriteY(factorY, i);
                    spellEffectSprites.get(spellEffectCount).a_(spriteX, spriteY);
                    // アニメーション実行
                    long duration = 40;
                    // The 25 entries of 40 match the index range 0 to 24 passed with them and the
                    // 25 cells of the 5 by 5 sheet; 25 × 40 = 1000, in step with animationDuration
                    // 1.0.
                    spellEffectSprites.get(spellEffectCount).a(new long[]{
                                    duration, duration, duration, duration, duration,
                                    duration, duration, duration, duration, duration,
                                    duration, duration, duration, duration, duration,
                                    duration, duration, duration, duration, duration,
                                    duration, duration, duration, duration, duration},
                            0, 24, false);
                    // 拡大処理
                    spellEffectSprites.get(spellEffectCount).d(2.0f);
                    // エンティティをアタッチする
                    b((c_2) spellEffectSprites.get(spellEffectCount));
                    // 汎用カウンタを上げる
                    spellEffectCount++;
                    needsFix = true;
                }
            }
            animationDuration = 1.0f;
        }
        else if (effectId == 4) {
            // サウンド設定
            if (effectId == 4) {
                // Repeats the outer test, so thunderSound always plays in this branch.
                thunderSound.d();
            }
            // 効果を生成
            for (int i = 0; i < slotCount; i++) {
                // Effect 4 uses a 5 by 4 sheet, so 20 entries of 50 for indices 0 to 19, again
                // 1000 in total.
                if (hitFlags[i]) {
                    // エフェクトを生成
                    spellEffectSprites.add(spellEffectCount, getGame().getGameContext().getAnimatedSprite(
                            "battle/effect/" + effectId + ".png", 5, 4));
                    // 位置を設定
                    int factorX = 96;
                    int spriteX = getSpriteX(factorX, i, true);
                    int factorY = 96;
                    int spriteY = getSpriteY(factorY, i);
                    spellEffectSprites.get(spellEffectCount).a_(spriteX, spriteY);
                    // アニメーション実行
                    long duration = 50;
                    spellEffectSprites.get(spellEffectCount).a(new long[]{
                                    duration, duration, duration, duration, duration,
                                    duration, duration, duration, duration, duration,
                                    duration, duration, duration, duration, duration,
                                    duration, duration, duration, duration, duration},
                            0, 19, false);
                    // 拡大処理
                    spellEffectSprites.get(spellEffectCount).d(2.0f);
                    // エンティティをアタッチする
                    b((c_2) spellEffectSprites.get(spellEffectCount));
                    // 汎用カウンタを上げる
                    spellEffectCount++;
                    needsFix = true;
                }
            }
            animationDuration = 1.0f;
        }
        else if (effectId == 7) {
            // サウンド設定
            if (effectId == 7) {
                gyaoSound.d();
            }
            // 効果を生成
            for (int i = 0; i < slotCount; i++) {
                // Effect 7 uses a 5 by 3 sheet with 15 entries of 50, 750 in total, while
                // animationDuration is still set to 1.0.
                if (hitFlags[i]) {
                    // エフェクトを生成
                    spellEffectSprites.add(spellEffectCount, getGame().getGameContext().getAnimatedSprite(
                            "battle/effect/" + effectId + ".png", 5, 3));
                    // 位置を設定
                    int factorX = 96;
                    int spriteX = getSpriteX(factorX, i, true);
                    int factorY = 96;
                    int spriteY = getSpriteY(factorY, i);
                    spellEffectSprites.get(spellEffectCount).a_(spriteX, spriteY);
                    // アニメーション実行
                    long duration = 50;
                    spellEffectSprites.get(spellEffectCount).a(new long[]{
                            duration, duration, duration, duration, duration,
                            duration, duration, duration, duration, duration,
                            duration, duration, duration, duration, duration},
                            0, 14, false);
                    // 拡大処理
                    spellEffectSprites.get(spellEffectCount).d(2.0f);
                    // エンティティをアタッチする
                    b((c_2) spellEffectSprites.get(spellEffectCount));
                    // 汎用カウンタを上げる
                    spellEffectCount++;
                    needsFix = true;
                }
            }
            animationDuration = 1.0f;
        }
        //回復
        else if (effectId == 11) {
            // Heal ignores hitFlags: a single sprite at the fixed point 192, 592 with scale 3, and
            // no needs flag is set, so only its own handler and the common clear and end handlers
            // follow.
            healSound.d();
            {
                spellEffectSprites.add(spellEffectCount, getGame().getGameContext().getAnimatedSprite(
                        "battle/effect/" + 11 + ".png", 5, 4));
                // 位置を設定
                int factorX = 192;
                int factorY = 592;
                spellEffectSprites.get(spellEffectCount).a_(factorX, factorY);
                // アニメーション実行
                long duration = 50;
                spellEffectSprites.get(spellEffectCount).a(new long[]{
                        duration, duration, duration, duration, duration,
                        duration, duration, duration, duration, duration,
                        duration, duration, duration, duration, duration,
                        duration, duration, duration, duration, duration},
                        0, 19, false);
                // 拡大処理
                spellEffectSprites.get(spellEffectCount).d(3.0f);
                // エンティティをアタッチする
                b((c_2) spellEffectSprites.get(spellEffectCount));
                // 汎用カウンタを上げる
                spellEffectCount++;
            }
            // UnitSpellHealFlash is scheduled 1 s later, apart from the flag-driven timers
            // below. healFlashTimer is replaced on each heal.
            healFlashTimer = new org.andengine.b.b.b.b(1.0f, new UnitSpellHealFlash(this));
            a(healFlashTimer);
            animationDuration = 1.0f;
        } else if (effectId == 12) {
            // サウンド設定
            statusDownSound.d();
            // 効果を生成
            for (int i = 0; i < slotCount; i++) {
                // Effect 12 marks needsEnemyRefresh, because in a party cast the hit slots are
                // enemy slots whose status icons change.
                if (hitFlags[i]) {
                    // エフェクトを生成
                    spellEffectSprites.add(spellEffectCount, getGame().getGameContext().getAnimatedSprite(
                            "battle/effect/" + 12 + ".png", 5, 4));
                    // 位置を設定
                    int factorX = 96;
                    int spriteX = getSpriteX(factorX, i, true);
                    int factorY = 96;
                    int spriteY = getSpriteY(factorY, i);
                    spellEffectSprites.get(spellEffectCount).a_(spriteX, spriteY);
                    // アニメーション実行
                    long duration = 50;
                    spellEffectSprites.get(spellEffectCount).a(new long[]{
                            duration, duration, duration, duration, duration,
                            duration, duration, duration, duration, duration,
                            duration, duration, duration, duration, duration,
                            duration, duration, duration, duration, duration},
                            0, 19, false);
                    // 拡大処理
                    spellEffectSprites.get(spellEffectCount).d(2.0f);
                    // エンティティをアタッチする
                    b((c_2) spellEffectSprites.get(spellEffectCount));
                    // 汎用カウンタを上げる
                    spellEffectCount++;
                    needsEnemyRefresh = true;
                }
            }
            animationDuration = 1.0f;
        } else if (effectId == 21) {
            // サウンド設定
            extendSound.d();
            // 効果を生成
            for (int i = 0; i < slotCount; i++) {
                // Effect 21 places sprites with isTeki false, on the party side: slot 0 with range
                // 82 gives 312 - 41 + 32 - 216 = 87, and y 80 - 37 = 43.
                if (hitFlags[i]) {
                    // エフェクトを生成
                    spellEffectSprites.add(spellEffectCount, getGame().getGameContext().getAnimatedSprite(
                            "battle/effect/" + 21 + ".png", 3, 1));
                    // 位置を設定
                    int damageValue = 82;
                    int spriteX = getSpriteX(damageValue, i, false);
                    int spriteY = getSpriteY(74, i);
                    spellEffectSprites.get(spellEffectCount).a_(spriteX, spriteY);
                    // アニメーション実行
                    long duration = 60;
                    spellEffectSprites.get(spellEffectCount).a(new long[]{
                            duration, duration, duration
                    }, 0, 2, true);
                    // 拡大処理
                    spellEffectSprites.get(spellEffectCount).d(2.0f);
                    // エンティティをアタッチする
                    b((c_2) spellEffectSprites.get(spellEffectCount));
                    // 汎用カウンタを上げる
                    spellEffectCount++;
                    needsReload = true;
                }
            }
            animationDuration = 1.0f;
        }
        else if (effectId == 22) {
            // サウンド設定
            statusDownSound.d();
            // 効果を生成
            for (int i = 0; i < slotCount; i++) {
                if (hitFlags[i]) {
                    // エフェクトを生成
                    spellEffectSprites.add(spellEffectCount, getGame().getGameContext().getAnimatedSprite(
                            "battle/effect/" + 22 + ".png", 3, 1));
                    // 位置を設定
                    int damageValue = 82;
                    // Effect 22 uses the same three-frame sheet as 21 but isTeki true, so the
                    // sprites sit over enemy slots and an enemy refresh follows.
                    int spriteX = getSpriteX(damageValue, i, true);
                    int spriteY = getSpriteY(74, i);
                    spellEffectSprites.get(spellEffectCount).a_(spriteX, spriteY);
                    // アニメーション実行
                    long duration = 60;
                    spellEffectSprites.get(spellEffectCount).a(new long[]{
                            duration, duration, duration
                    }, 0, 2, true);
                    // 拡大処理
                    spellEffectSprites.get(spellEffectCount).d(2.0f);
                    // エンティティをアタッチする
                    b((c_2) spellEffectSprites.get(spellEffectCount));
                    // 汎用カウンタを上げる
                    spellEffectCount++;
                    needsEnemyRefresh = true;
                }
            }
            animationDuration = 1.0f;
        }
        else if (effectId == 23) {
            // サウンド設定
            healSound.d();
            // 効果を生成
            for (int i = 0; i < slotCount; i++) {
                if (hitFlags[i]) {
                    // エフェクトを生成
                    spellEffectSprites.add(spellEffectCount, getGame().getGameContext().getAnimatedSprite(
                            "battle/effect/" + 23 + ".png", 5, 4));
                    // 位置を設定
                    int factorX = 96;
                    // Effect 23 draws on party slots and sets needsReload, so the party sprites
                    // are rebuilt once the animation ends.
                    int spriteX = getSpriteX(factorX, i, false);
                    int factorY = 96;
                    int spriteY = getSpriteY(factorY, i);
                    spellEffectSprites.get(spellEffectCount).a_(spriteX, spriteY);
                    // アニメーション実行
                    long duration = 50;
                    spellEffectSprites.get(spellEffectCount).a(new long[]{
                                    duration, duration, duration,
                                    duration, duration, duration, duration,
                                    duration, duration, duration, duration,
                                    duration, duration, duration, duration,
                                    duration, duration, duration, duration,
                                    duration},
                            0, 19, false);
                    // 拡大処理
                    spellEffectSprites.get(spellEffectCount).d(2.0f);
                    // エンティティをアタッチする
                    b((c_2) spellEffectSprites.get(spellEffectCount));
                    // 汎用カウンタを上げる
                    spellEffectCount++;
                    needsReload = true;
                }
            }
            // UnitSpellHealDisplay fires 1 s later. spellDamageTimer is also assigned on the needsFix
            // path, but needsFix is set only in the branches for ids 1 to 7, so both never assign
            // it in one call.
            spellDamageTimer = new org.andengine.b.b.b.b(1.0f, new UnitSpellHealDisplay(this));
            a(spellDamageTimer);
            animationDuration = 1.0f;
        }
        // UnitSpellHitStep waits for the full animation time. It is scheduled only if at least
        // one hit sprite was created.
        if (needsFix) {
            spellDamageTimer = new org.andengine.b.b.b.b(animationDuration, new UnitSpellHitStep(this));
            a(spellDamageTimer);
        }
        if (needsReload) {
            Log.d("Debug", "MainScene_unitSpellEffect_unitRefresh");
            // partyRefreshTimer and enemyRefreshTimer are rebuilt on every call that needs them.
            partyRefreshTimer = new org.andengine.b.b.b.b(animationDuration, new UnitSpellPartyRefresh(this));
            a(partyRefreshTimer);
        }
        if (needsEnemyRefresh) {
            Log.d("Debug", "MainScene_unitSpellEffect_enemyRefresh");
            enemyRefreshTimer = new org.andengine.b.b.b.b(animationDuration, new UnitSpellEnemyRefresh(this));
            a(enemyRefreshTimer);
        }
        // Cleanup fires when the animation window ends. UnitSpellEffectEnd fires 1.5 s after that: 1.0 +
        // 1.5 = 2.5 s after the call for every matched id.
        spellEffectClearTimer = new org.andengine.b.b.b.b(animationDuration, new UnitSpellEffectClear(this));
        a(spellEffectClearTimer);
        spellEffectEndTimer = new org.andengine.b.b.b.b(animationDuration + 1.5f, new UnitSpellEffectEnd(this));
        a(spellEffectEndTimer);
    }

	
	final void showSpellEffect() {
		// Enemy-cast counterpart of playUnitSpellEffect: targetExist registers EnemySpellHitStep,
		// assistExist EnemySpellPartyRefresh and recoveryAssist EnemySpellEnemyRefresh. There is
		// no 101 to 199 remap, and spellEffectTimer starts at 1.0, dropping to 0 only for ids no
		// branch handles.
		boolean targetExist = false;
		boolean assistExist = false;
		boolean recoveryAssist = false;
		float spellEffectTimer = 1.0f;
		spellEffectCount = 0;
		spellEffectSprites =  new ArrayList();
			Log.d("Debug","MainScene_effectSpellEffect:"+ effectId); 
			// Damage effects here pass isTeki false, so their sprites sit on party slots, the side
			// enemy attacks hit: slot 3 with range 96 gives 392 - 48 + 32 - 376 = 0.
			if((effectId == 1)||(effectId ==2)||(effectId ==3)||(effectId ==5)||(effectId ==6)){
			
			if (effectId==1){
				plasmaSound.d();//プラズマカノン
			}else if(effectId ==2){
				rpgKiraSound.d();//ＲＰＧキラ
			}else if(effectId ==3){
				windSound.d();//疾風
			}else if(effectId ==5){
				gyaoSound.d();//ギャオ
			}else if(effectId ==6){
				smashSound.d();//スマッシュ
			}
			for(int i=0;i<6;i++){
				if(hitFlags[i]){//当たり判定
					spellEffectSprites.add(spellEffectCount, getGame().getGameContext().getAnimatedSprite("battle/effect/"+ effectId +".png", 5, 5));
					// Party front column at range 96: 312 - 48 + 32 - 216 = 80 for slots 0 to 2.
					int getPixelX = getSpriteX(96, i, false);
					int getPixelY = getSpriteY(96, i);
					spellEffectSprites.get(spellEffectCount).a_(getPixelX, getPixelY);
					spellEffectSprites.get(spellEffectCount).a(new long[]{40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40}, 0, 24, false);
					spellEffectSprites.get(spellEffectCount).d(2f);//拡大率設定
					b((c_2) spellEffectSprites.get(spellEffectCount));
					spellEffectCount++;
					targetExist = true;
				}
			}
			}else if(effectId == 4){	//サンダーボルト
				if(effectId == 4){
					thunderSound.d();//サンダーボルト
				}
				for(int i=0;i<6;i++){
					if(hitFlags[i]){	//当たり判定
						spellEffectSprites.add(spellEffectCount, getGame().getGameContext().getAnimatedSprite("battle/effect/"+ effectId +".png", 5, 4));
						int getPixelX = getSpriteX(96, i, false);
						int getPixelY = getSpriteY(96, i);
						spellEffectSprites.get(spellEffectCount).a_(getPixelX, getPixelY);
						spellEffectSprites.get(spellEffectCount).a(new long[]{50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50}, 0, 19, false);
						spellEffectSprites.get(spellEffectCount).d(2f);//拡大率設定
						b((c_2) spellEffectSprites.get(spellEffectCount));
						spellEffectCount++;
						targetExist = true;
					}
				}
			}else if (effectId==7) {
				if(effectId == 7){
					gyaoSound.d();//ギャオ
				}
				for(int i=0;i<6;i++){
					if(hitFlags[i]){//当たり判定
						spellEffectSprites.add(spellEffectCount, getGame().getGameContext().getAnimatedSprite("battle/effect/"+ effectId +".png", 5, 3));
						int getPixelX = getSpriteX(96, i, false);
						int getPixelY = getSpriteY(96, i);
						spellEffectSprites.get(spellEffectCount).a_(getPixelX, getPixelY);
						spellEffectSprites.get(spellEffectCount).a(new long[]{50,50,50,50,50,50,50,50,50,50,50,50,50,50,50}, 0, 14, false);
						spellEffectSprites.get(spellEffectCount).d(2f);//拡大率設定
						b((c_2) spellEffectSprites.get(spellEffectCount));
						spellEffectCount++;
						targetExist = true;
					}
				}
			}else if (effectId==11) {
				healSound.d();//ヒール
				// Heal draws one sprite at a fixed spot regardless of hitFlags, so none of the
				// three flags is set. EnemySpellHealFlash is its own follow-up at 1.0 s.
				spellEffectSprites.add(spellEffectCount, getGame().getGameContext().getAnimatedSprite("battle/effect/"+ effectId +".png", 5, 4));//オブジェクトアレイリストに追加(カウントと同じ)
				int getPixelX = 192;
				int getPixelY = 592;
				spellEffectSprites.get(spellEffectCount).a_(getPixelX, getPixelY);
				spellEffectSprites.get(spellEffectCount).a(new long[]{50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50}, 0, 19, false);
				spellEffectSprites.get(spellEffectCount).d(3f);//拡大率設定
				b((c_2) spellEffectSprites.get(spellEffectCount));
				spellEffectCount++;
				healEffectTimer = new org.andengine.b.b.b.b(1.0f,new EnemySpellHealFlash(this));
				a(healEffectTimer);
			}else if(effectId == 12){
				statusDownSound.d();//デバフ攻撃音
				// Effect 12 from an enemy lowers party stats, so it sets assistExist and the party
				// sprites are rebuilt.
				for(int i=0;i<6;i++){
					if(hitFlags[i]){//当たり判定
						spellEffectSprites.add(spellEffectCount, getGame().getGameContext().getAnimatedSprite("battle/effect/"+ effectId +".png", 5, 4));
						int getPixelX = getSpriteX(96, i, false);
						int getPixelY = getSpriteY(96, i);
						spellEffectSprites.get(spellEffectCount).a_(getPixelX, getPixelY);
						spellEffectSprites.get(spellEffectCount).a(new long[]{50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50}, 0, 19, false);
						spellEffectSprites.get(spellEffectCount).d(2f);//拡大率設定
						b((c_2) spellEffectSprites.get(spellEffectCount));
						spellEffectCount++;
						assistExist = true;
					}
				}
			}else if(effectId == 21){
				extendSound.d();//延展音
				for(int i=0;i<6;i++){
					if(hitFlags[i]){//当たり判定
						spellEffectSprites.add(spellEffectCount, getGame().getGameContext().getAnimatedSprite("battle/effect/"+ effectId +".png", 3, 1));
						// Effects 21 and 23 pass isTeki true, over enemy slots, because an enemy
						// buff or heal lands on enemies; both set recoveryAssist for the enemy
						// rebuild.
						int getPixelX = getSpriteX(82, i, true);
						int getPixelY = getSpriteY(74, i);
						spellEffectSprites.get(spellEffectCount).a_(getPixelX, getPixelY);
						spellEffectSprites.get(spellEffectCount).a(new long[]{60,60,60}, 0, 2, true);
						spellEffectSprites.get(spellEffectCount).d(2f);//拡大率設定
						b((c_2) spellEffectSprites.get(spellEffectCount));
						spellEffectCount++;
						recoveryAssist = true;
					}
				}
			}else if(effectId ==22){
				statusDownSound.d();//ステータス低下音
				for(int i=0;i<6;i++){
					if(hitFlags[i]){//当たり判定
						spellEffectSprites.add(spellEffectCount, getGame().getGameContext().getAnimatedSprite("battle/effect/"+ effectId +".png", 3, 1));
						int getPixelX = getSpriteX(82, i, false);
						int getPixelY = getSpriteY(74, i);
						spellEffectSprites.get(spellEffectCount).a_(getPixelX, getPixelY);
						spellEffectSprites.get(spellEffectCount).a(new long[]{60,60,60}, 0, 2, true);
						spellEffectSprites.get(spellEffectCount).d(2f);//拡大率設定
						b((c_2) spellEffectSprites.get(spellEffectCount));
						spellEffectCount++;
						assistExist = true;
					}
				}
			}else if(effectId ==23){
				healSound.d();//ヒール音
				for(int i=0;i<6;i++){
					if(hitFlags[i]){//当たり判定
						spellEffectSprites.add(spellEffectCount, getGame().getGameContext().getAnimatedSprite("battle/effect/"+ effectId +".png", 5, 4));
						int getPixelX = getSpriteX(96, i, true);
						int getPixelY = getSpriteY(96, i);
						spellEffectSprites.get(spellEffectCount).a_(getPixelX, getPixelY);
						spellEffectSprites.get(spellEffectCount).a(new long[]{50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50,50}, 0, 19, false);
						spellEffectSprites.get(spellEffectCount).d(2f);//拡大率設定
						b((c_2) spellEffectSprites.get(spellEffectCount));
						spellEffectCount++;
						recoveryAssist = true;
					}
				}
				// Effect 23 schedules EnemySpellHealDisplay here and EnemySpellEnemyRefresh below, both at the
				// same delay.
				spellDamageTimer = new org.andengine.b.b.b.b(spellEffectTimer,new EnemySpellHealDisplay(this));
				a(spellDamageTimer);
			}else{
				// For an unhandled id every follow-up uses 0: clear at 0, FadeOutOverlays at 1.5
				// and IncrementCounterAndRefresh at 2.0.
				spellEffectTimer = 0.0f;
			}
			if(targetExist){
				spellDamageTimer = new org.andengine.b.b.b.b(spellEffectTimer,new EnemySpellHitStep(this));
				a(spellDamageTimer);
			}
			if(assistExist){
				partyRefreshTimer = new org.andengine.b.b.b.b(spellEffectTimer,new EnemySpellPartyRefresh(this));
				a(partyRefreshTimer);
			}
			if(recoveryAssist){
				enemyRefreshTimer = new org.andengine.b.b.b.b(spellEffectTimer,new EnemySpellEnemyRefresh(this));
				a(enemyRefreshTimer);
			}
			spellEffectClearTimer = new org.andengine.b.b.b.b(spellEffectTimer,new EnemySpellEffectClear(this));
			a(spellEffectClearTimer);
			spellEffectEndTimer = new org.andengine.b.b.b.b(spellEffectTimer + 1.5f,new FadeOutOverlays(this));
			a(spellEffectEndTimer);
			// Only the enemy path registers nextSlotTimer; at spellEffectTimer + 2 it comes half a
			// step after FadeOutOverlays, at 3.0 for a handled id.
			nextSlotTimer = new org.andengine.b.b.b.b(spellEffectTimer + 2f,new IncrementCounterAndRefresh(this));
			a(nextSlotTimer);
	}
	
	final void endTurn(){//ターン終了メソッド
		// Ends the player's turn: swiping is allowed again, the gauge sprite is passed to af,
		// counters tick in turnEndCommon, and saveToDatabase runs last so the stored string holds
		// the ticked counters and the new turnCount.
		Log.d("Debug","MainScene_turnEnd");
		canSwipe = true;
		cancelled = false;
		// gaugeSprite is created on the first swap of a turn, so endTurn expects a swap to have
		// happened since the last turn ended.
		gaugeSprite.af();
		turnEndCommon();
		saveToDatabase();
	}
	
	private void turnEndCommon(){//ターン終了メソッド
		Log.d("Debug","MainScene_turnEndCommon");
		// Chain state and totalChainCount return to their start values every turn, whether or not a
		// chain happened.
		chainActive = false;//チェイン廃止
		totalChainCount = 1;
		//状態異常有効化・無効化用フラグ
		boolean useUnitDelete = false;
		// Runs over all 18 list entries: bench units count down their turns too, but poison damage
		// applies only to party slots 0 to 5.
		for(int i=0;i<18;i++){
			spellUsed[i] = false;
			if((unitPoisonTurns[i]>0)){
				if(i < 6 && 1 < hp[i]){
				// Poison takes a twelfth of current HP, rounded: 250 loses round(20.83) = 21 and
				// becomes 229. HP never drops below 1 from poison, and a unit at 1 takes none.
				damageDealt[i] = Math.round((float) hp[i] / 12.0f);
				hp[i] -= damageDealt[i];
				if(hp[i] < 1){hp[i] = 1;}
				// Shows the poison figure on the party slot with the shake and the fading label.
				playEnemyAttack(i, true, true);
				}
				// The turn still counts down for a unit too weak to take poison damage.
				unitPoisonTurns[i]--;
				if(unitPoisonTurns[i] == 0){
					useUnitDelete = true;
				}
			}
			if((debuffTurns[i]>0)){
				debuffTurns[i]--;//格納数値をカウントダウン
				if(debuffTurns[i] == 0){
					useUnitDelete = true;//エフェクト削除許可
				}
			}
			if(unitStunTurns[i]>0){
				unitStunTurns[i]--;
				if(unitStunTurns[i] == 0) useUnitDelete = true;
			}
			// Lowering buffs (100001 to 199999) lose 1000, one turn, per call and reset to 0 once
			// below 100000. 102015 becomes 101015, then 100015, then 99015, which is reset, so the
			// buff is gone after the third turn end.
			if((attackBuff[i] != 0)&&(100000 < attackBuff[i])&&(attackBuff[i] < 200000)){
				attackBuff[i] -= 1000;//格納数値をカウントダウン
				if((attackBuff[i] < 100000) || ((199000 < attackBuff[i]) && (attackBuff[i] < 200000))){
					attackBuff[i] = 0;
					useUnitDelete = true;
				}
			}
			if((defenseBuff[i] != 0)&&(100000 < defenseBuff[i])&&(defenseBuff[i] < 200000)){
				defenseBuff[i] -= 1000;//格納数値をカウントダウン
				if((defenseBuff[i] < 100000) || ((199000 < defenseBuff[i]) && (defenseBuff[i] < 200000))){
					defenseBuff[i] = 0;
					useUnitDelete = true;
				}
			}
		}
		// Raising buffs tick only in party slots 0 to 5, so bench units keep them unchanged.
		// 203020 becomes 202020, 201020, 200020 and then 199020, which falls between 199000 and
		// 200000 and is reset to 0.
		for(int i=0;i<6;i++){
			if((attackBuff[i] != 0)&&(200000 < attackBuff[i])){
				attackBuff[i] -= 1000;
				if((attackBuff[i] < 100000) || ((199000 < attackBuff[i]) && (attackBuff[i] < 200000))){
					attackBuff[i] = 0;
					useUnitDelete = true;
				}
			}
			if((defenseBuff[i] != 0)&&(200000 < defenseBuff[i])){
				defenseBuff[i] -= 1000;
				if((defenseBuff[i] < 100000) || ((199000 < defenseBuff[i]) && (defenseBuff[i] < 200000))){
					defenseBuff[i] = 0;
					useUnitDelete = true;
				}
			}
		}
		Log.d("Debug","MainScene_turnEndCommon_enemyExe");
		boolean enemyUnitDelete = false;
		// Enemies tick the same counters. Their buff test is only > 100000, so one branch covers
		// both bands, and 199001 to 199999 after a decrement means a raising buff has run out.
		for(int i=0;i<6;i++){
			if(enemyPoisonTurns[i] > 0){
				if(1 < enemyHp[i]){
				// damageDealt[i] may already hold the party figure for the same index from the
				// loop above; each display call reads it straight after it is written.
				damageDealt[i] = Math.round((float) enemyHp[i] / 12.0f);
				enemyHp[i] -= damageDealt[i];
				if(enemyHp[i] < 1){enemyHp[i] = 1;}
				// Shows the poison figure on enemy slot i with sound and shake; playUnitAttack
				// always uses a fading label.
				playUnitAttack(i, true);
				}
				enemyPoisonTurns[i]--;//格納数値をカウントダウン
				if(enemyPoisonTurns[i] == 0){
					enemyUnitDelete = true;//状態異常削除
				}
			}
			if(enemyDebuffTurns[i] > 0){
				enemyDebuffTurns[i]--;//格納数値をカウントダウン
				if(enemyDebuffTurns[i] == 0){
					enemyUnitDelete = true;//状態異常削除
				}
			}
			if(enemyStunTurns[i] > 0){
				enemyStunTurns[i]--;//格納数値をカウントダウン
				if(enemyStunTurns[i] == 0){
					enemyUnitDelete = true;//状態異常削除
				}
			}
			if((enemyAttackBuff[i] != 0)&&(100000 < enemyAttackBuff[i])){
				enemyAttackBuff[i] -= 1000;
				if((enemyAttackBuff[i] < 100000) || ((199000 < enemyAttackBuff[i]) && (enemyAttackBuff[i] < 200000))){
					enemyAttackBuff[i] = 0;
					enemyUnitDelete = true;
				}
			}
			if((enemyDefenseBuff[i] != 0)&&(100000 < enemyDefenseBuff[i])){
				enemyDefenseBuff[i] -= 1000;
				if((enemyDefenseBuff[i] < 100000) || ((199000 < enemyDefenseBuff[i]) && (enemyDefenseBuff[i] < 200000))){
					enemyDefenseBuff[i] = 0;
					enemyUnitDelete = true;
				}
			}
		}
		// The party and enemy sprite sets are rebuilt at most once each, only when some counter
		// expired this turn.
		if(useUnitDelete){
			Log.d("Debug","MainScene_turnEndCommon_useUnitDelete");
			detachPartySprites();
			//以下のメソッドでスプライトを再配置
			createPartySprites();
		}
		if(enemyUnitDelete){
			Log.d("Debug","MainScene_turnEndCommon_enemyUnitDelete");
			detachEnemySprites();
			createEnemyUnits(false);
		}
		// Incremented once per turn end, after all counters tick, so the first turn ends with
		// turnCount 2.
		turnCount++;
		// Heap sizes are logged in kilobytes; the free share is freeMemory * 100 / totalMemory,
		// rounded.
		Log.d("Debug", "MemoryCheck_nativeHeap:" + Debug.getNativeHeapAllocatedSize() / 1024 + "KB");
		Log.d("Debug", "MemoryCheck_javaHeap:freeMemory[KB] = " + (int)(runtime.freeMemory() / 1024) + "/" + (int)(runtime.totalMemory() / 1024) + "（" + Math.round((runtime.freeMemory() * 100) / runtime.totalMemory()) + "%）");
	}
	
    final void showResultBanner(){//結果バナー表示メソッド
        // Both music fields may be null after a failed load, hence each check before e().
        if(this.mapBgm != null){
        	mapBgm.e();
        }
        if(bossBgm != null){
        	bossBgm.e();
        }
        clearJingleSound.d();
		// bannerBg and bannerText are later passed to af by applyClearResult, which expects this
		// method to have set them.
		bannerBg = getGame().getGameContext().getSprite("battle/BattleTextBg.png");
		bannerBg.a_(0, 100);
		//アルファ値を０に
		bannerBg.e(0f);
		b((c_2) bannerBg);
		String resultStr;
		// Only codes from 30001 to 39999 save with currentBattle as the lead value. 40022 saves only at
		// difficulty 3. The string is lead + 18 "_kodamaId_lv" pairs + "_areaId", e.g.
		// "5_12_0_..._3".
		if((30000<currentQuestId)&&(currentQuestId<40000)){
			// Quests 30001 to 39999 record the battle reached, and the battle number goes into the
			// banner text.
			resultStr = "Ｂａｔｔｌｅ"+ currentBattle +"達成";
		    String dataString =  String.valueOf(currentBattle);
		    for(int i=0;i<18;i++){
		    	dataString += ("_"+unitKodamaIds[i]+"_"+unitLv[i]);
	    	}
		    dataString += "_" + areaId;
		     // Writes the record into user_id 2 of user_battle_t, a row apart from the user_id 1
		     // save that saveToDatabase and loadFromDatabase use; recSend is reset to 0 with it.
		     database.execSQL("UPDATE user_battle_t SET data='" + dataString + "' WHERE user_id = "	+ 2);
		     prefsEditor.putInt("recSend", 0);
		     prefsEditor.commit();
		}else if(currentQuestId == 40022){
			resultStr = "Ｓｔａｇｅ Ｃｌｅａｒ！";
				if(difficulty == 3){
				     String dataString =  String.valueOf(turnCount);
				     for(int i=0;i<18;i++){
				    	 dataString += ("_"+unitKodamaIds[i]+"_"+unitLv[i]);
				     }
				     dataString += "_" + areaId;
				     database.execSQL("UPDATE user_battle_t SET data='" + dataString + "' WHERE user_id = "	+ 2);
				     prefsEditor.putInt("recSend", 0);
				     prefsEditor.commit();
				 }
		}else{
			resultStr = "Ｓｔａｇｅ Ｃｌｅａｒ！";
		}
		bannerText = new b_2(0,126,largeFont,resultStr,new org.andengine.c.f.c(org.andengine.e.b_2.LEFT),getGame().p());
		// Centres the text on the 480-wide screen: a label 200 wide starts at 140.
		bannerText.a_((480-bannerText.d())/2, 126);
		bannerText.e(0f);
	 	b(bannerText);
		bannerBg.a(new org.andengine.c.a.e(2f));
		bannerText.a(
		new org.andengine.c.a.l(
		new org.andengine.c.a.m(1.5f,5f,1f),
		new org.andengine.c.a.e(1.5f)));
		//花火エフェクト
		fireworksSprites =  new ArrayList();
		int getPixelX;
		int getPixelY;
		// Six firework sprites. Slots 0 to 2 use fireworks1 to 3 at x i * 96 plus 0 to 95 and y 0
		// to 95. Slots 3 to 5 use fireworks4, 3 and 2 (7 - i) at x (i - 3) * 144 plus 0 to 95 and
		// y 192 to 287.
		for(int i=0;i<6;i++){
			if(i<3){
				fireworksSprites.add(i, getGame().getGameContext().getAnimatedSprite("battle/fireworks"+ (i+1) +".png", 11, 1));
			    getPixelX = (i*96)+ random.nextInt(96);
			    getPixelY = random.nextInt(96);
			    fireworksSprites.get(i).a_(getPixelX, getPixelY);
			}else{
				fireworksSprites.add(i, getGame().getGameContext().getAnimatedSprite("battle/fireworks"+ (7-i) +".png", 11, 1));
			    getPixelX = ((i-3)*144)+ random.nextInt(96);
			    getPixelY = random.nextInt(96)+192;
			    fireworksSprites.get(i).a_(getPixelX, getPixelY);
			}
		}
		// The loop puts the sprites in fireworksSprites without passing them to b;
		// StartSpriteAnimations and StopSpriteAnimations receive this scene.
		fireworksStartTimer = new org.andengine.b.b.b.b(1f,new StartSpriteAnimations(this));
		a(fireworksStartTimer);
		fireworksStopTimer = new org.andengine.b.b.b.b(2f,new StopSpriteAnimations(this));
		// Set before fireworksStopTimer is registered, so the flag is already true when the 2 s callback
		// runs.
		fireworksCreated = true;
		a(fireworksStopTimer);
    }

	private void clearSpellButtons() {

		// Undoes showUnitInfoDialog, so every field used here must have been created by it;
		// calling this with no dialog open meets fields from an earlier dialog or null.
		unitInfoShade.af();
		infoText.af();

		spellText1.af();
		spellText2.af();


		changeButton.af();
		b((org.andengine.c.c.d) changeButton);
		cancelButton.af();
		b((org.andengine.c.c.d) cancelButton);

		// While the unit list is open the spell buttons were already handled by initBattleSprites,
		// so the loop runs only when the list is closed.
		if(!unitCardsShown) {
			// Slot sprites are removed only while unitCardsShown is false.
			for (int ii = 0; ii < 2; ii++) {
				spellPanelSprites.get(ii).af();
				spellUseButtons.get(ii).af();
				b((org.andengine.c.c.d)spellUseButtons.get(ii));
			}
		}

	}

	final void applyClearResult() {

		// The banner fields come from showResultBanner.
		resultApplied = true;
		stageCleared = true;
		this.bannerBg.af();
		this.bannerText.af();

		boolean isLevelUp = false;
		boolean isTotalUp = false;
		boolean isCostUp = false;

		System.currentTimeMillis();
		int lastSp = 0;

		// erasedDropTotal is in half-tenths of a percent. erasedDropTotal 50 scales exp by 1.1, so 200 becomes
		// 220.
		clearExp = Math.round(clearExp * (1000f + 2 * erasedDropTotal) / 1000f);

		Log.d("Debug", "MainScene_clearResult_rankUp");
		// Rank r needs (r + 1)³ total exp. Example: rank 2 with 30 exp passes 27, becomes rank 3
		// (odd, so userCost + 1), then needs 64 and stops with lastSp = 34.
		userExp += clearExp;
		// Up to 100 rank-ups per clear; lastSp ends as the exp still missing, which showEndText
		// shows.
		for (int i = 0; i < 100; i++) {
			// Rank 1000 is the ceiling: exp is pinned to 1,000,000,000 and no further rank is
			// reached.
			if (1000 <= userRank) {
				userExp = 1000000000;
				lastSp = 0;
				break;
			}

			int nextExp = (userRank + 1) * (userRank + 1) * (userRank + 1);
			lastSp = nextExp - userExp;

			Log.d("Debug", "MainScene_clearResult:userExp_" + userExp + "/nextNeedExp_" + nextExp);
			if (lastSp <= 0) {
				isLevelUp = true;
				userRank++;
				// Even ranks raise maxSp and odd ranks raise userCost, so several rank-ups can set
				// both isTotalUp and isCostUp.
				if (userRank % 2 == 0) {
					maxSp++;
					isTotalUp = true;
				} else {
					userCost++;
					isCostUp = true;
				}
			} else {
				break;
			}
		}

		int lastAreaNo = 0;
		int lastStageDiff = 0;


		Log.d("Debug", "MainScene_clearResult_user_progress_t");
		boolean isFirst = false;
		// Column 0 is stage_progress and columns 1 to 5 are stage1_diff to stage5_diff, which is
		// why stageId can be used as a column index below.
		String sql = "SELECT u.stage_progress, u.stage1_diff, u.stage2_diff, u.stage3_diff, u.stage4_diff, u.stage5_diff FROM user_progress_t u"
			+ " WHERE u.area_id=" + areaId;
		Cursor cursor = this.database.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			this.bestFloorReached = cursor.getInt(5);
			lastAreaNo = cursor.getInt(0);
			// Columns 1..5 are stage1_diff..stage5_diff, so stageId indexes its own column
			// directly and must be 1..5. Column 5 is also read as bestFloorReached, the stored value
			// compared against currentBattle.
			lastStageDiff = cursor.getInt(stageId);

			// A first clear means the stored progress is below this stage.
			if (lastAreaNo < stageId) {
				isFirst = true;
			}
			int storedDifficulty = cursor.getInt(stageId);
			// Only difficulties above the stored one pay. In areas 10001 to 49999 tiers pay 1, 20
			// and 40, so stored 1 and difficulty 3 gives 20 + 40 = 60; other areas pay the
			// difference, 3 - 1 = 2.
			if (storedDifficulty < difficulty) {
				if (10001 <= areaId && areaId < 50000) {
					if (storedDifficulty < 1 && 1 <= difficulty) {
						firstClearStones++;
					}
					if (storedDifficulty < 2 && 2 <= difficulty) {
						firstClearStones += 20;
					}
					if (storedDifficulty < 3 && 3 <= difficulty) {
						firstClearStones += 40;
					}
				} else {
					firstClearStones = difficulty - storedDifficulty;
				}
				firstClearDifficulty = difficulty;
			}

		} else {
			// Without a progress row it counts as a first clear from difficulty 0: difficulty 2 in
			// area 10005 gives 1 + 20 = 21 stones.
			isFirst = true;
			this.bestFloorReached = 0;
			if (10001 <= areaId && areaId < 50000) {
				if (1 <= difficulty) {
					firstClearStones += 1;
				}
				if (2 <= difficulty) {
					firstClearStones += 20;
				}
				if (3 <= difficulty) {
					firstClearStones += 40;
				}
			} else {
				firstClearStones = difficulty - 0;
			}
			firstClearDifficulty = difficulty;
		}

		// firstClearStones starts at 0 in a new scene, so this adds only this clear's reward.
		this.userStone += firstClearStones;

		Log.d("Debug", "MainScene_clearResult_user_t");
		// Kept for update_time so every row written in this transaction shares one timestamp.
		long savedTime = System.currentTimeMillis();
		// Everything up to setTransactionSuccessful commits together; on SQLException the trace is
		// printed and endTransaction runs without success marked, which rolls back the user_t,
		// unit and progress writes as one.
		BattleScene.this.database.beginTransaction();
		try { //DBの書き換え開始

			if (30000 <= areaId && areaId <= 40000) {
				if (this.bestFloorReached < currentBattle) {
					// This local shadows the field. It pays 2 stones per level gained past bestFloorReached,
					// so bestFloorReached 4 and currentBattle 7 give 6. Passing level 6 also inserts unit 20042.
					int stonesGained = (currentBattle - this.bestFloorReached) * 2;
					this.userStone += stonesGained;

					this.resultMessage = "　　　到達階層：" + this.bestFloorReached + "→" + currentBattle + "\n　　秘封石" + stonesGained + "個";
					if (this.bestFloorReached < 6 && 6 <= currentBattle) {
						insertUserKodama(20042);
						this.resultMessage += "と限定コダマ";
					}
					this.resultMessage += "を獲得！";
				}
			}
			if (areaId == 40022 && difficulty == 3) {
				// This pays 2 stones per turn saved, with the previous best capped at 100. A best
				// of 999 is shown as no previous record, and 40 turns then give (100 - 40) * 2 =
				// 120. A clear in more than 100 turns pays none.
				if (this.turnCount < this.bestTurns) {
					int turnCap = 100;
					if (this.bestTurns < turnCap) {
						turnCap = this.bestTurns;
					}
					int stonesGained = Math.max(0, (turnCap - this.turnCount) * 2);
					this.userStone += stonesGained;

					if (this.bestTurns == 999) {
						this.resultMessage = "　　　クリアターン数：" + this.turnCount + "\n";
					} else {
						this.resultMessage = "　　　クリアターン数：" + this.bestTurns + "→" + this.turnCount + "\n";
					}
					this.resultMessage += "タイムボーナス！秘封石" + stonesGained + "個を獲得！";
					this.bestTurns = this.turnCount;
				} else {
					this.resultMessage = "　　　今回ターン数：" + this.turnCount + "\n最短ターン数：" + this.bestTurns + "\n";
				}
			}
			// A stone box is awarded on the first clear of stage 5 in areas 20013 to 20017, or of
			// any stage in areas 30000 to 50000.
			if (isFirst) {
				if ((20013 <= areaId && areaId <= 20017 && stageId == 5) || (30000 <= areaId && areaId <= 50000)) {
					this.engageCount++;
					this.stoneBoxAwarded = true;
				}
			}
			// Rank and exp are always written; stone total, quest reset to 0, 0, 1, timestamp,
			// engage count and min_turn follow.
			String sql2 = "UPDATE user_t SET user_rank=" + userRank + ", user_exp=" + userExp;
			// Cost and SP columns are written only on a rank-up, and SP is refilled to currentUserSp +
			// maxSp.
			if (isLevelUp) {
				sql2 += ", user_cost=" + userCost;
			}
			if (isLevelUp) {
				sql2 += ", user_sp=" + (currentUserSp+maxSp);
				sql2 += ", user_max_sp=" + maxSp;
				sql2 += ", user_sp_restore_time=" + 0;
			}
			sql2 += ", user_stone=" + userStone;
			sql2 += ", user_quest_now=0";
			sql2 += ", user_quest_status=0";
			sql2 += ", user_quest_battle=1";
			sql2 += ", update_time=" + savedTime;
			sql2 += ", engage_num=" + this.engageCount;
			sql2 += ", min_turn=" + this.bestTurns;

			sql2 += " WHERE user_id = 1 AND delete_flg = " + 0;
			this.database.execSQL(sql2);

			Log.d("Debug", "MainScene_clearResult_unitGet");
			// drawUnit runs inside the transaction, so its insert rolls back along with the rest;
			// isFirst picks prize_type 1 over 2.
			int drawnUnit = drawUnit(isFirst);
			Log.d("Debug", "MainScene_clearResult_endTextDisplay");
			// The result screen is built here, before the progress rows are written, from the
			// fields already updated.
			showEndText(drawnUnit, isLevelUp, isTotalUp, isCostUp, lastSp, isFirst);


			// A stage_progress of 0 is treated as having no row yet, so a row is inserted. For
			// areas 30000..40000 stage5_diff is seeded with the higher of bestFloorReached and currentBattle.
			if (lastAreaNo == 0) {
				int defaultLimit = 0;
				if (30000 <= areaId && areaId <= 40000) {
					defaultLimit = this.bestFloorReached < currentBattle ? currentBattle : this.bestFloorReached;
				}
				String sql3 = "INSERT INTO user_progress_t (user_id, area_id, stage_progress"
					+ ", stage1_diff, stage2_diff, stage3_diff, stage4_diff, stage5_diff)"
					+ " VALUES(1, " + areaId + ", " + stageId
					+ ", " + difficulty + ", " + 0 + ", " + 0 + ", " + 0 + ", " + defaultLimit + ")";
				this.database.execSQL(sql3);
			} else if (30000 <= areaId && areaId <= 40000) {
				if (this.bestFloorReached < currentBattle) {
					String sql3 = "UPDATE user_progress_t SET stage5_diff=" + currentBattle + " WHERE user_id = 1 AND area_id=" + areaId;
					this.database.execSQL(sql3);
				}
			} else {
				String sql3 = "";
				boolean hasSetClause = false;
				// Builds the SET clause from up to two parts: progress 2, stage 3, stored
				// difficulty 0 and difficulty 1 give stage_progress=3, stage3_diff=1. No UPDATE
				// runs when neither part applies.
				if (lastAreaNo < stageId) {
					sql3 = sql3 + "stage_progress=" + stageId;
					hasSetClause = true;
				}
				if (lastStageDiff < difficulty) {
					if (hasSetClause) {
						sql3 = sql3 + ", ";
					}
					sql3 = sql3 + "stage" + stageId + "_diff=" + difficulty;
				}
				if ((hasSetClause) || (lastStageDiff < difficulty)) {
					String sql4 = "UPDATE user_progress_t SET " + sql3 + " WHERE user_id = 1 AND area_id=" + areaId;
					this.database.execSQL(sql4);
				}
			}

			// Areas 59 to 63 also add one to act in user_daily_t row 1; the first cursor is closed
			// before the variable is reused.
			if (59 <= areaId && areaId <= 63) {
				cursor.close();
				cursor = this.database.rawQuery("SELECT u.act FROM user_daily_t u WHERE u.no=1", null);
				if (cursor.moveToFirst()) {
					String sql5 = "UPDATE user_daily_t SET act=" + (1 + cursor.getInt(0)) + " WHERE no = 1";
					this.database.execSQL(sql5);
				}
			}

			BattleScene.this.database.setTransactionSuccessful();
		} catch (SQLException localSQLException) {
			localSQLException.printStackTrace();
		} finally {
			BattleScene.this.database.endTransaction();
		}

		this.userQuestStatus = 0;

		// Odd tutorial steps 1 to 9 move to the following even step after a clear and are
		// committed to preferences.
		if ((this.tutorialNo == 1) || (this.tutorialNo == 3) || (this.tutorialNo == 5) || (this.tutorialNo == 7) || (this.tutorialNo == 9)) {
			this.tutorialNo += 1;
			this.prefsEditor.putInt("tutorialNo", this.tutorialNo);
			this.prefsEditor.commit();
		}

		if (cursor != null) {
			cursor.close();
		}

	}

	final void showBattleIntro() {
		// Quests 30001 to 39999 go straight to the clear banner; any other quest plays
		// destroySound and shows the text below.
		if((30000 < currentQuestId)&&(currentQuestId<40000)) {
			this.showResultBanner();
		}else {

			if(mapBgm != null) {
				mapBgm.e();
			}

			if(bossBgm != null){
				bossBgm.e();
			}

			destroySound.d();
			this.bannerBg = getGame().getGameContext().getSprite("battle/BattleTextBg.png");
			this.bannerBg.a_(0f, 100f);
			bannerBg.e(0f);
			b((c_2) bannerBg);

			// The banner text is drawn at y 126 and then centred horizontally, as in
			// showResultBanner.
			this.bannerText = new b_2(0f, 126f, this.largeFont, "満身創痍…" , new org.andengine.c.f.c(org.andengine.e.b_2.LEFT),getGame().p());
			this.bannerText.a_( (480f - bannerText.d())/2f , 126f);
			this.bannerText.e(0f);
			b(bannerText);

			bannerBg.a(new org.andengine.c.a.e(2f));
			bannerText.a(new org.andengine.c.a.l(new org.andengine.c.a.m(2f,5f,1f),new org.andengine.c.a.e(2f)));

			// showResultsTimer is built with 5 and ShowResults; the banner fields stay attached
			// until applyDestroyResult passes them to af.
			this.showResultsTimer = new org.andengine.b.b.b.b(5f,new ShowResults(this));

			a(this.showResultsTimer);

		}
	}

	final void applyDestroyResult() {
		// Exp and a unit are granted only when stored stage_progress already reaches this stageId;
		// otherwise rank and exp stay as they were and a notice is shown.
		this.resultApplied = true;
		this.bannerBg.af();
		this.bannerText.af();

		boolean isRankUp = false;
		boolean isTotalUp = false;
		boolean isCostUp =false;
		int lastSp = 0;


		int lastAreaNo=0;
		String sql = "SELECT u.stage_progress FROM user_progress_t u WHERE u.area_id=" + this.areaId;
		Cursor cursor = this.database.rawQuery(sql, null);
		boolean isWin = false;
		int drawnUnit;
		String string;
		// No progress row means the stage was never cleared, so isWin stays false.
		if(cursor.moveToFirst()) {
			lastAreaNo = cursor.getInt(0);
			if(stageId <= lastAreaNo) {
				isWin=true;
			}else{
				isWin=false;
			}
		}else{
			isWin=false;
		}

		if(isWin) {
			// Areas 59 to 63 add one to the daily act count, but only on the granted path.
			if((59 <= areaId)&&(areaId <= 63)){
				sql = "SELECT u.act FROM user_daily_t u WHERE u.no=1";
				cursor.close();
				cursor = this.database.rawQuery(sql, null);
				if (cursor.moveToFirst()) {
					sql = "UPDATE user_daily_t SET act=" + (1+cursor.getInt(0)) + " WHERE no = 1";
					this.database.execSQL(sql);
				}
			}

			// drawUnit(false) uses prize_type 2 and allows the UFO swaps; stageCleared is false in
			// this path unless applyClearResult ran earlier in the same scene.
			drawnUnit = drawUnit(false);

			// Same erasedDropTotal scaling as applyClearResult: 200 base with 50 erased drops
			// gives round(200 × 1100 / 1000) = 220.
			clearExp = Math.round(clearExp * (1000f + 2 * erasedDropTotal) / 1000f);
			userExp += clearExp;
			string = "";

			for (int i = 0; i < 100; i++) {
				if (1000 <= userRank) {
					userExp = 1000000000;
					lastSp = 0;
					break;
				}

				// The same cubic threshold as applyClearResult, built in two steps: rank 4 needs 5
				// × 25 = 125.
				int nowExp = (userRank + 1) * (userRank + 1);
				int nextExp = (userRank + 1) * nowExp;
				lastSp = nextExp - userExp;
				Log.d("Debug", "MainScene_clearResult:userExp_" + userExp + "/nextNeedExp_" + nextExp);
				if (lastSp <= 0) {
					isRankUp = true;
					userRank++;
					if (userRank % 2 == 0) {
						maxSp++;
						isTotalUp = true;
					}

					// Unlike applyClearResult, each rank-up sets userCost to userRank + 100 and
					// always marks isCostUp; maxSp still rises only on even ranks.
					userCost = userRank + 100;
					isCostUp = true;

					continue;
				} else {
					break;
				}
			}

		}else{
			// Rank and exp are unchanged here; lastSp is only recomputed for display.
			if(1000 <= userRank) {
				userExp = 1000000000;
				lastSp = 0;
			}else {
				lastSp = (userRank + 1) * (userRank + 1) * (userRank + 1) - userExp;
			}
			string = "■未クリアステージのため、\n経験値とコダマは\n獲得できませんでした。";
			drawnUnit = 0;
			clearExp=0;
		}

		Log.d("Debug", "MainScene_destroyResult_user_t");
		this.userQuestStatus = 0;
		// This update runs outside any transaction and on both paths, so the quest fields are
		// reset even when nothing is granted.
		String sql2 = "UPDATE user_t SET user_rank=" + this.userRank + ", user_exp=" + this.userExp;
		if(isRankUp) {
			sql2 += ", user_cost=" + this.userCost;
		}
		if(isRankUp) {
			sql2 += ", user_sp=" + (this.currentUserSp + this.maxSp);
			sql2 += ", user_max_sp=" + maxSp;
			sql2 += ", user_sp_restore_time=" + 0;
		}
		sql2 += ", user_stone=" + userStone;
		sql2 += ", user_quest_now=0";
		sql2 += ", user_quest_status=0";
		sql2 += ", user_quest_battle=1";
		sql2 += ", update_time=" + System.currentTimeMillis();
		sql2 += " WHERE user_id = 1 AND delete_flg = " + 0;
		this.database.execSQL(sql2);

		// textFinish is false and firstClearStones is still 0 here, so no first-clear reward is
		// shown on this path.
		showEndText(drawnUnit, isRankUp, isTotalUp, isCostUp, lastSp, false);
		// The notice is drawn over the result sprite, only when the stage had not been cleared
		// before.
		if(!isWin) {
			this.messageText = new b_2(40, 44, this.font, string, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), this.getGame().p());
			b(this.messageText);
		}
		if(cursor != null){
			cursor.close();
		}

	}


	private void createSpellButtons() {
		// Carried over between the two spell slots
		int spellLv = 0;
		int spellType = 0;
		float spCost = 0f;
		for(int ii = 0; ii < 2; ii++) {
			// Slot panels sit at y 400 and 600, with text 14 pixels lower and the use button 122
			// pixels lower.
			spellPanelSprites.add(ii, getGame().getGameContext().getSprite("button/button_spell.png"));
			spellPanelSprites.get(ii).a_(0f, 200 * ii + 400);
			b((c_2)spellPanelSprites.get(ii));

			String string = "■スペル：なし";

			int spellId = 0;
			// A defeated unit shows "none" for both slots, because spellId stays 0.
			if(1 <= hp[attackerIndex]){
				if (ii == 0) {
					spellId = unitSpellId1[attackerIndex];
					spellLv = unitSpellLv1[attackerIndex];
				} else if (ii == 1) {
					spellId = unitSpellId2[attackerIndex];
					spellLv = unitSpellLv2[attackerIndex];
				}
			}

			int effectTurns=0;
			if(spellId != 0) {
				String sql = "SELECT s.name, s.text, s.type, s.value, s.turn, s.sp, s.lv"
					+ " FROM spell_m s "
					+ " WHERE s.spell_id=" + spellId;
				Cursor cursor = this.database.rawQuery(sql, null);
				if (cursor.moveToNext()) {
					spellType = cursor.getInt(2);

					effectTurns = cursor.getInt(4);
					// Level rules come from spell_m.lv. The 30000 band lowers SP cost per level:
					// cost 100 with 30005 at level 4 gives 80. The 40000 band lowers turns by the
					// modifier / 10 in integer steps: 40025 removes 2.
					spCost = cursor.getInt(5);
					int lvModifier = cursor.getInt(6);
					if((30000 <= lvModifier)&&(lvModifier<40000)){
						lvModifier = lvModifier - 30000;
						spCost = spCost - lvModifier* spellLv;
					}else if((40000 <= lvModifier)&&(lvModifier<50000)){
						lvModifier = lvModifier - 40000;
						effectTurns = effectTurns - lvModifier/10;
					}
					string = "■「" + cursor.getString(0) + "」（Lv." + spellLv+"）";
					// The copy spell shows its remaining uses from copyCount.
					if(spellType == 70001) {
						int usesLeft = 6 - copyCount;
						string += "あと" + usesLeft + "回";
					}
					string += "\n（消費ＳＰ：" + Math.round(spCost);
					if(effectTurns != 0) {
						string += "／効果：" + Math.round(effectTurns) + "ターン";
					}
					// replaceAll turns every "br" in the text into a line break, including "br"
					// inside any other word.
					string += "）\n" + cursor.getString(1).replaceAll("br", "\n");
				}else{
					// A missing spell row shows the error dialog and keeps the "none" text, but
					// the button is still chosen below from the carried-over values.
					showMessageDialog("データ取得エラー", "spellData_ID："+spellId+"\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
				}
				if(cursor != null){
					cursor.close();
				}
			}

			if (ii == 0) {
				this.spellText1 = new b_2(20f, 414f, this.blackFont, string, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT),getGame().p());
				b(this.spellText1);
			} else if (ii == 1) {
				this.spellText2 = new b_2(20f,614f, this.blackFont,string, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT),getGame().p());
				b(this.spellText2);
			}

			// Checked in order: no spell, type 0, stunned or copies used up gives button_use_ng;
			// already cast this turn gives used; too little SP gives sp; otherwise usable. Only
			// usable gets 20001 or 20002, and the rest get 20000, which the button handler answers
			// with a sound only.
			if((spellId == 0)||(spellType == 0)||(1 <= unitStunTurns[attackerIndex])||((6 <= copyCount)&&(spellType == 70001))){
				this.spellUseButtons.add(ii, getGame().getGameContext().getButtonSprite("button/button_use_ng.png", "button/button_use_ng.png"));
				spellUseButtons.get(ii).k(20000);
			}else if(this.spellUsed[attackerIndex]){
				this.spellUseButtons.add(ii, getGame().getGameContext().getButtonSprite("button/button_use_used.png", "button/button_use_used.png"));
				spellUseButtons.get(ii).k(20000);
			}else if(currentSp[attackerIndex] < Math.round(spCost)){
				this.spellUseButtons.add(ii, getGame().getGameContext().getButtonSprite("button/button_use_sp.png", "button/button_use_sp.png"));
				spellUseButtons.get(ii).k(20000);
			}else{
				this.spellUseButtons.add(ii, getGame().getGameContext().getButtonSprite("button/button_use.png", "button/button_use_p.png"));
				spellUseButtons.get(ii).k(20000 + ii + 1);
			}

			// Buttons are placed at x 266, y 522 and 722, and registered with both b and a so they
			// answer touches.
			this.spellUseButtons.get(ii).a_(266f,(ii * 200 + 400 + 122));
			spellUseButtons.get(ii).a(this);
			b((c_2)spellUseButtons.get(ii));
			a(spellUseButtons.get(ii));
		}

	}

	private void hideAdLayout() {
		// Both calls go through getGame() with R.id.adLayout1; showEndText hides the ad and the
		// result OK button shows it again.
		getGame().hideView(R.id.adLayout1);
	}

	private void showAdLayout() {
		getGame().showView(R.id.adLayout1);
	}
	private double calcDamage(int index, int defenseStat, double rawDamage) {
		float effectiveDefense = defenseStat;
		// defenseBuff packs a direction and a percentage: values from 100001 to 199999 lower
		// effectiveDefense, values above 200000 raise it, by the last three digits as a percent. Exactly
		// 100000 or 200000 change nothing. For example, defenseStat 300 with buff 100020 gives 300 -
		// 60 = 240, so the result is rawDamage * 0.76.
		if ((100000 < defenseBuff[index]) && (defenseBuff[index] < 200000)) {
			effectiveDefense -= (defenseBuff[index] % 1000 * effectiveDefense / 100.0F);
		} else if (200000 < defenseBuff[index]) {
			effectiveDefense += (defenseBuff[index] % 1000 * effectiveDefense / 100.0F);
		}
		// effectiveDefense is clamped to 0..999, so the multiplier stays between 0.001 and 1 and damage
		// never turns negative.
		if (effectiveDefense < 0.0F) {
			effectiveDefense = 0.0F;
		}
		if (999.0F < effectiveDefense) {
			effectiveDefense = 999.0F;
		}

		return (1000.0F - effectiveDefense) / 1000.0F * rawDamage;
	}

	private double angleBetween(float[] from, float[] to) {
		// atan2 gives −180 to 180 with screen y growing downward; adding 180 maps it to 0 to 360.
		// Straight up gives 90, right 180, down 270 and left 360, which the touch handler reads as
		// up, right, down and left.
		return Math.atan2(to[1] - from[1], to[0] - from[0]) * 180.0D / Math.PI + 180.0D;
	}
	
	// Left position that centers a label of width s in slot p
	private int calcBarOffset(int s, int p) {
		// Slots 0 and 3, 1 and 4, 2 and 5 share a base of 0, 100 and 200. s 20 in slot 1 gives 100
		// + 40 + 8 - 10 + 32 = 170; any other p returns 0.
		int offs = 0;
		switch (p){
		case 0: case 3:
			offs = (0) + 80/2 + 16/2 -s / 2 + 32;
			break;
		case 1: case 4:
			offs = (100) + 80/2 + 16/2 -s / 2 + 32;
			break;
		case 2: case 5:
			offs = (200) + 80/2 + 16/2 -s / 2 + 32;
			break;
		}
		return offs;
	}
	
	// Damage display (slot, x, y, amount, fade-out flag)
	private void showDamageDisplay(int pos, int X, int Y, int val, boolean flg) {
		Log.d("Debug", "MainScene_damageDisplay:" + pos + "/" + X + "/" + Y + "/" + val);
		
		Log.d("Debug", "MainScene_damageDisplay_font_" + val + "/" + pos);
		
		// A non-fading call first passes the slot's last persistent label to af, so at most one
		// persistent label per slot remains.
		if(flg == false){
			if(enemyAliveFlags[pos]){
				enemyBars2[pos].af();
			}
		}
		
		// The persistent label is kept aside so that a fading label does not take its place in
		// enemyBars2.
		b_2 persistentLabel = enemyBars2[pos];
		enemyBars2[pos] = new b_2(X, Y, numberFont, String.valueOf(val), new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
		
		// textW is the measured label value from d(); X + (64 - textW) / 2 centres it in a
		// 64-pixel box, so 24 gives X + 20.
		float textW=enemyBars2[pos].d();
		
		enemyBars2[pos].b(X+(64-textW)/2);
		
		b(enemyBars2[pos]);
		
		if(flg == false){
			enemyAliveFlags[pos]=true;
		}
		
    	if(flg == true){
			Log.d("Debug", "MainScene_damageDisplay_bound_del:" + pos + "/" + X + "/" + Y + "/" + val);
        	enemyBars2[pos].a(
        			new org.andengine.c.a.n(
        					new org.andengine.c.a.k(1.5f, enemyBars2[pos].ac(), enemyBars2[pos].ac(), enemyBars2[pos].ad(), enemyBars2[pos].ad()+40, org.andengine.e.h.a.a.a()),
        			    		new org.andengine.c.a.f(0.5f)));
    	}else{
			Log.d("Debug", "MainScene_damageDisplay_bound:" + pos + "/" + X + "/" + Y + "/" + val);
        	enemyBars2[pos].a(
        			new org.andengine.c.a.k(1.5f, enemyBars2[pos].ac(), enemyBars2[pos].ac(), enemyBars2[pos].ad(), enemyBars2[pos].ad()+40, org.andengine.e.h.a.a.a()));
    	}
		// A fading label leaves the slot's persistent label as the one the next display detaches.
		if(flg == true && enemyAliveFlags[pos]){
			enemyBars2[pos] = persistentLabel;
		}
    	
	}

	// Battle banner (round, total rounds or 99999 when there is no total, boss flag)
	void showBattleBanner(int round, int finish, boolean warnFlag) {
		// bannerBg and bannerText are shared with the cutin, chain and result banners, so a later
		// banner replaces these references.
		bannerBg = getGame().getGameContext().getSprite("battle/BattleTextBg.png");
		bannerBg.a_(0, 100);
		bannerBg.e(0);
		b((c_2) bannerBg);
		// warnFlag wins over finish; finish 99999 shows only the round, otherwise "round／finish",
		// for example Ｂａｔｔｌｅ 3／5.
		if(warnFlag == true){
			bannerText = new b_2(0, 126, largeFont, "ボス出現！！", new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
		}else if(finish == 99999){
			bannerText = new b_2(0, 126, largeFont, "Ｂａｔｔｌｅ "+round, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
		}else{
			bannerText = new b_2(0, 126, largeFont, "Ｂａｔｔｌｅ "+round+"／"+finish, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
		}
		bannerText.a_((480 - bannerText.d()) / 2, 126);
		bannerText.e(0);
		b(bannerText);
		bannerBg.a(new org.andengine.c.a.e(0.5f));
		bannerText.a(new org.andengine.c.a.e(0.5f));

		battleBannerFadeTimer = new org.andengine.b.b.b.b(2.5f, new BattleBannerFadeOut(this));
		a(battleBannerFadeTimer);
		battleBannerDetachTimer = new org.andengine.b.b.b.b(3, new BattleBannerDetach(this));
		a(battleBannerDetachTimer);

		// Only a boss banner adds warningSprite and BossWarningEndHandler, with 4 as the first
		// argument.
		if(warnFlag == true){
			warningSprite = getGame().getGameContext().getSprite("battle/warning.png");
			warningSprite.a_(0, 0);
			b((c_2) warningSprite);
			warningSprite.a(new org.andengine.c.a.i(new org.andengine.c.a.f(1.0f), 3));
			bossWarningTimer = new org.andengine.b.b.b.b(4, new BossWarningEndHandler(this));
			a(bossWarningTimer);
		}
	}

	// Unit attack visual effect (1st argument: unit index, 2nd argument: sound and shake flag)
	void playUnitAttack(int unitIdx, boolean ownSide) {
		Log.d("Debug", "MainScene_unitAttackEffect");
		// Unit attack effect
		if (ownSide) {
			// The eighteen j steps move by 3, then −6 and +6 eight times, then −3; they sum to 0,
			// so the sprite ends where it began.
			attackSound.d();
			Log.d("Debug", "MainScene_unitAttackEffect_moveBy");
			enemyUnitSprites.get(unitIdx).a(
				new org.andengine.c.a.n(
					new org.andengine.c.a.j(0.04f, 3, 0),
					new org.andengine.c.a.j(0.04f, -6, 0),
					new org.andengine.c.a.j(0.04f, 6, 0),
					new org.andengine.c.a.j(0.04f, -6, 0),
					new org.andengine.c.a.j(0.04f, 6, 0),
					new org.andengine.c.a.j(0.04f, -6, 0),
					new org.andengine.c.a.j(0.04f, 6, 0),
					new org.andengine.c.a.j(0.04f, -6, 0),
					new org.andengine.c.a.j(0.04f, 6, 0),
					new org.andengine.c.a.j(0.04f, -6, 0),
					new org.andengine.c.a.j(0.04f, 6, 0),
					new org.andengine.c.a.j(0.04f, -6, 0),
					new org.andengine.c.a.j(0.04f, 6, 0),
					new org.andengine.c.a.j(0.04f, -6, 0),
					new org.andengine.c.a.j(0.04f, 6, 0),
					new org.andengine.c.a.j(0.04f, -6, 0),
					new org.andengine.c.a.j(0.04f, 6, 0),
					new org.andengine.c.a.j(0.04f, -3, 0)));
		}
		// Damage display
		int xpo = 0;
		int ypo = 0;
		Log.d("Debug", "MainScene_unitAttackEffect_damageDisplay");
		// Enemy front column x is 322 and back 402, with y 58 + 100 per row. An index outside 0 to
		// 5 leaves 0, 0.
		if (unitIdx == 0) {
			xpo = 322;
			ypo = 58;
		} else if (unitIdx == 1) {
			xpo = 322;
			ypo = 158;
		} else if (unitIdx == 2) {
			xpo = 322;
			ypo = 258;
		} else if (unitIdx == 3) {
			xpo = 402;
			ypo = 58;
		} else if (unitIdx == 4) {
			xpo = 402;
			ypo = 158;
		} else if (unitIdx == 5) {
			xpo = 402;
			ypo = 258;
		}
		int dispDamage = damageDealt[unitIdx];
		// The enemy side always uses the fading label.
		showDamageDisplay(unitIdx, xpo, ypo, dispDamage, true);
		// HP bar display
		Log.d("Debug", "MainScene_unitAttackEffect_hpVar");
		// 62 is the full bar width, as in createEnemyUnits. HP 30 of 100 gives 18.6 in yellow; 20
		// percent or less is red and above half is green.
		float curHP = Integer.valueOf(enemyHp[unitIdx]).floatValue();
		float maxHP = Integer.valueOf(enemyHpMax[unitIdx]).floatValue();
		float ratio = 0f;
		if (maxHP != 0) {
			ratio = ((Number) (curHP / maxHP)).floatValue();
		}
		// Card UI HP bar
		enemyHpGauges[unitIdx].g(62 * ratio);
		if (ratio <= 0.2f) {
			enemyHpGauges[unitIdx].a(0.965f, 0.216f, 0.153f);  // Dangerous (red)
		} else if (ratio <= 0.5) {
			enemyHpGauges[unitIdx].a(1.0f, 0.918f, 0.365f); // Caution (yellow)
		} else {
			enemyHpGauges[unitIdx].a(0.051f, 0.941f, 0.145f);  // Good (green)
		}
	}

	// Enemy attack visual effect (1st arg: index, 2nd arg: sound and shake flag, 3rd arg: fade-out flag)
	void playEnemyAttack(int idx, boolean enemySide, boolean delFlg) {
		// Party-side mirror of playUnitAttack: shake and sound only when enemySide is true, and
		// delFlg chooses a fading or persistent label.
		Log.d("Debug", "MainScene_enemyAttackEffect");
		// Enemy attack effect
		if (enemySide) {
			attackSound.d();
			partyAnimated.get(idx).a(
					new org.andengine.c.a.n(
						new org.andengine.c.a.j(0.04f, 3, 0),
						new org.andengine.c.a.j(0.04f, -6, 0),
						new org.andengine.c.a.j(0.04f, 6, 0),
						new org.andengine.c.a.j(0.04f, -6, 0),
						new org.andengine.c.a.j(0.04f, 6, 0),
						new org.andengine.c.a.j(0.04f, -6, 0),
						new org.andengine.c.a.j(0.04f, 6, 0),
						new org.andengine.c.a.j(0.04f, -6, 0),
						new org.andengine.c.a.j(0.04f, 6, 0),
						new org.andengine.c.a.j(0.04f, -6, 0),
						new org.andengine.c.a.j(0.04f, 6, 0),
						new org.andengine.c.a.j(0.04f, -6, 0),
						new org.andengine.c.a.j(0.04f, 6, 0),
						new org.andengine.c.a.j(0.04f, -6, 0),
						new org.andengine.c.a.j(0.04f, 6, 0),
						new org.andengine.c.a.j(0.04f, -6, 0),
						new org.andengine.c.a.j(0.04f, 6, 0),
						new org.andengine.c.a.j(0.04f, -3, 0)));
		}
		// Damage display
		int xpo = 0;
		int ypo = 0;
		// Party front column x is 106 and back 26, so damage numbers sit over the party sprites at
		// 96 and 16 plus 10.
		if (idx == 0) {
			xpo = 106;
			ypo = 58;
		} else if (idx == 1) {
			xpo = 106;
			ypo = 158;
		} else if (idx == 2) {
			xpo = 106;
			ypo = 258;
		} else if (idx == 3) {
			xpo = 26;
			ypo = 58;
		} else if (idx == 4) {
			xpo = 26;
			ypo = 158;
		} else if (idx == 5) {
			xpo = 26;
			ypo = 258;
		}
		int dispDamage = damageDealt[idx];
		// Turn-end poison passes true (fading), and combo updates from eraseMatches pass false, so
		// the combo figure stays until replaced.
		showDamageDisplay(idx, xpo, ypo, dispDamage, delFlg);  // Damage amount
		// HP bar display
		Log.d("Debug", "MainScene_enemyAttackEffect_hpVar");
		float curHP = Integer.valueOf(hp[idx]).floatValue();
		float maxHP = Integer.valueOf(maxHp[idx]).floatValue();
		float ratio = 0f;
		if (maxHP != 0) {
			ratio = ((Number) (curHP / maxHP)).floatValue();
		}
		// Enemy UI HP bar
		partyHpGauges[idx].g(62 * ratio);
		if (ratio <= 0.2f) {
			partyHpGauges[idx].a(0.965f, 0.216f, 0.153f);  // Dangerous (red)
		} else if (ratio <= 0.5) {
			partyHpGauges[idx].a(1.0f, 0.918f, 0.365f); // Caution (yellow)
		} else {
			partyHpGauges[idx].a(0.051f, 0.941f, 0.145f);  // Good (green)
		}
	}

	// Result screen: new unit, exp bar, rank up and first clear rewards
	private void showEndText(int unlockedUnit, boolean rankUpFlg, boolean hpUpFlg, boolean ubUpFlg, int expRemain, boolean textFinish) {
		Log.d("Debug", "MainScene_endTextDisplay");

		// The large confirm sprite is the result panel, centred by placeCentered at y 24.
		confirmSprite = getGame().getGameContext().getSprite("bg/confirmL.png");
		placeCentered(confirmSprite, 24);
		b((c_2) confirmSprite);
		
		// The new-unit text is built with newUnitName from insertUserKodama and has resultMessage
		// appended.
		if (1 <= unlockedUnit) {
			String msg = "　　　「" + newUnitName + "」のコダマと\n　　　契約できました。\n" + resultMessage;
			b(new b_2(40, 100, font, msg, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p()));
		} 

		expSprite = getGame().getGameContext().getSprite("battle/ExpVar.png");
		expSprite.a_(260, 240-24);
		b((c_2) expSprite);

		// Rank r spans exp r³ up to (r+1)³, so this is the width of the current rank. At rank 2 it
		// is 27 - 8 = 19; with userExp 14, rankExpGained is 6 and the bar is round(160 * 6 / 19) = 51 px of
		// 160.
		float nowMax = (1+userRank)*(1+userRank)*(1+userRank)-(userRank)*(userRank)*(userRank);
		float rankExpGained = userExp - (userRank)*(userRank)*(userRank);
		int ratio = 0;
		if (nowMax != 0){
			ratio = Math.round(160 * rankExpGained / nowMax);
		}
		Log.d("Debug", "MainScene_endTextDisplay:"+"tmpP_"+rankExpGained+"/"+"tmpMax_"+nowMax);
		
		// expBar holds the rank progress width out of 160 at 287, 217, next to the exp sprite at
		// 260, 216.
		expBar = new org.andengine.c.b.a_2(287, 217, ratio, 16, getGame().p());
		expBar.a(0.573f, 0.788f, 0.965f);  // Blue
		b(expBar);
		
		String msg = "■獲得Exp：" + clearExp;

		// One message per flag pair; with rankUpFlg but neither flag set no rank text is added.
		if (rankUpFlg) {
			if (hpUpFlg && ubUpFlg) {
				msg += "\n\n\n\nランク" + userRank + "になりました。\n霊力上限とコスト上限が上昇しました。\n更に霊力が最大値分だけ回復しました。";
			} else if (hpUpFlg) {
				msg += "\n\n\n\nランク" + userRank + "になりました。\n霊力上限が上昇しました。\n更に霊力が最大値分だけ回復しました。";
			} else if (ubUpFlg) {
				msg += "\n\n\n\nランク" + userRank + "になりました。\nコスト上限が上昇しました。\n更に霊力が最大値分だけ回復しました。";
			}
		}

		// expRemain is lastSp from the caller: exp still needed, or 0 at the rank ceiling.
		msg = msg + "\n次のランクまで … " + expRemain;
		
		b(new b_2(40, 214, font, msg, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p()));

		Log.d("Debug", "MainScene_endTextDisplay_firstClearFlg");
		
		// The first-clear text appears only when applyClearResult paid at least one stone; the box
		// line is added when stoneBoxAwarded is set.
		if (1 <= firstClearStones) {
			msg = "　　　初クリア報酬として\n　　　秘封石を"+firstClearStones+"個獲得しました。";
			if(stoneBoxAwarded == true){
				msg += "\n更に白い小箱を1個獲得しました。";
			}
			b(new b_2(40, 484, font, msg, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p()));
		}

		Log.d("Debug", "MainScene_endTextDisplay_getUnit:"+unlockedUnit);

		if (1 <= unlockedUnit) {
			b_2 sprite2 = new b_2(0, 126, largeFont, "新コダマゲット！", new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
			sprite2.a_((480 - sprite2.d()) / 2, 44);
			sprite2.e(0);
			b(sprite2);
			sprite2.a(new org.andengine.c.a.l(
					new org.andengine.c.a.m(1.5f, 5.0f, 1.0f), new org.andengine.c.a.e(1.5f)));
			// The new unit's portrait is loaded from unit/<id>.png and drawn at 40, 100 beside the
			// text.
			msg = "unit/" + unlockedUnit + ".png";
			org.andengine.c.e.h sprite = getGame().getGameContext().getSprite(msg);
			sprite.a_(40, 100);
			b((c_2) sprite);
		}

		Log.d("Debug", "MainScene_endTextDisplay_rankUpFlg");

		if (rankUpFlg) {
			b_2 sprite2 = new b_2(0, 146, largeFont, "ランクアップ！", new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
			sprite2.a_((480 - sprite2.d()) / 2, 249);
			sprite2.e(0);
			b(sprite2);
			sprite2.a(new org.andengine.c.a.l(
					new org.andengine.c.a.m(1.5f, 5.0f, 1.0f), new org.andengine.c.a.e(1.5f)));
		}

		Log.d("Debug", "MainScene_endTextDisplay_flashText3");

		// Difficulty 2 and 3 have their own labels; 1 and any other value use the generic stage
		// label.
		if (1 <= firstClearDifficulty) {
			String mode;
			if(difficulty == 2){
				mode = "ハード";
			}else if(difficulty == 3){
				mode = "ルナ";
			}else{
				mode = "ステージ";
			}
			b_2 sprite2 = new b_2(0, 0, largeFont, mode+"初クリア！", new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
			sprite2.a_((480 - sprite2.d()) / 2, 428);
			sprite2.e(0);
			b(sprite2);
			sprite2.a(new org.andengine.c.a.l(
					new org.andengine.c.a.m(1.5f, 5.0f, 1.0f), new org.andengine.c.a.e(1.5f)));

			org.andengine.c.e.h sprite;
			if(stoneBoxAwarded == true){
				sprite = getGame().getGameContext().getSprite("item/stone_box.png");
				sprite.a_((480-374)/2, 486);
			}else{
				sprite = getGame().getGameContext().getSprite("item/SealStone.png");
				sprite.a_((480-368)/2, 490);
			}
			sprite.d(1.0f);
			b((c_2) sprite);
		}

		// OK button id 10001: the button handler shows the ad, builds the fade rectangle and
		// registers ResultSceneEnd.
		infoOkButton = getGame().getGameContext().getButtonSprite("button/information_ok.png",
			"button/information_ok_p.png");
		placeCentered(infoOkButton, 624);
		infoOkButton.k(10001);
		infoOkButton.a(this);

		b((c_2) infoOkButton);
		a(infoOkButton);

		// resultScreenShown blocks further input, and battleEnded is cleared so the button handler
		// reaches the 10001 branch.
		resultScreenShown = true;
		battleEnded = false;
		hideAdLayout();
	}

	// Damage application (1st arg: which side takes the damage (true = enemyHp / false = hp), 2nd arg: base damage,
	// 3rd arg: attacker element, 4th arg: defender element, 5th arg: slot index)
	// Advantage (1.5x): 1→3, 2→1, 3→2, 4→5, 5→4; disadvantage (2/3): 1→2, 2→3, 3→1, 4→4, 5→5
	private void applyDamage(boolean attackerSide, double dmg, int atkType, int defType, int unitIdx) {
		// Types 4 and 5 are strong against each other and weak against themselves. 100 damage of
		// type 1 on type 3 gives 150; on type 2, 66.7 rounds to 67; below 1, for example 0.4, it
		// becomes 1.
		Log.d("Debug", "MainScene_attackDamage:" + dmg + "/" + atkType + "/" + defType + "/" + unitIdx);
		// Elemental damage modifier
		if ((atkType == 1 && defType == 3) || (atkType == 2 && defType == 1) || (atkType == 3 && defType == 2)
				|| (atkType == 4 && defType == 5) || (atkType == 5 && defType == 4)) {
			dmg *= 1.5;
		} else if ((atkType == 1 && defType == 2) || (atkType == 2 && defType == 3) || (atkType == 3 && defType == 1)
				|| (atkType == 4 && defType == 4) || (atkType == 5 && defType == 5)) {
			dmg = 2.0 * dmg / 3;
		}
		// At least 1 damage
		double roundedDmg = (int) Math.round(dmg < 1 ? 1 : dmg);
		
		// damageDealt adds up rather than replacing, so two party units hitting the same enemy
		// show the sum; callers zero it before a round.
		damageDealt[unitIdx] += roundedDmg;
		Log.d("Debug", "MainScene_attackDamage_hpReduce_" + unitIdx);
		// attackerSide true damages enemyHp, clamps at 0 and drops focus on a kill; false damages
		// hp and clamps at 0.
		if (attackerSide) {
			enemyHp[unitIdx] -= roundedDmg;
			if (enemyHp[unitIdx] <= 0) {
				enemyHp[unitIdx] = 0;  // Death
				// Focus point reset
				if (unitIdx == focusIndex) {
					focusIndex = -1;  // Index reset
					targetCursor.e(0);  // Cursor reset
				}
			}
		} else {
			hp[unitIdx] -= roundedDmg;
			if (hp[unitIdx] < 0) {
				hp[unitIdx] = 0;  // Unit defeat
			}
		}
		// Every call marks its slot, so the effect and hit-step code can find every slot hit this
		// round.
		hitFlags[unitIdx] = true;  // Flash flag
	}

	// Gauge bar update (true = partySpGauges / false = enemySpGauges)
	private void updateUnitBar(boolean enemySide, int idx) {
		// true reads the party SP arrays into partySpGauges, false the enemy ones into
		// enemySpGauges.
		float curVal;
		float maxVal;
		if (enemySide) {
			curVal = currentSp[idx];
			maxVal = unitMaxSp[idx];
		} else {
			curVal = enemySp[idx];
			maxVal = enemySpMax[idx];
		}
		// Value display
		int ratio;
		if (maxVal == 0){
			ratio = 0;
		}else{
			// 62 × current / max, rounded: 250 of 500 gives 31; a maximum of 0 gives 0.
			ratio = Math.round(62 * curVal / maxVal);  // 62 = full bar length
		}
		if (enemySide) {
			partySpGauges[idx].g(ratio);
		} else {
			enemySpGauges[idx].g(ratio);
		}
	}

    /**
     * Shows the spell-name cutin over the caster and schedules CutinBannerFadeOut after 1.5 s.
     * isSide true uses the ally-side positions.
     */
    private void showCutin(final boolean isSide , final int attackerId , final String spellName )
    {
        useSpellSound.d();
        // curtainSprite is given a new e(1) object on each cast.
        curtainSprite.a(new org.andengine.c.a.e(1));

        // Party x is 46 for the front and −34 for the back; enemy x is 262 and 342; y is 46, 146
        // and 246 by row. attackerId outside 0 to 5 leaves casterSprite where it was.
        if(isSide){
            if(attackerId == 0)casterSprite.a_(46, 46);
            else if(attackerId == 1)casterSprite.a_(46, 146);
            else if(attackerId == 2)casterSprite.a_(46, 246);
            else if(attackerId == 3)casterSprite.a_(-34, 46);
            else if(attackerId == 4)casterSprite.a_(-34, 146);
            else if(attackerId == 5)casterSprite.a_(-34, 246);
        }else{
            if(attackerId == 0)casterSprite.a_(262 , 46);
            else if(attackerId == 1)casterSprite.a_(262 , 146);
            else if(attackerId == 2)casterSprite.a_(262 , 246);
            else if(attackerId == 3)casterSprite.a_(342 , 46);
            else if(attackerId == 4)casterSprite.a_(342 , 146);
            else if(attackerId == 5)casterSprite.a_(342 , 246);
        }

        // スキルキャラクター設置
        casterSprite.e(1f);
        // casterSprite is given the value 80 for each cast.
        casterSprite.a(80L);

        // The cutin replaces the shared banner fields, so any banner still shown loses its
        // references here.
        bannerBg = getGame().getGameContext().getSprite("battle/BattleTextBg.png");
        bannerBg.a_(0, 100);
        bannerBg.e(0f);
        b(bannerBg);

        bannerText = new b_2(0, 126, largeFont,"「" + spellName + "」",new org.andengine.c.f.c(org.andengine.e.b_2.LEFT) ,getGame().p());
        bannerText.a_((480 - bannerText.d())/2, 132);
        bannerText.e(0f);
        b(bannerText);

        bannerBg.a(new org.andengine.c.a.e(0.5f));
        bannerText.a(new org.andengine.c.a.l(new org.andengine.c.a.m(0.5f,5f,1.0f),new org.andengine.c.a.e(0.5f)));

        cutinFadeTimer = new org.andengine.b.b.b.b(1.5f,new CutinBannerFadeOut(this));
        this.a(cutinFadeTimer);
    }

    // 指定番地のキャラクターX座標
    private int getSpriteX(final int renge , final int index , final boolean isTeki){
        int x;

        x = 0;
        // Enemy front column centre is 312 + 32 = 344 minus half the range, and the back is 424
        // minus half. Party positions subtract 216 and 376, so both land on 128 and 48 minus half.
        if(index == 0 || index == 1 || index == 2) x = 312 - renge/2 + 32;
        else if(index == 3 || index == 4 || index == 5)  x = 392 - renge/2 + 32;

        // An index outside 0 to 5 gives 0 on both sides.
        if(!isTeki){
            if(index == 0 || index == 1 || index == 2) x -= 216;
            else if(index == 3 || index == 4 || index == 5)  x -= 376;
        }

        return x;
    }

    // 指定番地のキャラクターY座標
    private int getSpriteY(final int renge , final int index){
        // Row only: slot 4 with range 96 gives 100 + 80 - 48 = 132.
        return index % 3 * 100 + 80 - renge/2;
    }

    // 被ダメ計算
    private double calculateDamage(final int toTarget , final int defense , double damage){
        // Enemy-side version of calcDamage, reading enemyDefenseBuff. Defense 200 with 203050
        // becomes 300 and leaves 0.7 of the damage; the clamp to 0 to 999 keeps the factor between
        // 0.001 and 1.
        float ratio = 0.0f;
        if(100000 < enemyDefenseBuff[toTarget] && enemyDefenseBuff[toTarget] < 200000){
            ratio = defense - ((enemyDefenseBuff[toTarget] % 1000) * defense / 100.f);
        }else if(200000 < enemyDefenseBuff[toTarget]){
            ratio = defense + ((enemyDefenseBuff[toTarget] % 1000) * defense / 100.f);
        }else{
            ratio = defense;
        }

        // 下限
        if(ratio < 0) ratio = 0;

        // 上限
        if(999 < ratio) ratio = 999;

        ratio = (1000f - ratio)/1000f;
        return ratio * damage;
    }

    // ターゲット選択
    private int pickTargetIndex(final int attackerIndex){
        int targetIndex = -1;

        // The back row becomes the target only when all three front enemies are at 0 HP or below.
        int targetType = 0;
        // 前列(0-2)が全滅していれば後列(3-5)を狙う
        if(enemyHp[0] <= 0 && enemyHp[1] <= 0 && enemyHp[2] <= 0){
            targetType = 1;
        }else{
            targetType = 0;
        }

        // 集中ターゲット判別
        if(targetType == 0){
            // The focused enemy is used only if it is in the active row and alive.
            if(0 <= focusIndex && focusIndex <= 2 && enemyHp[focusIndex] > 0) targetIndex = focusIndex;
        }else{
            if(3 <= focusIndex && focusIndex <= 5 && enemyHp[focusIndex] > 0) targetIndex = focusIndex;
        }

        // 集中ターゲットがいなければ有利属性のターゲットを判別
        if(targetIndex < 0){
            // First living enemy in the row the attacker is strong against: a type 1 attacker
            // facing front attributes 2, 3, 1 picks slot 1.
            for(int i = 0 ; i < 3 ; i++){
                int j = targetType*3 +i;
                if(enemyHp[j] > 0){
                    if((attrTypes[attackerIndex] == 1 && enemyAttr[j] == 3)
                            || (attrTypes[attackerIndex] == 2 && enemyAttr[j] == 1)
                            || (attrTypes[attackerIndex] == 3 && enemyAttr[j] == 2)
                            || (attrTypes[attackerIndex] == 4 && enemyAttr[j] == 5)
                            || (attrTypes[attackerIndex] == 5 && enemyAttr[j] == 4))
                    {
                        targetIndex = j;
                        break;
                    }
                }
            }
        }

        // 有利属性がいなければ不利でないターゲットを判別
        if(targetIndex < 0){
            // Next, the first living enemy the attacker is not weak against, using the same table
            // as applyDamage.
            for(int i = 0 ; i < 3 ; i++){
                int j = targetType*3 + i;
                if(enemyHp[j] > 0){
                    if((attrTypes[attackerIndex] == 1 && enemyAttr[j] != 2)
                            || (attrTypes[attackerIndex] == 2 && enemyAttr[j] != 3)
                            || (attrTypes[attackerIndex] == 3 && enemyAttr[j] != 1)
                            || (attrTypes[attackerIndex] == 4 && enemyAttr[j] != 4)
                            || (attrTypes[attackerIndex] == 5 && enemyAttr[j] != 5))
                    {
                        targetIndex = j;
                        break;
                    }
                }
            }
        }

        // 相性上もいなければ適当にターゲットを選択
        if(targetIndex < 0){
            // Last, the first living enemy in the row, whatever its element.
            for(int i = 0 ; i < 3 ; i++){
                int j = targetType*3 + i ;
                if(enemyHp[j] > 0){
                    targetIndex = j;
                    break;
                }
            }
        }

        // 大丈夫だと思うけど保険
        if(targetIndex < 0) targetIndex = 0;
        // Keeps the result inside 0 to 5 for the array reads that follow.
        if(targetIndex > 5) targetIndex = 5;

        return targetIndex;
    }

    // ランダムターゲット選択
    private int pickRandomEnemy(final int targetIndex){
        int targetType = 0;
        int targetId = -1;

        // Enemy attacks go to party slots; the back party row is chosen only when the front three
        // have no HP.
        if(hp[0] <= 0 && hp[1] <= 0 && hp[2] <= 0) targetType = 1;

        // Up to 20 random picks in the row, looking for a living unit the enemy is strong against.
        for(int i = 0 ; i < 20 ; i++){
            targetId = random.nextInt(3) + targetType*3;
            if(hp[targetId] <= 0){
                targetId = -1;
                continue;
            }
            if((enemyAttr[targetIndex] == 1 && attrTypes[targetId] == 3)
                    || (enemyAttr[targetIndex] == 2 && attrTypes[targetId] == 1)
                    || (enemyAttr[targetIndex] == 3 && attrTypes[targetId] == 2)
                    || (enemyAttr[targetIndex] == 4 && attrTypes[targetId] == 5)
                    || (enemyAttr[targetIndex] == 5 && attrTypes[targetId] == 4))
            {
                break;
            }else{
                targetId = -1;
            }
        }

        // 相性のよいターゲットがいないなら適当にターゲットを選択
        if(targetId < 0){
            // If none was found, up to 100 random picks for any living unit in the row.
            for(int i = 0 ; i < 100 ; i++){
                int id = random.nextInt(3) + targetType*3;
                if(hp[id] > 0){
                    targetId = id;
                    break;
                }
            }
        }

        if(targetId < 0)targetId = 0;
        if(5 < targetId)targetId = 5;

        return targetId;
    }

    // スキル発動
    private void unitUseSpell(final int spellSlot){

        String spellName = "";
        int spellType;
        float baseValue;
        float baseTurn;
        float baseCost;
        int spellLvType;
        int spellLv;
        int spellId = 0;

        // Set first, so the touch handlers ignore input while the spell plays out.
        battleEnded = true;

        // The info dialog and its buttons are dismissed before the cast.
        clearSpellButtons();
        partyCursor.e(0f);

        // Colour flags for board conversion, index 0 for colour 1 through 4 for colour 5.
        boolean[] isTargetFlg = new boolean[6];
        for(int i = 0 ; i < 6 ; i++){
            isTargetFlg[i] = false;
        }

        // スキル発動
        if(spellSlot == 0){
            spellId = unitSpellId1[attackerIndex];
            spellLv = unitSpellLv1[attackerIndex];
        }else{
            spellId = unitSpellId2[attackerIndex];
            spellLv = unitSpellLv2[attackerIndex];
        }

        // スペル系
        String strQuery = "SELECT s.name, s.text, s.type, s.value, s.turn, s.sp, s.lv, s.effect FROM spell_m s " +
                " WHERE s.spell_id="+spellId;
        Log.d("Debug", "MainScene_unitUseSpell:" + strQuery);
        // One query reads every spell column this method needs.
        Cursor c = database.rawQuery(strQuery, null);


        // A missing row shows the error dialog and returns before any SP or state changes.
        if(c.moveToNext() ){
            spellName = c.getString(0);
            spellType = c.getInt(2);
            baseValue = c.getInt(3);
            baseTurn = c.getInt(4);
            baseCost = c.getInt(5);
            spellLvType = c.getInt(6);
            effectId = c.getInt(7);
        }else{
            showMessageDialog("データ取得エラー" , "unitUseSpell_：" + spellId + "\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
            c.close();
            return ;
        }

        // The cutin runs for every found spell, including type 0.
        showCutin(true, attackerIndex, spellName);
        if(spellType == 0){

            // Type 0 has no effect: no SP is spent, spellUsed is not set, and only
            // MainSceneResetStatus follows.
            unitSpellTimer = new org.andengine.b.b.b.b(1.0F, new MainSceneResetStatus(this));
            this.a(unitSpellTimer);
        }else{

            int spellValue;
            int spellCost;
            int spellTurn;

            // リアルタイムスペルLv
            if(10000 <= spellLvType && spellLvType < 20000){
                // The 10000 band adds (lv - 10000) per level to the value: base 50 with 10005 at
                // level 3 gives 65.
                spellValue = Math.round((spellLvType - 10000) * spellLv + baseValue);
            }else{
                spellValue = Math.round(baseValue);
            }
            // Same cost rule as createSpellButtons, so the button's affordability check and the
            // amount spent agree.
            if(30000 <= spellLvType && spellLvType < 40000){
                spellCost = Math.round(baseCost - (spellLvType - 30000) * spellLv);
            }else{
                spellCost = Math.round(baseCost);
            }
            if(40000 <= spellLvType && spellLvType < 50000){
                // The subtraction is integer division, so 40025 takes 2 turns off and 40009 takes
                // none.
                spellTurn = Math.round(baseTurn - ((spellLvType - 40000)/10));
            }else{
                spellTurn = Math.round(baseTurn);
            }

            // 自分のHPを1にするスペル
            if(10010 < spellType && spellType < 10020){
                // Types 10011 to 10019 set the caster's HP to 1 and then act as attacks 10001 to
                // 10009.
                hp[attackerIndex] = 1;
                spellType -= 10;
            }

            // 割合ダメージ -------------------------------------------------------------------------------------
            if(spellType == 10021){
                // Type 10021 takes a percent of each living enemy's current HP: 30 percent of 500
                // is 150. Elements and defense are not applied.
                for(int i=0 ; i < 6 ; i++){
                    hitFlags[i] = false;
                    damageDealt[i] = 0;

                    // 生存者に割合ダメージ
                    if(1 <= enemyHp[i]){
                        hitFlags[i] = true;
                        float nowDamage = enemyHp[i];
                        damageDealt[i] = Math.round(nowDamage * spellValue / 100.0F);

                        // ダメージ処理
                        enemyHp[i] -= damageDealt[i];
                        if(enemyHp[i] <= 0){
                            enemyHp[i] = 0;
                            if(i == focusIndex){
                                focusIndex = -1;
                                targetCursor.e(0f);
                            }
                        }
                    }
                }
                // 攻撃スペル -------------------------------------------------------------------------------------
            }else if(10000 < spellType && spellType < 10010){
                // Target判別

                for(int i=0 ; i < 6 ; i++){
                    hitFlags[i] = false;
                    damageDealt[i] = 0;
                }

                // Attack buff uses the same packing as elsewhere: 120 with 202025 becomes 150.
                float atkRatio = attack[attackerIndex];
                Log.d("Debug", "MainScene_unitAttack_buff");

                if(100000 < attackBuff[attackerIndex] && attackBuff[attackerIndex] < 200000){
                    atkRatio = atkRatio - ((attackBuff[attackerIndex] % 1000) * atkRatio / 100.f);
                }else if(200000 < attackBuff[attackerIndex]){
                    atkRatio = atkRatio + ((attackBuff[attackerIndex] % 1000) * atkRatio / 100.f);
                }

                int targetIndex = -1;
                int number = 0;
                // Raw spell damage is attack × value / 100, rounded: 200 at 150 gives 300 before
                // defense and element.
                double nowDamage = (int)Math.round((double)atkRatio * spellValue / 100.0);

                // 全体攻撃
                if(spellType == 10006){
                    Log.d("Debug", "MainScene_unitAttack_type:"+spellType);
                    // Type 10006 hits every living enemy with the same raw damage.
                    for(int i = 0 ; i < 6 ; i++) {
                        if (enemyHp[i] > 0) {
                            // ダメージ計算
                            applyDamage(true, calculateDamage(i, enemyDefense[i], nowDamage), attrTypes[attackerIndex], enemyAttr[i], i);
                        }
                    }
                }else{
                    Log.d("Debug", "MainScene_unitAttack_type:"+spellType);
                    // ターゲット系判別
                    if(spellType == 10004){
                       // Type 10004 hits the back row directly while any back enemy lives;
                       // otherwise it falls back to the normal target.
                       if(1 > enemyHp[3] && 1 > enemyHp[4] && 1 > enemyHp[5]) targetIndex = pickTargetIndex(attackerIndex);
                       else targetIndex = 3;
                    }else if(spellType == 10001 || spellType == 10003 || spellType == 10005){
                        // Types 10002 and 10007 to 10009 set no target and match none of the hit
                        // branches, so they deal no damage.
                        targetIndex = pickTargetIndex(attackerIndex);
                    }

                    // 単体攻撃
                    if(spellType == 10001){
                        // ダメージ計算
                        applyDamage(true, calculateDamage(targetIndex, enemyDefense[targetIndex], nowDamage), attrTypes[attackerIndex], enemyAttr[targetIndex],targetIndex);
                    }
                    // 列攻撃
                    else if(spellType == 10003  || spellType == 10004){
                        // The row is taken from the target: any front target hits slots 0 to 2,
                        // any back one 3 to 5.
                        if(0 <= targetIndex && targetIndex<= 2) {
                            number = 0;
                            targetIndex = 2;
                        } else {
                            number = 3;
                            targetIndex = 5;
                        }
                        for(int i = number ; i <= targetIndex ; i++) {
                            if (enemyHp[i] > 0) {
                                // ダメージ計算
                                applyDamage(true, calculateDamage(i, enemyDefense[i], nowDamage), attrTypes[attackerIndex], enemyAttr[i],i);
                            }
                        }
                    }
                    // ２回攻撃
                    else if(spellType == 10005){
                        // ダメージ計算
                        applyDamage(true, calculateDamage(targetIndex, enemyDefense[targetIndex], nowDamage), attrTypes[attackerIndex], enemyAttr[targetIndex],targetIndex);
                        // The second hit goes to the same row position in the other column, so
                        // slot 1 pairs with 4.
                        if(targetIndex <= 2 ) targetIndex = targetIndex + 3;
                        else targetIndex = targetIndex -3;
                        if(enemyHp[targetIndex] > 0){
                            // ダメージ計算
                            applyDamage(true, calculateDamage(targetIndex, enemyDefense[targetIndex], nowDamage), attrTypes[attackerIndex], enemyAttr[targetIndex],targetIndex);
                        }
                    }
                }
                // 回復スペル
            }else if(11001 <= spellType && spellType <= 11003){
                // hitFlags and damageDealt are cleared before the heal targets are chosen.
                for (int i = 0; i < 6; i++ ) {
                    hitFlags[i] = false;
                    damageDealt[i] = 0;
                }

                // 単体回復
                if (spellType == 11001) {
                    // 11001 heals the caster, 11002 living slots 0 to 2, and 11003 every living
                    // slot.
                    hitFlags[attackerIndex] = true;
                }
                // 味方0-2回復
                else if (spellType == 11002) {
                    for (int i = 0; i < 3; i++) {
                        if(hp[i] > 0) hitFlags[i] = true;
                    }
                }
                // 全体回復
                else if (spellType == 11003) {
                    for (int i = 0; i < 6; i++) {
                        if(hp[i] > 0) hitFlags[i] = true;
                    }
                }

                // 回復処理
                for (int i = 0; i < 6; i++) {
                    if ( hitFlags[i] ) {
                        // Heal is a percent of max HP: 400 at 30 gives 120, clamped to maxHp.
                        float nowDamage = maxHp[i];
                        nowDamage = nowDamage * spellValue / 100;
                        damageDealt[i] = Math.round(nowDamage);
                        hp[i] += damageDealt[i];

                        // 上限を超えていたらリセット
                        if(maxHp[i] < hp[i]){
                            hp[i] = maxHp[i];
                        }
                    }
                }
                // SP回復 ----------------------------------------------------------------------------
            }else if(spellType == 11007){
                // 11007 adds a flat value to every living unit's SP, capped at unitMaxSp.
                for (int i = 0; i < 6; i++) {
                    if (1 <= hp[i]) {
                        hitFlags[i] = true;
                        damageDealt[i] = spellValue;
                        currentSp[i] += damageDealt[i];
                        if(unitMaxSp[i] < currentSp[i]) currentSp[i] = unitMaxSp[i];
                    }
                }
                // バフスペル----------------------------------------------------------------------------
            }else if(20000 < spellType && spellType < 30000){
                for(int i = 0 ; i < 6 ; i++){
                    hitFlags[i] = false;
                }

                // 対象判別
                if(spellType < 20100 || (21000 < spellType && spellType < 21100)){
                    // By hundreds: below 20100 (or 21001 to 21099) and below 20200 (or 21101 to
                    // 21199) mark the front row, below 20300 all six, below 20400 the caster.
                    // 20400 to 20999 and 21400 and up mark no one.
                    hitFlags[0] = true;
                    hitFlags[1] = true;
                    hitFlags[2] = true;
                }else if(spellType < 20200 || (21100 < spellType && spellType < 21200)) {
                    hitFlags[0] = true;
                    hitFlags[1] = true;
                    hitFlags[2] = true;
                }else if(spellType < 20300 || (21200 < spellType && spellType < 21300)) {
                    hitFlags[0] = true;
                    hitFlags[1] = true;
                    hitFlags[2] = true;
                    hitFlags[3] = true;
                    hitFlags[4] = true;
                    hitFlags[5] = true;
                }else if(spellType < 20400 || (21300 < spellType && spellType < 21400)) {
                    hitFlags[attackerIndex] = true;
                }

                // ターン制スペル
                if(spellType < 21000){
                    // 攻撃バフ
                    if(( spellType %100 ) == 1 || ( spellType %100 ) == 3){
                        // Last two digits 1 or 3 set attackBuff; the timed value is 200000 + turns
                        // × 1000 + value, so 3 turns of 20 gives 203020.
                        for(int i = 0 ; i < 6 ; i++){
                            if(hitFlags[i] && hp[i] > 0){
                                attackBuff[i] = 200000 + (spellTurn * 1000) + spellValue;
                            }else{
                                hitFlags[i] = false;
                            }
                        }
                    }
                    // 防御バフ
                    if(( spellType %100 ) == 2 || ( spellType %100 ) == 3){
                        // Last two digits 2 or 3 write defenseBuff the same way, and dead slots
                        // lose their hit flag.
                        for(int i = 0 ; i < 6 ; i++){
                            if(hitFlags[i] && hp[i] > 0){
                                defenseBuff[i] = 200000 + (spellTurn * 1000) + spellValue;
                            }else{
                                hitFlags[i] = false;
                            }
                        }
                    }
                } else {
                    // 永続スペル（一度だけ）
                    // 攻撃バフ
                    if((( spellType %100 ) == 1 || ( spellType %100 ) == 3) && !attackBuffApplied){
                        // attackBuffApplied and defenseBuffApplied let each permanent buff apply once. A
                        // repeat cast still spends SP.
                        attackBuffApplied = true;
                        // Permanent: attack 250 at 20 becomes round(250 × 120 / 100) = 300.
                        for(int i = 0 ; i < 6 ; i++){
                            if(hitFlags[i] && hp[i] > 0){
                                float atkBuf = attack[i];
                                attack[i] = Math.round(atkBuf * (spellValue + 100) / 100.0F);
                            }else{
                                hitFlags[i] = false;
                            }
                        }
                    }

                    // 防御バフ
                    if((( spellType %100 ) == 2 || ( spellType %100 ) == 3) && !defenseBuffApplied){
                        // The defence counterpart has its own once-only flag, so one type 21003
                        // sets both flags.
                        defenseBuffApplied = true;

                        for(int i = 0 ; i < 6 ; i++){
                            if(hitFlags[i] && hp[i] > 0){
                                float defBuf = unitDef[i];
                                unitDef[i] = Math.round(defBuf * (spellValue + 100) / 100.0F);
                            }else{
                                hitFlags[i] = false;
                            }
                        }
                    }
                }
                // デバフスペル----------------------------------------------------------------------------
            }else if(30000 < spellType && spellType < 40000){
                // The 30000 band writes the lowering band onto enemies: 100000 + turns × 1000 +
                // value, so 2 turns of 15 gives 102015.
                for(int i = 0 ; i < 6 ; i++){
                    hitFlags[i] = false;
                }

                // 対象判別
                if(spellType < 30100){
                    // Below 30200 both tiers mark the front row, below 30300 all six; 30300 and up
                    // mark no one.
                    hitFlags[0] = true;
                    hitFlags[1] = true;
                    hitFlags[2] = true;
                }
                else if(spellType < 30200){
                    hitFlags[0] = true;
                    hitFlags[1] = true;
                    hitFlags[2] = true;
                }
                else if(spellType < 30300){
                    hitFlags[0] = true;
                    hitFlags[1] = true;
                    hitFlags[2] = true;
                    hitFlags[3] = true;
                    hitFlags[4] = true;
                    hitFlags[5] = true;
                }
                //  攻撃デバフ
                if(( spellType %100 ) == 1 || ( spellType %100 ) == 3){
                    for(int i = 0 ; i < 6 ; i++){

                        if(hitFlags[i] && enemyHp[i] > 0){
                            enemyAttackBuff[i] = 100000 + (spellTurn * 1000 + spellValue );
                        }else{
                            hitFlags[i] = false;
                        }
                    }
                }
                //  防御デバフ
                if(( spellType %100 ) == 2 || ( spellType %100 ) == 3){
                    for(int i = 0 ; i < 6 ; i++){
                        if(hitFlags[i] && enemyHp[i] > 0){
                            enemyDefenseBuff[i] = 100000 + (spellTurn * 1000 + spellValue );
                        }else{
                            hitFlags[i] = false;
                        }
                    }
                }
                // バッドステータススペル----------------------------------------------------------------------------
            }else if(40000 < spellType && spellType < 50000){
                // The 40000 band sets enemy status turns.
                for(int i = 0 ; i < 6 ; i++){
                    hitFlags[i] = false;
                }

                // 全体
                if(spellType > 40400) {
                    // Above 40400: every living enemy.
                    for (int i = 0; i < 6; i++) {
                        if (enemyHp[i] > 0) {
                            hitFlags[i] = true;
                        }
                    }
                }
                // 単体
                else if(40000 < spellType && spellType < 40100)
                {
                    // 40001 to 40099: the enemy chosen by pickTargetIndex.
                    int targetIndex = pickTargetIndex(attackerIndex);
                    hitFlags[targetIndex] = true;
                }
                // 列
                else if(40200 < spellType && spellType < 40400) {
                    int targetIndex = -1;
                    int number = 0;

                    // ターゲット系判別
                    if((40300 < spellType && spellType < 40400) && (enemyHp[3] > 0 || enemyHp[4] > 0 || enemyHp[5] > 0) || enemyHp[0] <= 0 && enemyHp[1] <= 0 && enemyHp[2] <= 0){
                        // 40301 to 40399 prefer the back row while any back enemy lives; 40201 to
                        // 40299 use it only when the front is all dead. 40100 to 40200 and exactly
                        // 40400 mark no one.
                        number = 3;
                        targetIndex = 5;
                    } else{
                        number = 0;
                        targetIndex = 2;
                    }
                    for(int i = number ; i <= targetIndex ; i++) {
                        if (enemyHp[i] > 0)hitFlags[i] = true;
                    }
                }
                // The last two digits are bit flags: 1 poison, 2 debuff, 4 stun, 8 seal. 40406
                // gives debuff and stun to every living enemy.
                int status = spellType % 100;

                // ステータス付与
                for (int i = 0; i < 6; i++) {
                    if (hitFlags[i] && enemyHp[i] > 0) {

                        if((status & 1) == 1){
                            enemyPoisonTurns[i] = spellTurn;
                        }
                        if((status & 2) == 2){
                            enemyDebuffTurns[i] = spellTurn;
                        }
                        if((status & 4) == 4){
                            enemyStunTurns[i] = spellTurn;
                        }
                        if((status & 8) == 8){
                            // Seal sets enemySpellSeal to 99 and zeroes the spell id, so
                            // chargeSkills never lets that enemy cast again.
                            enemySpellSeal[i] = 99;
                            enemySpellId[i] = 0;
                        }
                    }
                }
                // 盤面変換----------------------------------------------------------------------------
            }else if(50000 < spellType && spellType < 50100){
                // Bits 1 to 16 of type - 50000 select colours 1 to 5; 50005 converts colours 1 and
                // 3.
                spellType -= 50000;
                if((spellType & 1) == 1)isTargetFlg[0] = true;
                if((spellType & 2) == 2)isTargetFlg[1] = true;
                if((spellType & 4) == 4)isTargetFlg[2] = true;
                if((spellType & 8) == 8)isTargetFlg[3] = true;
                if((spellType & 16) == 16)isTargetFlg[4] = true;

                // x runs over the 5 rows and y over the 6 columns, because boardGrid is indexed
                // [column][row].
                for(int x = 0 ; x < 5 ; x++){
                    for(int y = 0 ; y < 6 ; y++){
                        if(isTargetFlg[boardGrid[y][x]-1]){
                            boardGrid[y][x] = spellValue;
                        }
                    }
                }

                // 盤面変更-------------------------------------------------------------------------------
            }else if(spellType == 60001){

                // 60001 refills the whole board, with each cell tried at colour spellValue first
                // (see fillBoard).
                fillBoard(spellValue);
                // スペルコピー----------------------------------------------------------------------------
            }else if(spellType == 70001){

                for(int i = 0 ; i < 6 ; i++){
                    hitFlags[i] = false;
                }
                // Copy marks only the caster as hit.
                hitFlags[attackerIndex] = true;


                // The copy replaces the slot used, so the copy spell itself is gone from that slot
                // afterwards.
                if(spellSlot == 0) {
                    unitSpellId1[attackerIndex] = lastSpellId;
                    unitSpellLv1[attackerIndex] = copiedSpellLevel;
                } else {
                    unitSpellId2[attackerIndex] = lastSpellId;
                    unitSpellLv2[attackerIndex] = copiedSpellLevel;
                }

                // コピーカウント
                copyCount = copyCount + 1;
                // Logs the new count; createSpellButtons disables copying at 6.
                Log.d("Debug", "MainScene_spellCopy:"+copyCount);

            }

            // 使用後にスペルを消去 -------------------------------------------------------------------
            if (spellType == 11007  || (21000 <= spellType && spellType <= 22000) ) {
                // 11007 and 21000 to 22000 are single-use: the slot's spell id is set to 0 after
                // the cast.
                if(spellSlot == 0) unitSpellId1[attackerIndex] = 0;
                else unitSpellId2[attackerIndex] = 0;
            }
            // スペルコピー
            if (spellType != 70001){
                // Only non-copy spells become copyable, so copying never copies the copy spell.
                lastSpellId = spellId;
                copiedSpellLevel = spellLv;
            }

            // SP計算
            currentSp[attackerIndex] -= spellCost;

            // 行動済み処理
            if (spellType != 70001) spellUsed[attackerIndex] = true;

            // ステータス更新
            updateUnitBar(true, attackerIndex);

            // SP is already deducted and state refreshed before this timer. Copy leaves cleared
            // unset, so the unit can still act.
            unitSpellTimer = new org.andengine.b.b.b.b(0.5F, new UnitSpellEffectStart(this));
            // unitSpellTimer is rebuilt with 0.5 and UnitSpellEffectStart after SP and bars are
            // updated.
            this.a(unitSpellTimer);
        }

        // The cursor is closed only on this path; the not-found path closed it before returning.
        if(c != null) c.close();
    }

	private void useEnemySpell(int tg) {

		// Colour flags for the board-conversion type, index 0 for colour 1 through 4 for colour 5.
		boolean[] hitRows = new boolean[6];
		for (int i = 0; i < 6; i++) {
			hitRows[i] = false;
		}

    	int enemySpellType;
    	int enemySpellamount;
    	int enemySpellTurn;
        String enemySpellEffect;

	    // Query by enemy_spell_id, reading name, type, value, turns and effect id.
	    String sql = "SELECT s.name, s.type, s.value, s.turn, s.effect FROM enemy_spell_m s "
    			+ " WHERE s.enemy_spell_id=" + tg;

	    Log.d("Debug", "MainScene_enemyUseSpell:" + sql);

	    // データ読み込み
    	Cursor cursor = database.rawQuery(sql, null);
    	if (cursor.moveToNext()) {

        	enemySpellEffect = cursor.getString(0);
        	enemySpellType = cursor.getInt(1);
        	enemySpellamount = cursor.getInt(2);
            enemySpellTurn = cursor.getInt(3);
            // effectId is set here so showSpellEffect, reached through the later handlers, draws
            // this spell's effect.
            effectId = cursor.getInt(4);

            // The enemy cutin uses currentSlot, the slot chargeSkills stopped at.
            showCutin(false, currentSlot, enemySpellEffect);

            // 0 : 行動なし
            if (enemySpellType == 0) {
            	// Type 0 only shows the cutin and moves on through MainSceneAdvanceTurn.
            	enemySpellTimer = new org.andengine.b.b.b.b(1.0f, new MainSceneAdvanceTurn(this));
            	a(enemySpellTimer);
            } else {

                // **************************************************************************
                // 以下、基礎効果
                // **************************************************************************

	            if (10010 < enemySpellType && enemySpellType < 10020) {

                    // 自身のHPを1にして通常の攻撃魔法として扱う
                    enemyHp[currentSlot] = 1;
	            	// The self-sacrifice type drops the caster's HP to 1 and continues as a plain
	            	// attack.
	            	enemySpellType = enemySpellType - 10;

	            }

	            // **************************************************************************
	            // 以下、単発効果
	            // **************************************************************************

	            if (enemySpellType == 10021) {

                    // 初期化

                    for (int i = 0; i < 6; i++) {
                        // Each branch clears its own flags and figures first, so the effect code
                        // sees only this spell's hits.
                        hitFlags[i] = false;
                        damageDealt[i] = 0;
                    }

                    // 単発攻撃

                    int tarSlot01 = pickRandomEnemy(currentSlot);

                    // 10021 hits one random party unit for a percent of its current HP: 300 at 25
                    // gives 75, with no element or defense applied.
                    hitFlags[tarSlot01] = true;

                    // ダメージ計算（現在HPの割合）

                    damageDealt[tarSlot01] = Math.round((float) hp[tarSlot01] * enemySpellamount / 100f);
                    hp[tarSlot01] = hp[tarSlot01] - damageDealt[tarSlot01];

                    if (hp[tarSlot01] < 0) {
                        hp[tarSlot01] = 0;
                    }

	            } else if (10000 < enemySpellType && enemySpellType < 10010) {

                    // 初期化

                    for (int i = 0; i < 6; i++) {
                        hitFlags[i] = false;
                        damageDealt[i] = 0;
                    }

                    // enemyAttackBuff packs band + turns * 1000 + percent, as written by the 20000-band
                    // spells below. Above 200000 it raises attack, between 100000 and 200000 it
                    // lowers it, and % 1000 recovers the percent. Exactly 100000, exactly 200000
                    // or anything below change nothing.
                    float tempAtkCalc = enemyAtk[currentSlot];

                    // 攻撃力変化倍率の付与

                    if (100000 < enemyAttackBuff[currentSlot] && enemyAttackBuff[currentSlot] < 200000) {
                        tempAtkCalc = tempAtkCalc - tempAtkCalc * (enemyAttackBuff[currentSlot] % 1000) / 100f;
                    } else if (200000 < enemyAttackBuff[currentSlot]) {
                        tempAtkCalc = tempAtkCalc + tempAtkCalc * (enemyAttackBuff[currentSlot] % 1000) / 100f;
                    }

                    // Raw enemy spell damage is amount × attack / 100, rounded: 150 at 120 gives
                    // 180.
                    double AtkCalc = (int) Math.round((double) enemySpellamount * tempAtkCalc / 100.0);

                    // ターゲットタイプ分岐
	                if (enemySpellType == 10006) {

	                    // 生存数分回る
	                    for (int i = 0; i < 6; i++) {
	                        // 10006 hits every living party unit; defense comes from unitDef and
	                        // defenseBuff through calcDamage.
	                        if (hp[i] > 0) {

	                            // ダメージ計算

                                applyDamage(false, calcDamage(i, unitDef[i], AtkCalc), enemyAttr[currentSlot], attrTypes[i], i);
	                        }
	                    }

	                } else {

	                    // ターゲット決定

	                    int tarSlot01 = pickRandomEnemy(currentSlot);

                        // Both 10001 and 10002 hit one target.
                        if (enemySpellType == 10001 || enemySpellType == 10002) {
	                        // 単体攻撃

	                        applyDamage(false, calcDamage(tarSlot01, unitDef[tarSlot01], AtkCalc), enemyAttr[currentSlot], attrTypes[tarSlot01], tarSlot01);

	                    } else if (enemySpellType == 10003 || enemySpellType == 10004) {
	                    	// 列攻撃
	                        int tarStartNum;
	                        int tarEndNum;

	                        // 10003 and 10004 hit the whole party row of the chosen target.
	                        if (0 <= tarSlot01 && tarSlot01 <= 2) {
		                    	tarStartNum = 0;
		                        tarEndNum = 2;
	                        } else {
		                    	tarStartNum = 3;
		                        tarEndNum = 5;
	                        }

	                        for (int i = tarStartNum; i <= tarEndNum; i++) {
	                            if (hp[i] > 0) {
	                                applyDamage(false, calcDamage(i, unitDef[i], AtkCalc), enemyAttr[currentSlot], attrTypes[i], i);
	                            }
	                        }

	                    } else if (enemySpellType == 10005) {
	                    	// 対象と、その前後の同じ位置

                            applyDamage(false, calcDamage(tarSlot01, unitDef[tarSlot01], AtkCalc), enemyAttr[currentSlot], attrTypes[tarSlot01], tarSlot01);

	                        int target2nd;

	                        // 10005 adds a second hit on the other column's unit in the same row
	                        // when it is alive: target 2 pairs with 5.
	                        if (tarSlot01 <= 2) {
	                            target2nd = tarSlot01 + 3;
	                        } else {
	                            target2nd = tarSlot01 - 3;
	                        }

	                        if (hp[target2nd] > 0) {
                                applyDamage(false, calcDamage(target2nd, unitDef[target2nd], AtkCalc), enemyAttr[currentSlot], attrTypes[target2nd], target2nd);
	                        }
	                    }
	                }


	            } else if (11001 <= enemySpellType && enemySpellType <= 11003) {

                    // 回復魔法

                    // 初期化

                    for (int i = 0; i < 6; i++) {
                        // Heal targets are enemy slots, the caster's side.
                        hitFlags[i] = false;
                        damageDealt[i] = 0;
                    }

                    // ターゲットチェック

                    if (enemySpellType == 11001) {
                        // 自身を回復
                    	hitFlags[currentSlot] = true;

                    } else if (enemySpellType == 11002) {

                        // 前衛全体回復

                        for (int i = 0; i <= 2; i++) {
                            if (enemyHp[i] > 0) {
                            	hitFlags[i] = true;
                            }
                        }

                    } else if (enemySpellType == 11003) {

                        // 全体回復

                        for (int i = 0; i <= 5; i++) {
                            if (enemyHp[i] > 0) {
                            	hitFlags[i] = true;
                            }
                        }
                    }

                    // ヒットしたユニットに対して回復魔法を行使

                    for (int i = 0; i <= 5; i++) {

                        if (hitFlags[i] == true) {
                        	// Heal is a percent of the enemy's max HP: 800 at 25 gives 200, capped
                        	// at enemyHpMax.
                        	float rHealPow = (float) enemyHpMax[i] * enemySpellamount / 100f;
                            damageDealt[i] = Math.round(rHealPow);
                            enemyHp[i] = enemyHp[i] + damageDealt[i];

                            // 最大値を超える場合は最大まで回復

                            if (enemyHpMax[i] < enemyHp[i]) {

                                enemyHp[i] = enemyHpMax[i];

                            }
                        }
                    }

	            } else if (20000 < enemySpellType && enemySpellType < 30000) {

                    // 攻撃力変化魔法

                    // 初期化

                    for (int i = 0; i <= 5; i++) {
                        // Same target tiers as the party buff band, but on enemy slots.
                        hitFlags[i] = false;
                    }

                    // ターゲットチェック

                    if (enemySpellType < 20100 || (21000 < enemySpellType && enemySpellType < 21100)) {

                        // 前衛

                        hitFlags[0] = true;
                        hitFlags[1] = true;
                        hitFlags[2] = true;

                    } else if (enemySpellType < 20200 || (21100 < enemySpellType && enemySpellType < 21200)) {

                        // 前衛

                        hitFlags[0] = true;
                        hitFlags[1] = true;
                        hitFlags[2] = true;

                    } else if (enemySpellType < 20300 || (21200 < enemySpellType && enemySpellType < 21300)) {

                        // 全体

                        hitFlags[0] = true;
                        // Below 20300 marks all six enemy slots, and the loops below keep only the
                        // living ones.
                        hitFlags[1] = true;
                        hitFlags[2] = true;
                        hitFlags[3] = true;
                        hitFlags[4] = true;
                        hitFlags[5] = true;

                    } else if (enemySpellType < 20400 || (21300 < enemySpellType && enemySpellType < 21400)) {

                        // 自身

                        hitFlags[currentSlot] = true;

                    }

                    // 支援効果実行

                    int rTarget = enemySpellType % 100;

                    // The last two digits pick the stat: 1 attack, 2 defense, 3 both. Below 21000
                    // the change is timed and stored as 200000 + turns * 1000 + amount, e.g. 3
                    // turns of +20 gives 203020. From 21000 on it permanently scales enemyAtk or
                    // enemyDefense by (100 + amount)%, e.g. 400 at amount 25 becomes 500.
                    if (enemySpellType < 21000) {

                        // 攻撃力変化（200000 + ターン数 * 1000 + 効果量）

                        if (rTarget == 1 || rTarget == 3) {
                            // Only living marked slots keep their flag, so the effect draws
                            // nothing over dead enemies.
                            for (int i = 0; i < 6; i++) {
                                if (hitFlags[i] == true && enemyHp[i] > 0) {
                                    enemyAttackBuff[i] = 200000 + enemySpellTurn * 1000 + enemySpellamount;
                                } else {
                                    hitFlags[i] = false;
                                }
                            }
                        }

                        // 防御力変化

                        if (rTarget == 2 || rTarget == 3) {
                            for (int i = 0; i < 6; i++) {
                                if (hitFlags[i] == true && enemyHp[i] > 0) {
                                    enemyDefenseBuff[i] = 200000 + enemySpellTurn * 1000 + enemySpellamount;
                                } else {
                                    hitFlags[i] = false;
                                }
                            }
                        }

                    } else {

                        // 攻撃力固定変化

                        if (rTarget == 1 || rTarget == 3) {
                            for (int i = 0; i < 6; i++) {
                                if (hitFlags[i] == true && enemyHp[i] > 0) {
                                    float tempBaseAtk = enemyAtk[i];
                                    // Permanent scaling has no once-only guard here, so each cast
                                    // raises enemyAtk again.
                                    enemyAtk[i] = Math.round(tempBaseAtk * (enemySpellamount + 100) / 100f);
                                } else {
                                    hitFlags[i] = false;
                                }
                            }
                        }

                        // 防御力変化

                        if (rTarget == 2 || rTarget == 3) {
                            for (int i = 0; i < 6; i++) {
                                if (hitFlags[i] == true && enemyHp[i] > 0) {
                                    float tempEnemyDefense = enemyDefense[i];
                                    enemyDefense[i] = Math.round(tempEnemyDefense * (enemySpellamount + 100) / 100f);
                                } else {
                                    hitFlags[i] = false;
                                }
                            }
                        }
                    }

	            } else if (30000 < enemySpellType && enemySpellType < 40000) {

                    // 対象の攻撃力・防御力変化

                    // 初期化

                    for (int i = 0; i <= 5; i++) {
                        // Targets for the 30000 band are party slots, the side this enemy debuffs.
                        hitFlags[i] = false;
                    }

                    // ターゲットチェック

                    if (enemySpellType < 30100) {

                        hitFlags[0] = true;
                        hitFlags[1] = true;
                        hitFlags[2] = true;

                    } else if (enemySpellType < 30200) {

                        hitFlags[0] = true;
                        hitFlags[1] = true;
                        hitFlags[2] = true;

                    } else if (enemySpellType < 30300) {

                        hitFlags[0] = true;
                        hitFlags[1] = true;
                        hitFlags[2] = true;
                        hitFlags[3] = true;
                        hitFlags[4] = true;
                        hitFlags[5] = true;

                    }

                    // The last two digits pick the stat: 1 attack, 2 defense, 3 both. Values go
                    // into the lowering band of the same encoding as enemyAttackBuff, e.g. 2 turns of 15
                    // gives 102015.
                    int rTarget = enemySpellType % 100;

                    // Dead party slots lose their flag and get no debuff.
                    if (rTarget == 1 || rTarget == 3) {
                        // 攻撃力変化（100000 + ターン数 * 1000 + 効果量）
                        for (int i = 0; i < 6; i++) {
                            if (hitFlags[i] == true && hp[i] > 0) {
                                attackBuff[i] = 100000 + enemySpellTurn * 1000 + enemySpellamount;
                            } else {
                                hitFlags[i] = false;
                            }
                        }
                    }

                    if (rTarget == 2 || rTarget == 3) {
                        // 防御力変化
                        for (int i = 0; i < 6; i++) {
                            if (hitFlags[i] == true && hp[i] > 0) {
                                defenseBuff[i] = 100000 + enemySpellTurn * 1000 + enemySpellamount;
                            } else {
                                hitFlags[i] = false;
                            }
                        }
                    }

	            } else if (40000 < enemySpellType && enemySpellType < 50000) {

                    // 敵デバフ魔法

                    // 初期化

                    for (int i = 0; i <= 5; i++) {
                        // The bad-status band targets party slots.
                        hitFlags[i] = false;
                    }

                    // ターゲットタイプ選択

                    if (40400 < enemySpellType) {
                        // 生存している全員

                        for (int i = 0; i < 6; i++) {
                            // Above 40400: every living party unit.
                            if (hp[i] > 0) {
                            	hitFlags[i] = true;
                            }
                        }

                    } else if (40000 < enemySpellType && enemySpellType < 40100) {
                        // 単体

                        // ターゲット決定

                        int tarSlot01 = pickRandomEnemy(currentSlot);

                        // 40001 to 40099: one random party unit.
                        hitFlags[tarSlot01] = true;

                    } else if (40200 < enemySpellType && enemySpellType < 40400) {
                        //列攻撃
                        int tarStartNum;
                        int tarEndNum;

                        // Same row rule as the party version: 40301 to 40399 prefer the back row
                        // if any unit there lives.
                        if ((40300 < enemySpellType && enemySpellType < 40400 && (hp[3] > 0 || hp[4] > 0 || hp[5] > 0))
                                || (hp[0] <= 0 && hp[1] <= 0 && hp[2] <= 0)) {
                            tarStartNum = 3;
                            tarEndNum = 5;
                        } else {
                            tarStartNum = 0;
                            tarEndNum = 2;
                        }

                        for (int i = tarStartNum; i <= tarEndNum; i++) {

                            // 生存判定

                            if (hp[i] > 0) {
                            	hitFlags[i] = true;
                            }
                        }
                    }

                    // 支援効果実行（下2桁のビットで付与する効果を選ぶ）

                    int rTarget = enemySpellType % 100;

                    // The last two digits are bit flags. Bits 1, 2 and 4 set unitPoisonTurns,
                    // debuffTurns and unitStunTurns to the turn count. Bit 8 zeroes unitSpellId1 and
                    // unitSpellId2 and sets unitSpellSeal to 99. E.g. 40005 sets unitPoisonTurns and
                    // unitStunTurns on one target.
                    for (int i = 0; i <= 5; i++) {

                        if (hitFlags[i] == true && hp[i] > 0) {

                            if ((rTarget & 1) == 1) {
                                unitPoisonTurns[i] = enemySpellTurn;
                            }

                            if ((rTarget & 2) == 2) {
                                debuffTurns[i] = enemySpellTurn;
                            }

                            if ((rTarget & 4) == 4) {
                                unitStunTurns[i] = enemySpellTurn;
                            }

                            // The seal wipes both spell ids, so createSpellButtons shows "none"
                            // for that unit from then on.
                            if ((rTarget & 8) == 8) {
		                        unitSpellId1[i] = 0;
		                        unitSpellId2[i] = 0;
		                        unitSpellSeal[i] = 99;
                            }
                        }
                    }

	            } else if (50000 < enemySpellType && enemySpellType < 50100) {

                	// 盤面変化（ビットで指定された種類のパネルを置き換える）

                    if ((enemySpellType - 50000 & 1) == 1) {
                        // Same colour-bit conversion as the party board spell, writing
                        // enemySpellamount.
                        hitRows[0] = true;
                    }
                    if ((enemySpellType - 50000 & 2) == 2) {
                        hitRows[1] = true;
                    }
                    if ((enemySpellType - 50000 & 4) == 4) {
                        hitRows[2] = true;
                    }
                    if ((enemySpellType - 50000 & 8) == 8) {
                        hitRows[3] = true;
                    }
                    if ((enemySpellType - 50000 & 16) == 16) {
                        hitRows[4] = true;
                    }

                    for (int x = 0; x < 5; x++) {
                        for (int y = 0; y < 6; y++) {

                            if (hitRows[boardGrid[y][x] - 1] == true) {
                                boardGrid[y][x] = enemySpellamount;
                            }
                        }
                    }

	            } else if (enemySpellType == 60001) {

	            	// 60001 refills the board with enemySpellamount as the preferred colour.
	            	fillBoard(enemySpellamount);

	            }

            	// Every non-zero type registers EnemySpellEffectStart with 0.5; unknown types
            	// reach this too, with no state changed.
            	enemySpellTimer = new org.andengine.b.b.b.b(0.5f, new EnemySpellEffectStart(this));
            	a(enemySpellTimer);
	    	}

    	} else {

    		// A missing enemy spell shows the error dialog and registers nothing, so the enemy
    		// phase goes no further from here.
    		showMessageDialog(
    				"データ取得エラー",
    				"unitUseSpell_：" + tg + "\n" +
    				"データ読み込みに失敗しました。" + "\n" +
    				"大変申し訳ありませんが、" + "\n" +
    				"アプリを再起動してください。"
    		);

    	}

        if (cursor != null) {
	        cursor.close();
        }
	}

	void battleAdvance(boolean bossFlag) {

        Log.d("Debug", "MainScene_battleAdvance");

		// Event areas 30001 to 49999 never get a boss round; loadEnemies applies the same rule.
		if (30000 < areaId && areaId < 50000) {
			bossFlag = false;
		}

		// Raised before loading, so loadEnemies and loadEnemyRow see the new battle number.
		currentBattle = currentBattle + 1;

		// gaugeSprite.af() is skipped when an advance was already pending. Both flags are
		// cleared only after the new enemies are set up.
		if (pendingAdvance == false) {
			gaugeSprite.af();
		}

		// Old enemy sprites are detached and the lists emptied before the new enemies are built.
		resetBattleField();

        Log.d("Debug", "MainScene_battleAdvance_enemySet_boss");

    	loadEnemies(bossFlag);

        Log.d("Debug", "MainScene_enemyUnitCreate");

    	// true slides the new enemies in from 480 pixels to the right.
    	createEnemyUnits(true);

    	// A boss round stops mapBgm if one exists and starts round 0 of 0. A normal round
    	// passes the incremented currentBattle.
    	if (bossFlag == true) {
        	if (mapBgm != null) {
        		mapBgm.e();
        	}
			bossAppealSound.d();
			// A boss round plays bossAppealSound and shows the warning banner; battle numbers are
			// not shown.
			showBattleBanner(0, 0, true);
    	} else {
	    	showBattleBanner(currentBattle, battleNum, false);
    	}

    	// The saved string holds the new enemies before the quest counter is written.
    	saveToDatabase();

    	// scrollBackground also registers MainSceneTutorialStep on every call.
    	scrollBackground();

    	battleEnded = false;
		pendingAdvance = false;

        // バトル進めちゃう
	    long now = System.currentTimeMillis();
        // Stores the incremented counter so that user_quest_battle matches currentBattle. The user_id is
        // fixed at 1.
        String sql = "UPDATE user_t SET "
        		+ " user_quest_battle=" + currentBattle
        		+ ", update_time=" + now
        		+ " WHERE user_id = " + 1 + " AND delete_flg = 0";

	    // Logs the SQL built above before it runs.
	    Log.d("Debug", sql);

	    // Written outside a transaction, separate from the save string.
	    database.execSQL(sql);

	}

	// Detaches the previous enemies and empties their lists before the next ones are created.
	private void resetBattleField() {
		// Detach comes first, because clearing the lists drops the only references to those
		// sprites.
		detachEnemySprites();
		// Clearing lets createEnemyUnits add the new sprites at indices 0 to 5.
		enemyUnitSprites.clear();
		enemyAttributeIcons.clear();
		enemyAilmentIcons.clear();
		enemyAtkBuffIcons.clear();
		enemyDefBuffIcons.clear();
		enemyBarBackgrounds.clear();
	}

	private int drawUnit(boolean contract) {

        Log.d("Debug", "MainScene_unitGet");

		int prizeType;

		// A first clear draws from prize_type 1, any other clear from prize_type 2.
		if (contract) {
			prizeType = 1;
		} else {
			prizeType = 2;
		}

		int kodamaID = 0;

		boolean spFlag = false;

		// rand1 is 0 to 9998, matched against lot values summed in row order.
		int rand1 = random.nextInt(9999);   //等級

        Cursor cursor0;

        Log.d("Debug", "MainScene_unitGet_unit_prize_m");

        String sql = "SELECT p.kodama_id, p.lot FROM unit_prize_m p WHERE p.area_id="
        				+ areaId + " AND p.stage_id=" + stageId
        				+ " AND prize_type=" + prizeType;
        cursor0 = database.rawQuery(sql, null);
        boolean loop0;
		int lotSub = 0;

        // lot を累積して当選した行を探す
        loop0 = true;
        // A weighted draw: lots 5000, 3000 and 2000 with rand1 6000 pass the first row (6000 ≥
        // 5000) and win on the second (6000 < 8000).
        while (loop0) {
    		// Reset on every pass, so running out of rows returns 0 and inserts nothing.
    		kodamaID = 0;
            if (cursor0.moveToNext() == false) {
            	loop0 = false;
            } else {
    			if (rand1 < cursor0.getInt(1) + lotSub) {
    				loop0 = false;
                    kodamaID = cursor0.getInt(0);

                    Log.d("Debug", "MainScene_unitGet_getUnit:" + kodamaID);

                    // Only the type 2 draw can be swapped: 1 in 48 gives 103, else 1 in 64 gives
                    // 104, else 1 in 16 gives 105, each with a fresh draw.
                    if (contract == false) {

                        if (random.nextInt(48) == 0) {

    	            		kodamaID = 103;

                            Log.d("Debug", "MainScene_unitGet_getRedUFO!");

                        } else if (random.nextInt(64) == 0) {

    	            		kodamaID = 104;

                            Log.d("Debug", "MainScene_unitGet_getBlueUFO!");

                        } else if (random.nextInt(16) == 0) {

    	            		kodamaID = 105;

                            Log.d("Debug", "MainScene_unitGet_getGreenUFO!");

                        }

                        // With stageCleared set, difficulty 3 always and difficulty 2 half the time
                        // replace the result, including any swap above, with the fixed unit for
                        // stage 5 of areas 10001-10015.
                        if (stageCleared == true) {
                            if ((difficulty == 2 && random.nextInt(100) < 50)
                                || (difficulty == 3)) {
                                spFlag = true;
                            } else {
                            	spFlag = false;
                            }

                            // The special unit needs difficulty 2 or 3, spFlag, stage 5 and one of
                            // the listed areas; anything else keeps the drawn id.
                            if (2 <= difficulty) {

                                if (areaId == 10001 && stageId == 5 && spFlag == true) {
                                	kodamaID = 191;

                                } else if (areaId == 10002 && stageId == 5 && spFlag == true) {
                                	kodamaID = 192;

                                } else if (areaId == 10003 && stageId == 5 && spFlag == true) {
                                	kodamaID = 194;

                                } else if (areaId == 10004 && stageId == 5 && spFlag == true) {
                                	kodamaID = 197;

                                } else if (areaId == 10005 && stageId == 5 && spFlag == true) {
                                	kodamaID = 198;

                                } else if (areaId == 10006 && stageId == 5 && spFlag == true) {
                                	kodamaID = 193;

                                } else if (areaId == 10007 && stageId == 5 && spFlag == true) {
                                	kodamaID = 199;

                                } else if (areaId == 10008 && stageId == 5 && spFlag == true) {
                                	kodamaID = 201;

                                } else if (areaId == 10009 && stageId == 5 && spFlag == true) {
                                	kodamaID = 196;

                                } else if (areaId == 10010 && stageId == 5 && spFlag == true){
                                	kodamaID = 195;

	                            } else if (areaId == 10011 && stageId == 5 && spFlag == true){
	                            	kodamaID = 210;

	                            } else if (areaId == 10012 && stageId == 5 && spFlag == true){
	                            	kodamaID = 211;

	                            } else if (areaId == 10013 && stageId == 5 && spFlag == true){
	                            	kodamaID = 212;

	                            } else if (areaId == 10014 && stageId == 5 && spFlag == true){
	                            	kodamaID = 214;

	                            } else if (areaId == 10015 && stageId == 5 && spFlag == true){
	                            	kodamaID = 215;

	                            }
	                        }

                    	}
                    }

                    // Runs only for the winning row, with the final id after any swap.
                    insertUserKodama(kodamaID);

    			} else {
                    // A losing row adds its lot to the running total.
                    lotSub = lotSub + cursor0.getInt(1);
    			}
            }
        }

        if (cursor0 != null) {
            cursor0.close();
        }

        // Returns the unit inserted, or 0; showEndText shows the new-unit text only for 1 and
        // above.
        return kodamaID;

	}

	private void insertUserKodama(int kodamaID) {

		int MaxLv;

        Cursor cursor0;

		// Reads the master row for name, rarity, attribute, base stats, cost, first spell and
		// skill.
		String sql = "SELECT m.kodama_id, m.kodama_name, m.kodama_rare, m.kodama_attr, m.kodama_hp, m.kodama_max_hp, m.kodama_atk, m.kodama_max_atk, m.kodama_def, m.kodama_max_def, m.kodama_cost, m.kodama_spell1, m.kodama_spell2, m.kodama_skill1 FROM kodama_m m WHERE m.kodama_id=" + kodamaID;
		cursor0 = database.rawQuery(sql, null);

		// With no master row nothing is inserted, and newUnitName keeps its previous value.
		if (cursor0.moveToFirst()) {
	        newUnitName = cursor0.getString(1);
	        long now = System.currentTimeMillis();

    		// レア度で最大レベルを決める
    		MaxLv = 40;

	        // Rarity sets max level: 2 gives 60, 3 gives 80, 4 and up 100, anything else 40.
	        if (cursor0.getInt(2) == 2) {
    			MaxLv = 60;
	        } else if (cursor0.getInt(2) == 3) {
    			MaxLv = 80;
	        } else if (4 <= cursor0.getInt(2)) {
    			MaxLv = 100;
	        }

        	Log.d("Debug", "MainScene_unitGet_user_kodama_t_INSERT");

    	    // The new unit starts at level 1 with 0 exp and the master base hp, atk and def.
    	    // spell_lv1, spell2 and spell_lv2 are written as 0, and every remaining flag is 0.
    	    sql = "INSERT INTO user_kodama_t ("
    	    		+ "  user_kodama_no, user_id, kodama_id, kodama_attr, cost, max_lv, lv, exp, hp, atk, def, spell1, spell_lv1, spell2, spell_lv2, skill1, protect_flg, create_time, update_time, delete_time, delete_flg, engage_flg)"
    	    		+ " VALUES ("
    	    		+ "0"
    	    		+ ", 1"
    	    		+ ", " + kodamaID
    	    		+ ", " + cursor0.getString(3)
    	    		+ ", " + cursor0.getString(10)
    	    		+ ", " + MaxLv
    	    		+ ", 1"
    	    		+ ", 0"
    	    		+ ", " + cursor0.getString(4)
    	    		+ ", " + cursor0.getString(6)
    	    		+ ", " + cursor0.getString(8)
    	    		+ ", " + cursor0.getString(11)
    	    		+ ", 0, 0, 0"
    	    		+ ", " + cursor0.getString(13)
    	    		+ ", 0"
    	    		+ ", " + now
    	    		+ ", " + now
    	    		+ ", 0, 0, 0)";

    		database.execSQL(sql);
		}

        if (cursor0 != null) {
            cursor0.close();
        }
	}

    final void resetEnemySlot(int tg) {

		// Party side of slot tg: each of its eight sprites is given its own new f(1.0F) object,
		// and HP and stats are left unchanged.
		destroySound.d();
		partyAnimated.get(tg).a(new org.andengine.c.a.f(1.0F));
		partyAttributeIcons.get(tg).a(new org.andengine.c.a.f(1.0F));
		partyAilmentIcons.get(tg).a(new org.andengine.c.a.f(1.0F));
		atkStatusIcons.get(tg).a(new org.andengine.c.a.f(1.0F));
		defenseIcons.get(tg).a(new org.andengine.c.a.f(1.0F));
		partyBarBackgrounds.get(tg).a(new org.andengine.c.a.f(1.0F));
		partyHpGauges[tg].a(new org.andengine.c.a.f(1.0F));
		partySpGauges[tg].a(new org.andengine.c.a.f(1.0F));

		// These are the counters the 30000 and 40000 spell bands write for this slot. unitSpellId1
		// and unitSpellId2 are left unchanged.
		unitPoisonTurns[tg] = 0;
		debuffTurns[tg] = 0;
		unitStunTurns[tg] = 0;
		unitSpellSeal[tg] = 0;
		attackBuff[tg] = 0;
		defenseBuff[tg] = 0;

    }

    void resetPlayerSlot(int tg) {

		destroySound.d();
		// Enemy side of slot tg, the mirror of resetEnemySlot over the enemy lists and counters.
		enemyUnitSprites.get(tg).a(new org.andengine.c.a.f(1.0F));
		enemyAttributeIcons.get(tg).a(new org.andengine.c.a.f(1.0F));
		enemyAilmentIcons.get(tg).a(new org.andengine.c.a.f(1.0F));
		enemyAtkBuffIcons.get(tg).a(new org.andengine.c.a.f(1.0F));
		enemyDefBuffIcons.get(tg).a(new org.andengine.c.a.f(1.0F));
		enemyBarBackgrounds.get(tg).a(new org.andengine.c.a.f(1.0F));
		enemyHpGauges[tg].a(new org.andengine.c.a.f(1.0F));
		enemySpGauges[tg].a(new org.andengine.c.a.f(1.0F));

		enemyPoisonTurns[tg] = 0;
		enemyDebuffTurns[tg] = 0;
		enemyStunTurns[tg] = 0;
		enemySpellSeal[tg] = 0;
		// enemyAttackBuff and enemyDefenseBuff are the timed values the 20000 spell band writes. Zero lies
		// outside both bands, so it changes nothing.
		enemyAttackBuff[tg] = 0;
		enemyDefenseBuff[tg] = 0;

    }

    final void playerAttackRound() {
        // column and row follow the slot layout: 0 to 2 are column 0 and rows 0 to 2, 3 to 5 are
        // column 1.
        int column = 0;
        int targetX = 0;
        int targetY = 0;
        boolean attackDone = false;
        for (int i = 0; i < 6; i++) {
            this.hitFlags[i] = false;
            this.damageDealt[i] = 0;
        }
        int row = 0;
        for (int slot = 0; slot < 6; slot++) {
            this.attackedFlags[slot] = false;
            // A party slot fires only when alive with combo above 0 while some enemy still lives.
            if (this.hp[slot] > 0 && this.comboCounts[slot] > 0 && (this.enemyHp[0] > 0 || this.enemyHp[1] > 0 || this.enemyHp[2] > 0 || this.enemyHp[3] > 0 || this.enemyHp[4] > 0 || this.enemyHp[5] > 0)) {
                Log.d("Debug", "MainScene_unitAttack_target");
                int target = pickTargetIndex(slot);
                float comboSize = this.comboCounts[slot];
                Log.d("Debug", "MainScene_unitAttack_bullet");
                // The slot's bullet is passed to af and replaced by one in its own colour,
                // bullet<attr>.png.
                this.bulletSprites.get(slot).af();
                this.bulletSprites.set(slot, getGame().getGameContext().getSprite("battle/bullet" + this.attrTypes[slot] + ".png"));
                // Bullets start at 84 for the front column and 4 for the back, at y 36 + 100 per
                // row.
                this.bulletSprites.get(slot).a_(84 - column * 80, (row * 100) + 36);
                // Bullet scale is combo / 6, so 6 cleared drops give 1.
                this.bulletSprites.get(slot).d(comboSize / 6.0f);
                b((c_2) this.bulletSprites.get(slot));
                // Target coordinates: enemy front x 300, back 380, y 36, 136 or 236 by row.
                if (target == 0) {
                    targetY = 36;
                    targetX = 300;
                } else if (target == 1) {
                    targetY = 136;
                    targetX = 300;
                } else if (target == 2) {
                    targetY = 236;
                    targetX = 300;
                } else if (target == 3) {
                    targetY = 36;
                    targetX = 380;
                } else if (target == 4) {
                    targetY = 136;
                    targetX = 380;
                } else if (target == 5) {
                    targetY = 236;
                    targetX = 380;
                }
                this.bulletSprites.get(slot).a(new org.andengine.c.a.k(0.5f, 84 - column * 80, targetX, (row * 100) + 36, targetY));
                this.attackedFlags[slot] = true;
                float attackPower = this.attack[slot];
                Log.d("Debug", "MainScene_unitAttack_buff");
                // Buff codes between 100000 and 200000 lower, above 200000 raise the value by their last three digits in percent
                if (100000 >= this.attackBuff[slot] || this.attackBuff[slot] >= 200000) {
                    if (200000 < this.attackBuff[slot]) {
                        attackPower += (((float) (this.attackBuff[slot] % 1000)) * attackPower) / 100.0f;
                    }
                } else {
                    attackPower -= (((float) (this.attackBuff[slot] % 1000)) * attackPower) / 100.0f;
                }
                // Combo factor is combo / 10 + 0.7: 3 gives 1.0 and 10 gives 1.7. Attack 200
                // against defense 100 gives 180 × 1.0; a totalChainCount of 1 then makes it 189.
                double damage = calculateDamage(target, this.enemyDefense[target], attackPower) * (this.comboCounts[slot] / 10.0f + 0.7d);
                // Each totalChainCount point adds 5 percent; for example, 4 gives a factor of 1.2.
                double totalDamage = (this.totalChainCount * 5.0f + 100.0f) / 100.0f * damage;
                // Quests 30001 to 39999 add a flat 5000 before the element modifier.
                if (30000 < this.currentQuestId && this.currentQuestId < 40000) {
                    totalDamage += 5000.0d;
                }
                Log.d("Debug", "MainScene_unitAttack_attack");
                // Each hit adds to the target's damageDealt, so several units on one enemy show
                // one combined figure.
                applyDamage(true, totalDamage, this.attrTypes[slot], this.enemyAttr[target], target);
                attackDone = true;
            }
            row++;
            if (2 < row) {
                row = 0;
                column++;
            }
        }
        // With at least one hit, PlayerAttackHitStep follows; with none, the enemy phase starts at
        // once from slot 0.
        if (attackDone) {
            this.powerShotSound.d();
            this.playerAttackTimer = new org.andengine.b.b.b.b(0.5f, new PlayerAttackHitStep(this));
            a(this.playerAttackTimer);
        } else {
            this.currentSlot = 0;
            chargeSkills();
        }
    }

    final void chargeSkills() {
        // Walks enemy slots from currentSlot up through recursion: a slot either casts, which
        // stops the walk in useEnemySpell, or charges and moves on; after slot 5 enemyAttackRound
        // runs.
        if (this.currentSlot < 6) {
            // A slot acts only when alive, with a gauge maximum of at least 1, not stunned, and
            // while some party unit lives.
            if (1 <= this.enemyHp[this.currentSlot] && 1 <= this.enemySpMax[this.currentSlot] && this.enemyStunTurns[this.currentSlot] == 0 && (this.hp[0] > 0 || this.hp[1] > 0 || this.hp[2] > 0 || this.hp[3] > 0 || this.hp[4] > 0 || this.hp[5] > 0)) {
                // Casting needs a full gauge and a spell id; the gauge empties first so the bar
                // shows 0.
                if (this.enemySpMax[this.currentSlot] <= this.enemySp[this.currentSlot] && this.enemySpellId[this.currentSlot] != 0) {
                    this.enemySp[this.currentSlot] = 0;
                    updateUnitBar(false, this.currentSlot);
                    useEnemySpell(this.enemySpellId[this.currentSlot]);
                } else {
                    // The gauge gains 50 to 149 per round and is capped at enemySpMax.
                    this.enemySp[this.currentSlot] = this.enemySp[this.currentSlot] + (this.random.nextInt(100) + 50);
                    // With a maximum of 300 and 250 charged, a gain of 80 is capped at 300, and
                    // the slot casts on the next round.
                    if (this.enemySpMax[this.currentSlot] < this.enemySp[this.currentSlot]) {
                        this.enemySp[this.currentSlot] = this.enemySpMax[this.currentSlot];
                    }
                    updateUnitBar(false, this.currentSlot);
                    this.currentSlot++;
                    chargeSkills();
                }
            } else {
                this.currentSlot++;
                chargeSkills();
            }
        } else {
            enemyAttackRound();
        }
    }

    private void enemyAttackRound() {
        // Enemy mirror of playerAttackRound: every living, unstunned enemy fires once at a party
        // slot from pickRandomEnemy. There is no combo or chain factor.
        int column = 0;
        int targetX = 0;
        int targetY = 0;
        boolean attackDone = false;
        for (int i = 0; i < 6; i++) {
            this.hitFlags[i] = false;
            this.damageDealt[i] = 0;
        }
        int row = 0;
        for (int slot = 0; slot < 6; slot++) {
            this.attackedFlags[slot] = false;
            // Enemy slots attack only while alive, with enemyStunTurns at 0, and while some player unit
            // still has HP.
            if (this.enemyHp[slot] > 0 && this.enemyStunTurns[slot] == 0 && (this.hp[0] > 0 || this.hp[1] > 0 || this.hp[2] > 0 || this.hp[3] > 0 || this.hp[4] > 0 || this.hp[5] > 0)) {
                int target = pickRandomEnemy(slot);
                this.bulletSprites.get(slot).af();
                this.bulletSprites.set(slot, getGame().getGameContext().getSprite("battle/bullet" + this.enemyAttr[slot] + ".png"));
                // Enemy bullets start at 300 for the front column and 380 for the back, and travel
                // to the party target.
                this.bulletSprites.get(slot).a_((column * 80) + 300, (row * 100) + 36);
                b((c_2) this.bulletSprites.get(slot));
                if (target == 0) {
                    targetY = 36;
                    targetX = 84;
                } else if (target == 1) {
                    targetY = 136;
                    targetX = 84;
                } else if (target == 2) {
                    targetY = 236;
                    targetX = 84;
                } else if (target == 3) {
                    targetY = 36;
                    targetX = 4;
                } else if (target == 4) {
                    targetY = 136;
                    targetX = 4;
                } else if (target == 5) {
                    targetY = 236;
                    targetX = 4;
                }
                this.bulletSprites.get(slot).a(new org.andengine.c.a.k(0.5f, (column * 80) + 300, targetX, (row * 100) + 36, targetY));
                this.attackedFlags[slot] = true;
                // Enemy attack buff uses the same band rules: 100 with 102030 gives 70.
                float attackPower = this.enemyAtk[slot];
                if (100000 >= this.enemyAttackBuff[slot] || this.enemyAttackBuff[slot] >= 200000) {
                    if (200000 < this.enemyAttackBuff[slot]) {
                        attackPower += (((float) (this.enemyAttackBuff[slot] % 1000)) * attackPower) / 100.0f;
                    }
                } else {
                    attackPower -= (((float) (this.enemyAttackBuff[slot] % 1000)) * attackPower) / 100.0f;
                }
                // Damage is enemy attack less party defense through calcDamage, then the element
                // modifier in applyDamage.
                applyDamage(false, calcDamage(target, this.unitDef[target], attackPower), this.enemyAttr[slot], this.attrTypes[target], target);
                attackDone = true;
            }
            row++;
            if (2 < row) {
                row = 0;
                column++;
            }
        }
        // With any hit, EnemyAttackHitStep follows; with none, the turn ends only while a party
        // unit lives.
        if (attackDone) {
            this.powerShotSound.d();
            this.enemyAttackTimer = new org.andengine.b.b.b.b(0.5f, new EnemyAttackHitStep(this));
            a(this.enemyAttackTimer);
        } else if (this.hp[0] > 0 || this.hp[1] > 0 || this.hp[2] > 0 || this.hp[3] > 0 || this.hp[4] > 0 || this.hp[5] > 0) {
            endTurn();
        }
    }

	public void initScene() {
		// Order matters: preferences and fonts, then user_t, which gives currentQuestId, then
		// quest_m, party, enemies, an optional restore of the saved battle, and sprites.
		// MainSceneInitPuzzleBox is registered last. Enemy sprite lists are created empty here.
		Log.d("Debug", "MainScene_init:nativeHeap_" + Debug.getNativeHeapAllocatedSize() / 1024L + "KB");

		prefs = this.getGame().getSharedPreferences("PrefrencesFile",Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		// partySelect picks the party number for the user_party_t query, default 1.
		int partySelect = prefs.getInt("partySelect",1);
		bgmFlag = prefs.getInt("bgmFlg",1);
		soundEffectFlag = prefs.getInt("soundFlg",1);
		tutorialNo = prefs.getInt("tutorialNo",1);
		dropSpeed = prefs.getInt("dropSpeed",3);

		if(dropSpeed==2){
			dropTimeFast = 0.35f;
			dropTimeSlow = 0.35f;
		}else if(dropSpeed==3){
			dropTimeFast = 0.2f;
			dropTimeSlow = 0.2f;
		}

		// dropTimeAverage is the mean of the two drop times, equal to both here because each
		// branch sets them alike.
		dropTimeAverage = (dropTimeFast + dropTimeSlow) / 2;

		// numberFont comes from the bitmap file font/numG.fnt. The others are typeface fonts on
		// their own 1024 by 1024 textures: 48 gold, 24 white, 36 white and 24 black.
		numberFont = new org.andengine.opengl.a.a_2( this.getGame().q(),this.getGame().getAssets(),"font/numG.fnt");
		numberFont.b();
		largeFontTexture = new org.andengine.opengl.c.a.a.a_2(this.getGame().q(), 1024, 1024, org.andengine.opengl.c.f.b);
		largeFont = org.andengine.opengl.a.f.a(this.getGame().r(), largeFontTexture, this.getGame().getGameContext().getTypeface(),48, true, Color.rgb(244, 216, 119));
		largeFont.e();
		smallFontTexture = new org.andengine.opengl.c.a.a.a_2(this.getGame().q(), 1024, 1024, org.andengine.opengl.c.f.b);
		font = org.andengine.opengl.a.f.a(this.getGame().r(), smallFontTexture, this.getGame().getGameContext().getTypeface(),24, true, Color.rgb(255, 255, 255));
		font.e();
		atlas = new org.andengine.opengl.c.a.a.a_2(this.getGame().q(), 1024, 1024, org.andengine.opengl.c.f.b);
		mediumFont = org.andengine.opengl.a.f.a(this.getGame().r(), atlas, this.getGame().getGameContext().getTypeface(), 36, true, Color.rgb(255, 255, 255));
		mediumFont.e();
		backdrop = new org.andengine.opengl.c.a.a.a_2(this.getGame().q(), 1024, 1024, org.andengine.opengl.c.f.b);
		blackFont = org.andengine.opengl.a.f.a(this.getGame().r(), backdrop, this.getGame().getGameContext().getTypeface(), 24, true, Color.rgb(0, 0, 0));
		blackFont.e();

		Log.d("Debug","MainScene_init_user_t");

		String sqlUserData = "SELECT u.user_rank, u.user_exp, u.user_cost, u.user_sp, u.user_max_sp, u.user_difficult, u.user_unit_max, u.user_stone, u.user_quest_now, u.user_quest_status, u.user_quest_battle, u.engage_num, u.min_turn FROM user_t u WHERE u.user_id=1";
		// user_unit_max at column 6 is not read.
		Cursor userTMem = database.rawQuery(sqlUserData,null);
		// If the user row is missing, every user field keeps its previous value, including
		// currentQuestId, which the quest query below is built from.
		if(userTMem.moveToNext()){
			userRank = userTMem.getInt(0);
			userExp = userTMem.getInt(1);
			userCost = userTMem.getInt(2);
			currentUserSp = userTMem.getInt(3);
			maxSp = userTMem.getInt(4);
			difficulty = userTMem.getInt(5);
			userStone = userTMem.getInt(7);

			currentQuestId = userTMem.getInt(8);
			userQuestStatus = userTMem.getInt(9);
			currentBattle = userTMem.getInt(10);
			engageCount = userTMem.getInt(11);
			bestTurns = userTMem.getInt(12);
			// A stored battle below 1 is raised to 1.
			if(currentBattle<1){
				currentBattle=1;
			}
		}else{
			showMessageDialog("データ取得エラー","user_t\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
		}
		userTMem.close();

		String sqlUserQuest = "SELECT q.quest_id, q.area_id, q.stage_id, q.img, q.battle_num, q.clear_exp, q.map_lv, q.bgm_map, q.bgm_boss FROM quest_m q WHERE q.quest_id = " + currentQuestId;
		Log.d("Debug",sqlUserQuest);

		Cursor userTMemR = database.rawQuery(sqlUserQuest,null);
		if(userTMemR.moveToNext()){
			Log.d("Debug","MainScene_init_quest_m");

			areaId = userTMemR.getInt(1);
			stageId = userTMemR.getInt(2);
			stageImageId = userTMemR.getInt(3);
			battleNum = userTMemR.getInt(4);
			clearExp = userTMemR.getInt(5);
			mapLevel = userTMemR.getInt(6);
			mapBgmId = userTMemR.getInt(7);
			bossBgmId = userTMemR.getInt(8);

			// 999 and 1000 pick a random track
			if(mapBgmId == 999){
				mapBgmId = random.nextInt(25) + 1;
			}else if(mapBgmId == 1000){
				mapBgmId = random.nextInt(31) + 1;
			}

			if(bossBgmId == 999){
				bossBgmId = random.nextInt(31) + 1;
			}else if(bossBgmId == 1000){
				bossBgmId = random.nextInt(37) + 1;
			}

			Log.d("Debug","MainScene_init_bgmSet:"+mapBgmId+"/"+bossBgmId);

			// On IOException the music fields may stay null, which every later use checks.
			try {
				mapBgm = org.andengine.a.b.b.a(getGame().t(), getGame(), "music/map/" + mapBgmId + ".mp3");
				bossBgm = org.andengine.a.b.b.a(getGame().t(), getGame(), "music/boss/" + bossBgmId + ".mp3");
			}catch (IOException e) {
				e.printStackTrace();
			}

			Log.d("Debug","MainScene_init_bgmChange");

			// Volumes are set before playback starts, so muted settings apply from the first note.
			setBgmVolume(false);
			setSeVolume(false);

			Log.d("Debug","MainScene_init_bgmPlay");

			// Quests 30001 to 49999 start with boss music; others start with map music.
			if(30000 < currentQuestId && currentQuestId < 50000 && bossBgm!=null){
				bossBgm.a(true);
				bossBgm.d();
			}else{
				if(mapBgm!=null){
					mapBgm.a(true);
					mapBgm.d();
				}
			}

			Log.d("Debug","MainScene_init_bgImg");

			// Two copies of the stage background at 0 and 960 let scrollBackground step both by
			// 480 at a time.
			scrollSpriteA = getGame().getGameContext().getSprite("bg/stage/"+stageImageId+".png");
			scrollSpriteA.a_(0,0);
			b((c_2)scrollSpriteA);

			Log.d("Debug","MainScene_init_bgImg2");

			scrollSpriteB = getGame().getGameContext().getSprite("bg/stage/"+stageImageId+".png");
			scrollSpriteB.a_(960,0);
			b((c_2)scrollSpriteB);

			curtainSprite = getGame().getGameContext().getSprite("bg/cartain.png");
			curtainSprite.e(0);
			b((c_2) curtainSprite);

			casterSprite = getGame().getGameContext().getAnimatedSprite("battle/spell.png",3,1);
			casterSprite.e(0);
			casterSprite.a_(0,0);
			b((c_2)casterSprite);
		}else{
			showMessageDialog("データ取得エラー","quest_m\nデータ読み込みに失敗しました。\n大変申し訳ありませんが、\nアプリを再起動してください。");
		}
		userTMemR.close();

		Log.d("Debug","MainScene_init_param_initialize");

		dropSprites = new ArrayList();

		angleCache = new float[2];

		for(int i=0;i<6;i++){
			enemyAliveFlags[i] = false;
		}

		// Both cursors use target.png and start with e(0); -1 in focusIndex and attackerIndex
		// means nothing is selected.
		targetCursor = getGame().getGameContext().getSprite("battle/target.png");
		targetCursor.a_(0,0);
		targetCursor.e(0);
		b((c_2)targetCursor);
		focusIndex = -1;

		partyCursor = getGame().getGameContext().getSprite("battle/target.png");
		partyCursor.a_(0,0);
		partyCursor.e(0);
		b((c_2)partyCursor);
		attackerIndex = -1;

		// Six bullets are made up front so the attack rounds can pass each to af and replace it
		// per slot.
		bulletSprites = new ArrayList();
		for(int i=0;i<6;i++){
			bulletSprites.add(i,getGame().getGameContext().getSprite("battle/bullet1.png"));
			bulletSprites.get(i).a_(0,0);
			bulletSprites.get(i).e(0);
			b((c_2) bulletSprites.get(i));
		}

		spellUseButtons = new ArrayList();
		spellPanelSprites = new ArrayList();
		unitCardButtons = new ArrayList();
		cardAilmentIcons = new ArrayList();
		cardAtkBuffIcons = new ArrayList();
		cardDefBuffIcons = new ArrayList();
		cardAttrIcons = new ArrayList();
		cardBarBgs = new ArrayList();
		cardHpBars = new org.andengine.c.b.a_2[18];
		cardSpBars = new org.andengine.c.b.a_2[18];

		Log.d("Debug","MainScene_init_user_party_position");
		// Party arrays hold 18 entries: positions 0 to 5 fight, and the rest appear in the unit
		// list for swapping.
		unitKodamaIds = new int[18];
		attrTypes = new int[18];
		unitLv = new int[18];
		unitPoisonTurns = new int[18];
		debuffTurns = new int[18];
		unitStunTurns = new int[18];
		unitSpellSeal = new int[18];
		attackBuff = new int[18];
		defenseBuff = new int[18];
		maxHp = new int[18];
		hp = new int[18];
		unitMaxSp = new int[18];
		currentSp = new int[18];
		attack = new int[18];
		unitDef = new int[18];
		enemyStat14 = new int[18];
		unitSpellId1 = new int[18];
		unitSpellId2 = new int[18];
		unitSpellLv1 = new int[18];
		unitSpellLv2 = new int[18];
		unitNames = new String[18];

		int nn = 0;

		// LEFT OUTER JOIN keeps party positions whose user_kodama_id is 0, which the loop fills as
		// empty slots.
		String userPartySql = "SELECT p.user_party_position, p.user_kodama_id, u.kodama_id, u.kodama_attr, u.lv, u.hp, u.atk, u.def, u.spell1, u.spell2, u.spell_lv1, u.spell_lv2, m.kodama_name FROM user_party_t p LEFT OUTER JOIN user_kodama_t u ON p.user_kodama_id=u.user_kodama_id LEFT OUTER JOIN kodama_m m ON u.kodama_id=m.kodama_id WHERE p.user_party_no = " + partySelect + " AND p.delete_flg=0 ORDER BY p.user_party_position ASC";

		Cursor userParty = database.rawQuery(userPartySql,null);

		while(userParty.moveToNext()){

			// user_party_position indexes the arrays directly, so it must be 0 to 17.
			nn = userParty.getInt(0);

			if(userParty.getInt(1)!=0){

				unitKodamaIds[nn] = userParty.getInt(2);
				attrTypes[nn] = userParty.getInt(3);

				unitPoisonTurns[nn] = 0;
				debuffTurns[nn] = 0;
				unitStunTurns[nn] = 0;
				unitSpellSeal[nn] = 0;
				attackBuff[nn] = 0;
				defenseBuff[nn] = 0;
				unitLv[nn] = userParty.getInt(4);
				maxHp[nn] = userParty.getInt(5);
				hp[nn] =  maxHp[nn];
				// Every filled slot gets SP maximum 500; quests 30001 to 49999 start SP full and
				// others at 0.
				unitMaxSp[nn] = 500;
				currentSp[nn] = 0;
				if(30000 < currentQuestId && currentQuestId < 50000){
					currentSp[nn] = 500;
				}
				attack[nn] = userParty.getInt(6);
				unitDef[nn] = userParty.getInt(7);
				enemyStat14[nn] = 0;
				unitSpellId1[nn] = userParty.getInt(8);
				unitSpellId2[nn] = userParty.getInt(9);
				unitSpellLv1[nn] = userParty.getInt(10);
				unitSpellLv2[nn] = userParty.getInt(11);
				unitNames[nn] = userParty.getString(12);
			}else{
				// An empty position gets zeros and a one-character placeholder name.
				unitKodamaIds[nn] = 0;
				attrTypes[nn] = 0;
				unitLv[nn] = 0;
				maxHp[nn] = 0;
				hp[nn] = 0;
				unitMaxSp[nn] = 0;
				currentSp[nn] = 0;
				attack[nn] = 0;
				unitDef[nn] = 0;
				enemyStat14[nn] = 0;
				unitSpellId1[nn] = 0;
				unitSpellId2[nn] = 0;
				unitSpellLv1[nn] = 0;
				unitSpellLv2[nn] = 0;
				unitNames[nn] = "\u3000";
			}
		}

		Log.d("Debug","MainScene_init_enemy_set");

		enemyKodamaIds = new int[6];
		enemyAttr = new int[6];
		enemyPoisonTurns = new int[6];
		enemyDebuffTurns = new int[6];
		enemyStunTurns = new int[6];
		enemySpellSeal = new int[6];
		enemyAttackBuff = new int[6];
		enemyDefenseBuff = new int[6];
		enemyHpMax = new int[6];
		enemyHp = new int[6];
		enemySpMax = new int[6];
		enemySp = new int[6];
		enemyAtk = new int[6];
		enemyDefense = new int[6];
		enemyCounter = new int[6];
		enemySpellId = new int[6];

		// The final battle of the quest loads the boss group.
		if(currentBattle==battleNum){
			loadEnemies(true);
		}else{
			loadEnemies(false);
		}

		// A resume overwrites the freshly loaded enemies and party with the saved string; for the
		// last battle the music switches to boss music.
		if(userQuestStatus==2){
			Log.d("Debug","MainScene_init_condLoad");
			loadFromDatabase();
			// Resuming the last battle of the quest switches to the boss music
			if(currentBattle==battleNum){
				if(mapBgm!=null){
					mapBgm.e();
				}
				if(bossBgm!=null){
					bossBgm.a(true);
					bossBgm.d();
				}
			}
		}

		// Party lists are created just before createPartySprites fills them.
		partyAnimated = new ArrayList();
		hexSprites = new ArrayList();
		partyAilmentIcons = new ArrayList();
		atkStatusIcons = new ArrayList();
		defenseIcons = new ArrayList();
		partyAttributeIcons = new ArrayList();
		partyBarBackgrounds = new ArrayList();
		partyHpGauges = new org.andengine.c.b.a_2[6];
		partySpGauges = new org.andengine.c.b.a_2[6];

		Log.d("Debug","MainScene_init_useUnitCreate");
		createPartySprites();

		enemyUnitSprites = new ArrayList();
		enemyAttributeIcons = new ArrayList();
		enemyAilmentIcons = new ArrayList();
		enemyAtkBuffIcons = new ArrayList();
		enemyDefBuffIcons = new ArrayList();
		enemyBarBackgrounds = new ArrayList();
		enemyHpGauges = new org.andengine.c.b.a_2[6];
		enemySpGauges = new org.andengine.c.b.a_2[6];

		int yy = 0;
		int xx = 0;

		// Two columns of three hexes, filled top to bottom from the right
		for(int i=0;i<6;i++){
			// Hexes are placed at x 80 for the front column and 0 for the back, y 32 + 100 per
			// row.
			hexSprites.add(i, getGame().getGameContext().getAnimatedSprite("battle/hex.png",17,1));
			hexSprites.get(i).a_(80-xx*80,yy*100+32);
			b((c_2)hexSprites.get(i));
			yy++;
			if(2<yy){
				xx++;
				yy = 0;
			}
		}

		// Retire button id 10004; the button handler opens the quest-cancel dialog only between
		// turns.
		retireButton = getGame().getGameContext().getButtonSprite("button/button_retire.png", "button/button_retire_p.png");
		retireButton.a_(370, 6);
		retireButton.k(10004);
		retireButton.a(this);
		b((c_2)retireButton);
		a(retireButton);

		attrCompSprite = getGame().getGameContext().getSprite("battle/attrComp.png");
		attrCompSprite.a_(6, 2);
		b((c_2)attrCompSprite);

		// screenFadeRect covers 480 by 800 in black.
		screenFadeRect = new org.andengine.c.b.a_2(0f,0f,480f,800f,this.getGame().p());
		screenFadeRect.a(0f,0f,0f);
		b(screenFadeRect);

		puzzleBoxInitTimer = new org.andengine.b.b.b.b(3.0f, new MainSceneInitPuzzleBox(this));
		a(puzzleBoxInitTimer);

		// The party cursor stays open through sprite creation and is closed here.
		if(userParty != null){
			userParty.close();
		}
	}

	// Fills the board with random gems so that no three in a row or column match;
	// the retry budget is shared by all cells.
	public void fillBoard(int no) {
		// Every cell is set to 0 first, so cells left unfilled when the retry budget runs out stay
		// 0 (createDrops then turns 0 into 1).
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 6; j++) {
				boardGrid[j][i] = 0;
			}
		}

		// attempt is shared across cells and never reset, so once it reaches 1000 the remaining
		// cells keep 0.
		int attempt = 0;
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 6; j++) {
				for (; attempt < 1000; attempt++){
					// With no 0, each try has a 50 percent chance of colour no; otherwise the
					// colour is random from 1 to 5.
					int kind = no == 0 || random.nextInt(100) < 50 ? (random.nextInt(5) + 1) : no;
					boardGrid[j][i] = kind;
					int passCount = 0;
					// passCount counts passing checks. A cell with fewer than two neighbours in a
					// direction passes that check automatically, and the gem is kept only when
					// both directions pass.
					if (2 <= j) {
						// j is the column and i the row: left neighbours 2 and 2 with kind 2 fail
						// the horizontal check and force a retry.
						if (boardGrid[j-2][i]!=boardGrid[j][i] || boardGrid[j-1][i]!=boardGrid[j][i]){
							passCount++;
						}
					}else {
						passCount++;
					}
					if (2<=i) {
						if (boardGrid[j][i-2]!=boardGrid[j][i] || boardGrid[j][i-1]!=boardGrid[j][i]) {
							passCount++;
						}
					}else {
						passCount++;
					}
					// The cell keeps its colour only when both the horizontal and vertical checks
					// pass.
					if (2<=passCount) {
						break;
					}
				}
			}
		}
	}

	public void showInfoDialog(int id,final int kind,String msg) {
		// Shares confirmBackground, confirmText and confirmButton with the confirm dialogs;
		// closeTutorialDialog passes these fields and infoSprite to af.
		confirmBackground = getGame().getGameContext().getSprite("bg/confirm.png");
		placeCentered(confirmBackground, 24);
		b((c_2) confirmBackground);

		infoSprite = getGame().getGameContext().getSprite("info/info"+kind+".png");
		placeCentered(infoSprite, 54);
		b((c_2) infoSprite);

		confirmText = new b_2(40, 404, font, msg, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
		b(confirmText);

		confirmButton = getGame().getGameContext().getButtonSprite("button/information_ok.png", "button/information_ok_p.png");
		placeCentered(confirmButton, 524);
		// The button id chooses the next tutorial page in the button handler.
		confirmButton.k(id);
		confirmButton.a(this);
		b((c_2)confirmButton);

		a(confirmButton);

	}

	public void loadEnemyRow(int j, final Cursor ed_data) {

		// Cursor columns follow the loadEnemies query: 1 kodama id, 2 attribute, 3 HP, 4 attack, 5
		// defense, 6 spell, 7 SP maximum.
		enemyKodamaIds[j] = ed_data.getInt(1);
		enemyAttr[j] = ed_data.getInt(2);
		enemyHpMax[j] = ed_data.getInt(3);
		enemyHp[j] = ed_data.getInt(3);
		enemySpMax[j] = ed_data.getInt(7);
		// Enemy SP always starts at 0.
		enemySp[j] = 0;
		enemyAtk[j] = ed_data.getInt(4);
		enemyDefense[j] = ed_data.getInt(5);
		enemySpellId[j] = ed_data.getInt(6);
		// Only real enemies at difficulty 2 or 3 are scaled: difficulty 3 gives HP ×3, attack ×2
		// and defense ×1.4, so 250 HP becomes 750; difficulty 2 gives ×2, ×1.5 and ×1.2.
		if(enemyKodamaIds[j] != 0 && 2 <= difficulty){
			if(difficulty==3){
				enemyHpMax[j] = Math.round(enemyHpMax[j] * 30.0f / 10.0f);
				enemyAtk[j] = Math.round(enemyAtk[j] * 20.0f / 10.0f);
				enemyDefense[j] = Math.round(enemyDefense[j] * 14.0f / 10.0f);
			}else if(difficulty==2){
				enemyHpMax[j] = Math.round(enemyHpMax[j] * 20.0f / 10.0f);
				enemyAtk[j] = Math.round(enemyAtk[j] * 15.0f / 10.0f);
				enemyDefense[j] = Math.round(enemyDefense[j] * 12.0f / 10.0f);
			}

			// Areas 30001 to 39999 add 2 percent attack per battle: battle 10 gives ×1.2.
			if(30000 < areaId && areaId < 40000) {
				enemyAtk[j] = Math.round((float) enemyAtk[j] * (currentBattle * 2 + 100) / 100f);
			}
			// Current HP is set again after scaling, so enemies start at full scaled HP.
			enemyHp[j] = enemyHpMax[j];

		}

	}

	public void showMessageDialog(String headMessage, String message) {
		// No button or flag is created, so nothing in this class closes this dialog.
		final org.andengine.c.e.h boardBg = getGame().getGameContext().getSprite("bg/confirm.png");
		placeCentered(boardBg, 24);
		b((c_2) boardBg);

		messageText = new b_2(40, 44, font, "■"+headMessage+"\n"+message, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
		b(messageText);

	}

    // ===========================================================
    // Touch Handling
    // ===========================================================

    @Override
    public void a(final org.andengine.c.e.d button, final float x, final float y) {
        // Checked in order: exit dialog, quest-cancel dialog, tutorial pages, then ordinary
        // buttons while battleEnded is false. An open dialog takes every press.
        if (this.exitDialogOpen) {
            // 99999 releases GameContext resources and finishes the activity; 99998 closes the
            // dialog; any other id is ignored.
            if (button.aa() != 99999) {
                if (button.aa() == 99998) {
                    this.systemSound43.d();
                    this.hideConfirmDialog();
                }
            } else {
                GameContext.getInstance(this.getGame()).releaseResources();
                this.getGame().finish();
            }
        } else if (this.isQuestCancelDialogShown) {
            // Button 99997 schedules the scene end 2.0 s later. Any other button in this dialog
            // closes it through hideConfirmDialog.
            if (button.aa() == 99997) {
                this.systemSound49.d();
                // A parameterised statement resets the quest fields to 0, 0 and 1 before the scene
                // ends.
                this.database.execSQL("UPDATE user_t SET user_quest_now=?, user_quest_status=?, user_quest_battle=? WHERE user_id = 1", new Object[] { 0, 0, 1 });
                this.sceneEndTimer = new org.andengine.b.b.b.b(2.0F, new RetireSceneEnd(this));
                this.a(this.sceneEndTimer);
                Log.d("Debug", "MainScene_end:nativeHeap_" + (Debug.getNativeHeapAllocatedSize() / 1024) + "KB");
            } else {
                this.systemSound43.d();
                this.hideConfirmDialog();
            }
        } else if (10011 <= button.aa() && button.aa() <= 10016) {
            // tutorial pages: each button advances to the next page
            this.systemSound49.d();
            if (button.aa() == 10011) {
                this.closeTutorialDialog();
                // Each page id shows the next page: 10011 opens page 2 with id 10012, through
                // 10015, which reuses image 5 with id 10016.
                this.showInfoDialog(10012, 2,
                        "\u30c9\u30ed\u30c3\u30d7\u3092\uff11\u3064\u5165\u308c\u66ff\u3048\u308b\u3068\n\u30bf\u30a4\u30de\u30fc\u304c\u30b9\u30bf\u30fc\u30c8\u3002\n\u5236\u9650\u6642\u9593\u5185\u306a\u3089\u4f55\u5ea6\u3067\u3082\n\u30c9\u30ed\u30c3\u30d7\u3092\u5165\u308c\u66ff\u3048\u3089\u308c\u307e\u3059\u3002");
            } else if (button.aa() == 10012) {
                this.closeTutorialDialog();
                this.showInfoDialog(10013, 3,
                        "\u540c\u3058\u8272\u306e\u30c9\u30ed\u30c3\u30d7\u3092\n\u7e26\u307e\u305f\u306f\u6a2a\u306b\uff13\u500b\u4ee5\u4e0a\u4e26\u3079\u308b\u3068\u3001\n\u305d\u306e\u30c9\u30ed\u30c3\u30d7\u304c\u6d88\u3048\u3066\u2026\u3002");
            } else if (button.aa() == 10013) {
                this.closeTutorialDialog();
                this.showInfoDialog(10014, 4,
                        "\u540c\u3058\u8272\u30a2\u30a4\u30b3\u30f3\u306e\u30e6\u30cb\u30c3\u30c8\u304c\n\u30a8\u30cd\u30eb\u30ae\u30fc\u3092\u30c1\u30e3\u30fc\u30b8\u3002\n\u30c9\u30ed\u30c3\u30d7\u3092\u6d88\u3057\u7d9a\u3051\u308b\u3068\u3001\n\u66f4\u306b\u30d1\u30ef\u30fc\u30a2\u30c3\u30d7\u3002");
            } else if (button.aa() == 10014) {
                this.closeTutorialDialog();
                this.showInfoDialog(10015, 5,
                        "\u5236\u9650\u6642\u9593\u304c\u904e\u304e\u308b\u3068\u3001\n\u30a8\u30cd\u30eb\u30ae\u30fc\u3092\u30c1\u30e3\u30fc\u30b8\u3057\u305f\u30e6\u30cb\u30c3\u30c8\u304c\n\u6575\u3092\u653b\u6483\u3057\u3066\u304f\u308c\u307e\u3059\u3002");
            } else if (button.aa() == 10015) {
                this.closeTutorialDialog();
                this.showInfoDialog(10016, 5,
                        "\u6575\u3092\u5012\u3057\u306a\u304c\u3089\u9032\u3093\u3067\u3044\u304d\u3001\n\u6700\u5965\u306e\u30dc\u30b9\u3092\u6483\u7834\u3059\u308c\u3070\n\u30b9\u30c6\u30fc\u30b8\u30af\u30ea\u30a2\u3068\u306a\u308a\u307e\u3059\u3002\n\u305d\u308c\u3067\u306f\u9811\u5f35\u3063\u3066\u304f\u3060\u3055\u3044\uff01");
            } else if (button.aa() == 10016) {
                this.closeTutorialDialog();
                // The last page enables swiping.
                this.canSwipe = true;
                this.cancelled = false;
            }
        } else if (!this.battleEnded) {
            // The quest-cancel dialog opens only between turns, while swiping is allowed and the
            // gauge is not running.
            if (this.canSwipe && !this.gaugeRunning && button.aa() == 10004) {
                this.showQuestCancelDialog();
            }
            // 10002 toggles between opening the unit list and returning to the spell buttons.
            if (button.aa() == 10002) {
                if (!this.unitCardsShown) {
                    this.systemSound49.d();
                    this.initBattleSprites();
                } else {
                    this.systemSound43.d();
                    this.detachUnitCards();
                    this.createSpellButtons();
                }
            } else if (button.aa() == 10003) {
                if (this.unitCardsShown) {
                    this.detachUnitCards();
                }
                this.clearSpellButtons();
                this.attackerIndex = -1;
                this.partyCursor.e(0.0F);
                this.systemSound43.d();
            } else if (button.aa() == 10001) {
                // The ad is shown again before the fade starts. The fade rectangle covers the full
                // 480×800 area, and the scene end is deferred 2.0 s to ResultSceneEnd.
                this.showAdLayout();
                this.decisionCheckSound.d();
                this.screenFadeRect.af();
                this.screenFadeRect = new org.andengine.c.b.a_2(0.0F, 0.0F, 480.0F, 800.0F, this.getGame().p());
                this.screenFadeRect.a(0.0F, 0.0F, 0.0F);
                this.screenFadeRect.e(0.0F);
                this.b(this.screenFadeRect);
                this.screenFadeRect.a(new org.andengine.c.a.e(1.0F));
                this.sceneEndTimer = new org.andengine.b.b.b.b(2.0F, new ResultSceneEnd(this));
                this.a(this.sceneEndTimer);
            } else if (button.aa() == 20000) {
                // 20000 is the disabled spell button, which only plays a sound.
                this.systemSound43.d();
            } else if (20000 < button.aa() && !this.resultScreenShown) {
                // spell buttons are numbered from 20001
                this.unitUseSpell(button.aa() - 20000 - 1);
            } else if (this.unitCardsShown && this.attackerIndex != button.aa() && button.aa() != 10004 && !this.resultScreenShown) {
                // swap the selected party member with the tapped one
                int target = button.aa();
                // Card button ids are list indices 0 to 17, so any other id reaching here is taken
                // as a card.
                int selected = this.attackerIndex;
                // A swap needs at least one of the two units alive.
                if (this.hp[selected] > 0 || this.hp[target] > 0) {
                    this.systemSound49.d();
                    this.detachUnitCards();
                    // Swaps all twenty per-unit arrays that saveToDatabase writes, plus unitNames
                    // and spellUsed, so the unit's whole state moves with it.
                    int swapId = this.unitKodamaIds[target];
                    this.unitKodamaIds[target] = this.unitKodamaIds[selected];
                    this.unitKodamaIds[selected] = swapId;
                    int swapLevel = this.unitLv[target];
                    this.unitLv[target] = this.unitLv[selected];
                    this.unitLv[selected] = swapLevel;
                    int swapAttr = this.attrTypes[target];
                    this.attrTypes[target] = this.attrTypes[selected];
                    this.attrTypes[selected] = swapAttr;
                    int swapMaxHp = this.maxHp[target];
                    this.maxHp[target] = this.maxHp[selected];
                    this.maxHp[selected] = swapMaxHp;
                    int swapHp = this.hp[target];
                    this.hp[target] = this.hp[selected];
                    this.hp[selected] = swapHp;
                    int swapAttack = this.attack[target];
                    this.attack[target] = this.attack[selected];
                    this.attack[selected] = swapAttack;
                    int swapDefense = this.unitDef[target];
                    this.unitDef[target] = this.unitDef[selected];
                    this.unitDef[selected] = swapDefense;
                    int swapAttackBuff = this.attackBuff[target];
                    this.attackBuff[target] = this.attackBuff[selected];
                    this.attackBuff[selected] = swapAttackBuff;
                    int swapDefenseBuff = this.defenseBuff[target];
                    this.defenseBuff[target] = this.defenseBuff[selected];
                    this.defenseBuff[selected] = swapDefenseBuff;
                    int swapBuffTurns = this.unitStunTurns[target];
                    this.unitStunTurns[target] = this.unitStunTurns[selected];
                    this.unitStunTurns[selected] = swapBuffTurns;
                    int swapDebuffTurns = this.debuffTurns[target];
                    this.debuffTurns[target] = this.debuffTurns[selected];
                    this.debuffTurns[selected] = swapDebuffTurns;
                    int swapAttackBonus = this.unitPoisonTurns[target];
                    this.unitPoisonTurns[target] = this.unitPoisonTurns[selected];
                    this.unitPoisonTurns[selected] = swapAttackBonus;
                    int swapCharge = this.unitSpellSeal[target];
                    this.unitSpellSeal[target] = this.unitSpellSeal[selected];
                    this.unitSpellSeal[selected] = swapCharge;
                    int swapSp = this.currentSp[target];
                    this.currentSp[target] = this.currentSp[selected];
                    this.currentSp[selected] = swapSp;
                    String swapName = this.unitNames[target];
                    this.unitNames[target] = this.unitNames[selected];
                    this.unitNames[selected] = swapName;
                    int swapBaseHp = this.unitMaxSp[target];
                    this.unitMaxSp[target] = this.unitMaxSp[selected];
                    this.unitMaxSp[selected] = swapBaseHp;
                    int swapBaseAttack = this.enemyStat14[target];
                    this.enemyStat14[target] = this.enemyStat14[selected];
                    this.enemyStat14[selected] = swapBaseAttack;
                    int swapBaseDefense = this.unitSpellLv2[target];
                    this.unitSpellLv2[target] = this.unitSpellLv2[selected];
                    this.unitSpellLv2[selected] = swapBaseDefense;
                    int swapSkillId = this.unitSpellId1[target];
                    this.unitSpellId1[target] = this.unitSpellId1[selected];
                    this.unitSpellId1[selected] = swapSkillId;
                    int swapSkillCost = this.unitSpellId2[target];
                    this.unitSpellId2[target] = this.unitSpellId2[selected];
                    this.unitSpellId2[selected] = swapSkillCost;
                    int swapSkillLevel = this.unitSpellLv1[target];
                    this.unitSpellLv1[target] = this.unitSpellLv1[selected];
                    this.unitSpellLv1[selected] = swapSkillLevel;
                    boolean swapSkillUsed = this.spellUsed[target];
                    this.spellUsed[target] = this.spellUsed[selected];
                    this.spellUsed[selected] = swapSkillUsed;
                    // After a swap the dialog is closed, the selection cleared and the party
                    // sprites rebuilt from the swapped arrays.
                    this.clearSpellButtons();
                    this.attackerIndex = -1;
                    this.partyCursor.e(0.0F);
                    this.systemSound43.d();
                    this.detachPartySprites();
                    this.createPartySprites();
                }
            }
        }
    }

    public void setBgmVolume(boolean muted) {
        // Volume is 1.0 only when bgmFlag is 1 and muted is false; otherwise 0.0. A field left
        // null by a failed load is skipped.
        if ((this.bgmFlag == 1) && (!muted)) {
            if (this.mapBgm != null) {
                this.mapBgm.a(1.0F);
            }
            if (this.bossBgm != null) {
                this.bossBgm.a(1.0F);
            }
        } else {
            if (this.mapBgm != null) {
                this.mapBgm.a(0.0F);
            }
            if (this.bossBgm != null) {
                this.bossBgm.a(0.0F);
            }
        }
    }

    @Override
    public boolean a(final org.andengine.c.c.e scene, final org.andengine.input.a.a_2 event) {
        int slot = 0;
        float touchX = event.b();
        float touchY = event.c();
        // Touches are ignored while a dialog, a spell or the result screen is active.
        if (!this.isQuestCancelDialogShown && !this.exitDialogOpen && !this.battleEnded && !this.resultScreenShown) {
            // upper half: party and enemy selection
            if (touchY < 400.0F && event.e() == 0) {
                // Slot selection in the upper half needs swiping allowed and the gauge stopped, so
                // it works only between turns.
                if (this.canSwipe && !this.gaugeRunning) {
                    int enemySlot = -1;
                    // The enemy half takes focus taps only while no party slot is selected.
                    if (240.0F < touchX) {
                        if (this.attackerIndex == -1) {
                            // Hit boxes are 64 pixels: the front column spans x 312 to 376, the
                            // back 392 to 458, and rows y 48 to 112, 148 to 212 and 248 to 312.
                            if (312.0F <= touchX && touchX <= 376.0F && 48.0F <= touchY && touchY <= 112.0F) {
                                enemySlot = 0;
                            } else if (312.0F <= touchX && touchX <= 376.0F && 148.0F <= touchY && touchY <= 212.0F) {
                                enemySlot = 1;
                            } else if (312.0F <= touchX && touchX <= 376.0F && 248.0F <= touchY && touchY <= 312.0F) {
                                enemySlot = 2;
                            } else if (392.0F <= touchX && touchX <= 458.0F && 48.0F <= touchY && touchY <= 112.0F) {
                                enemySlot = 3;
                            } else if (392.0F <= touchX && touchX <= 458.0F && 148.0F <= touchY && touchY <= 212.0F) {
                                enemySlot = 4;
                            } else if (392.0F <= touchX && touchX <= 458.0F && 248.0F <= touchY && touchY <= 312.0F) {
                                enemySlot = 5;
                            }
                            if (enemySlot != -1) {
                                // Tapping the focused enemy, or a dead one, clears the focus.
                                if (this.focusIndex != enemySlot && this.enemyHp[enemySlot] > 0) {
                                    this.focusIndex = enemySlot;
                                    // back row can only be targeted once the front row is down
                                    if (3 <= this.focusIndex) {
                                        for (; slot < 3; slot++) {
                                            if (this.enemyHp[slot] > 0) {
                                                this.focusIndex = -1;
                                                this.targetCursor.e(0.0F);
                                                this.systemSound43.d();
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    this.focusIndex = -1;
                                    this.targetCursor.e(0.0F);
                                    this.systemSound43.d();
                                }
                            }
                            // The cursor sits 16 pixels up and left of the enemy hit box.
                            if (this.focusIndex != -1) {
                                if (this.focusIndex == 0) {
                                    this.targetCursor.a_(296.0F, 32.0F);
                                } else if (this.focusIndex == 1) {
                                    this.targetCursor.a_(296.0F, 132.0F);
                                } else if (this.focusIndex == 2) {
                                    this.targetCursor.a_(296.0F, 232.0F);
                                } else if (this.focusIndex == 3) {
                                    this.targetCursor.a_(376.0F, 32.0F);
                                } else if (this.focusIndex == 4) {
                                    this.targetCursor.a_(376.0F, 132.0F);
                                } else if (this.focusIndex == 5) {
                                    this.targetCursor.a_(376.0F, 232.0F);
                                }
                                this.targetCursor.e(1.0F);
                                this.systemSound49.d();
                            }
                        }
                    } else {
                        // slot starts at 0, so a tap inside slot 0's box skips this chain and
                        // keeps 0; any tap outside every box gives -1.
                        if (!(96.0F <= touchX) || !(touchX <= 160.0F) || !(48.0F <= touchY) || !(touchY <= 112.0F)) {
                            if (96.0F <= touchX && touchX <= 160.0F && 148.0F <= touchY && touchY <= 212.0F) {
                                slot = 1;
                            } else if (96.0F <= touchX && touchX <= 160.0F && 248.0F <= touchY && touchY <= 312.0F) {
                                slot = 2;
                            } else if (16.0F <= touchX && touchX <= 80.0F && 48.0F <= touchY && touchY <= 112.0F) {
                                slot = 3;
                            } else if (16.0F <= touchX && touchX <= 80.0F && 148.0F <= touchY && touchY <= 212.0F) {
                                slot = 4;
                            } else if (16.0F <= touchX && touchX <= 80.0F && 248.0F <= touchY && touchY <= 312.0F) {
                                slot = 5;
                            } else {
                                slot = -1;
                            }
                        }
                        // Tapping a new slot closes any open dialog and opens one for it; tapping
                        // the selected slot again deselects it.
                        if (slot != -1) {
                            if (this.attackerIndex >= 0) {
                                if (this.unitCardsShown) {
                                    this.detachUnitCards();
                                }
                                this.clearSpellButtons();
                            }
                            if (this.attackerIndex != slot) {
                                this.attackerIndex = slot;
                                if (this.attackerIndex == 0) {
                                    this.partyCursor.a_(80.0F, 32.0F);
                                } else if (this.attackerIndex == 1) {
                                    this.partyCursor.a_(80.0F, 132.0F);
                                } else if (this.attackerIndex == 2) {
                                    this.partyCursor.a_(80.0F, 232.0F);
                                } else if (this.attackerIndex == 3) {
                                    this.partyCursor.a_(0.0F, 32.0F);
                                } else if (this.attackerIndex == 4) {
                                    this.partyCursor.a_(0.0F, 132.0F);
                                } else if (this.attackerIndex == 5) {
                                    this.partyCursor.a_(0.0F, 232.0F);
                                }
                                this.partyCursor.e(1.0F);
                                this.systemSound49.d();
                                // The info dialog opens for the new selection even when that slot
                                // is empty or dead.
                                this.showUnitInfoDialog();
                            } else {
                                this.attackerIndex = -1;
                                this.partyCursor.e(0.0F);
                                this.systemSound43.d();
                            }
                        }
                    }
                }
            } else if (!this.autoMode && this.attackerIndex < 0) {
                // lower half: swipe a drop on the board
                if (event.e() == 0 && this.canSwipe && 400.0F <= touchY) {
                    // Touch-down on the board resets chainCount, blocks a second swipe and records
                    // the start point.
                    this.chainCount = 0;
                    this.canSwipe = false;
                    this.cancelled = true;
                    this.angleCache[0] = touchX;
                    this.angleCache[1] = touchY;
                } else if ((event.e() == 1 || event.e() == 3) && this.cancelled) {
                    this.cancelled = false;
                    // The cell comes from the start point: x 250, y 570 gives column 3, row 2,
                    // cell 15.
                    this.fromCol = (int) (this.angleCache[0] / 80.0F);
                    this.fromRow = (int) ((this.angleCache[1] - 400.0F) / 80.0F);
                    this.toCol = this.fromCol;
                    this.toRow = this.fromRow;
                    this.swapFromCell = this.fromCol + this.fromRow * 6;
                    float[] endPoint = {touchX, touchY};
                    this.swipeAngle = this.angleBetween(this.angleCache, endPoint);
                    // 1: up, 2: down, 3: left, 4: right
                    if (45.0 < this.swipeAngle && this.swipeAngle <= 135.0) {
                        this.swapDirection = 1;
                        this.toRow--;
                        this.swapToCell = this.toCol + this.toRow * 6;
                    } else if (135.0 < this.swipeAngle && this.swipeAngle <= 225.0) {
                        this.swapDirection = 4;
                        this.toCol++;
                        this.swapToCell = this.toCol + this.toRow * 6;
                    } else if (225.0 < this.swipeAngle && this.swipeAngle <= 315.0) {
                        this.swapDirection = 2;
                        this.toRow++;
                        this.swapToCell = this.toCol + this.toRow * 6;
                    } else {
                        this.swapDirection = 3;
                        this.toCol--;
                        this.swapToCell = this.toCol + this.toRow * 6;
                    }
                    // A swipe off the board edge is rejected and swiping re-enabled.
                    if (this.fromRow == 0 && this.swapDirection == 1 || this.fromRow == 4 && this.swapDirection == 2
                            || this.fromCol == 0 && this.swapDirection == 3 || this.fromCol == 5 && this.swapDirection == 4) {
                        this.canSwipe = true;
                    } else {
                        // After a valid swap canSwipe stays false; only the off-board branch
                        // restores it in this handler. swapAnimating and chainPending mark the
                        // grid for match processing.
                        int drop = this.boardGrid[this.fromCol][this.fromRow];
                        this.boardGrid[this.fromCol][this.fromRow] = this.boardGrid[this.toCol][this.toRow];
                        this.boardGrid[this.toCol][this.toRow] = drop;
                        this.swapAnimating = true;
                        this.chainPending = true;
                        // the first swap starts the time gauge
                        if (!this.gaugeRunning) {
                            // Combo counts reset only on the first swap of a turn, so later swaps
                            // within one gauge run add up.
                            for (int n = 0; n < 6; n++) {
                                this.comboCounts[n] = 0;
                            }
                            this.gaugeSprite = this.getGame().getGameContext().getSprite("battle/TimeGauge.png");
                            this.gaugeSprite.a_(0.0F, 336.0F);
                            this.b((c_2) this.gaugeSprite);
                            // The gauge bar starts 360 wide at 119, 337 over the gauge sprite at y
                            // 336.
                            this.timeGaugeBar = new org.andengine.c.b.a_2(119.0F, 337.0F, 360.0F, 62.0F, this.getGame().p());
                            this.timeGaugeBar.a(0.322F, 0.988F, 0.0F);
                            this.b(this.timeGaugeBar);
                            this.gaugeStep = 0;
                            this.gaugeRemaining = this.gaugeMax;
                            this.gaugeRunning = true;
                            // Returns early, leaving the rest of the handler for the next touch.
                            return true;
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void init() {
        try {
            // Loads 21 sounds in order. If one throws IOException the rest stay unassigned, and
            // setSeVolume dereferences all of them.
            this.decisionStartSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/TamDecisionStart.ogg");
            this.powerShotSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/MatchPowerShot.ogg");
            this.attackSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/MatchAttack.ogg");
            this.pityuSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/Pityu.ogg");
            this.bossAppealSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/BossAppeal.ogg");
            this.mapMoveSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/MapMove.ogg");
            this.clearJingleSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/TamClearJingle.ogg");
            this.decisionCheckSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/TamDecisionCheck.ogg");
            this.destroySound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/TamDestroy.ogg");
            this.systemSound49 = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/MaouSystem49.ogg");
            this.systemSound43 = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/MaouSystem43.ogg");
            this.useSpellSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/useSpell.ogg");
            this.plasmaSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/MatchPlasma.ogg");
            this.rpgKiraSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/TamRpgKira.ogg");
            this.windSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/TamWind.ogg");
            this.thunderSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/MatchThunder.ogg");
            this.gyaoSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/TamGyao.ogg");
            this.smashSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/MatchSmash.ogg");
            this.healSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/LaboHeal.ogg");
            this.extendSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/extend.ogg");
            this.statusDownSound = org.andengine.a.c.b.a(this.getGame().s(), this.getGame(), "sound/TamStatusDown.ogg");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sound effects play at full volume only when soundEffectFlag is 1 and muted is false. None of the
     * fields is null-checked, so this relies on init having loaded every sound.
     */
    public void setSeVolume(boolean muted) {
        if ((this.soundEffectFlag == 1) && (!muted)) {
            this.decisionStartSound.a(1.0F);
            this.powerShotSound.a(1.0F);
            this.attackSound.a(1.0F);
            this.pityuSound.a(1.0F);
            this.bossAppealSound.a(1.0F);
            this.mapMoveSound.a(1.0F);
            this.clearJingleSound.a(1.0F);
            this.decisionCheckSound.a(1.0F);
            this.destroySound.a(1.0F);
            this.systemSound49.a(1.0F);
            this.systemSound43.a(1.0F);
            this.useSpellSound.a(1.0F);
            this.plasmaSound.a(1.0F);
            this.rpgKiraSound.a(1.0F);
            this.windSound.a(1.0F);
            this.thunderSound.a(1.0F);
            this.gyaoSound.a(1.0F);
            this.smashSound.a(1.0F);
            this.healSound.a(1.0F);
            this.extendSound.a(1.0F);
            this.statusDownSound.a(1.0F);
        } else {
            this.decisionStartSound.a(0.0F);
            this.powerShotSound.a(0.0F);
            this.attackSound.a(0.0F);
            this.pityuSound.a(0.0F);
            this.bossAppealSound.a(0.0F);
            this.mapMoveSound.a(0.0F);
            this.clearJingleSound.a(0.0F);
            this.decisionCheckSound.a(0.0F);
            this.destroySound.a(0.0F);
            this.systemSound49.a(0.0F);
            this.systemSound43.a(0.0F);
            this.useSpellSound.a(0.0F);
            this.plasmaSound.a(0.0F);
            this.rpgKiraSound.a(0.0F);
            this.windSound.a(0.0F);
            this.thunderSound.a(0.0F);
            this.gyaoSound.a(0.0F);
            this.smashSound.a(0.0F);
            this.healSound.a(0.0F);
            this.extendSound.a(0.0F);
            this.statusDownSound.a(0.0F);
        }
    }

    public void loadBackground() {
        this.puzzleBgSprite = this.getGame().getGameContext().getSprite("bg/puzzle.png");
        // The puzzle background sits at the board offset, y 400.
        this.puzzleBgSprite.a_(0.0F, BOARD_OFFSET_Y);
        this.b((c_2) this.puzzleBgSprite);
        // userQuestStatus 2 skips fillBoard(0). Drops are created in every mode.
        if (this.userQuestStatus != 2) {
            this.fillBoard(0);
        }
        // Drop sprites are built from boardGrid, so the grid must be filled or restored first.
        this.createDrops();
    }
	
	public void createEnemyUnits(boolean flag){	
		
		// cnt is the column: it goes up after slot 2, so slots 3 to 5 sit 80 pixels right.
		int offsetX; int cnt = 0;
		// offsetX 480 lets the slide-in start off screen to the right.
		if(flag){ offsetX = 480; }else{ offsetX = 0; }
		
		for (int i=0; i < 6; i ++){
			Log.d("Debug", "MainScene_enemyUnitCreate:"+i+"/"+enemyHp[i]+"/"+enemyKodamaIds[i]);
			String filePath = "";
			// Dead or empty slots get the placeholder sprite and empty icons.
			if(enemyHp[i] <= 0){
				filePath = "unit/0m.png";
				enemyAttributeIcons.add(i,getGame().getGameContext().getSprite("battle/attr0.png"));
				enemyAilmentIcons.add(i, getGame().getGameContext().getSprite("battle/status/0.png"));
				enemyAtkBuffIcons.add(i, getGame().getGameContext().getSprite("battle/status/0.png"));
				enemyDefBuffIcons.add(i, getGame().getGameContext().getSprite("battle/status/0.png"));
			}else{
				// Icon priority is stun, then debuff, then seal; poison has no icon here.
				filePath = "unit/"+enemyKodamaIds[i]+"m.png";
				enemyAttributeIcons.add(i,getGame().getGameContext().getSprite("battle/attr"+enemyAttr[i]+".png"));
				// When several of these are nonzero, enemyStunTurns wins over enemyDebuffTurns, and enemyDebuffTurns
				// over enemySpellSeal.
				if (enemyStunTurns[i] != 0){
					enemyAilmentIcons.add(i, getGame().getGameContext().getSprite("battle/status/3.png"));
				}else if (enemyDebuffTurns[i] != 0){	
					enemyAilmentIcons.add(i, getGame().getGameContext().getSprite("battle/status/2.png"));
				}else if (enemySpellSeal[i] != 0){
					enemyAilmentIcons.add(i, getGame().getGameContext().getSprite("battle/status/4.png"));
				}else{
					enemyAilmentIcons.add(i, getGame().getGameContext().getSprite("battle/status/0.png"));
				}
				// 0 shows no icon, above 200000 the raised icon, and any other nonzero value the
				// lowered one.
				if (enemyAttackBuff[i] == 0){
					enemyAtkBuffIcons.add(i,getGame().getGameContext().getSprite("battle/status/0.png"));	
				}else if(200000 < enemyAttackBuff[i]){
					enemyAtkBuffIcons.add(i,getGame().getGameContext().getSprite("battle/status/5.png"));
				}else{
					enemyAtkBuffIcons.add(i,getGame().getGameContext().getSprite("battle/status/6.png"));
				}
				
				if (enemyDefenseBuff[i] == 0){
					enemyDefBuffIcons.add(i, getGame().getGameContext().getSprite("battle/status/0.png"));
				}else if(200000 < enemyDefenseBuff[i]){
					enemyDefBuffIcons.add(i, getGame().getGameContext().getSprite("battle/status/7.png"));
				}else{
					enemyDefBuffIcons.add(i, getGame().getGameContext().getSprite("battle/status/8.png"));
				}
			}
			
			
			// Enemy sprite at 312 + 80 × column, 48 + 100 × row; icons sit 42 to the right, and
			// bars 60 lower.
			enemyUnitSprites.add(i, getGame().getGameContext().getAnimatedSprite(filePath, 1, 2));
			enemyUnitSprites.get(i).b(true);
			enemyUnitSprites.get(i).a(new long[]{300,300}, 0, 1, true);
			enemyUnitSprites.get(i).a_(cnt * 80 + 312, i % 3 * 100 + 48);
			b((c_2)(enemyUnitSprites.get(i)));
			
			enemyAttributeIcons.get(i).a_(cnt * 80 + 312, i % 3 * 100 + 48);
			b((c_2)((org.andengine.c.e.h)enemyAttributeIcons.get(i)));
			
			enemyAilmentIcons.get(i).a_(cnt * 80 + 354, i % 3 * 100 + 88);
			b((c_2)((org.andengine.c.e.h)enemyAilmentIcons.get(i)));
			enemyAtkBuffIcons.get(i).a_(cnt * 80 + 354, i % 3 * 100 + 48);
			b((c_2)((org.andengine.c.e.h)enemyAtkBuffIcons.get(i)));
			enemyDefBuffIcons.get(i).a_(cnt * 80 + 354, i % 3 * 100 + 68);
			b((c_2)((org.andengine.c.e.h)enemyDefBuffIcons.get(i)));
			
			enemyBarBackgrounds.add(i, getGame().getGameContext().getSprite("battle/UnitVarBg.png"));
			enemyBarBackgrounds.get(i).a_(cnt * 80 + 312,i % 3 * 100 + 108);
			b((c_2)((org.andengine.c.e.h)(enemyBarBackgrounds.get(i))));
			// The bar background is passed 0 for dead slots and 1 for living ones.
			if(enemyHp[i] <= 0){
				enemyBarBackgrounds.get(i).e(0);
			}else{
				enemyBarBackgrounds.get(i).e(1);
			}
			
			// Float 0 / 0 gives NaN, which the check below replaces with 0 for empty slots.
			float hpRatio = (float)enemyHp[i] / (float)enemyHpMax[i];
			if(enemyHpMax[i] == 0){
				hpRatio = 0;
			}
			
			enemyHpGauges[i] = new org.andengine.c.b.a_2(cnt * 80 + 313, i % 3 * 100 + 109, Math.round(62*hpRatio), 6, getGame().p());
			if(hpRatio <= 0.2f){
				enemyHpGauges[i].a(0.965f,0.216f,0.153f);
			}else if(hpRatio <= 0.5){
				enemyHpGauges[i].a(1.0f,0.918f,0.365f);
			}else{
				enemyHpGauges[i].a(0.051f,0.941f,0.145f);
			}
			b(enemyHpGauges[i]);
			float atkBar = 0;
			float gaugeRatio = 0;
			// The SP bar is shown only for living enemies with a maximum above 0.
			if(enemySpMax[i] != 0 && enemyHp[i] > 0){
				gaugeRatio = (float)enemySp[i] / (float)enemySpMax[i];
				atkBar = Math.round(62*gaugeRatio);
			}
			enemySpGauges[i] = new org.andengine.c.b.a_2(cnt * 80 + 313, i % 3 * 100 + 116, atkBar, 6, getGame().p());
			enemySpGauges[i].a(0.156f,0.384f,0.804f);
			b(enemySpGauges[i]);	
			
			// With flag true each sprite is also given a 3-argument k object from x + offsetX to
			// its final x.
			if(flag){
				enemyUnitSprites.get(i).a(new org.andengine.c.a.k(3f,cnt * 80 + 312 + offsetX, cnt * 80 + 312, i % 3 * 100 + 48,i % 3 * 100 + 48));
				enemyAttributeIcons.get(i).a(new org.andengine.c.a.k(3f,cnt * 80 + 312 + offsetX, cnt * 80 + 312, i % 3 * 100 + 48,i % 3 * 100 + 48));
				enemyAilmentIcons.get(i).a(new org.andengine.c.a.k(3f,cnt * 80 + 354 + offsetX, cnt * 80 + 354,i % 3 * 100 + 88,i % 3 * 100 + 88));
				enemyAtkBuffIcons.get(i).a(new org.andengine.c.a.k(3f,cnt * 80 + 354 + offsetX, cnt * 80 + 354,i % 3 * 100 + 48,i % 3 * 100 + 48));
				enemyDefBuffIcons.get(i).a(new org.andengine.c.a.k(3f,cnt * 80 + 354 + offsetX, cnt * 80 + 354,i % 3 * 100 + 68,i % 3 * 100 + 68));
				enemyBarBackgrounds.get(i).a(new org.andengine.c.a.k(3f,cnt * 80 + 312 + offsetX,cnt * 80 + 312,i % 3 * 100 + 108,i % 3 * 100 + 108));
				enemyHpGauges[i].a(new org.andengine.c.a.k(3f,cnt * 80 + 313 + offsetX,cnt * 80 + 313,i % 3 * 100 + 109,i % 3 * 100 + 109));
				enemySpGauges[i].a(new org.andengine.c.a.k(3f,cnt * 80 + 313 + offsetX,cnt * 80 + 313,i % 3 * 100 + 116,i % 3 * 100 + 116));
			}
			// three units per column
			if( i % 3 == 2 ){ cnt++; }
		}
		
	}

	public void loadEnemies(boolean boss){
		// enemyIndex is the next slot for the ordered fills.
		int enemyIndex = 0;
		if(30000 < areaId && areaId < 50000){
			boss = false;
		}
		// The base query ends with "AND", so a group condition must always be appended.
		String query = "SELECT e.enemy_id, e.enemy_kodama_id, m.kodama_attr, e.enemy_hp, e.enemy_atk, e.enemy_def, e.enemy_spell, e.enemy_max_sp, e.enemy_lot FROM enemy_m e "
			+ " LEFT OUTER JOIN kodama_m m ON e.enemy_kodama_id=m.kodama_id "
			+"WHERE e.area_id="+areaId+
			" AND e.stage_id="+stageId+" AND " ;
		if(boss){
			query = query + "e.enemy_group = 2";
		}else{
			query = query + "e.enemy_group = 1";
		}
		query = query + " ORDER BY e.enemy_id ASC";
		Log.d("Debug", "MainScene_enemySet:"+query);
		Cursor cursor = database.rawQuery(query, null);

		Log.d("Debug", "MainScene_enemySet_initialize");
		// Every slot is cleared first, so slots no row fills stay empty with 0 HP.
		for (int i=0; i < 6; i ++){
			enemyKodamaIds[i] = 0;
			enemyAttr[i] = 0;
			enemyHpMax[i] = 0;
			enemyHp[i] = 0;
			enemyAtk[i] = 0;
			enemyDefense[i] = 0;
			enemyPoisonTurns[i] = 0;
			enemyDebuffTurns[i] = 0;
			enemyStunTurns[i] = 0;
			enemySpellSeal[i] = 0;
			enemyAttackBuff[i] = 0;
			enemyDefenseBuff[i] = 0;
			enemyCounter[i] = 0;
			enemySpellId[i] = 0;
		}
		
		if(boss){  
			Log.d("Debug", "MainScene_enemySet_boss");
			// Areas 59 to 63 and 20013 to 20017 draw six weighted bosses; other areas put boss
			// rows into slots in enemy_id order.
			if((59 <= areaId && areaId <= 63) || (20013 <= areaId && areaId <= 20017)){ 
				for (int j=0; j < 6; j ++){
						// weighted pick by enemy_lot
						int ran = random.nextInt(9999);
						// The query runs again for each draw so the cursor starts from the first
						// row; a draw above the lot total leaves that slot empty.
						cursor.close();
						cursor = database.rawQuery(query, null);
						int cnt = 0;
						while (cursor.moveToNext()){
							cnt += (cursor.getInt(8));
							if(ran < cnt){
				            	loadEnemyRow(j,cursor);
								break;
							}
						}
					}
			}else{
				while (cursor.moveToNext()){
					loadEnemyRow(enemyIndex, cursor);
					enemyIndex ++;
				}
			}
		} else {	
			if(30000 < areaId && areaId < 50000){	
				// Event areas use the fixed group 2. For 40000 to 49999 the stage is currentBattle
				// itself, and 30000 to 39999 cycle through 1 to 5.
				int eventStageId = currentBattle;
				if( 30000 < areaId && areaId < 40000 ){
					// Maps currentBattle to stages 1 to 5: 7 gives 2, and 10 gives 5.
					eventStageId = currentBattle%5;
					if( eventStageId == 0 ) { eventStageId = 5; }
				}
				
				String query2 = "SELECT e.enemy_id, e.enemy_kodama_id, m.kodama_attr, e.enemy_hp, e.enemy_atk, e.enemy_def, e.enemy_spell, e.enemy_max_sp, e.enemy_lot FROM enemy_m e "
				+ " LEFT OUTER JOIN kodama_m m ON e.enemy_kodama_id=m.kodama_id "
				+"WHERE e.area_id="+areaId+ " AND e.stage_id="+eventStageId+" AND e.enemy_group=2 ORDER BY e.enemy_id ASC";
				Log.d("Debug", "MainScene_enemySet:"+query2);
				cursor.close();
				cursor = database.rawQuery(query2, null);
				while (cursor.moveToNext()){
					loadEnemyRow(enemyIndex, cursor);
					enemyIndex++;
					// At most six rows are taken.
					if(enemyIndex > 5){ break; }
				}
				
					
			}else{
				Log.d("Debug", "MainScene_enemySet_normal");
				int enemyNum;
				// Enemy count grows with mapLevel and difficulty. Each tier randomly drops one,
				// and difficulty 2 or 3 adds some back. The result never exceeds 6, for example 4
				// + 2 at mapLevel 20 to 39.
				if(60 <= mapLevel){
					// 60 and up gives 5 or 6 enemies, and 6 at difficulty 2 or above.
					enemyNum = 6 - random.nextInt(2);
					if(2 <= difficulty){enemyNum = 6;}
				}else if(40 <= mapLevel){
					enemyNum = 5 - random.nextInt(2);
					if(difficulty == 3){enemyNum = 6;}else if(difficulty == 2){enemyNum = enemyNum + 1;}
				}else if(20 <= mapLevel){
					enemyNum = 4 - random.nextInt(2);
					if(difficulty == 3){enemyNum = enemyNum + 2;}else if(difficulty == 2){enemyNum = enemyNum + 1;}
				}else{
					enemyNum = 3 - random.nextInt(2);
					if(difficulty == 3){enemyNum = enemyNum + 2;}else if(difficulty == 2){enemyNum = enemyNum + 1;}
				}
				// Each enemy is a weighted draw by enemy_lot from group 1.
				for (int k=0; k < enemyNum; k ++){
						// weighted pick by enemy_lot
						int ran = random.nextInt(9999);
						cursor.close();
						cursor = database.rawQuery(query, null);
						int cnt = 0;
						while (cursor.moveToNext()){
							cnt += (cursor.getInt(8));
							if(ran < cnt){
				            	loadEnemyRow(k,cursor);
								break;
							}
						}
					}
			}

			
		}

		if(cursor != null){
		cursor.close();
		}
	}
	
	
	public void disposeDrops(){
		// Disposes of all 30 drop sprites in cell order and sets the list to null, so a new list
		// has to be assigned before createDrops runs again.
		int cnt = 0;
		for (int i=0; i < 5; i ++){
			for (int j=0; j < 6; j ++){
				dropSprites.get(cnt).af();
				dropSprites.get(cnt).ap();
				cnt++;
			}
			
		}
		dropSprites.clear();
		dropSprites = null;
	}

	public void createDrops(){
		int cnt = 0;
		for (int i=0; i < 5; i ++){
			for (int j=0; j < 6; j ++){
				// Values outside 1 to 6 are clamped and written back to boardGrid, so empty cells
				// become colour 1.
				if(boardGrid[j][i] < 1){
					boardGrid[j][i] = 1;
				} else if(6 < boardGrid[j][i]){
					boardGrid[j][i] = 6;
				}
				dropSprites.add(cnt, getGame().getGameContext().getAnimatedSprite("battle/drop.png", 1, 6));
				// The frame passed is colour - 1 on the 1 by 6 sheet.
				dropSprites.get(cnt).a(boardGrid[j][i] - 1);
				// Drops sit at x column × 80 and y 400 + row × 80.
				dropSprites.get(cnt).a_(j * 80, i * 80 + 400);
				b((c_2)((org.andengine.c.e.a_2)dropSprites.get(cnt)));
				
				cnt++;
			}
			
		}
	}
	
	public void updateDrops(){
		// Reuses the 30 sprites in place; unlike createDrops it does not clamp boardGrid values.
		int cnt = 0;
		for (int i=0; i < 5; i ++){
			for (int j=0; j < 6; j ++){
				dropSprites.get(cnt).a(boardGrid[j][i] - 1);
				dropSprites.get(cnt).a_(j * 80, i * 80 + 400);
				dropSprites.get(cnt).e(1);
				
				cnt++;
			}
			
		}
	}
	
	
	
	public void eraseMatches(){
			// linkPos lists matched cells as row × 6 + col, linked stops duplicates, and linkColor
			// counts cleared cells per colour 1 to 6.
			int[] linkPos = new int[30];
			boolean[] linked = new boolean[30];
			int[] linkColor = new int[7];
			for(int i=0; i<linkPos.length; i++){
				linkPos[i]= -1;
				linked[i] = false;
								
			}
			for(int i=0; i<linkColor.length; i++){linkColor[i] = 0;}
			int j = 0;
			// Each cell is tested as the centre of a vertical and a horizontal three. A run of
			// four is found from two centres, so columns 0 to 3 of a row add four distinct cells.
			for (int y=0; y < 5; y ++){
				for (int x=0; x < 6; x ++){
					if(y != 0 && y != 4 
							&& boardGrid[x][y] == boardGrid[x][y-1]
							&& boardGrid[x][y] == boardGrid[x][y+1])
					{

							if(linked[(y*6) + x] == false){
								linkPos[j] = (y*6) + x;
								linked[(y*6) + x] = true;
								j ++;
							}
							if(linked[((y-1)*6) + x] == false){
								linkPos[j] = ((y-1)*6) + x;
								linked[((y-1)*6) + x] = true;
								j ++;
							}
							if(linked[((y+1)*6) + x] == false){
								linkPos[j] = ((y+1)*6) + x;
								linked[((y+1)*6) + x] = true;
								j ++;
							}
						}
					if(x != 0 && x != 5 
							&& boardGrid[x][y] == boardGrid[x-1][y]
							&& boardGrid[x][y] == boardGrid[x+1][y])
					{
							if(linked[(y*6) + x] == false){
								linkPos[j] = (y*6) + x;
								linked[(y*6) + x] = true;
								j ++;
							}
							if(linked[(y*6) + x-1] == false){
								linkPos[j] = ((y*6) + x)-1;
								linked[(y*6) + x-1] = true;
								j ++;
							}
							if(linked[(y*6) + x+1] == false){
								linkPos[j] = ((y*6) + x)+1;
								linked[(y*6) + x+1] = true;
								j ++;
							}	
						}					
				}
			}				
				
			int linkCountTest = 0;
			
			
				// Every recorded cell is counted by colour and set to 0; linkCountTest notes that
				// something was cleared.
				for (int l=0; l < linkPos.length; l ++){
					if(linkPos[l] != -1){
						int y = ((linkPos[l]) - (linkPos[l]%6))/5;
						int z = linkPos[l]%6;
						linkColor[boardGrid[z][y]] += 1;
						boardGrid[z][y] = 0;
						linkCountTest = 1;
					}
				}
				
				if(linkCountTest != 0){
					pityuSound.d();
					
					int linkColorAmount = 0;
					// Each colour with cleared cells is checked against every party slot.
					for (int l=1; l < 7; l ++){
						if(1 <= linkColor[l]){
							linkColorAmount = linkColorAmount + linkColor[l];
							for(int i=0; i < 6; i ++){
								// Only living units with unitStunTurns at 0 whose attrTypes value
								// equals the cleared color gain combo from it.
								if(1 <= hp[i] && unitStunTurns[i] == 0){
									if(attrTypes[i] == l){
										// A living, unstunned unit gains combo equal to the
										// cleared count of its colour, and its persistent label
										// shows the running total.
										comboCounts[i] += linkColor[l];
										hexSprites.get(i).l(nextZIndex++);
										ag();
										hexSprites.get(i).a(new long[]{60,60,60,60,60,60,60,60,60,60,60,60,60,60,60,60,60}, 0, 16, false);
										
										damageDealt[i] = comboCounts[i];
										playEnemyAttack(i,false,false);
									}
								}
							}
							
						}
					}	

					
					// erasedDropTotal adds up over the whole battle and later scales clear exp.
					erasedDropTotal += linkColorAmount;
					
					for(int i=0; i < 6; i ++){
						if(hp[i] > 0){
							// Every living unit gains one point per cleared cell, capped at unitMaxSp.
							// For example, 9 cleared cells with 45 of 50 gives 50.
							currentSp[i] += linkColorAmount;
							if(unitMaxSp[i] < currentSp[i]){ currentSp[i] = unitMaxSp[i]; }
							updateUnitBar( true, i );
						}
					}
					// Each emptied cell's sprite is given its own f(dropTimeFast) object.
					for (int y=4; y >= 0; y --){
						for (int x=5; x >= 0; x --){
							if(boardGrid[x][y] == 0){
								dropSprites.get((y*6)+x).a(new org.andengine.c.a.f(dropTimeFast));
							}
						}
					}
					
					// The extra 0.1 seconds lets the drop timing of dropTimeFast finish before
					// RefillBoard runs.
					refillTimer = new org.andengine.b.b.b.b(
				   			dropTimeFast + 0.1f,
				   			new RefillBoard(this));
					a(refillTimer);
					// From the second pass, totalChainCount grows and a chain banner shows; three
					// passes take totalChainCount from 1 to 3. The count carries over between
					// swaps in one turn.
					chainCount += 1;	
					if(2 <= chainCount){
						totalChainCount += 1;
						chainActive = true;
						// From the third pass the previous chain banner fields are passed to af
						// before new ones are made.
						if(3 <= chainCount){
							bannerBg.af();
							bannerText.af();
						}
						bannerBg = getGame().getGameContext().getSprite("battle/BattleTextBg.png");
						bannerBg.a_(0, 100);
						b((c_2)bannerBg);
						String message = chainCount+"連鎖！"; 
						bannerText = new b_2(0, 126, largeFont, message, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
						bannerText.a_((480 - bannerText.d()) / 2, 126);
						b(bannerText);
							
						bannerText.a(new org.andengine.c.a.n(
								new org.andengine.c.a.m(0.18f, 1f, 1.4f),
								new org.andengine.c.a.m(0.18f, 1.4f, 1f)
							));
					}
				}else{
					// A pass with no match ends the chain: swiping is allowed again unless auto
					// mode is on.
					if(!this.autoMode){
						canSwipe = true;
						cancelled = false;
					}					
					chainPending = false;
					// The total banner appears only if a chain reached a second pass.
					if(chainActive){
						chainActive = false;
						bannerBg.af();
						bannerText.af();
						bannerBg = getGame().getGameContext().getSprite("battle/BattleTextBg.png");
						bannerBg.a_(0, 100);
						b((c_2)bannerBg);

						String message = "トータル"+totalChainCount+"連鎖！";
						
						bannerText = new b_2(0, 126, largeFont, message, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
						bannerText.a_((480 - bannerText.d()) / 2, 126);
						bannerText.e(0);
						b(bannerText);
							
						bannerText.a(new org.andengine.c.a.e(dropTimeAverage));

						chainBannerTimer = new org.andengine.b.b.b.b(
							dropTimeAverage,
					   			new ChainBannerFadeOut(this));
						a(chainBannerTimer);
						
					}

				}
				
	}

    public void initBattleSprites() {
        // Disposes of the spell buttons, then opens the 18-card unit list; spellText1 and
        // spellText2 are passed to af on both passes of the first loop.
        for (int i = 0; i < 2; i++) { spellUseButtons.get(i).af(); b((org.andengine.c.c.d) spellUseButtons.get(i)); spellPanelSprites.get(i).af(); b((org.andengine.c.c.d) spellPanelSprites.get(i)); spellText1.af(); spellText2.af(); }
        unitListBg = getGame().getGameContext().getSprite("bg/unit_list.png");
        unitListBg.a_(0.0F, 400.0F);
        b((c_2) unitListBg);
        // Six cards per row, 80 apart from x 8. The first row is at y 444, the second 150 lower at
        // 594, and the third 100 lower at 694.
        int posX = 8; int posY = 444; 
        for (int i = 0; i < 18; i++) {
        	String spritePath = "unit/" + unitKodamaIds[i] + ".png";
            unitCardButtons.add(i, getGame().getGameContext().getButtonSprite(spritePath, spritePath)); 
            unitCardButtons.get(i).a_(posX, posY); 
            // The button id is the list index, which the button handler treats as the swap target.
            unitCardButtons.get(i).k(i); 
            unitCardButtons.get(i).a(this); 
            // Empty or dead units get 0.5 instead of 1.0.
            if (hp[i] <= 0) { unitCardButtons.get(i).e(0.5F); } else { unitCardButtons.get(i).e(1.0F); } 
            b((c_2) unitCardButtons.get(i)); 
            a(unitCardButtons.get(i)); 
            cardAttrIcons.add(i, getGame().getGameContext().getSprite("battle/attr" + attrTypes[i] + ".png")); 
            cardAttrIcons.get(i).a_(posX, posY); 
            b((c_2) cardAttrIcons.get(i)); 
            // Icon rules match createPartySprites: stun, then debuff, then seal, and buff icons by
            // band.
            if (unitStunTurns[i] != 0)cardAilmentIcons.add(i, getGame().getGameContext().getSprite("battle/status/3.png")); else if (debuffTurns[i] != 0)cardAilmentIcons.add(i, getGame().getGameContext().getSprite("battle/status/2.png")); else if (unitSpellSeal[i] != 0)cardAilmentIcons.add(i, getGame().getGameContext().getSprite("battle/status/4.png")); else cardAilmentIcons.add(i, getGame().getGameContext().getSprite("battle/status/0.png")); 
            cardAilmentIcons.get(i).a_(posX+46, posY+40); 
            b((c_2) cardAilmentIcons.get(i)); 
            if (attackBuff[i] == 0) cardAtkBuffIcons.add(i, getGame().getGameContext().getSprite("battle/status/0.png")); else if (200000 < attackBuff[i]) cardAtkBuffIcons.add(i, getGame().getGameContext().getSprite("battle/status/5.png")); else cardAtkBuffIcons.add(i, getGame().getGameContext().getSprite("battle/status/6.png")); 
            cardAtkBuffIcons.get(i).a_(posX+46, posY); 
            b((c_2) cardAtkBuffIcons.get(i)); 
            if (defenseBuff[i] == 0) cardDefBuffIcons.add(i, getGame().getGameContext().getSprite("battle/status/0.png")); else if (200000 < defenseBuff[i]) cardDefBuffIcons.add(i, getGame().getGameContext().getSprite("battle/status/7.png")); else cardDefBuffIcons.add(i, getGame().getGameContext().getSprite("battle/status/8.png")); 
            cardDefBuffIcons.get(i).a_(posX+46, posY+20); 
            b((c_2) cardDefBuffIcons.get(i)); 
            cardBarBgs.add(i, getGame().getGameContext().getSprite("battle/UnitVarBg.png")); 
            cardBarBgs.get(i).a_(posX, posY+60); 
            b((c_2) cardBarBgs.get(i)); 
            int maxWidth = 62;
            int barHeight = 6;
            // HP bar width is 62 × hp / maxHp, rounded, with width 0 when maxHp is 0.
            float hpRatio = (float)hp[i] / maxHp[i];
            float hpBarWidth = 0.0f;
            if (maxHp[i] != 0) { hpBarWidth = Math.round(maxWidth * hpRatio); }
            cardHpBars[i] = new org.andengine.c.b.a_2(posX + 1, posY + 61, hpBarWidth, barHeight, getGame().p());
            if (hpRatio <= 0.2f) { cardHpBars[i].a(0.965f, 0.216f, 0.153f); } 
            else if (hpRatio <= 0.5) { cardHpBars[i].a(1.0f, 0.918f, 0.365f); } 
            else { cardHpBars[i].a(0.051f, 0.941f, 0.145f); }
            b(cardHpBars[i]);
            
            // SP bar width uses the same 62 scale; a maximum of 0 gives width 0.
            float spRatio = (float)currentSp[i] / unitMaxSp[i];
            float spBarWidth = 0.0f;
            if (unitMaxSp[i] != 0) { spBarWidth = Math.round(maxWidth * spRatio); }
            cardSpBars[i] = new org.andengine.c.b.a_2(posX + 1, posY + 68, spBarWidth, barHeight, getGame().p());
            cardSpBars[i].a(0.156f, 0.384f, 0.804f);
            b(cardSpBars[i]);
            
            posX += 80; 
            if (480 < posX) { 
                posX = 8; 
                if (posY <= 500) { posY += 150; } else { posY += 100; } 
            } 
        } 
        // unitCardsShown lets card taps reach the swap branch.
        this.unitCardsShown = true; 
        this.isUnitListOpen = true; 
    }

    public void detachUnitCards() {
        // Expects initBattleSprites to have filled all 18 entries.
        this.unitCardsShown = false; 
        unitListBg.af(); 
        for (int i = 0; i < 18; i++) { 
            unitCardButtons.get(i).af(); 
            b((org.andengine.c.c.d) unitCardButtons.get(i)); 
            cardAttrIcons.get(i).af(); 
            cardAilmentIcons.get(i).af(); 
            cardAtkBuffIcons.get(i).af(); 
            cardDefBuffIcons.get(i).af(); 
            cardBarBgs.get(i).af(); 
            cardHpBars[i].af(); 
            cardSpBars[i].af();
        } 
    }

    public void createPartySprites() {
        // Party layout mirrors the enemy side: x 96 for the front column and 16 for the back, y 48
        // + 100 per row.
        int col = 0; int row = 0; 
        for (int i = 0; i < 6; i++) { 
            String spriteFile;
            // A unit with no HP left gets the placeholder sprite and empty status icons
            if (hp[i] <= 0) { 
                spriteFile = "unit/0m.png";
                partyAttributeIcons.add(i, getGame().getGameContext().getSprite("battle/attr0.png")); 
                partyAilmentIcons.add(i, getGame().getGameContext().getSprite("battle/status/0.png")); 
                atkStatusIcons.add(i, getGame().getGameContext().getSprite("battle/status/0.png")); 
                defenseIcons.add(i, getGame().getGameContext().getSprite("battle/status/0.png")); 
            } 
            else {
                // Living units use unit/<kodama id>m.png and get their attribute and status icons.
                spriteFile = "unit/" + unitKodamaIds[i] + "m.png";
                partyAttributeIcons.add(i, getGame().getGameContext().getSprite("battle/attr" + attrTypes[i] + ".png")); 
                if (unitStunTurns[i] != 0) { partyAilmentIcons.add(i, getGame().getGameContext().getSprite("battle/status/3.png")); } 
                else if (debuffTurns[i] != 0) { partyAilmentIcons.add(i, getGame().getGameContext().getSprite("battle/status/2.png")); } 
                else if (unitSpellSeal[i] != 0) { partyAilmentIcons.add(i, getGame().getGameContext().getSprite("battle/status/4.png")); } 
                else { partyAilmentIcons.add(i, getGame().getGameContext().getSprite("battle/status/0.png")); }
                if (attackBuff[i] == 0) { atkStatusIcons.add(i, getGame().getGameContext().getSprite("battle/status/0.png")); } 
                else if (200000 < attackBuff[i]) { atkStatusIcons.add(i, getGame().getGameContext().getSprite("battle/status/5.png")); } 
                else { atkStatusIcons.add(i, getGame().getGameContext().getSprite("battle/status/6.png")); } 
                if (defenseBuff[i] == 0) { defenseIcons.add(i, getGame().getGameContext().getSprite("battle/status/0.png")); } 
                else if (200000 < defenseBuff[i]) { defenseIcons.add(i, getGame().getGameContext().getSprite("battle/status/7.png")); } 
                else { defenseIcons.add(i, getGame().getGameContext().getSprite("battle/status/8.png")); } 
            } 
            // Entries are added at 0 to 5 without clearing the list, so after a rebuild get(i)
            // returns the newest sprite.
            partyAnimated.add(i, getGame().getGameContext().getAnimatedSprite(spriteFile, 1, 2));
            partyAnimated.get(i).a(new long[] { 300L, 300L }, 0, 1, true);
            partyAnimated.get(i).a_(96 - col * 80, row * 100 + 48); 
            b((c_2) partyAnimated.get(i)); 
            partyAttributeIcons.get(i).a_(96 - col * 80, row * 100 + 48); 
            b((c_2) partyAttributeIcons.get(i)); 
            partyAilmentIcons.get(i).a_(142 - col * 80, row * 100 + 88); 
            b((c_2) partyAilmentIcons.get(i)); 
            atkStatusIcons.get(i).a_(142 - col * 80, row * 100 + 48); 
            b((c_2) atkStatusIcons.get(i)); 
            defenseIcons.get(i).a_(142 - col * 80, row * 100 + 68); 
            b((c_2) defenseIcons.get(i)); 
            partyBarBackgrounds.add(i, getGame().getGameContext().getSprite("battle/UnitVarBg.png")); 
            partyBarBackgrounds.get(i).a_(96 - col * 80, row * 100 + 108); 
            b((c_2) partyBarBackgrounds.get(i)); 
            // Hide the bar background of a unit with no HP left
            if (hp[i] <= 0) { partyBarBackgrounds.get(i).e(0.0F); } else { partyBarBackgrounds.get(i).e(1.0F); }
            
            // HP Bar
            float hpRatio = 0.0f;
            // Ratio stays 0 when maxHp is 0, so empty slots get a zero-width red bar.
            if (maxHp[i] != 0) { hpRatio = (float)hp[i] / maxHp[i]; }
            partyHpGauges[i] = new org.andengine.c.b.a_2(97 - col * 80, row * 100 + 109, Math.round(62 * hpRatio), 6, getGame().p());
            if (hpRatio <= 0.2f) { partyHpGauges[i].a(0.965f, 0.216f, 0.153f); } 
            else if (hpRatio <= 0.5) { partyHpGauges[i].a(1.0f, 0.918f, 0.365f); } 
            else { partyHpGauges[i].a(0.051f, 0.941f, 0.145f); }
            b(partyHpGauges[i]);
            
            // SP Bar (Blue bar under HP bar)
            float spRatio = (float)currentSp[i] / unitMaxSp[i];
            float partySpBarWidth = 0.0f;
            // The SP bar is drawn only for living units with a maximum above 0.
            if (unitMaxSp[i] != 0 && hp[i] > 0) { partySpBarWidth = Math.round(62 * spRatio); }
            partySpGauges[i] = new org.andengine.c.b.a_2(97 - col * 80, row * 100 + 116, partySpBarWidth, 6, getGame().p());
            partySpGauges[i].a(0.156f, 0.384f, 0.804f);
            b(partySpGauges[i]);
            
            if (2 < ++row ) { row = 0; col++; }
        }
    }

    public void detachPartySprites() {
        // Passes every party sprite and bar for slots 0 to 5 to af; the lists keep their entries.
        for (int i = 0; i < 6; i++) { partyAnimated.get(i).af(); partyAttributeIcons.get(i).af(); partyAilmentIcons.get(i).af(); atkStatusIcons.get(i).af(); defenseIcons.get(i).af(); partyBarBackgrounds.get(i).af(); partyHpGauges[i].af(); partySpGauges[i].af(); } 
    }

    public void detachEnemySprites() {
        // Enemy counterpart of detachPartySprites, over the same eight objects per slot.
        for (int i = 0; i < 6; i++) { enemyUnitSprites.get(i).af(); enemyAttributeIcons.get(i).af(); enemyAilmentIcons.get(i).af(); enemyAtkBuffIcons.get(i).af(); enemyDefBuffIcons.get(i).af(); enemyBarBackgrounds.get(i).af(); enemyHpGauges[i].af(); enemySpGauges[i].af(); } 
    }

    /**
     * Each call moves both backgrounds 480 left: 0 → -480, then -480 → -960, where the offset
     * wraps to 0 and MainSceneResetPositions is registered. MainSceneTutorialStep is registered on
     * every call.
     */
    public void scrollBackground() { mapMoveSound.d(); this.scrollSpriteA.a(new org.andengine.c.a.k(3.0f, currentScrollX, (currentScrollX - 480), 0.0f, 0.0f)); this.scrollSpriteB.a(new org.andengine.c.a.k(3.0f, (currentScrollX + 960), currentScrollX + 480, 0.0f, 0.0f)); currentScrollX -= 480; if (currentScrollX <= -960) { currentScrollX = 0; this.resetPositionsTimer = new org.andengine.b.b.b.b(3.0f, new MainSceneResetPositions(this)); a(this.resetPositionsTimer); } this.scrollStepTimer = new org.andengine.b.b.b.b(3.0f, new MainSceneTutorialStep(this)); a(this.scrollStepTimer); }

    // Buff values above 200000 raise the stat and values between 100000 and 200000 lower it, by the percentage in their last three digits.
    public void showUnitInfoDialog() {
        // Needs attackerIndex 0 to 5. An empty or dead slot shows only "■空き". Defense after buffs
        // is clamped to 0 to 999 and attack is not. Change (10002) and close (10003) buttons are
        // added before the spell buttons.
        float minDefense = 0.0f; this.unitInfoShade = new org.andengine.c.b.a_2(200.0f, 0.0f, 480.0f, 400.0f, getGame().p()); this.unitInfoShade.a(0.0f, 0.0f, 0.0f); this.unitInfoShade.e(0.5F); b(this.unitInfoShade); String info = "■空き"; if ( (unitKodamaIds[attackerIndex] != 0) && 1 <= hp[attackerIndex]) { float buffedAttack = attack[attackerIndex]; String attackLine = ""; if ( (100000 < attackBuff[attackerIndex]) && (attackBuff[attackerIndex] < 200000) ) { buffedAttack -= attackBuff[attackerIndex] % 1000 * buffedAttack / 100.0F; attackLine = "\n攻撃力：" + attack[attackerIndex] + "→" + Math.round(buffedAttack); } else if (200000 < attackBuff[attackerIndex]) { buffedAttack += attackBuff[attackerIndex] % 1000 * buffedAttack / 100.0F; attackLine = "\n攻撃力：" + attack[attackerIndex] + "→" + Math.round(buffedAttack); } else { attackLine = "\n攻撃力：" + attack[attackerIndex]; } float buffedDefense = unitDef[attackerIndex]; String defenseLine = ""; if (200000 < defenseBuff[attackerIndex]) { buffedDefense += defenseBuff[attackerIndex] % 1000 * buffedDefense / 100.0F; if (999.0F < buffedDefense) buffedDefense = 999.0F; defenseLine = "\n防御力：" + unitDef[attackerIndex] + "→" + Math.round(buffedDefense); } else if ( (100000 < defenseBuff[attackerIndex]) && (defenseBuff[attackerIndex] < 200000) ) { buffedDefense -= defenseBuff[attackerIndex] % 1000 * buffedDefense / 100.0F; if (buffedDefense < 0.0F) buffedDefense = minDefense; defenseLine = "\n防御力：" + unitDef[attackerIndex] + "→" + Math.round(buffedDefense); } else { defenseLine = "\n防御力：" + unitDef[attackerIndex]; } info = "■" + unitNames[attackerIndex] + "\nＬｖ．" + unitLv[attackerIndex] + "\nＨＰ：" + hp[attackerIndex] + "／" + maxHp[attackerIndex] + "\nＳＰ：" + currentSp[attackerIndex] + "／" + unitMaxSp[attackerIndex] + attackLine + defenseLine; } this.infoText = new b_2(220.0F, 20.0F, font, info, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p()); b(this.infoText); this.changeButton = getGame().getGameContext().getButtonSprite("button/button_change.png", "button/button_change_p.png"); this.changeButton.a_(240.0F, 296.0F); this.changeButton.k(10002); this.changeButton.a(this); b((c_2) this.changeButton); a(this.changeButton); this.cancelButton = getGame().getGameContext().getButtonSprite("button/information_close.png", "button/information_close_p.png"); this.cancelButton.a_(240.0F, 212.0F); this.cancelButton.k(10003); this.cancelButton.a(this); b((c_2) this.cancelButton); a(this.cancelButton); createSpellButtons(); this.isInfoDialogShown = true; }

    /**
     * Opens only once. OK id 99999 exits and cancel id 99998 closes; both share the confirm fields
     * with the quest-cancel dialog.
     */
    public void showExitDialog() { if (!this.exitDialogOpen) { this.exitDialogOpen = true; this.confirmOpen = true; this.confirmBackground = getGame().getGameContext().getSprite("bg/confirm.png"); placeCentered(this.confirmBackground, 120.0F); b((c_2) this.confirmBackground); this.confirmText = new b_2(40.0F, 144.0F, font, "アプリを終了します。\nよろしいですか？", new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p()); b(this.confirmText); this.confirmCancelButton = getGame().getGameContext().getButtonSprite("button/information_ng.png", "button/information_ng_p.png"); placeCentered(this.confirmCancelButton, 624.0F); this.confirmCancelButton.k(99998); this.confirmCancelButton.a(this); b((c_2) this.confirmCancelButton); a(this.confirmCancelButton); this.confirmButton = getGame().getGameContext().getButtonSprite("button/information_ok.png", "button/information_ok_p.png"); placeCentered(this.confirmButton, 524.0F); this.confirmButton.k(99999); this.confirmButton.a(this); b((c_2) this.confirmButton); a(this.confirmButton); } }

    /**
     * Same layout as the exit dialog, but OK id 99997 abandons the quest.
     */
    public void showQuestCancelDialog() { if (!this.isQuestCancelDialogShown) { this.isQuestCancelDialogShown = true; this.confirmOpen = true; this.confirmBackground = getGame().getGameContext().getSprite("bg/confirm.png"); placeCentered(this.confirmBackground, 120.0F); b((c_2) this.confirmBackground); this.confirmText = new b_2(40.0F, 144.0F, font, "クエスト挑戦を中止します。\n消費した霊力は戻りません。\nよろしいですか？", new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p()); b(this.confirmText); this.confirmCancelButton = getGame().getGameContext().getButtonSprite("button/information_ng.png", "button/information_ng_p.png"); placeCentered(this.confirmCancelButton, 624.0F); this.confirmCancelButton.k(99998); this.confirmCancelButton.a(this); b((c_2) this.confirmCancelButton); a(this.confirmCancelButton); this.confirmButton = getGame().getGameContext().getButtonSprite("button/information_ok.png", "button/information_ok_p.png"); placeCentered(this.confirmButton, 524.0F); this.confirmButton.k(99997); this.confirmButton.a(this); b((c_2) this.confirmButton); a(this.confirmButton); } }

    public void hideConfirmDialog() {
        // Works for both confirm dialogs because they share these fields.
        this.confirmBackground.af(); 
        this.confirmText.af(); 
        this.confirmCancelButton.af(); 
        b((org.andengine.c.c.d) this.confirmCancelButton);
        this.confirmButton.af(); 
        b((org.andengine.c.c.d) this.confirmButton); 
        // Both dialogs share the same fields, so this closes either one and clears both flags;
        // confirmOpen is not changed here.
        this.exitDialogOpen = false; 
        this.isQuestCancelDialogShown = false; 
    }

    /**
     * This also touches infoSprite, so it must have been set before this runs. The cancel
     * button and the flags are left as they are.
     */
    public void closeTutorialDialog() { this.confirmBackground.af(); this.confirmText.af(); this.infoSprite.af(); this.confirmButton.af(); b((org.andengine.c.c.d) this.confirmButton); }
    
    /**
     * <pre>
     * セーブ処理
     * </pre>
     */
    public void saveToDatabase(){
        
        // 506 slots are filled: lead, 30 board cells, marker, 18 × 20 unit fields, marker, 6 × 15
        // enemy fields, marker, 18 spell flags, marker, 3 counters.
        int[] intArray = new int[1000];
        String strSql = "";

        //intArrayの初期化
        for (int i = 0; i < 1000; i++) {
            intArray[i] = 0;
        }

        //先頭要素(文字列化の際は"0"を固定で出力)
        intArray[0] = 0;

        //1.保存対象の内容をintArray内に変換
        //バトルパネルをintArrayへ格納
        int intIndex = 1;
        // The board is written row by row, so cell row × 6 + col sits at position 1 + row × 6 +
        // col.
        for (int i = 0; i < BATTLE_ACTION_Y; i++) {
            for (int j = 0; j < BATTLE_ACTION_X; j++) {
                intArray[intIndex] = boardGrid[j][i];
                intIndex++;
            }
        }
        // 99999 closes each section; loadFromDatabase skips one field at each of these points
        // without checking its value.
        intArray[intIndex] = 99999;
        intIndex++;

        //敵データをintArrayへ格納
        for (int i = 0; i < 18; i++) {
            // Field order per unit here must match the read order in loadFromDatabase exactly.
            intArray[intIndex] = unitKodamaIds[i];
            intIndex++;
            intArray[intIndex] = attrTypes[i];
            intIndex++;
            intArray[intIndex] = unitLv[i];
            intIndex++;
            intArray[intIndex] = unitPoisonTurns[i];
            intIndex++;
            intArray[intIndex] = debuffTurns[i];
            intIndex++;
            intArray[intIndex] = unitStunTurns[i];
            intIndex++;
            intArray[intIndex] = unitSpellSeal[i];
            intIndex++;
            intArray[intIndex] = attackBuff[i];
            intIndex++;
            intArray[intIndex] = defenseBuff[i];
            intIndex++;
            intArray[intIndex] = maxHp[i];
            intIndex++;
            intArray[intIndex] = hp[i];
            intIndex++;
            intArray[intIndex] = unitMaxSp[i];
            intIndex++;
            intArray[intIndex] = currentSp[i];
            intIndex++;
            intArray[intIndex] = attack[i];
            intIndex++;
            intArray[intIndex] = unitDef[i];
            intIndex++;
            intArray[intIndex] = enemyStat14[i];
            intIndex++;
            intArray[intIndex] = unitSpellId1[i];
            intIndex++;
            intArray[intIndex] = unitSpellId2[i];
            intIndex++;
            intArray[intIndex] = unitSpellLv1[i];
            intIndex++;
            intArray[intIndex] = unitSpellLv2[i];
            intIndex++;
        }
        intArray[intIndex] = 99999;
        intIndex++;
        //カードデータをintArrayへ格納
        for (int i = 0; i < MAX_ALLY_NUM; i++) {

            // Fifteen fields per enemy, in the same order loadFromDatabase reads them.
            intArray[intIndex] = enemyKodamaIds[i];
            intIndex++;
            intArray[intIndex] = enemyAttr[i];
            intIndex++;
            intArray[intIndex] = enemyPoisonTurns[i];
            intIndex++;
            intArray[intIndex] = enemyDebuffTurns[i];
            intIndex++;
            intArray[intIndex] = enemyStunTurns[i];
            intIndex++;
            intArray[intIndex] = enemySpellSeal[i];
            intIndex++;
            intArray[intIndex] = enemyAttackBuff[i];
            intIndex++;
            intArray[intIndex] = enemyDefenseBuff[i];
            intIndex++;
            intArray[intIndex] = enemyHpMax[i];
            intIndex++;
            intArray[intIndex] = enemyHp[i];
            intIndex++;
            intArray[intIndex] = enemySpMax[i];
            intIndex++;
            intArray[intIndex] = enemySp[i];
            intIndex++;
            intArray[intIndex] = enemyAtk[i];
            intIndex++;
            intArray[intIndex] = enemyDefense[i];
            intIndex++;
            intArray[intIndex] = enemySpellId[i];
            intIndex++;
        }
        intArray[intIndex] = 99999;
        intIndex++;

        //クリア状態を保存対象内にセット
        for (int i = 0; i < 18; i++) {
            // Each spell flag is stored as 1 or 0.
            if (spellUsed[i]) {
                intArray[intIndex] = 1;
            } else {
                intArray[intIndex] = 0;
            }
            intIndex++;
        }
        intArray[intIndex] = 99999;
        intIndex++;

        // erasedDropTotal, coins and lvupCnt close the numeric part.
        intArray[intIndex] = erasedDropTotal;
        intIndex++;
        intArray[intIndex] = coins;
        intIndex++;
        
        intArray[intIndex] = lvupCnt;
        intIndex++;

        //2.intArray内のデータをSQLで扱えるように変換
        // 「_」を先頭に付けて区切る。
        String strDelimiter = "0";
        // Each value is prefixed with "_" after the lead "0", giving for example "0_3_1_5...".
        for (int i = 1; i < intIndex; i++) {
            strDelimiter += "_" + intArray[i];
        }
        //名前を格納
        for (int i = 0; i < 18; i++) {
            // The 18 names follow the numeric part, then the two buff flags, homePoint and
            // homeCnt.
            strDelimiter += "_" + unitNames[i];
        }

        if (attackBuffApplied) {
            strDelimiter += "_1";
        } else {
            strDelimiter += "_0";
        }
        if (defenseBuffApplied) {
            strDelimiter += "_1";
        } else {
            strDelimiter += "_0";
        }
        // homePoint and homeCnt are the last two fields. The loader reads each only when a field
        // remains at its position.
        strDelimiter+="_"+homePoint;
        strDelimiter+="_"+homeCnt;

        strSql = "UPDATE user_battle_t SET data=? WHERE user_id = 1";
        Log.d("Debug", strSql);
        // The string is bound as a parameter and stored in the user_id 1 row.
        database.execSQL(strSql, new Object[] { strDelimiter });

    }

    /**
     * データ読み込み・状態復元
     *
     */
    public void loadFromDatabase(){

        // These defaults are replaced by the split result, so every read comes from the stored
        // string.
        String[] readCSV = new String[1000];
        int intIndex = 0;

        /*初期化*/
        for (int i = 0; i < 1000; i++) {
            readCSV[i] = "0";
        }

        // Reads the user_id 1 row written by saveToDatabase.
        Cursor results = database.rawQuery("SELECT u.data FROM user_battle_t u WHERE u.user_id=1", null);
        if (results.moveToNext()) {
            //1．区切り文字「_」でデータを分割
            Log.d("Debug", results.getString(0));
            // Splitting on "_" returns the fields in save order; index 0 is the lead "0", which is
            // skipped.
            readCSV = results.getString(0).split("_");

            //2．バトルパネルデータの復元
            intIndex = 1;
            // Board cells are read row by row, as they were written.
            for (int i = 0; i < BATTLE_ACTION_Y; i++) {
                for (int j = 0; j < BATTLE_ACTION_X; j++) {
                    boardGrid[j][i] = Integer.parseInt(readCSV[intIndex]);
                    intIndex++;
                }
            }

            // Skips the section marker.
            intIndex++;

            //3．敵データの復元
            for (int i = 0; i < 18; i++) {

                // Unit fields in save order; a short string throws out of the array bounds.
                unitKodamaIds[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                attrTypes[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                unitLv[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                unitPoisonTurns[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                debuffTurns[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                unitStunTurns[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                unitSpellSeal[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                attackBuff[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                defenseBuff[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                maxHp[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                
                hp[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                unitMaxSp[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                currentSp[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;

                attack[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                unitDef[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemyStat14[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                unitSpellId1[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;

                unitSpellId2[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                unitSpellLv1[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                unitSpellLv2[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
            }

            //インデックスに1足しておく．
            intIndex++;

            //4．カードデータの復元
            for (int i = 0; i < MAX_ALLY_NUM; i++) {

                //ＩＤと種類
                enemyKodamaIds[i] = Integer.parseInt(readCSV[intIndex]);
                // Enemy fields follow the second marker.
                intIndex++;
                enemyAttr[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;

                enemyPoisonTurns[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemyDebuffTurns[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;

                //属性タイプ
                enemyStunTurns[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemySpellSeal[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemyAttackBuff[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;


                enemyDefenseBuff[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemyHpMax[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemyHp[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemySpMax[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemySp[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemyAtk[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemyDefense[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemySpellId[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
            }
            // Skips the marker after the enemy section.
            intIndex++;

            for (int i = 0; i < 18; i++) {
                // Only "1" restores true.
                if (Integer.parseInt(readCSV[intIndex]) == 1) {
                    spellUsed[i] = true;
                } else {
                    spellUsed[i] = false;
                }
                intIndex++;
            }
            // Skips the marker before the counters.
            intIndex++;

            // Read order is erasedDropTotal, coins, lvupCnt, the same order saveToDatabase writes them.
            erasedDropTotal = Integer.parseInt(readCSV[intIndex]);
            intIndex++;
            coins  = Integer.parseInt(readCSV[intIndex]);
            intIndex++;
            lvupCnt = Integer.parseInt(readCSV[intIndex]);
            intIndex++;

            //名前を取得
            for (int i = 0; i < 18; i++) {
                // Names come after the counters, as written.
                unitNames[i] = readCSV[intIndex];
                intIndex++;
            }

            // Permanent-buff flags follow the names.
            if (Integer.parseInt(readCSV[intIndex]) == 1) {
                attackBuffApplied = true;
            } else {
                attackBuffApplied = false;
            }
            intIndex++;

            if (Integer.parseInt(readCSV[intIndex]) == 1) {
                defenseBuffApplied = true;
            } else {
                defenseBuffApplied = false;
            }
            intIndex++;
            
            //homePointは要素が残っている場合のみ読み込む
            if(intIndex<readCSV.length){
                // homePoint and homeCnt are read only if their fields exist.
                homePoint = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
            }
            if(intIndex<readCSV.length){
                homeCnt  = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
            }

        } else {
            //データが存在しない場合の処理
            showMessageDialog("データ取得エラー", "condLoad\nデータ読み込みに失敗しました。\n"
                    + "大変申し訳ありませんが、\nアプリを再起動してください。");
        }
        // The cursor is closed whether the row was found or not.
        if (results != null) {
            results.close();
        }

    }
    /**
    * <pre>
    * リソース解放
    * </pre>
    */
    public void freeResources(){
        
        // The handler is removed and frameTimer passed to b before the field is cleared. The
        // listed fields are set to null, and other fields keep their references.
        Log.d("Debug","MainScene_free_start"); 
        
        a((org.andengine.c.c.c) null);
        // Called while frameTimer is still referenced, before it is cleared below.
        frameTimer.a();
        // frameTimer is used here, so the null assignment must come after.
        b(frameTimer);
        
        // Only the fields named below are set to null.
        frameTimer  = null;
        enemyBanner       = null;
        initEnemyTimer      = null;
        cardAreaBg     = null;
        refillTimer         = null;
        subSpriteLeft   = null;
        subSpriteRight  = null;
        p1LabelFor1P    = null;
        p2LabelFor1P    = null;
        p1LabelFor2P    = null;
        p2LabelFor2P    = null;
        enemyCardSprite1 = null;
        enemyCardSprite2 = null;
        enemyCardSprite3 = null;
        enemyCardSprite4 = null;
        enemyCardSprite5 = null;
        enemyCardSprite6 = null;
        enemyChatSprite1 = null;
        enemyChatSprite2 = null;
        enemyChatSprite3 = null;
        enemyChatSprite4 = null;
        enemyChatSprite5 = null;
        enemyChatSprite6 = null;
        cutinFadeTimer          = null;
        cutinRemoveTimer          = null;
        spellEffectClearTimer     = null;
        spellEffectEndTimer        = null;
        nextSlotTimer      = null;
        healFlashTimer     = null;
        healFlashEndTimer    = null;
        partyRefreshTimer      = null;
        enemyRefreshTimer    = null;
        fireworksStartTimer     = null;
        fireworksStopTimer          = null;
        showResultsTimer = null;
        
        // ah runs last, after the fields are cleared.
        ah();

        
        Log.d("Debug","MainScene_free_end"); 
    }

    /**
    * <pre>
    * シーン破棄処理の登録
    * </pre>
    */
    public void resetScene(){
        
        try{
            // A SceneDestroyer for this scene goes to getGame().a; any exception is logged and not
            // thrown on.
            this.getGame().a(new SceneDestroyer(this));
        }catch(Exception e){
            
            //例外をログに出力
            Log.d("Debug", "Error:" + e.toString());
        }
    }
}
