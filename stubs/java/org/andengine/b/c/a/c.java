// Stand-in for the engine's RatioResolutionPolicy.
package org.andengine.b.c.a;

public class c
{
	public c(float width, float height)
	{
	}
}
