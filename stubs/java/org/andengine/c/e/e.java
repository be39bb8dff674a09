// Stand-in for the engine's ButtonSprite click listener.
package org.andengine.c.e;

public interface e
{
	void a(d button, float x, float y);
}
