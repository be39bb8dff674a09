/*
 * Runs the data restore screen. The constructor opens the database and initScene reads the local
 * credentials from user_t, then shows a confirmation text with OK and cancel buttons. Confirming
 * posts RestoreCredentialsDialogTask to the UI thread. RestoreResponseHandler then fills
 * restoreTokens and calls restoreData, which rebuilds the local tables in one transaction and asks
 * the server to delete the old remote entries. The package's tasks read and null this scene's
 * fields directly, so their field names and nullability are shared state.
 */
package dornerix.puzzle_fantasy;

import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.andengine.c.c_2;
import org.andengine.c.f.b_2;
import org.andengine.opengl.c.a_2;

/**
 * The two a(...) overrides below are the callbacks for the two implemented interfaces: one for
 * button clicks, one for scene touches.
 */
public class DataRestoreScene extends BaseScene implements org.andengine.c.c.c, org.andengine.c.e.e {
    //定数
    private final boolean restoreEnabled = false;
    private final String titleCode = "3";
    /**
     * Y value passed to placeCentered for the confirm panel.
     */
    private final int confirmY = 124;
    /**
     * restoreData writes tutorialNo into the SharedPreferences file with this name, so changing
     * the spelling writes to a different file.
     */
    private final String prefsFileName = "PrefrencesFile";

    //データベース
    private SQLiteDatabase database;
    /**
     * Opened in the constructor and closed and nulled in disposeScene, together with database, so
     * neither may be used after disposal.
     */
    private DatabaseHelper dbHelper;

    //プリファレンス
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    //変数
    private int soundFlag = 1;

    //リソース
    a_2 texture;
    org.andengine.opengl.a.e font;
    org.andengine.c.e.h backgroundInitial;
    org.andengine.c.e.h backgroundConfirm;
    org.andengine.a.c.a_2 soundSelect;
    org.andengine.a.c.a_2 soundCancel;
    /**
     * Replaced rather than edited whenever the text changes: a new b_2 is always built at (40,
     * 144) with the same font.
     */
    b_2 messageText;

    /**
     * Holds two roles in turn: tag 1 on the confirm screen, then tag 2 once showMessage creates a
     * fresh button at the same y of 524.
     */
    org.andengine.c.e.d buttonOk;
    org.andengine.c.e.d buttonNg;

    //ユーザー
    String userId;
    /**
     * Local credentials from user_t. They keep the string "null" when the table has no row, and
     * restoreData checks for that before deleting the current remote data.
     */
    String userPassword;

    //バックアップユーザー
    String backupUserId;
    /**
     * Credentials of the backup being restored, sent by DeleteBackupRemoteTask. backupUserId is
     * compared with userId to decide whether that backup entry is deleted.
     */
    String backupUserPw;

    //HTTPトークン
    String[] restoreTokens;

    /**
     * The database is opened before initScene because initScene queries user_t at once. The "null"
     * strings stand in until that query or other code assigns real values.
     */
    public DataRestoreScene(final BaseGameActivity game) {
        super(game);

        dbHelper = new DatabaseHelper(getGame());
        database = dbHelper.getWritableDatabase();

        backupUserId = "null";
        backupUserPw = "null";
        userId = "null";
        userPassword = "null";

        initScene();
    }

    /**
     * After this call buttonOk refers to the new tag-2 button, so the click handler can only see
     * tag 2 through this field.
     */
    private void showMessage(final String message) {
        messageText.af();
        messageText = new b_2(40, 144, font, message, new org.andengine.c.f.c(org.andengine.e.b_2.LEFT), getGame().p());
        b(messageText);

        //終了ボタン
        buttonOk = getGame().getGameContext().getButtonSprite("button/information_ok.png", "button/information_ok_p.png");
        placeCentered(buttonOk, 524);
        buttonOk.k(2); //ボタンタグ２
        buttonOk.a(this);
        b((c_2) buttonOk);
        a(buttonOk);
    }

    /** HTTPレスポンス処理からのメッセージ表示。 */
    final void readMessage(final String message) {
        // Package-visible route for RestoreResponseHandler, since showMessage is private.
        showMessage(message);
    }

    /** データ復元リクエスト。 */
    final void startDataRestore() {
        try {
            // RestoreResponseHandler holds the task this creates and reaches this scene through
            // task.scene to drive the rest of the restore.
            getGame().a(new RestoreDataTask(this));
        } catch (final Exception e) {
        }
    }

