// Stand-in for the engine's MusicFactory: no file is read.
package org.andengine.a.b;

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
		return new a_2();
	}
}
