// Stand-in for the engine's EngineOptions.
package org.andengine.b.c;

public class b
{
	final org.andengine.b.a.a_2 camera;
	private final c audio = new c();

	/**
	 * Full screen, orientation and policy are ignored; the engine's EngineOptions keeps them.
	 */
	public b(boolean fullScreen, e orientation, org.andengine.b.c.a.c policy, org.andengine.b.a.a_2 camera)
	{
		this.camera = camera;
	}

	public c d()
	{
		return audio;
	}
}
