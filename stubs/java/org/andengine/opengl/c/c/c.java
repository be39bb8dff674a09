// Stand-in for the engine's tiled texture region: an image split in columns and rows of frames.
package org.andengine.opengl.c.c;

public class c extends b
{
	public final int columns, rows;

	public c(String path, int width, int height, int columns, int rows)
	{
		super(path, width, height);
		this.columns = columns;
		this.rows = rows;
	}
}
