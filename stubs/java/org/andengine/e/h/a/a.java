// Stand-in for the engine's easing function: Move ignores it.
package org.andengine.e.h.a;

public class a
{
	public static a a()
	{
		return new a();
	}
}
