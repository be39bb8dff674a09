package dornerix.puzzle_fantasy;

import android.os.Debug;
import android.util.Log;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class ResultSceneEnd implements a
{
    final BattleScene owner;

    ResultSceneEnd(final BattleScene owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        this.owner.freeResources();
        this.owner.resetScene();
        GameContext.getInstance(this.owner.getGame()).releaseResources();
        // Same sequence as RetireSceneEnd. The KB figure uses integer division, so 1023 bytes
        // shows as 0KB.
        Log.d("Debug", "MainScene_end:nativeHeap_" + Debug.getNativeHeapAllocatedSize() / 1024L + "KB");
    }
}
