// Stand-in for the engine's Camera.
package org.andengine.b.a;

public class a_2
{
	private final float width;

	public a_2(float x, float y, float width, float height)
	{
		this.width = width;
	}

	public float e()
	{
		return width;
	}
}
