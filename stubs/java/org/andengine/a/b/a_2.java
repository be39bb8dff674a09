// Stand-in for the engine's Music: the audio entity's state plus looping, plays nothing.
package org.andengine.a.b;

public class a_2 extends org.andengine.a.a
{
	private boolean looping;

	public void a(boolean looping)
	{
		this.looping = looping;
	}
}
