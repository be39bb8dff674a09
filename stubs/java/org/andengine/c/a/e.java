// Stand-in for the engine's FadeIn modifier.
package org.andengine.c.a;

import org.andengine.c.c_2;

public class e extends d
{
	public e(float duration)
	{
		super(duration);
	}

	@Override
	void set(c_2 entity, float before, float now)
	{
		entity.e(now);
	}
}
