// Stand-in for the engine's Loop modifier.
package org.andengine.c.a;

import org.andengine.c.c_2;

public class i extends d
{
	private final d inner;
	private final int count;
	private int done;

	public i(d inner, int count)
	{
		super(inner.duration * count);
		this.inner = inner;
		this.count = count;
	}

	@Override
	void set(c_2 entity, float before, float now)
	{
		float time = now * duration;
		int round = inner.duration > 0 ? Math.min((int) (time / inner.duration), count - 1) : count - 1;
		for(; done < round; done++)
		{
			inner.at(entity, inner.duration);
			inner.reset();
		}
		inner.at(entity, now >= 1 ? inner.duration : time - round * inner.duration);
	}

	@Override
	void reset()
	{
		super.reset();
		done = 0;
		inner.reset();
	}
}
