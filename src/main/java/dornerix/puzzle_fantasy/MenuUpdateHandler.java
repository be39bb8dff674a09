/*
 * Timer callback with two jobs. While the scene is not finished and phase is 6, it takes the first
 * drop from index 2 whose i() is true and, on every second such call, adds an sp gain derived from
 * that drop's aa(). It then advances elapsedTicks. If the restore timer is running and a server
 * time was received, it recomputes the countdown; when the countdown hits zero, it restores sp,
 * rebuilds the sp text and bar and writes the values to the database. Last, it refreshes the
 * countdown text.
 */
package dornerix.puzzle_fantasy;

import android.util.Log;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;
import org.andengine.c.f.b_2;
import org.andengine.c.f.c;

class MenuUpdateHandler implements a {
    final MenuScene scene;

    MenuUpdateHandler(MenuScene scene) { this.scene = scene; }

    @Override
    public void a(b pTimerHandler) {
        if (!scene.finished && scene.phase == 6) {
            // Scanning starts at index 2, so drops 0 and 1 never count; break stops at the first
            // match, so at most one drop is handled per call.
            for (int i = 2; i < scene.itemCount; ++i) {
                if (scene.drops.get(i).i()) {
                    ++scene.tickCounter;
                    // tickCounter counts calls that found a matching drop and is reset only by a
                    // gain here or by the outer else, so a gain fires on every second such call.
                    if (2 <= scene.tickCounter) {
                        scene.tickCounter = 0;
                        int spGain;
                        // Above 20000, 20000 is taken off, otherwise 10000: aa() 20050 gives 50,
                        // 10030 gives 30, and exactly 20000 gives 10000.
                        if (20000 < scene.drops.get(i).aa())
                            spGain = scene.drops.get(i).aa() - 20000;
                        else
                            spGain = scene.drops.get(i).aa() - 10000;
                        // A gain of zero skips the sound and adjustUserSp; a value below 10000
                        // gives a negative gain, which is still passed on.
                        if (spGain != 0) {
                            scene.tickSound.d();
                            scene.adjustUserSp(spGain, true);
                        }
                    }
                    break;
                }
            }
        }
        else
            scene.tickCounter = 0;
        // elapsedTicks grows on every call, whether or not the countdown runs, and feeds the
        // remaining-time formula below.
        ++scene.elapsedTicks;
        if (scene.timerRunning && scene.timeReceived) {
            // Countdown is spRestoreTime + 360 minus all ticks so far. For example, spRestoreTime 1000,
            // serverTime 500 and elapsedTicks 200 give 660.
            scene.remainingSeconds = Math.round(scene.spRestoreTime - (scene.serverTime + scene.elapsedTicks) + 360.0F);
            if (scene.remainingSeconds <= 0) {
                Log.d("Debug", "MenuScene_menuUpdateHandler:" + scene.elapsedTicks + "/" + scene.remainingSeconds);
                // This is the number of whole 360-unit periods already past, plus one: remaining 0
                // gives 1, -359 gives 1 and -360 gives 2.
                final float periodsPassed = (int)Math.floor(-1f * scene.remainingSeconds / 360f) + 1;
                scene.userSp += periodsPassed;
                // Reaching max clamps sp and stops the timer. The else branch instead pushes
                // spRestoreTime forward.
                if (scene.maxUserSp <= scene.userSp) {
                    Log.d("Debug", "MenuScene_menuUpdateHandler_userMaxSp");
                    scene.userSp = scene.maxUserSp;
                    // 霊力回復を終了
                    scene.timerRunning = false;
                    // 回復基準時刻クリア
                    scene.spRestoreTime = 0L;
                    // 残り時間リセット
                    scene.remainingSeconds = 0;
                }
                else {
                    // For example, remaining -400 gives periodsPassed 2, so 720 is added and the new
                    // remaining is 320.
                    final int add = Math.round(periodsPassed * 360);
                    Log.d("Debug", "MenuScene_menuUpdateHandler_userSpRestoreTime:" + scene.spRestoreTime + "/" + scene.remainingSeconds + "/" + periodsPassed * 360 + "/" + add);
                    scene.spRestoreTime += add;
                    // 残り時間を再計算
                    scene.remainingSeconds = Math.round(scene.spRestoreTime - (scene.serverTime + scene.elapsedTicks) + 360.0F);
                    Log.d("Debug", "MenuScene_menuUpdateHandler_userSpRestoreTime:" + scene.spRestoreTime + "/" + scene.remainingSeconds + "/" + periodsPassed * 360);
                }
                // 霊力表示とＤＢを更新
                Log.d("Debug", "MenuScene_menuUpdateHandler_userSpText:" + scene.userSp + "/" + scene.maxUserSp);
                // The old text object gets af() and is replaced by a new b_2 built from the
                // current values, not edited in place.
                scene.userSpText.af();
                scene.userSpText = new b_2(6.0F, 72.0F, scene.font,
                        "\u970a\u529b." +
                        scene.userSp + "/" + scene.maxUserSp,
                        new c(org.andengine.e.b_2.LEFT),
                        scene.getGame().p());
                scene.b(scene.userSpText);
                // With maxUserSp 120 and userSp 60, the bar value is 60 * 466 / 120 = 233; a
                // maxUserSp of 0, or userSp above max, falls back to the full 466.
                if (0 != scene.maxUserSp && scene.maxUserSp >= scene.userSp)
                    scene.userSpBar.g(scene.userSp * 466 / scene.maxUserSp);
                else
                    scene.userSpBar.g(466.0F);
                Log.d("Debug", "MenuScene_menuUpdateHandler_userSpText_userSpVar.getWidth:" + scene.userSpBar.d());
                // sp and spRestoreTime are written in one statement so the stored restore time matches
                // the stored sp. This always targets user_id 1.
                final String sql = "UPDATE user_t SET user_sp= " + scene.userSp +
                        ", user_sp_restore_time=" + scene.spRestoreTime +
                        ", update_time=" + System.currentTimeMillis() +
                        " WHERE user_id = 1";
                Log.d("Debug", sql);
                scene.database.execSQL(sql);
            }
            // The countdown text is set only while timerRunning; once sp reaches max, the else
            // branch writes the one-character literal instead.
            if (scene.timerRunning) {
                scene.timerText.a("\u3042\u3068" + scene.remainingSeconds + "\u79d2");
                // x is 480 - d() - 6 at y 72, recomputed after each text change; if d() returns
                // 100, x is 374.
                scene.timerText.a_(480.0F - scene.timerText.d() - 6.0F, 72.0F);
            }
            else
                scene.timerText.a("\u3000");
        }
    }
}
