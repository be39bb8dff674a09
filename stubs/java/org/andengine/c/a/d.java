// Stand-in for the engine's entity modifier base: progresses with the tick and ends at its final values.
package org.andengine.c.a;

import org.andengine.c.c_2;

public abstract class d
{
	final float duration;
	private float progress = -1, elapsed;

	d(float duration)
	{
		this.duration = duration;
	}

	// Advances by seconds; true when finished.
	public boolean advance(c_2 entity, float seconds)
	{
		elapsed += seconds;
		at(entity, elapsed);
		return elapsed >= duration;
	}

	void at(c_2 entity, float time)
	{
		float now = duration > 0 ? Math.min(time, duration) / duration : 1;
		if(now != progress)
		{
			float before = Math.max(progress, 0);
			progress = now;
			set(entity, before, now);
		}
	}

	abstract void set(c_2 entity, float before, float now);

	void reset()
	{
		progress = -1;
	}
}
