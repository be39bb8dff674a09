// Stand-in for the engine's FadeOut modifier.
package org.andengine.c.a;

import org.andengine.c.c_2;

public class f extends d
{
	public f(float duration)
	{
		super(duration);
	}

	@Override
	void set(c_2 entity, float before, float now)
	{
		entity.e(1 - now);
	}
}
