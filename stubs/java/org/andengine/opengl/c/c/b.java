// Stand-in for the engine's texture region: the asset path and the image size.
package org.andengine.opengl.c.c;

public class b
{
	public final String path;
	public final int width, height;

	public b(String path, int width, int height)
	{
		this.path = path;
		this.width = width;
		this.height = height;
	}
}
