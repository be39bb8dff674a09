// Stand-in for the engine's FontFactory.
package org.andengine.opengl.a;

import android.graphics.Typeface;

public class f
{
	public static e a(b fonts, org.andengine.opengl.c.a_2 texture, Typeface typeface, float size, boolean antialias, int color)
	{
		// Texture, typeface, antialiasing and color are ignored.
		return new e(size);
	}
}
