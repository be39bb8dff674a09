/*
 * When called, logs a debug line and passes a new f of 0.5f to blackCover's a(), so blackCover
 * must already be set on the scene.
 */
package dornerix.puzzle_fantasy;

import android.util.Log;

/* タイトル表示(黒幕を消す) */
class TitleFadeInHandler implements org.andengine.b.b.b.a
{
	final InitialScene scene;

	TitleFadeInHandler(InitialScene initialScene)
	{
		this.scene = initialScene;
	}

	@Override
	public void a(org.andengine.b.b.b.b event)
	{
		Log.d("Debug", "InitialScene_init_titleFadeIn");
		this.scene.blackCover.a(new org.andengine.c.a.f(0.5f));
	}
}
