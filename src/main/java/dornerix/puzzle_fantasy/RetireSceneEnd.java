package dornerix.puzzle_fantasy;

import android.os.Debug;
import android.util.Log;

import org.andengine.b.b.b.a;
import org.andengine.b.b.b.b;

class RetireSceneEnd implements a
{
    final BattleScene owner;

    RetireSceneEnd(final BattleScene owner) {
        this.owner = owner;
    }

    @Override
    public void a(final b timer) {
        // Resources are freed and the scene reset before GameContext is released. The log divides
        // bytes by 1024, so 5242880 bytes shows as 5120KB.
        this.owner.freeResources();
        this.owner.resetScene();
        GameContext.getInstance(this.owner.getGame()).releaseResources();
        Log.d("Debug", "MainScene_end:nativeHeap_" + Debug.getNativeHeapAllocatedSize() / 1024L + "KB");
    }
}
