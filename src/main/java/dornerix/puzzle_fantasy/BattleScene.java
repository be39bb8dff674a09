package dornerix.puzzle_fantasy;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import java.util.ArrayList;
import java.util.Random;

import org.andengine.c.c_2;
import org.andengine.c.f.b_2;
import org.andengine.opengl.c.a_2;

/**
 * メインシーンを処理するクラス
 *
 */
public class BattleScene extends BaseScene implements org.andengine.c.c.c, org.andengine.c.e.e {

	// ID
    private final int idMainScene = 40022;
    private final int idSubScene = 20042;

    //--------------------------------------------------------------------------------------
    // スプライトのキー
    //--------------------------------------------------------------------------------------
    private final int idMaxValue = 99999;
    private final int idCodeA = 99998;
    private final int idCodeB = 99997;

    //--------------------------------------------------------------------------------------
    // インデックス
    //--------------------------------------------------------------------------------------
    private final int idSpriteA = 10001;
    private final int enemyBaseX = 10002;
    private final int enemyBaseY = 10003;
    private final int idSpriteD = 10004;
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
    private final int gridColumns = 6;
    private final int zeroValue = 0;
    private final int delayA = 500;
    private final int zeroValueB = 0;
    private final int delayB = 1000;
    private final int gridRows = 6;
    private final int maxUnits = 8;
    private final int maxEnemies = 10;
    private final int panelWidth = 80;
    private final int panelHeight = 80;
    /**
     * Loop bound over hitFlags, attackedFlags and enemyTextures, which each hold 6 entries.
     */
    private final int partyA = 6;
    private final int partyB = 5;
    private final int partyC = 6;
    int goldAmount = 10000;
    private int dirtyFlag = 1;
    private int levelB = 1;

    //--------------------------------------------------------------------------------------
    // バトル関連
    //--------------------------------------------------------------------------------------
    private int bonusTurn = 1;
    private int levelD = 1;
    int battleNum = 0;
    private int clearExp = 0;
    private int countC = 0;
    private int bonusPoints = 1;
    private int bestTurns = 999;
    private int bgmFlag = 1;
    private int modeB = 1;
    private int dropSpeed = 3;
    /**
     * All three drop times start at 0.5 s.
     */
    float dropTimeFast = 0.5f;
    float dropTimeSlow = 0.5f;
    float dropTimeAverage = 0.5f;
    private int battleBonusCode = 0;
    int flagB = 0;
    int flagC = 0;


    //--------------------------------------------------------------------------------------
    // スコア
    //--------------------------------------------------------------------------------------
    int[] damageDealt = new int[gridColumns];
    private boolean[] cleared = new boolean[18];
    private int coins = 0;
    private int copiedSpellLevel = 0;
    private boolean attackBuffApplied = false;
    private boolean defenseBuffApplied = false;
    private int copyCount = 0;
    private int engageCount = 0;
    /**
     * gridColumns by gridRows - 1, that is 6 by 5 cells.
     */
    int[][] boardGrid = new int[gridColumns][gridRows-1];
    int[] comboCounts = new int[gridColumns];
    float gaugeMax = 180;


    // ===========================================================
    // ゲーム設定
    // ===========================================================
    private boolean canSwipe = false;
    private int bonusPercent = 1;
    boolean chainActive = false;
    boolean cancelled = false;

    // =========  ドロップ状態 ==========
    boolean boardChanged = false;
    boolean chainPending = false;
    boolean readyE = false;

    // ==========  モード ========
    boolean autoMode = false;

    // ==========  戦闘 =======
    boolean battleEnded = false;
    boolean pendingAdvance = false;

    private boolean flagK = false;
    private boolean flagL = false;

    // =========================
// カウンタ系
// =========================
    int counterA = 0;
    int counterB = 0;
    int counterC = 0;
    int counterD = 0;

    // =========================
// 移動・フリック系
// =========================
    private int fromCol = 0;
    private int fromRow = 0;
    private int indexC = 0;
    private int indexD = 0;

