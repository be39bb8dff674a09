// Stand-in for the engine's MoveBy modifier.
package org.andengine.c.a;

import org.andengine.c.c_2;

public class j extends d
{
	private final float dx, dy;

	public j(float duration, float dx, float dy)
	{
		super(duration);
		this.dx = dx;
		this.dy = dy;
	}

	@Override
	void set(c_2 entity, float before, float now)
	{
		entity.a_(entity.ac() + dx * (now - before), entity.ad() + dy * (now - before));
	}
}
