/*
 * Timer callback that opens the quest menu. It calls promptRecordName unless menuState is 1, and
 * re-enables input. Then, for tutorial steps 0, 2, 4, 6, 8 and 10, it shows that step's dialog,
 * and steps 2 through 10 store the next odd step under tutorialNo. Finally it applies f(0.5f) to
 * the curtain, schedules CurtainDetachHandler 0.5 seconds later, and calls a(true) and d() on the
 * BGM sound if one exists.
 */
package dornerix.puzzle_fantasy;

import android.util.Log;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;
import org.andengine.c.a.f;
import org.andengine.c.c_2;

class MenuQuestOpenHandler implements a {
    final MenuScene scene;

    MenuQuestOpenHandler(MenuScene scene) { this.scene = scene; }

    @Override
    public void a(b pTimerHandler) {
        // menuState 1 skips promptRecordName.
        if (scene.menuState != 1) scene.promptRecordName();
        Log.d("Debug", "MenuScene_init_menuQuestOpen");
        // Input is enabled before any dialog is built, so each dialog below opens with input
        // already on.
        scene.setInputEnabled(true);
        // Only these six even values show a dialog; odd steps and any other value skip straight to
        // the curtain handling after the chain.
        if (scene.tutorialStep == 0) {
            // Each branch raises dialogOpen before the sound and showDialog, so the flag is
            // already true while the dialog is being set up.
            scene.dialogOpen = true;
            scene.tutorialSound.d();
            scene.showDialog("\u300c\u30d1\u30ba\u30eb\uff06\u5e7b\u60f3\u90f7\u300d\u306e\u4e16\u754c\u3078\u3088\u3046\u3053\u305d\uff01\n\n\u3053\u3053\u306f\u5192\u967a\u306e\u62e0\u70b9\u3068\u306a\u308b\n\u300c\u30de\u30a4\u30da\u30fc\u30b8\u300d\u3067\u3059\u3002\n\n\u3053\u308c\u304b\u3089\u5192\u967a\u3092\u59cb\u3081\u308b\u8cb4\u65b9\u306b\u3001\n\u307e\u305a\u306f\u983c\u308a\u306b\u306a\u308b\u5f0f\u795e\n\u300c\u30b3\u30c0\u30de\u300d\u3092\u30d7\u30ec\u30bc\u30f3\u30c8\u3057\u307e\u3059\u3002", 10000004, 10000004, false);
            // プレゼントするコダマ3体を表示
            scene.unitSprites.add(0, scene.getGame().getGameContext().getAnimatedSprite("unit/43m.png", 1, 2));
            // add(index, ...) inserts at positions 0 to 2 and shifts any sprites already in the
            // list to higher indices; the get(0), get(1) and get(2) calls below rely on these
            // three being first.
            scene.unitSprites.add(1, scene.getGame().getGameContext().getAnimatedSprite("unit/4m.png", 1, 2));
            scene.unitSprites.add(2, scene.getGame().getGameContext().getAnimatedSprite("unit/5m.png", 1, 2));
            // The three sprites share y 374 and sit 120 apart in x: 88, 208 and 328.
            scene.unitSprites.get(0).a_(88.0F, 374.0F);
            scene.unitSprites.get(1).a_(208.0F, 374.0F);
            scene.unitSprites.get(2).a_(328.0F, 374.0F);
            // Each long array has two entries with range 0 to 1, matching the two cells of the
            // 1-by-2 sheets loaded above.
            scene.unitSprites.get(0).a(new long[]{300L, 300L}, 0, 1, true);
            scene.unitSprites.get(1).a(new long[]{300L, 300L}, 0, 1, true);
            scene.unitSprites.get(2).a(new long[]{300L, 300L}, 0, 1, true);
            // Sprites are added to the scene only after their position and a(...) call are set.
            scene.b((c_2) scene.unitSprites.get(0));
            scene.b((c_2) scene.unitSprites.get(1));
            scene.b((c_2) scene.unitSprites.get(2));
        }
        else if (scene.tutorialStep == 2) {
            scene.dialogOpen = true;
            scene.tutorialSound.d();
            scene.showDialog("\u521d\u3081\u3066\u306e\u30af\u30a8\u30b9\u30c8\u3001\u304a\u75b2\u308c\u69d8\u3067\u3057\u305f\uff01\n\n\u305d\u308c\u3067\u306f\u30af\u30a8\u30b9\u30c8\u3067\u7372\u5f97\u3057\u305f\u30b3\u30c0\u30de\u3092\n\u30d1\u30fc\u30c6\u30a3\u30fc\u306b\u52a0\u3048\u3066\u307f\u307e\u3057\u3087\u3046\u3002\n\n\u753b\u9762\u4e0b\u306e\u300c\u7de8\u6210\u300d\u30dc\u30bf\u30f3\u3092\u30bf\u30c3\u30d7\u3057\u3066\u3001\n\u300c\u5f8c\u5217\u300d\u306b\u30b3\u30c0\u30de\u3092\u30bb\u30c3\u30c8\u3057\u3066\u304f\u3060\u3055\u3044\u3002", 10000003, 10000003, false);
            // チュートリアルステップを一つ進める
            scene.prefsEditor.putInt("tutorialNo", 3);
            // The result of commit() is not checked, and scene.tutorialStep is not changed here,
            // so only the stored tutorialNo advances, from 2 to 3.
            scene.prefsEditor.commit();
        }
        else if (scene.tutorialStep == 4) {
            scene.dialogOpen = true;
            scene.tutorialSound.d();
            scene.showDialog("\u5927\u5207\u306a\u30b3\u30c0\u30de\u306f\u4fdd\u8b77\u3057\u3066\u304a\u304d\u307e\u3057\u3087\u3046\u3002\n\n\u753b\u9762\u4e0b\u306e\u300c\u30b3\u30c0\u30de\u300d\u30dc\u30bf\u30f3\u304b\u3089\n\u30b3\u30c0\u30de\u30e1\u30cb\u30e5\u30fc\u3092\u958b\u3044\u3066\u3001\n\u4fdd\u8b77\u3057\u305f\u3044\u30b3\u30c0\u30de\u3092\u30bf\u30c3\u30d7\u3002\n\n\u300c\u4fdd\u8b77\u3059\u308b\u300d\u30dc\u30bf\u30f3\u3067\u4fdd\u8b77\u3067\u304d\u307e\u3059\u3002\n\n\u3053\u308c\u3067\u9593\u9055\u3063\u3066\u5951\u7d04\u89e3\u9664\u3057\u305f\u308a\u3001\n\u5f37\u5316\u7d20\u6750\u306b\u3057\u3066\u3057\u307e\u3063\u305f\u308a\n\u3059\u308b\u3053\u3068\u304c\u306a\u304f\u306a\u308a\u307e\u3059\u3002", 10000003, 10000003, false);
            // チュートリアルステップを一つ進める
            scene.prefsEditor.putInt("tutorialNo", 5);
            // As in the step 2 branch, only the stored value moves on, here from 4 to 5.
            scene.prefsEditor.commit();
        }
        else if (scene.tutorialStep == 6) {
            scene.dialogOpen = true;
            scene.tutorialSound.d();
            scene.showDialog("\u30c9\u30ed\u30c3\u30d7\u3092\u6d88\u3059\u3068\n\u5404\u30b3\u30c0\u30de\u306e\uff33\uff30\u304c\u6e9c\u307e\u3063\u3066\u3044\u304d\u3001\n\u4e00\u5b9a\u5024\u306b\u9054\u3059\u308b\u3068\n\u300c\u30b9\u30da\u30eb\u300d\u3092\u4f7f\u3048\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002\n\n\u5404\u30b3\u30c0\u30de\u306e\u4e0b\u306b\u8868\u793a\u3055\u308c\u3066\u3044\u308b\n\u9752\u3044\u30b2\u30fc\u30b8\u304c\u6e9c\u307e\u3063\u3066\u304d\u305f\u3089\u3001\n\u5473\u65b9\u30b3\u30c0\u30de\u3092\u30bf\u30c3\u30d7\u3057\u3066\u307f\u3066\u304f\u3060\u3055\u3044\u3002", 10000003, 10000003, false);
            // チュートリアルステップを一つ進める
            scene.prefsEditor.putInt("tutorialNo", 7);
            // Stored value moves from 6 to 7; scene.tutorialStep is left as it was.
            scene.prefsEditor.commit();
        }
        else if (scene.tutorialStep == 8) {
            scene.dialogOpen = true;
            scene.tutorialSound.d();
            scene.showDialog("\u6226\u95d8\u4e2d\u306b\u5473\u65b9\u30b3\u30c0\u30de\u3092\u30bf\u30c3\u30d7\u3059\u308b\u3068\n\u300c\u5165\u308c\u66ff\u3048\u300d\u3092\u884c\u3046\u3053\u3068\u3082\u3067\u304d\u307e\u3059\u3002\n\n\u6575\u306e\u5c5e\u6027\u306b\u5408\u308f\u305b\u3066\n\u6709\u5229\u306a\u30e1\u30f3\u30d0\u30fc\u3068\u5165\u308c\u66ff\u3048\u305f\u308a\u3001\n\u30d4\u30f3\u30c1\u306e\u30b3\u30c0\u30de\u3092\u63a7\u3048\u306b\u4e0b\u3052\u305f\u308a\u3002\n\n\u72b6\u6cc1\u306b\u5fdc\u3058\u3066\u3001\n\u3046\u307e\u304f\u5229\u7528\u3057\u3066\u307f\u3066\u304f\u3060\u3055\u3044\u3002", 10000003, 10000003, false);
            // チュートリアルステップを一つ進める
            scene.prefsEditor.putInt("tutorialNo", 9);
            // Stored value moves from 8 to 9.
            scene.prefsEditor.commit();
        }
        else if (scene.tutorialStep == 10) {
            scene.dialogOpen = true;
            scene.tutorialSound.d();
            scene.showDialog("\u5473\u65b9\u30b3\u30c0\u30de\u3082\u5145\u5b9f\u3057\u3066\u304d\u307e\u3057\u305f\u306d\u3002\n\n\u30b3\u30c0\u30de\u6570\u306b\u4f59\u88d5\u304c\u51fa\u3066\u304d\u305f\u3089\u3001\n\u300c\u30b3\u30c0\u30de\u5f37\u5316\u300d\u306b\u3082\n\u6311\u6226\u3057\u3066\u307f\u3066\u304f\u3060\u3055\u3044\u3002\n\n\n\u30a8\u30ea\u30a21\u306e\u30b9\u30c6\u30fc\u30b85\u3092\u30af\u30ea\u30a2\u3059\u308c\u3070\u3001\n\u5e7b\u60f3\u90f7\u306e\u5404\u5730\u3078\n\u51fa\u304b\u3051\u3089\u308c\u308b\u3088\u3046\u306b\u306a\u308a\u307e\u3059\u3002\n\n\u307e\u3060\u898b\u306c\u30a8\u30ea\u30a2\u3084\n\u307e\u3060\u898b\u306c\u30b3\u30c0\u30de\u3092\u6c42\u3081\u3066\u3001\n\u30af\u30a8\u30b9\u30c8\u3092\u9032\u3081\u3066\u307f\u3066\u304f\u3060\u3055\u3044\u3002", 10000003, 10000003, false);
            // チュートリアルステップを一つ進める
            scene.prefsEditor.putInt("tutorialNo", 11);
            // Stored value moves from 10 to 11; no branch above handles 11, so a later call at
            // that step shows no dialog.
            scene.prefsEditor.commit();
        }
        Log.d("Debug", "MenuScene_init_commonHandler2");
        // カーテンを消す
        scene.curtain.a(new f(0.5f));
        // CurtainDetachHandler finishes the curtain after 0.5, matching the f(0.5f) just applied.
        scene.curtainTimer = new b(0.5f, new CurtainDetachHandler(MenuQuestOpenHandler.this));
        // The timer is kept in curtainTimer as well as registered, so the scene holds a reference
        // to it.
        scene.a(scene.curtainTimer);
        // BGMを再開
        if (scene.bgmSound != null) {
            scene.bgmSound.a(true);
            scene.bgmSound.d();
        }
    }
}
