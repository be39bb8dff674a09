// Stand-in for the engine's Sound: the audio entity's state, plays nothing.
package org.andengine.a.c;

public class a_2 extends org.andengine.a.a
{
}
