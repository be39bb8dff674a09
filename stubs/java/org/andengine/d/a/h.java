// Stand-in for the engine's layout game activity: builds the engine and the first scene in onCreate.
package org.andengine.d.a;

import android.os.Bundle;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class h extends android.app.Activity
{
	private final Queue<Runnable> jobs = new ConcurrentLinkedQueue<Runnable>();
	private final org.andengine.opengl.b vbom = new org.andengine.opengl.b();
	private final org.andengine.opengl.c.e textures = new org.andengine.opengl.c.e();
	private final org.andengine.opengl.a.b fonts = new org.andengine.opengl.a.b();
	private final org.andengine.a.c.c sounds = new org.andengine.a.c.c();
	private final org.andengine.a.b.c music = new org.andengine.a.b.c();
	private org.andengine.b.c.d engine;

	public abstract org.andengine.b.c.b a();

	protected abstract org.andengine.c.c.e b();

	protected abstract int c();

	protected abstract int d();

	protected abstract void e();

	@Override
	protected void onCreate(Bundle state)
	{
		super.onCreate(state);
		engine = new org.andengine.b.c.d(a(), jobs);
		setContentView(c());
		// Setup and the first scene run at once in onCreate here; the engine builds them only
		// after its render surface exists.
		e();
		engine.a(b());
	}

	public org.andengine.b.c.d o()
	{
		return engine;
	}

	public org.andengine.opengl.b p()
	{
		return vbom;
	}

	public org.andengine.opengl.c.e q()
	{
		return textures;
	}

	public org.andengine.opengl.a.b r()
	{
		return fonts;
	}

	public org.andengine.a.c.c s()
	{
		return sounds;
	}

	public org.andengine.a.b.c t()
	{
		return music;
	}

	// Queues the job for the next engine update.
	public void a(Runnable job)
	{
		jobs.add(job);
	}
}
