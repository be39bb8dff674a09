// Stand-in for the engine's TimerHandler: one-shot or repeating, advanced by the scene's update.
package org.andengine.b.b.b;

public class b
{
	private final float seconds;
	private final boolean repeat;
	private final a callback;
	private float elapsed;
	private boolean fired;

	public b(float seconds, a callback)
	{
		this(seconds, false, callback);
	}

	public b(float seconds, boolean repeat, a callback)
	{
		this.seconds = seconds;
		this.repeat = repeat;
		this.callback = callback;
	}

	public void a()
	{
		elapsed = 0;
		fired = false;
	}

	public void advance(float time)
	{
		if(fired)
		{
			return;
		}
		elapsed += time;
		while(!fired && elapsed >= seconds)
		{
			elapsed -= seconds;
			fired = !repeat;
			callback.a(this);
			// A zero period fires once per update here; the engine loops on.
			if(seconds <= 0)
			{
				break;
			}
		}
	}
}