    private int bonusRate = 0;

    // =========================
// セレクトパネル・表示系
// =========================
    private boolean active = false;
    boolean flagDX = false;
    private String resultMessage = "";
    private int enemyStatusCount = 0;

    // =========================
// エフェクト系
// =========================
    boolean[] attackedFlags = new boolean[6];
    boolean[] hitFlags = new boolean[6];
    boolean effectActive = false;

    // =========================
// テクスチャ・スプライト
// =========================
    b_2 enemyTextures[] = new b_2[6];
    boolean enemyVisible[] = new boolean[6];

    // =========================
// インデックス・汎用カウンタ
// =========================
    int indexEA = 0;
    private int indexEC = 0;
    private int indexED = 0;

    // =========================
// フラグ群
// =========================
    private boolean flagEE = false;
    String enemyLabel = "empty";
    boolean flagEM = false;

    // =========================
// 敵進行
// =========================
    int turnCount = 0;
    boolean flagEY = false;

    // =========================
// データベース関連
// =========================
    DatabaseHelper dbHelper = new DatabaseHelper(getGame());
    /**
     * The database is opened while the object is being built. Field initializers run top to
     * bottom, so this line must stay below dbHelper or it would read null.
     */
    SQLiteDatabase database = dbHelper.getWritableDatabase();

    private boolean exitDialogOpen = false;
    boolean confirmOpen = false;
    private boolean confirmHidden = false;

    Random random = new Random();

    Runtime runtime = Runtime.getRuntime();

    // ===========================================
    //  タイマー設定
    // ===========================================
    org.andengine.b.b.b.b timerA;
    org.andengine.b.b.b.b timerB;
    org.andengine.b.b.b.b skillTimer;
    org.andengine.b.b.b.b battleBg;
    org.andengine.b.b.b.b watchTimer;
    org.andengine.b.b.b.b boardSprite;
    org.andengine.b.b.b.b controlTimer;
    org.andengine.b.b.b.b helpSprite;
    org.andengine.b.b.b.b bgSpriteMain;
    org.andengine.b.b.b.b exitButton;
    org.andengine.b.b.b.b cursorSprite;
    org.andengine.b.b.b.b ctrlTimer;
    org.andengine.b.b.b.b bgSpriteSub;
    org.andengine.b.b.b.b blinkTimer;
    org.andengine.b.b.b.b bgSpriteOverlay;
    org.andengine.b.b.b.b updateTimer;
    org.andengine.b.b.b.b sceneLayer2;
    org.andengine.b.b.b.b enemyBanner;
    org.andengine.b.b.b.b dialogScene;
    org.andengine.b.b.b.b turnTimer;
    org.andengine.b.b.b.b attackTimer;
    org.andengine.b.b.b.b damageTimer;
    org.andengine.b.b.b.b enemyAttackTimer;
    org.andengine.b.b.b.b comboTimer;
    org.andengine.b.b.b.b dropTimer;
    org.andengine.b.b.b.b chainTimer;
    org.andengine.b.b.b.b resultTimer;
    org.andengine.b.b.b.b touchTimer;
    org.andengine.b.b.b.b scrollTimer;
    org.andengine.b.b.b.b gaugeTimer;
    org.andengine.b.b.b.b panelSprite17;
    org.andengine.b.b.b.b messageTimer;
    org.andengine.b.b.b.b fadeTimer;
    org.andengine.b.b.b.b shakeTimer;
    org.andengine.b.b.b.b overlaySprite;

    // ===========================================
    //   フォント設定
    // ===========================================
    a_2 largeFontTexture;
    a_2 smallFontTexture;
    a_2 atlas;
    a_2 backdrop;

    org.andengine.a.b.a_2 battleTimer;

    org.andengine.a.b.a_2 bgmSecond;

    SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    // ===========================================
    //   チュートリアル
    // ===========================================
    int tutorialNo;

