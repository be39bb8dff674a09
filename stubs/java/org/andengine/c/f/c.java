// Stand-in for the engine's TextOptions.
package org.andengine.c.f;

public class c
{
	/**
	 * The alignment is dropped; the engine keeps it.
	 */
	public c(org.andengine.e.b_2 align)
	{
	}
}
