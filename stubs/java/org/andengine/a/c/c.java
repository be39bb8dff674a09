// Stand-in for the engine's SoundManager: d() releases every sound it made.
package org.andengine.a.c;

import java.util.ArrayList;
import java.util.List;

public class c
{
	final List<a_2> sounds = new ArrayList<a_2>();

	public void d()
	{
		for(a_2 sound : sounds)
		{
			sound.f();
		}
	}
}
