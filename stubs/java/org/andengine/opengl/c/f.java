// Stand-in for the engine's TextureOptions.
package org.andengine.opengl.c;

public class f
{
	public static final f b = new f();
}
