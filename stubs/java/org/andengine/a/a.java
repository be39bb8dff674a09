// Stand-in for the engine's audio entity: keeps volume and play state (d() play, e() stop, f() release), plays nothing.
package org.andengine.a;

public class a
{
	private float volume = 1;
	private boolean playing, released;

	public void d()
	{
		// Play after release is ignored; the engine throws.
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