    /** バックアップID削除リクエスト。 */
    private void deleteBackupRemoteData() {
        try {
            // Called only from restoreData after a committed restore; it sends backupUserId and
            // backupUserPw.
            getGame().a(new DeleteBackupRemoteTask(this));
        } catch (final Exception e) {
        }
    }

    /** ユーザID削除リクエスト。 */
    private void deleteCurrentRemoteData() {
        try {
            // Sends the local userId and userPassword; restoreData calls it only when a local user
            // row existed.
            getGame().a(new DeleteCurrentRemoteTask(this));
        } catch (final Exception e) {
        }
    }

    /** ローディング表示。 */
    private void askBackupCredentials() {
        // Posted with runOnUiThread, so the credentials task runs on the Android UI thread rather
        // than on the caller's thread.
        getGame().runOnUiThread(new RestoreCredentialsDialogTask(this));
    }

    /** リザルトダイアログ表示。 */
    final void showResultDialog() {
        getGame().runOnUiThread(new ShowResultDialogTask(this));
    }

    /**
     * setSoundsMuted runs first and touches soundSelect and soundCancel, so init must have loaded
     * both before this runs.
     */
    public void initScene() {
        setSoundsMuted(false);

        //現在のユーザーデータ
        final Cursor cursor = database.rawQuery("SELECT u.user_code, u.user_password FROM user_t u", null);
        // Only the first row is read. With an empty table, userId and userPassword stay "null".
        if (cursor.moveToFirst()) {
            userId = cursor.getString(0);
            userPassword = cursor.getString(1);
        }
        cursor.close();

        //フォント
        texture = new org.andengine.opengl.c.a.a.a_2(getGame().q(), 512, 512, org.andengine.opengl.c.f.b);
        font = org.andengine.opengl.a.f.a(getGame().r(), texture, getGame().getGameContext().getTypeface(), 24, true, Color.rgb(255, 255, 255));
        font.e();

        //背景・メインパネル
        backgroundInitial = getGame().getGameContext().getSprite("bg/initial.png");
        backgroundInitial.a_(0, 0);
        b((c_2) backgroundInitial);

        //背景・確認パネル
        backgroundConfirm = getGame().getGameContext().getSprite("bg/confirm.png");
        placeCentered(backgroundConfirm, confirmY);
        b((c_2) backgroundConfirm);

        //文字列
        messageText = new b_2(40, 144, font,
                "サーバに保管されている" + "\n" +
                "引き継ぎ用データをロードします。" + "\n" +
                "データロードには通信が必要です。" + "\n" +
                "\n" +
                "データをロードすると、" + "\n" +
                "現在のデータは上書きされます。" + "\n" +
                "またパーティー編成は初期化されます。" + "\n" +
                "\n" +
                "別端末からのデータ以降の場合、" + "\n" +
                "元の端末のデータは" + "\n" +
                "プレイできなくなります。" + "\n" +
                "\n" +
                "よろしいですか？",
                new org.andengine.c.f.c(org.andengine.e.b_2.LEFT)
                , getGame().p());
        b(messageText);

        //キャンセルボタン
        buttonNg = getGame().getGameContext().getButtonSprite("button/information_ng.png", "button/information_ng_p.png");
        placeCentered(buttonNg, 624);
        // Tag 0 selects the close branch in the click handler.
        buttonNg.k(0); //ボタンタグ０
        buttonNg.a(this);
        b((c_2) buttonNg);
        a(buttonNg);

        //決定ボタン
        buttonOk = getGame().getGameContext().getButtonSprite("button/information_ok.png", "button/information_ok_p.png");
        placeCentered(buttonOk, 524);
        // Tag 1 starts the restore.
        buttonOk.k(1); //ボタンタグ１
        buttonOk.a(this);
        b((c_2) buttonOk);
        a(buttonOk);
    }

    @Override
    public void a(final org.andengine.c.e.d button, final float x, final float y) {
        if (button.aa() == 0) {
            //閉じる
            soundSelect.d();
            // The database is closed here, before the menu task is queued, so nothing after this
            // may call restoreData.
            disposeScene();
            goToMenuScene();

            GameContext.getInstance(getGame()).releaseResources();
        }

        if (button.aa() == 1) {
            //決定
            soundSelect.d();

            //ボタン削除
            buttonNg.af();
            b((org.andengine.c.c.d) buttonNg);

            buttonOk.af();
            b((org.andengine.c.c.d) buttonOk);

            //文字列変更
            messageText.af();
            messageText = new b_2(40, 144, font,
                    "引き継ぎ用データロード中です。" + "\n" +
                    "今しばらくお待ちください。"
                    , new org.andengine.c.f.c(org.andengine.e.b_2.LEFT)
                    , getGame().p());
            b(messageText);

            //ロード
            askBackupCredentials();

        } else if (button.aa() == 2) {
            // Tag 2 is the OK that showMessage adds after a result or an error. It finishes the
            // activity, which matches the messages asking the player to restart.
            GameContext.getInstance(getGame()).releaseResources();
            getGame().finish();
        }
    }

