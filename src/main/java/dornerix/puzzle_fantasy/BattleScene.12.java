package dornerix.puzzle_fantasy;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import org.andengine.opengl.c.a_2;

/**
 * 戦闘シーン
 *
 **/
public class BattleScene extends BaseScene implements org.andengine.c.c.c, org.andengine.c.e.e {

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
    
    
    //---------------
    //HUD
    //---------------
    
    org.andengine.b.b.b.b timerA;
    org.andengine.b.b.b.b timerB;
    org.andengine.b.b.b.b skillTimer;
    
    /**
     * バトル背景スプライト
     */
    org.andengine.b.b.b.b battleBg;
    /**
     * キャンセルボタン
     */
    org.andengine.b.b.b.b exitButton;
 
    /**
     * ボードスプライト
     */
    org.andengine.b.b.b.b boardSprite;
    /**
     * カーソルスプライト
     */
    org.andengine.b.b.b.b cursorSprite;
    /**
     * ヘルプスプライト
     */
    org.andengine.b.b.b.b helpSprite;
    
    /**
     * 背景用スプライト
     */
    org.andengine.b.b.b.b bgSpriteMain;

    org.andengine.b.b.b.b bgSpriteSub;
    
    org.andengine.b.b.b.b blinkTimer;
    
    /**
     * アプリ初回起動時スプライト
     */
    org.andengine.b.b.b.b bgSpriteOverlay;

    //リソース．アトラス
    a_2 atlas;
  
    /* セーブ＆ロード関連 */
    
    /* セーブデータ用：敵データ */
    int[] enemyId;
    int[] attrTypes;
    int[] enemy1;
    int[] enemy2;
    int[] enemy3;
    int[] enemy4;
    int[] enemy5;
    int[] enemy6;
    int[] enemy7;
    int[] maxHp;
    /**
     * HP
     */
    int[] hp;
    int[] enemy10;
    /**
     * 現在のSP
     */
    int[] currentSp;
    /**
     * 攻撃力
     */
    int[] attack;
    int[] atkBase;
    int[] enemy14;
    int[] enemy15;
    int[] enemy16;
    int[] enemy17;
    int[] enemy18;
    /**
     * 名前
     */
    String[] unitNames;
    
    /* セーブデータ用：カード系 */
    /**
     * カードのID
     */
    int[] cardId;
    /**
     * カード種類
     */
    int[] cardKind;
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
    
    /* セーブデータ用：その他 */
    /**
     * コイン数
     */
    private int coins;
    /**
     * 倍率
     */
    private int bonusRate;
    private int bonusPoints;
    /**
     * レベルアップ回数
     */
    private int lvupCnt;
    /**
     * クリアフラグ
     */
    private boolean[] cleared;
    private boolean isAtkSBlammed;
    private boolean isShieldSBlammed;
    private int homePoint;
    private int homeCnt;
    
    
    /**
     * SQLiteデータベース
     */
    android.database.sqlite.SQLiteDatabase database;
    
    /*UIオブジェクト*/
    /**
     * 1枚目の背景スプライト
     */
    org.andengine.b.b.b.b sceneLayer2;
    /**
     * エネミー名表示スプライト
     */
    org.andengine.b.b.b.b enemyBanner;
    
    /**
     * オーバーレイスプライト1
     */
    org.andengine.b.b.b.b overlaySprite;
    /**
     * 2枚目の背景(選択画面のカード表示部背景)
     */
    org.andengine.b.b.b.b cardAreaBg;
    /**
     * 連鎖表示プレート
     */
    org.andengine.b.b.b.b chainTimer;
    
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

    /**
    * <pre>
    * battle用パネルデータ
    * </pre>
    */
    int[][] boardGrid;
    
