// Stand-in for the engine's touch area: touch returns true when the area takes the event.
package org.andengine.c.c;

public interface d
{
	boolean touch(int action, float x, float y);
}
