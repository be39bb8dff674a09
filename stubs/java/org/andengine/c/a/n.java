// Stand-in for the engine's Sequence modifier.
package org.andengine.c.a;

import org.andengine.c.c_2;

public class n extends d
{
	private final d[] steps;

	public n(d... steps)
	{
		super(total(steps));
		this.steps = steps;
	}

	private static float total(d[] steps)
	{
		float sum = 0;
		for(d step : steps)
		{
			sum += step.duration;
		}
		return sum;
	}

	@Override
	void set(c_2 entity, float before, float now)
	{
		float time = now * duration, start = 0;
		for(d step : steps)
		{
			if(time < start)
			{
				break;
			}
			step.at(entity, now >= 1 ? step.duration : time - start);
			start += step.duration;
		}
	}

	@Override
	void reset()
	{
		super.reset();
		for(d step : steps)
		{
			step.reset();
		}
	}
}
