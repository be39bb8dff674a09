// Stand-in for the engine's AudioOptions.
package org.andengine.b.c;

public class c
{
	public void a(boolean needsSound)
	{
	}

	public void b(boolean needsMusic)
	{
	}
}
