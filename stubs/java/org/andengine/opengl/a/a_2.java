// Stand-in for the engine's BitmapFont: no file is read.
package org.andengine.opengl.a;

import android.content.res.AssetManager;

public class a_2 extends c
{
	public a_2(org.andengine.opengl.c.e textures, AssetManager assets, String path)
	{
		// Fixed here; the engine reads the file.
		super(24);
	}

	public void b()
	{
	}

	public void c()
	{
	}

	public void f()
	{
	}
}
