// Stand-in for the engine's Move modifier (the easing is ignored).
package org.andengine.c.a;

import org.andengine.c.c_2;

public class k extends d
{
	private final float fromX, toX, fromY, toY;

	public k(float duration, float fromX, float toX, float fromY, float toY)
	{
		super(duration);
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
	}

	public k(float duration, float fromX, float toX, float fromY, float toY, org.andengine.e.h.a.a ease)
	{
		// Motion here stays linear, while the engine's Move modifier eases its progress through
		// this function.
		this(duration, fromX, toX, fromY, toY);
	}

	@Override
	void set(c_2 entity, float before, float now)
	{
		entity.a_(fromX + (toX - fromX) * now, fromY + (toY - fromY) * now);
	}
}
