// Stand-in for the engine's Font: nothing is loaded.
package org.andengine.opengl.a;

public class e extends c
{
	e(float size)
	{
		super(size);
	}

	public void e()
	{
	}

	public void f()
	{
	}
}
