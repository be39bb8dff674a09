package dornerix.puzzle_fantasy;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class DialogCloseHandler implements a {
    final GameActivity activity;

    DialogCloseHandler(GameActivity activity) { this.activity = activity; }

    @Override
    public void a(b pTimerHandler) {
        activity.dialogPanel.af();
        // bgmSecond may be null. Both calls are then skipped, and the panel's af() has already
        // run.
        if (activity.bgmSecond != null) {
            activity.bgmSecond.a(true);
            activity.bgmSecond.d();
        }
    }
}
