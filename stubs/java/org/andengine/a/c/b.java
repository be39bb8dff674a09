// Stand-in for the engine's SoundFactory: no file is read.
package org.andengine.a.c;

import android.content.Context;

import java.io.IOException;

public class b
{
	public static void a(String basePath)
	{
	}

	public static a_2 a(c manager, Context context, String path) throws IOException
	{
		// Missing assets don't throw, unlike the engine.
		a_2 sound = new a_2();
		manager.sounds.add(sound);
		return sound;
	}
}
