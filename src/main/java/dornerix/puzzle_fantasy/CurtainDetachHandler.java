/*
 * Runs once the curtain step is reached: it logs a debug line, passes the curtain of the scene
 * held by MenuQuestOpenHandler to af(), and then calls resetMenu on that same scene.
 */
package dornerix.puzzle_fantasy;

import android.util.Log;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class CurtainDetachHandler implements a {
    final MenuQuestOpenHandler parent;

    CurtainDetachHandler(MenuQuestOpenHandler parent) { this.parent = parent; }

    @Override
    public void a(b pTimerHandler) {
        Log.d("Debug", "MenuScene_init_commonHandler2_cartain.detachSelf");
        // Runs from the 0.5 timer set in MenuQuestOpenHandler. The curtain's af() comes before
        // resetMenu.
        parent.scene.curtain.af();
        parent.scene.resetMenu();
    }
}