    /**
     *   TextureAtlas
     */
    org.andengine.opengl.a.a_2 atlasA;

    /**
     *   Texture
     */
    org.andengine.opengl.a.e blackFont;
    org.andengine.opengl.a.e font;
    org.andengine.opengl.a.e font2;
    org.andengine.opengl.a.e font3;

    private int userRank;
    private int userExp;
    private int userCost;
    private int baseSp;
    private int maxSp;
    private int difficulty;

    // ===========================================
    // サウンド
    // ===========================================
    org.andengine.a.c.a_2 boardView;
    org.andengine.a.c.a_2 damageEffect;
    org.andengine.a.c.a_2 powerShotSound;
    org.andengine.a.c.a_2 attackSound;
    org.andengine.a.c.a_2 particleManager;
    org.andengine.a.c.a_2 bossAppealSound;

    org.andengine.a.c.a_2 clearJingleSound;
    org.andengine.a.c.a_2 decisionCheckSound;

    org.andengine.a.c.a_2 backgroundLayer;
    org.andengine.a.c.a_2 systemSound49;
    org.andengine.a.c.a_2 systemSound43;
    org.andengine.a.c.a_2 sceneLayer;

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
    org.andengine.c.e.h cartainSprite;
    org.andengine.c.e.h attrCompSprite;

    private int areaId;
    private int stageId;

    float[] angleCache;

    private double cachedDouble;

    org.andengine.c.e.h puzzleBgSprite;

    // ===========================================
    // ArrayList
    // ===========================================
    ArrayList partyAnimated;
    ArrayList hexSprites;
    ArrayList enemyHpBars;
    ArrayList atkStatusIcons;

    private int sizeG;
    int focusIndex;

    int attackerIndex;
    int currentSlot;

    ArrayList tileSprites;
    ArrayList comboEffects;
    ArrayList gemSprites;
    ArrayList pieceSprites;
    ArrayList pieceSelections;
    ArrayList pieceEffects;
    org.andengine.c.b.a_2[] pieceBars;
    org.andengine.c.b.a_2[] pieceLabels;

    //-----------------------------------------
    //スクロール用
    //-----------------------------------------
    ArrayList gaugeSprites;
    org.andengine.c.e.h battleController;
    org.andengine.c.b.a_2 timeGaugeBar;
    int gaugeStep;
    float gaugeStart;

    int chainCount;

    // ===========================================
    // ◆◆ プリミティブ配列 ◆◆
    // ===========================================
    int[] cardId;
    int[] cardKind;
    int[] unitHp;
    int[] maxEnemies2;
    int[] attackBonus;
    int[] debuffTurns;
    int[] maxEnemies3;
    int[] redTimes;
    int[] unitDefense;
    int[] attackBuff;
    int[] maxEnemyHp;
    int[] unitSkillIds;
    int[] currentSp;
    int[] attack;
    int[] enemyAttack;
    int[] atkBase;
    int[] unitLevels;
    int[] unitAttributes;
    int[] unitCosts;
    int[] unitSkillTurns;
    String unitNames[];

    // ===========================================
    // ◇◇ カード配列 ◇◇
    // ===========================================
    int[] cardStat1;
    int[] cardStat2;
    int[] cardStat3;
    int[] cardStat4;
    int[] buffValue;
    int[] defenseBonus;
    int[] enemyId;
    int[] attrTypes;
    int[] cardStat6;
    int[] cardStat7;
    int[] enemyHp;
    int[] cardStat9;
    int[] cardStat10;
    int[] baseAtk;
    int[] enemyDefense;    // 敵防御力
    int[] enemyCounter;

    ArrayList defenseIcons;
    ArrayList enemyIcons;
    ArrayList enemyShadows;
    org.andengine.c.b.a_2 enemyBars[];
    org.andengine.c.b.a_2 enemyLabels[];
    ArrayList allyFrames;
    ArrayList allyHpBars;
    ArrayList allyAtkBars;
    ArrayList allyIcons;
    ArrayList allyIconsExtra;
    ArrayList allyShadows;
    org.andengine.c.b.a_2 allyBars[];
    org.andengine.c.b.a_2 allyLabels[];

