/*
 * Ends the battle scene after the result: it frees the scene's resources, resets it, and then
 * releases the shared GameContext resources. It then logs the native heap in KB, where integer
 * division turns 3,500,000 bytes into 3417.
 */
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
        Log.d("Debug", "MainScene_end:nativeHeap_" + Debug.getNativeHeapAllocatedSize() / 1024L + "KB");
    }
}
