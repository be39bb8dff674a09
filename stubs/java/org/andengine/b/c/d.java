// Stand-in for the engine: holds the camera and the current scene; the host advances it and delivers touches.
package org.andengine.b.c;

import java.util.Queue;

public class d
{
	private final org.andengine.b.a.a_2 camera;
	private final Queue<Runnable> jobs;
	private org.andengine.c.c.e scene;

	public d(b options, Queue<Runnable> jobs)
	{
		camera = options.camera;
		this.jobs = jobs;
	}

	public void a(org.andengine.c.c.e scene)
	{
		this.scene = scene;
	}

	public org.andengine.c.c.e d()
	{
		return scene;
	}

	public org.andengine.b.a.a_2 f()
	{
		return camera;
	}

	// Runs the jobs queued before this call, then updates the current scene.
	public void advance(float seconds)
	{
		for(int n = jobs.size(); n > 0; n--)
		{
			jobs.poll().run();
		}
		if(scene != null)
		{
			scene.advance(seconds);
		}
	}

	// 0 down, 1 up, 2 move, 3 cancel.
	public void touch(int action, float x, float y)
	{
		if(scene != null)
		{
			scene.touch(action, x, y);
		}
	}
}
