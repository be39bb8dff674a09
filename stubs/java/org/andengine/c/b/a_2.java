// Stand-in for the engine's Rectangle: keeps its position and size, draws nothing.
package org.andengine.c.b;

public class a_2 extends org.andengine.c.c_2
{
	public a_2(float x, float y, float width, float height, org.andengine.opengl.b vbom)
	{
		this.x = x;
		this.y = y;
		wd = width;
		ht = height;
	}

	/**
	 * Colour is dropped here; the engine keeps it.
	 */
	public void a(float red, float green, float blue)
	{
	}

	public void g(float width)
	{
		wd = width;
	}

	@Override
	public String describe()
	{
		return "Rectangle " + at() + " " + Math.round(wd) + "x" + Math.round(ht);
	}
}
