// Stand-in for the engine's Scale modifier.
package org.andengine.c.a;

import org.andengine.c.c_2;

public class m extends d
{
	private final float from, to;

	public m(float duration, float from, float to)
	{
		super(duration);
		this.from = from;
		this.to = to;
	}

	@Override
	void set(c_2 entity, float before, float now)
	{
		entity.d(from + (to - from) * now);
	}
}
