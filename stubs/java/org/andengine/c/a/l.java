// Stand-in for the engine's Parallel modifier.
package org.andengine.c.a;

import org.andengine.c.c_2;

public class l extends d
{
	private final d first, second;

	public l(d first, d second)
	{
		super(Math.max(first.duration, second.duration));
		this.first = first;
		this.second = second;
	}

	@Override
	void set(c_2 entity, float before, float now)
	{
		first.at(entity, now * duration);
		second.at(entity, now * duration);
	}

	@Override
	void reset()
	{
		super.reset();
		first.reset();
		second.reset();
	}
}