    org.andengine.c.e.h unitListBg;

    org.andengine.c.e.h enemyNameBg;
    b_2 enemyNameText;
    ArrayList messageTexts;
    org.andengine.c.e.h castBg;
    ArrayList castSprites;

    org.andengine.c.e.a_2 casterSprite;
    //---------------------
    //BlkAtlas用テキスト
    //---------------------
    private org.andengine.c.e.h infoSpriteB;
    org.andengine.c.e.h infoSprite;
    b_2 statusSprite;
    org.andengine.c.e.d statusSpriteB;
    org.andengine.c.e.h statusSpriteC;
    org.andengine.c.b.a_2 infoSpriteC;
    org.andengine.c.e.d confirmButton;
    org.andengine.c.e.h dialogSprite;
    org.andengine.c.b.a_2 headerSprite;
    b_2 infoText;
    b_2 hudTextA;
    b_2 hudTextB;
    org.andengine.c.e.d changeButton;
    org.andengine.c.e.d cancelButton;

    ArrayList enemySprites;

    ArrayList enemyEffects;

    org.andengine.c.b.a_2 targetFrame;
    org.andengine.c.e.h targetSprite;

    org.andengine.c.e.h menuBg;
    b_2 menuText;
    org.andengine.c.e.d yesButton;
    org.andengine.c.e.d noButton;

    private int effectId;                // エフェクト番号

    ArrayList spellEffectSprites;
    int spellEffectCount;

    // ===========================================
    // コンストラクター
    // ===========================================
    public BattleScene(BaseGameActivity pActivity) {
        // After super returns, the field initializers run in textual order, including dbHelper and
        // database. Only then do the lines below run.
        super(pActivity);

        // 1/60秒ごとに繰り返し呼ばれるタイマー
        overlaySprite = new org.andengine.b.b.b.b(1 / 60.0f, true, new MainSceneUpdateHandler(this));
        // Runs last, after every field initializer and overlaySprite are set.
        initScene();    // シーン初期化
    }

