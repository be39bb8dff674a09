// Stand-in for the engine's AnimatedSprite: one frame of a tiled image, records the current tile.
package org.andengine.c.e;

public class a_2 extends h
{
	private int tile;

	public a_2(float x, float y, org.andengine.opengl.c.c.c region, org.andengine.opengl.b vbom)
	{
		super(x, y, region, vbom);
		wd = region.width / (float) region.columns;
		ht = region.height / (float) region.rows;
	}

	public void a(long[] durations, int first, int last, boolean loop)
	{
		// Frames never advance here; the engine steps through them over time.
		tile = first;
	}

	public void a(long duration)
	{
		tile = 0;
	}

	public void a(int tile)
	{
		this.tile = tile;
	}

	public void b(boolean flipped)
	{
	}

	@Override
	public String describe()
	{
		return "AnimatedSprite " + at() + " " + path + " tile=" + tile;
	}
}