    /**
     * <pre>
     * セーブ処理
     * </pre>
     */
    public void saveToDatabase(){
        
        // Holds every numeric field before it is joined into one string. Index 0 is fixed, then 30
        // board cells, 18 enemies × 20 values, 6 cards × 15 values, 18 clear flags, four 99999
        // separators and 3 totals. That fills indices 0 to 505, well under 1000.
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
        for (int i = 0; i < BATTLE_ACTION_Y; i++) {
            for (int j = 0; j < BATTLE_ACTION_X; j++) {
                // boardGrid is indexed [x][y], but the outer loop runs over y. Cells are stored
                // row by row (x 0..5 for y 0, then y 1, …). loadFromDatabase walks the same order,
                // so both loops must change together.
                intArray[intIndex] = boardGrid[j][i];
                intIndex++;
            }
        }
        // Section separator. The loader skips it by position and never checks its value, so every
        // section must keep its exact length.
        intArray[intIndex] = 99999;
        intIndex++;

        //敵データをintArrayへ格納
        for (int i = 0; i < 18; i++) {
            intArray[intIndex] = enemyId[i];
            intIndex++;
            intArray[intIndex] = attrTypes[i];
            intIndex++;
            intArray[intIndex] = enemy1[i];
            intIndex++;
            intArray[intIndex] = enemy2[i];
            intIndex++;
            intArray[intIndex] = enemy3[i];
            intIndex++;
            intArray[intIndex] = enemy4[i];
            intIndex++;
            intArray[intIndex] = enemy5[i];
            intIndex++;
            intArray[intIndex] = enemy6[i];
            intIndex++;
            intArray[intIndex] = enemy7[i];
            intIndex++;
            intArray[intIndex] = maxHp[i];
            intIndex++;
            intArray[intIndex] = hp[i];
            intIndex++;
            intArray[intIndex] = enemy10[i];
            intIndex++;
            intArray[intIndex] = currentSp[i];
            intIndex++;
            intArray[intIndex] = attack[i];
            intIndex++;
            intArray[intIndex] = atkBase[i];
            intIndex++;
            intArray[intIndex] = enemy14[i];
            intIndex++;
            intArray[intIndex] = enemy15[i];
            intIndex++;
            intArray[intIndex] = enemy16[i];
            intIndex++;
            intArray[intIndex] = enemy17[i];
            intIndex++;
            intArray[intIndex] = enemy18[i];
            intIndex++;
        }
        intArray[intIndex] = 99999;
        intIndex++;
        //カードデータをintArrayへ格納
        for (int i = 0; i < MAX_ALLY_NUM; i++) {

            intArray[intIndex] = cardId[i];
            intIndex++;
            intArray[intIndex] = cardKind[i];
            intIndex++;
            // cardSkillLev is written before cardAttr, which is not their declaration order. The
            // loader reads them in this same order, so swapping one side alone shifts both fields.
            intArray[intIndex] = cardSkillLev[i];
            intIndex++;
            intArray[intIndex] = cardAttr[i];
            intIndex++;
            intArray[intIndex] = cardAttrType[i];
            intIndex++;
            intArray[intIndex] = cardEffect[i];
            intIndex++;
            intArray[intIndex] = cardSP[i];
            intIndex++;
            intArray[intIndex] = upId[i];
            intIndex++;
            intArray[intIndex] = upName[i];
            intIndex++;
            intArray[intIndex] = buff1[i];
            intIndex++;
            intArray[intIndex] = buff2[i];
            intIndex++;
            intArray[intIndex] = buff3[i];
            intIndex++;
            intArray[intIndex] = buff4[i];
            intIndex++;
            intArray[intIndex] = buff5[i];
            intIndex++;
            intArray[intIndex] = buff6[i];
            intIndex++;
        }
        intArray[intIndex] = 99999;
        intIndex++;

        //クリア状態を保存対象内にセット
        for (int i = 0; i < 18; i++) {
            // Stored as 1 or 0. On load, any value other than 1 reads back as false.
            if (cleared[i]) {
                intArray[intIndex] = 1;
            } else {
                intArray[intIndex] = 0;
            }
            intIndex++;
        }
        intArray[intIndex] = 99999;
        intIndex++;

        intArray[intIndex] = bonusRate;
        intIndex++;
        intArray[intIndex] = coins;
        intIndex++;
        
        intArray[intIndex] = lvupCnt;
        intIndex++;

        //2.intArray内のデータをSQLで扱えるように変換
        // 「_」を先頭に付けて区切る。
        String strDelimiter = "0";
        // Starts at 1 because index 0 is already the leading "0" literal. intIndex points one past
        // lvupCnt, so nothing after it is written.
        for (int i = 1; i < intIndex; i++) {
            strDelimiter += "_" + intArray[i];
        }
        //名前を格納
        for (int i = 0; i < 18; i++) {
            // Names are joined with the same "_" separator as the numbers. A name containing "_"
            // would split into extra fields and shift every value read after it.
            strDelimiter += "_" + unitNames[i];
        }

        if (isAtkSBlammed) {
            strDelimiter += "_1";
        } else {
            strDelimiter += "_0";
        }
        if (isShieldSBlammed) {
            strDelimiter += "_1";
        } else {
            strDelimiter += "_0";
        }
        // homePoint and homeCnt are the last two fields. The loader reads homePoint only when a
        // field remains at that position.
        strDelimiter+="_"+homePoint;
        strDelimiter+="_"+homeCnt;

        // This is an UPDATE only, so the user_battle_t row for user_id 1 must already exist. No
        // row is inserted here.
        strSql = "UPDATE user_battle_t SET data=? WHERE user_id = 1";
        Log.d("Debug", strSql);
        // The joined string is passed as a bound argument rather than concatenated into the SQL
        // text.
        database.execSQL(strSql, new Object[] { strDelimiter });

    }

