// Stand-in for the engine's texture region factory: reads only the image size from the asset.
package org.andengine.opengl.c.a.a;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class b
{
	public static org.andengine.opengl.c.c.b a(Context context, String assetPath)
	{
		BitmapFactory.Options size = size(context, assetPath);
		// The region is only the path and pixel size; the engine's factory also places it in a
		// texture atlas at given coordinates.
		return new org.andengine.opengl.c.c.b(assetPath, size.outWidth, size.outHeight);
	}

	public static org.andengine.opengl.c.c.c a(Context context, String assetPath, int columns, int rows)
	{
		BitmapFactory.Options size = size(context, assetPath);
		return new org.andengine.opengl.c.c.c(assetPath, size.outWidth, size.outHeight, columns, rows);
	}

	private static BitmapFactory.Options size(Context context, String path)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try(InputStream in = context.getAssets().open(path))
		{
			BitmapFactory.decodeStream(in, null, options);
		}
		catch(IOException e)
		{
			throw new IllegalArgumentException("missing asset: " + path);
		}
		return options;
	}
}
