// Stand-in for the engine's Sprite: keeps state, draws nothing.
package org.andengine.c.e;

public class h extends org.andengine.c.c_2 implements org.andengine.c.c.d
{
	protected final String path;

	public h(float x, float y, org.andengine.opengl.c.c.b region, org.andengine.opengl.b vbom)
	{
		this.x = x;
		this.y = y;
		wd = region.width;
		ht = region.height;
		path = region.path;
	}

	// A plain sprite registered as a touch area takes no event.
	@Override
	public boolean touch(int action, float x, float y)
	{
		return false;
	}

	@Override
	public String describe()
	{
		return "Sprite " + at() + " " + path;
	}
}
