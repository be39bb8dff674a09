// Stand-in for the engine's BitmapTextureAtlas: holds nothing.
package org.andengine.opengl.c.a.a;

public class a_2 implements org.andengine.opengl.c.a_2
{
	public a_2(org.andengine.opengl.c.e textures, int width, int height, org.andengine.opengl.c.f options)
	{
	}

	@Override
	public void g()
	{
	}
}
