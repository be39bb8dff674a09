// Stand-in for the engine's ButtonSprite: a sprite with a tag that is pressed and clicked by touches.
package org.andengine.c.e;

public class d extends h implements org.andengine.c.c.d
{
	private e listener;
	private int tag;
	private boolean pressed;

	public d(float x, float y, org.andengine.opengl.c.c.b normal, org.andengine.opengl.c.c.b pressed, org.andengine.opengl.b vbom)
	{
		// The pressed region is dropped; the engine shows it while the button is held.
		super(x, y, normal, vbom);
	}

	public void a(e listener)
	{
		this.listener = listener;
	}

	public void k(int tag)
	{
		this.tag = tag;
	}

	public int aa()
	{
		return tag;
	}

	public boolean i()
	{
		return pressed;
	}

	// Takes DOWN inside; MOVE and UP only while pressed; UP inside while pressed clicks.
	@Override
	public boolean touch(int action, float x, float y)
	{
		boolean inside = attached() && isVisible() && x >= this.x && x < this.x + wd && y >= this.y && y < this.y + ht;
		boolean was = pressed;
		pressed = inside && (action == 0 || action == 2 && was);
		if(inside && was && action == 1 && listener != null)
		{
			listener.a(this, x, y);
		}
		return inside && (action == 0 || was);
	}

	@Override
	public String describe()
	{
		return "Button " + at() + " " + path + " tag=" + tag;
	}
}
