// Stand-in for the engine's Music: keeps volume, looping and play state, plays nothing.
package org.andengine.a.b;

public class a_2
{
	private float volume = 1;
	private boolean looping, playing, released;

	public void a(boolean looping)
	{
		this.looping = looping;
	}

	public void d()
	{
		playing = !released;
	}

	public void e()
	{
		playing = false;
	}

	public void a(float volume)
	{
		this.volume = volume;
	}

	public void f()
	{
		released = true;
		playing = false;
	}

	public float volume()
	{
		return volume;
	}

	public boolean isPlaying()
	{
		return playing;
	}
}