    /**
     * データ読み込み・状態復元
     *
     */
    public void loadFromDatabase(){

        String[] readCSV = new String[1000];
        int intIndex = 0;

        /*初期化*/
        for (int i = 0; i < 1000; i++) {
            readCSV[i] = "0";
        }

        Cursor results = database.rawQuery("SELECT u.data FROM user_battle_t u WHERE u.user_id=1", null);
        // Only the first row is read. When no row matches, nothing is restored and the error
        // dialog is shown instead.
        if (results.moveToNext()) {
            //1．区切り文字「_」でデータを分割
            Log.d("Debug", results.getString(0));
            // Replaces the prefilled array, so its length is the number of fields actually stored.
            // Every numeric field must parse with Integer.parseInt, or a NumberFormatException is
            // thrown.
            readCSV = results.getString(0).split("_");

            //2．バトルパネルデータの復元
            intIndex = 1;
            for (int i = 0; i < BATTLE_ACTION_Y; i++) {
                for (int j = 0; j < BATTLE_ACTION_X; j++) {
                    boardGrid[j][i] = Integer.parseInt(readCSV[intIndex]);
                    intIndex++;
                }
            }

            // Skips the 99999 separator after the board cells.
            intIndex++;

            //3．敵データの復元
            for (int i = 0; i < 18; i++) {

                enemyId[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                attrTypes[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemy1[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemy2[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemy3[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemy4[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemy5[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemy6[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemy7[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                maxHp[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                
                hp[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemy10[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                currentSp[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;

                attack[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                atkBase[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemy14[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemy15[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;

                enemy16[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemy17[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                enemy18[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
            }

            //インデックスに1足しておく．
            intIndex++;

            //4．カードデータの復元
            for (int i = 0; i < MAX_ALLY_NUM; i++) {

                //ＩＤと種類
                cardId[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                cardKind[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;

                cardSkillLev[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                cardAttr[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;

                //属性タイプ
                cardAttrType[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                cardEffect[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                cardSP[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;


                upId[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                upName[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                buff1[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                buff2[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                buff3[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                buff4[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                buff5[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
                buff6[i] = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
            }
            // Skips the separator after the card section.
            intIndex++;

            for (int i = 0; i < 18; i++) {
                if (Integer.parseInt(readCSV[intIndex]) == 1) {
                    cleared[i] = true;
                } else {
                    cleared[i] = false;
                }
                intIndex++;
            }
            // Skips the separator after the clear flags.
            intIndex++;

            // Read order is bonusRate, coins, lvupCnt, the same order saveToDatabase writes them.
            bonusRate = Integer.parseInt(readCSV[intIndex]);
            intIndex++;
            coins  = Integer.parseInt(readCSV[intIndex]);
            intIndex++;
            lvupCnt = Integer.parseInt(readCSV[intIndex]);
            intIndex++;

            //名前を取得
            for (int i = 0; i < 18; i++) {
                // Names follow lvupCnt directly, because saveToDatabase appends them after the
                // last numeric field.
                unitNames[i] = readCSV[intIndex];
                intIndex++;
            }

            if (Integer.parseInt(readCSV[intIndex]) == 1) {
                isAtkSBlammed = true;
            } else {
                isAtkSBlammed = false;
            }
            intIndex++;

            if (Integer.parseInt(readCSV[intIndex]) == 1) {
                isShieldSBlammed = true;
            } else {
                isShieldSBlammed = false;
            }
            intIndex++;
            
            //homePointは要素が残っている場合のみ読み込む
            if(intIndex<readCSV.length){
                homePoint = Integer.parseInt(readCSV[intIndex]);
                intIndex++;
            }
            homeCnt  = Integer.parseInt(readCSV[intIndex]);
            intIndex++;

        } else {
            //データが存在しない場合の処理
            showMessageDialog("データ取得エラー", "condLoad\nデータ読み込みに失敗しました。\n"
                    + "大変申し訳ありませんが、\nアプリを再起動してください。");
        }
        // Closed after either branch, so the cursor is released whether or not a row was found.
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
        
        Log.d("Debug","MainScene_free_start"); 
        
        a((org.andengine.c.c.c) null);
        // Called while sceneLayer2 is still referenced, before it is cleared below.
        sceneLayer2.a();
        b(sceneLayer2);
        
        sceneLayer2  = null;
        enemyBanner       = null;
        overlaySprite      = null;
        cardAreaBg     = null;
        chainTimer         = null;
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
        timerA          = null;
        timerB          = null;
        skillTimer     = null;
        battleBg        = null;
        exitButton      = null;
        boardSprite     = null;
        cursorSprite    = null;
        helpSprite      = null;
        bgSpriteMain    = null;
        bgSpriteSub     = null;
        blinkTimer          = null;
        bgSpriteOverlay = null;
        
        ah();

        
        Log.d("Debug","MainScene_free_end"); 
    }

    /**
    * <pre>
    * シーン破棄処理の登録
    * </pre>
    */
    public void resetScene(){
        
        // A failure while registering SceneDestroyer is only logged. The scene is then not
        // registered for destruction, and the caller is not told.
        try{
            this.f().a(new SceneDestroyer(this));
        }catch(Exception e){
            
            //例外をログに出力
            Log.d("Debug", "Error:" + e.toString());
        }
    }
}
