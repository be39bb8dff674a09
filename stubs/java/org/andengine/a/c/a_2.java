// Stand-in for the engine's Sound: keeps volume and play state (d() play, e() stop), plays nothing.
package org.andengine.a.c;

public class a_2
{
	private float volume = 1;
	private boolean playing, released;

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