    /**
     * ユニットスキル発動時の効果処理
     */
    final void playUnitSpellEffect() {
        // These three flags pick which follow-up timers run once the effect animation is over.
        // More than one can be set in a single call.
        boolean needsEnemyRefresh = false;
        boolean needsFix = false;
        boolean needsReload = false;

        // The counter and the list start fresh on every call. spellEffectCount always equals the
        // list size, so each add(spellEffectCount, ...) below appends.
        spellEffectCount = 0;
        spellEffectSprites = new ArrayList();

        // 100番台はユニット再表示を伴うエフェクト
        if (100 < effectId && effectId < 200) {
            needsReload = true;
            effectId -= 100;
        }
        // 該当しないエフェクト番号では待ち時間なし
        float animationDuration = 0.0f;
        Log.d("Debug", "MainScene_unitSpellEffect:" + effectId);

        // These five ids share the 5x5 sheet, the position and the timing. They differ only in the
        // sound played.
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
            for (int i = 0; i < partyA; i++) {
                if (hitFlags[i]) {
                    // エフェクトを生成
                    spellEffectSprites.add(spellEffectCount, getGame().getResourcesManager().createAnimatedSprite(
                            "battle/effect/" + effectId + ".png", 5, 5));
                    // 位置を設定
                    int factorX = 96;
                    int spriteX = getSpriteX(factorX, i, true);
                    int factorY = 96;
                    int spriteY = getSpriteY(factorY, i);
                    ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a_(spriteX, spriteY);
                    // アニメーション実行
                    long duration = 40;
                    ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a(new long[]{
                                    duration, duration, duration, duration, duration,
                                    duration, duration, duration, duration, duration,
                                    duration, duration, duration, duration, duration,
                                    duration, duration, duration, duration, duration,
                                    duration, duration, duration, duration, duration},
                            0, 24, false);
                    // 拡大処理
                    ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).d(2.0f);
                    // エンティティをアタッチする
                    b((c_2) spellEffectSprites.get(spellEffectCount));
                    // 汎用カウンタを上げる
                    spellEffectCount++;
                    // Only the branches for ids 1 to 7 set this.
                    needsFix = true;
                }
            }
            // 25 frames (0 to 24) at 40 ms each = 1000 ms, which matches this 1.0 s wait.
            animationDuration = 1.0f;
        }
        else if (effectId == 4) {
            // サウンド設定
            if (effectId == 4) {
                thunderSound.d();
            }
            // 効果を生成
            for (int i = 0; i < partyA; i++) {
                if (hitFlags[i]) {
                    // エフェクトを生成
                    spellEffectSprites.add(spellEffectCount, getGame().getResourcesManager().createAnimatedSprite(
                            "battle/effect/" + effectId + ".png", 5, 4));
                    // 位置を設定
                    int factorX = 96;
                    int spriteX = getSpriteX(factorX, i, true);
                    int factorY = 96;
                    int spriteY = getSpriteY(factorY, i);
                    ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a_(spriteX, spriteY);
                    // アニメーション実行
                    long duration = 50;
                    ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a(new long[]{
                                    duration, duration, duration, duration, duration,
                                    duration, duration, duration, duration, duration,
                                    duration, duration, duration, duration, duration,
                                    duration, duration, duration, duration, duration},
                            0, 19, false);
                    // 拡大処理
                    ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).d(2.0f);
                    // エンティティをアタッチする
                    b((c_2) spellEffectSprites.get(spellEffectCount));
                    // 汎用カウンタを上げる
                    spellEffectCount++;
                    needsFix = true;
                }
            }
            // 20 frames (0 to 19) at 50 ms each = 1000 ms, which matches this wait.
            animationDuration = 1.0f;
        }
        else if (effectId == 7) {
            // サウンド設定
            if (effectId == 7) {
                gyaoSound.d();
            }
            // 効果を生成
            for (int i = 0; i < partyA; i++) {
                if (hitFlags[i]) {
                    // エフェクトを生成
                    spellEffectSprites.add(spellEffectCount, getGame().getResourcesManager().createAnimatedSprite(
                            "battle/effect/" + effectId + ".png", 5, 3));
                    // 位置を設定
                    int factorX = 96;
                    int spriteX = getSpriteX(factorX, i, true);
                    int factorY = 96;
                    int spriteY = getSpriteY(factorY, i);
                    ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a_(spriteX, spriteY);
                    // アニメーション実行
                    long duration = 50;
                    ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a(new long[]{
                            duration, duration, duration, duration, duration,
                            duration, duration, duration, duration, duration,
                            duration, duration, duration, duration, duration},
                            0, 14, false);
                    // 拡大処理
                    ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).d(2.0f);
                    // エンティティをアタッチする
                    b((c_2) spellEffectSprites.get(spellEffectCount));
                    // 汎用カウンタを上げる
                    spellEffectCount++;
                    needsFix = true;
                }
            }
            // 15 frames (0 to 14) at 50 ms each = 750 ms, so the follow-up timers fire 250 ms
            // after this animation ends.
            animationDuration = 1.0f;
        }
        //回復
        else if (effectId == 11) {
            // Heal draws a single sprite at the fixed point (192, 592) with scale 3, whatever the
            // hitFlags values are. It sets none of the three follow-up flags.
            healSound.d();
            {
                spellEffectSprites.add(spellEffectCount, getGame().getResourcesManager().createAnimatedSprite(
                        "battle/effect/" + 11 + ".png", 5, 4));
                // 位置を設定
                int factorX = 192;
                int factorY = 592;
                ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a_(factorX, factorY);
                // アニメーション実行
                long duration = 50;
                ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a(new long[]{
                        duration, duration, duration, duration, duration,
                        duration, duration, duration, duration, duration,
                        duration, duration, duration, duration, duration,
                        duration, duration, duration, duration, duration},
                        0, 19, false);
                // 拡大処理
                ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).d(3.0f);
                // エンティティをアタッチする
                b((c_2) spellEffectSprites.get(spellEffectCount));
                // 汎用カウンタを上げる
                spellEffectCount++;
            }
            // MainSceneOverlayCreate is scheduled 1 s later, apart from the flag-driven timers
            // below. boardSprite is replaced on each heal.
            boardSprite = new org.andengine.b.b.b.b(1.0f, new MainSceneOverlayCreate(this));
            a(boardSprite);
            animationDuration = 1.0f;
        } else if (effectId == 12) {
            // サウンド設定
            statusDownSound.d();
            // 効果を生成
            for (int i = 0; i < partyA; i++) {
                if (hitFlags[i]) {
                    // エフェクトを生成
                    spellEffectSprites.add(spellEffectCount, getGame().getResourcesManager().createAnimatedSprite(
                            "battle/effect/" + 12 + ".png", 5, 4));
                    // 位置を設定
                    int factorX = 96;
                    int spriteX = getSpriteX(factorX, i, true);
                    int factorY = 96;
                    int spriteY = getSpriteY(factorY, i);
                    ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a_(spriteX, spriteY);
                    // アニメーション実行
                    long duration = 50;
                    ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a(new long[]{
                            duration, duration, duration, duration, duration,
                            duration, duration, duration, duration, duration,
                            duration, duration, duration, duration, duration,
                            duration, duration, duration, duration, duration},
                            0, 19, false);
                    // 拡大処理
                    ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).d(2.0f);
                    // エンティティをアタッチする
                    b((c_2) spellEffectSprites.get(spellEffectCount));
                    // 汎用カウンタを上げる
                    spellEffectCount++;
                    // Effects 12 and 22 hit enemies, so they set the enemy refresh instead of the
                    // unit reload.
                    needsEnemyRefresh = true;
                }
            }
            animationDuration = 1.0f;
        } else if (effectId == 21) {
            // サウンド設定
            extendSound.d();
            // 効果を生成
            for (int i = 0; i < partyA; i++) {
                if (hitFlags[i]) {
                    // エフェクトを生成
                    spellEffectSprites.add(spellEffectCount, getGame().getResourcesManager().createAnimatedSprite(
                            "battle/effect/" + 21 + ".png", 3, 1));
                    // 位置を設定
                    int damageValue = 82;
                    // This effect and effect 23 pass false as the third argument, while the others
                    // pass true. It uses offsets 82 and 74 instead of 96.
                    int spriteX = getSpriteX(damageValue, i, false);
                    int spriteY = getSpriteY(74, i);
                    ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a_(spriteX, spriteY);
                    // アニメーション実行
                    long duration = 60;
                    ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a(new long[]{
                            duration, duration, duration
                    }, 0, 2, true);
                    // 拡大処理
                    ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).d(2.0f);
                    // エンティティをアタッチする
                    b((c_2) spellEffectSprites.get(spellEffectCount));
                    // 汎用カウンタを上げる
                    spellEffectCount++;
                    // Effects 21 and 23 set the unit reload, the same flag the 100 offset sets.
                    needsReload = true;
                }
            }
            // The 3-frame animation loops at 3 × 60 ms = 180 ms per cycle, so it repeats about
            // five and a half times within this 1.0 s.
            animationDuration = 1.0f;
        }
        else if (effectId == 22) {
            // サウンド設定
            statusDownSound.d();
            // 効果を生成
            for (int i = 0; i < partyA; i++) {
                if (hitFlags[i]) {
                    // エフェクトを生成
                    spellEffectSprites.add(spellEffectCount, getGame().getResourcesManager().createAnimatedSprite(
                            "battle/effect/" + 22 + ".png", 3, 1));
                    // 位置を設定
                    int damageValue = 82;
                    int spriteX = getSpriteX(damageValue, i, true);
                    int spriteY = getSpriteY(74, i);
                    ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a_(spriteX, spriteY);
                    // アニメーション実行
                    long duration = 60;
                    ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a(new long[]{
                            duration, duration, duration
                    }, 0, 2, true);
                    // 拡大処理
                    ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).d(2.0f);
                    // エンティティをアタッチする
                    b((c_2) spellEffectSprites.get(spellEffectCount));
                    // 汎用カウンタを上げる
                    spellEffectCount++;
                    needsEnemyRefresh = true;
                }
            }
            // Same looping timing as effect 21: 180 ms per cycle over a 1.0 s wait.
            animationDuration = 1.0f;
        }
        else if (effectId == 23) {
            // サウンド設定
            healSound.d();
            // 効果を生成
            for (int i = 0; i < partyA; i++) {
                if (hitFlags[i]) {
                    // エフェクトを生成
                    spellEffectSprites.add(spellEffectCount, getGame().getResourcesManager().createAnimatedSprite(
                            "battle/effect/" + 23 + ".png", 5, 4));
                    // 位置を設定
                    int factorX = 96;
                    int spriteX = getSpriteX(factorX, i, false);
                    int factorY = 96;
                    int spriteY = getSpriteY(factorY, i);
                    ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a_(spriteX, spriteY);
                    // アニメーション実行
                    long duration = 50;
                    ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).a(new long[]{
                                    duration, duration, duration,
                                    duration, duration, duration, duration,
                                    duration, duration, duration, duration,
                                    duration, duration, duration, duration,
                                    duration, duration, duration, duration,
                                    duration},
                            0, 19, false);
                    // 拡大処理
                    ((org.andengine.c.e.a_2) spellEffectSprites.get(spellEffectCount)).d(2.0f);
                    // エンティティをアタッチする
                    b((c_2) spellEffectSprites.get(spellEffectCount));
                    // 汎用カウンタを上げる
                    spellEffectCount++;
                    needsReload = true;
                }
            }
            // MainSceneHideAll fires 1 s later. panelSprite17 is also assigned on the needsFix
            // path, but needsFix is set only in the branches for ids 1 to 7, so both never assign
            // it in one call.
            panelSprite17 = new org.andengine.b.b.b.b(1.0f, new MainSceneHideAll(this));
            a(panelSprite17);
            // 20 frames at 50 ms each = 1000 ms.
            animationDuration = 1.0f;
        }
        // MainSceneShowStep waits for the full animation time. It is scheduled only if at least
        // one hit sprite was created.
        if (needsFix) {
            panelSprite17 = new org.andengine.b.b.b.b(animationDuration, new MainSceneShowStep(this));
            a(panelSprite17);
        }
        // This can be true through the 100 offset alone, even when no sprite was shown because no
        // hitFlags entry was set.
        if (needsReload) {
            Log.d("Debug", "MainScene_unitSpellEffect_unitRefresh");
            helpSprite = new org.andengine.b.b.b.b(animationDuration, new ReloadAfterLoad(this));
            a(helpSprite);
        }
        if (needsEnemyRefresh) {
            Log.d("Debug", "MainScene_unitSpellEffect_enemyRefresh");
            bgSpriteMain = new org.andengine.b.b.b.b(animationDuration, new HideAfterReset(this));
            a(bgSpriteMain);
        }
        // Cleanup fires when the animation window ends. ResetCombo fires 1.5 s after that: 1.0 +
        // 1.5 = 2.5 s after the call for every matched id.
        skillTimer = new org.andengine.b.b.b.b(animationDuration, new ClearSpriteList(this));
        a(skillTimer);
        battleBg = new org.andengine.b.b.b.b(animationDuration + 1.5f, new ResetCombo(this));
        a(battleBg);
    }

}