    /**
     * Passes 1 to both sounds only when soundFlag is 1 and muted is false, and 0 in every other
     * case. For example, soundFlag 1 with muted true gives 0.
     */
    public void setSoundsMuted(final boolean muted) {
        if (soundFlag == 1 && !muted) {
            soundSelect.a(1);
            soundCancel.a(1);
        } else {
            soundSelect.a(0);
            soundCancel.a(0);
        }
    }

    @Override
    public boolean a(final org.andengine.c.c.e scene, final org.andengine.input.a.a_2 touchEvent) {
        // Returns true for every touch, whatever the event.
        return true;
    }

    @Override
    public void init() {
        try {
            // If loading throws, only the stack trace is printed and the fields keep their
            // previous value.
            soundSelect = org.andengine.a.c.b.a(getGame().s(), getGame(), "sound/MaouSystem49.ogg");
            soundCancel = org.andengine.a.c.b.a(getGame().s(), getGame(), "sound/MaouSystem43.ogg");
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects restoreTokens from RestoreResponseHandler: [1] holds the user fields joined by '_',
     * and [2] and [3] hold the kodama and progress rows joined by ':', with fields joined by '_'.
     * Every write shares one transaction, so a SQLException rolls back everything, including the
     * dropped tables. Any other exception still rolls back through the finally block, but it skips
     * the result messages.
     */
    public void restoreData() {
        boolean isError = false;

        database.beginTransaction();
        try {
            // Tables are dropped and recreated, so the restore replaces local data instead of
            // merging with it.
            dbHelper.dropTables(database);
            dbHelper.createTables(database);

            //user_daily_t
            database.execSQL("CREATE TABLE IF NOT EXISTS user_daily_t (" +	"  no INTEGER, act INTEGER)");
            // user_daily_t always gets the one fixed row no 1, act 10, whatever the backup holds.
            database.execSQL("INSERT INTO user_daily_t (no, act) VALUES (1, 10)"); //初期値

            //user_party_t
            String sqlPartyInsert;
            // If createTables left no party rows for user 1, this fills 9 parties (numbers 1 to 9)
            // times 18 positions, 162 rows, all with kodama id 0.
            final Cursor partyCursor = database.rawQuery("SELECT * FROM user_party_t WHERE user_id = 1", null);
            if (!partyCursor.moveToFirst()) {
                for (int i = 1; i < 10; i++) {
                    for (int j = 0; j < 18; j++) {
                        sqlPartyInsert = "INSERT INTO user_party_t (user_id, user_party_no, user_party_position, user_kodama_id, create_time, update_time, delete_time, delete_flg) VALUES (1, " + i + ", " + j + ", 0, " + System.currentTimeMillis() + ", " + System.currentTimeMillis() + ", 0, 0)";
                        database.execSQL(sqlPartyInsert);
                    }
                }
            }
            partyCursor.close();

            //user_t
            String[] restoreUserSplit = restoreTokens[1].split("_");
            Object engageNum;
            Object minTurn;
            // Shorter backups are handled by length. With 14 or more fields, [12] and [13] are
            // used. With exactly 13, [12] is used and minTurn becomes 999. With fewer, the values
            // are 0 and 999.
            if (14 <= restoreUserSplit.length) {
            	engageNum = restoreUserSplit[12];
            	minTurn = restoreUserSplit[13];
            } else if (13 <= restoreUserSplit.length) {
            	engageNum = restoreUserSplit[12];
            	minTurn = 999;
            } else {
            	engageNum = 0;
            	minTurn = 999;
            }
            
            // The row id is fixed to 1. The 13 ? bindings are positional, so the column order of
            // user_t must match this list.
            String sqlRestoreUser =
            		"INSERT INTO user_t VALUES (" +	"  1," +
                    " \"" + "null" + "\", \"" + "null" + "\", \"" + "" + "\"," + " ?, ?, ?, ?, ?, ?, 1, 1, 1, 1, ?, ?, 0, 0, 0, ?, ?, ?," + " " + System.currentTimeMillis() + ", " + System.currentTimeMillis() + ", 0, 0, ?, ?);";

            database.execSQL(sqlRestoreUser, new Object[] {
                    restoreUserSplit[0], restoreUserSplit[1], restoreUserSplit[2], restoreUserSplit[3], restoreUserSplit[4], restoreUserSplit[5],
                    restoreUserSplit[6], restoreUserSplit[7], restoreUserSplit[8], restoreUserSplit[9], restoreUserSplit[10],
                    engageNum, minTurn });

            //user_kodama_t
            final String[] kodamaRows = restoreTokens[2].isEmpty() ? new String[0] : restoreTokens[2].split(":");
            String[] kodamaFields;
            String sqlKodamaInsert;
            for (int i = 0; i < kodamaRows.length; i++) {
                kodamaFields = kodamaRows[i].split("_");
                final List<Object> kodamaArgs = new ArrayList<Object>();
                // All 15 of these fields are required. Field 0 fills the first placeholder, fields
                // 1 to 13 follow the two literal 1s, and field 14 follows the third 1.
                for (int k = 0; k < 15; k++) {
                    kodamaArgs.add(kodamaFields[k]);
                }
                StringBuilder kodamaSb = new StringBuilder();
                // A 16th field adds one more placeholder at the end, so a row gives 22 values, or
                // 23 with that field.
                if (16 <= kodamaFields.length) {
                	kodamaSb.append(", ?");
                	kodamaArgs.add(kodamaFields[15]);
                }

                sqlKodamaInsert = "INSERT INTO user_kodama_t VALUES (" +
                        "?, 1, 1, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 1, " +
                        "?," + " " + System.currentTimeMillis() + ", " + System.currentTimeMillis() + ", 0, 0" + kodamaSb.toString() + ");";

                database.execSQL(sqlKodamaInsert, kodamaArgs.toArray());
            }

            //user_progress_t
            final String[] progressRows = restoreTokens[3].isEmpty() ? new String[0] : restoreTokens[3].split(":");
            String[] progressFields;
            String sqlProgressInsert;
            for (int i = 0; i < progressRows.length; i++) {
                progressFields = progressRows[i].split("_");

                sqlProgressInsert = "INSERT INTO user_progress_t VALUES (?, 1, ?, ?, ?, ?, ?, ?, ?);";

                database.execSQL(sqlProgressInsert, new Object[] {
                        progressFields[0], progressFields[1], progressFields[2], progressFields[3],
                        progressFields[4], progressFields[5], progressFields[6], progressFields[7] });
            }

            // Reached only when every statement succeeded. Without it, endTransaction rolls back
            // the drop and every insert.
            database.setTransactionSuccessful();
        } catch (final SQLException e) {
            e.printStackTrace();
            isError = true;
        } finally {
            database.endTransaction();
        }

        //リザルト
        if (isError) {
            showMessage(
                    "データ引き継ぎに失敗しました。" + "\n" +
                    "お手数ですが、" + "\n" +
                    "再操作をお願いします。"
            );
        } else {
            showMessage(
                    "データ引き継ぎが完了しました。" + "\n" +
                    "アプリを再起動してください。"
            );

            preferences = getGame().getSharedPreferences(prefsFileName, ContextWrapper.MODE_PRIVATE);
            preferencesEditor = preferences.edit();
            // tutorialNo 11 is written only on success, and commit writes synchronously before the
            // deletes are requested.
            preferencesEditor.putInt("tutorialNo", 11);
            preferencesEditor.commit();

            //完了後に両引き継ぎデータ削除
            if (!backupUserId.equals(userId)) { //IDが変わる場合のみ削除
                // With userId "null" and a real backup id the two differ, so the backup entry is
                // deleted. Restoring onto the same id keeps it.
                deleteBackupRemoteData();
            }
            if (!userId.equals("null")) {
                // Skipped when no local user row was found at scene start.
                deleteCurrentRemoteData();
            }
        }
    }

    /**
     * Closes and nulls the database and helper, so this must come after every use of them,
     * including restoreData.
     */
    public void disposeScene() {
        a((org.andengine.c.c.c) null);
        ah();
        database.close();
        database = null;
        dbHelper.close();
        dbHelper = null;
    }

    public void goToMenuScene() {
        try {
            // ReturnToTitleTask releases and nulls this scene's sounds, font, sprites and text, so
            // none of those fields may be used after it runs.
            getGame().a(new ReturnToTitleTask(this));
        } catch (final Exception e) {
        }
    }
}
