/*
 * Keeps one GameContext per BaseGameActivity in a static map. Each one caches texture regions by
 * asset path, so repeated getSprite and getButtonSprite calls for a path reuse one region, while
 * every call still builds a new sprite. getAnimatedSprite skips the cache and loads its tiled
 * region on every call. getInstance is synchronized on the class and region on the instance, so
 * concurrent callers get one context and one region per path.
 */
package dornerix.puzzle_fantasy;

import android.graphics.Typeface;

import java.util.HashMap;

/// 画像リソースの読込とスプライト生成（アクティビティ毎に一つ）
public class GameContext
{
	private static final HashMap<BaseGameActivity, GameContext> instances = new HashMap<BaseGameActivity, GameContext>();

	private final BaseGameActivity game;
	private final HashMap<String, org.andengine.opengl.c.c.b> regions = new HashMap<String, org.andengine.opengl.c.c.b>();

	private GameContext(BaseGameActivity game)
	{
		this.game = game;
	}

	public static synchronized GameContext getInstance(BaseGameActivity game)
	{
		GameContext context = instances.get(game);
		if(context == null)
		{
			context = new GameContext(game);
			instances.put(game, context);
		}
		return context;
	}

	/// 画像からスプライト
	public org.andengine.c.e.h getSprite(String path)
	{
		return new org.andengine.c.e.h(0.0F, 0.0F, region(path), game.p());
	}

	/// 通常画像と押下画像からボタン
	public org.andengine.c.e.d getButtonSprite(String normal, String pressed)
	{
		return new org.andengine.c.e.d(0.0F, 0.0F, region(normal), region(pressed), game.p());
	}

	/// タイル画像(列, 行)からアニメーションスプライト
	public org.andengine.c.e.a_2 getAnimatedSprite(String path, int columns, int rows)
	{
		return new org.andengine.c.e.a_2(0.0F, 0.0F, org.andengine.opengl.c.a.a.b.a(game, path, columns, rows), game.p());
	}

	public Typeface getTypeface()
	{
		return Typeface.DEFAULT;
	}

	/// 読込済みの画像を解放（生きているスプライトはそのまま）
	public synchronized void releaseResources()
	{
		// Only the path map is emptied, and the next request for a path loads its region again.
		regions.clear();
	}

	private synchronized org.andengine.opengl.c.c.b region(String path)
	{
		org.andengine.opengl.c.c.b region = regions.get(path);
		if(region == null)
		{
			region = org.andengine.opengl.c.a.a.b.a(game, path);
			regions.put(path, region);
		}
		return region;
	}
}
