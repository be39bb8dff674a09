// Stand-in for the engine's font type shared by Font and BitmapFont: only its size is kept.
package org.andengine.opengl.a;

public abstract class c
{
	public final float size;

	c(float size)
	{
		this.size = size;
	}
}
