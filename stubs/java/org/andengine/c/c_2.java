// Stand-in for the engine's entity: keeps position, size, scale, rotation, alpha, z-index, parent, children and modifiers; draws nothing.
package org.andengine.c;

import java.util.ArrayList;
import java.util.List;

public class c_2
{
	protected float x, y, wd, ht, sc = 1, ro, al = 1;
	protected int zi;
	protected c_2 p;
	protected final List<c_2> ch = new ArrayList<c_2>();
	private final List<org.andengine.c.a.d> mo = new ArrayList<org.andengine.c.a.d>();

	public void a_(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public float ac()
	{
		return x;
	}

	public float ad()
	{
		return y;
	}

	public float d()
	{
		return wd;
	}

	public float height()
	{
		return ht;
	}

	public void d(float scale)
	{
		sc = scale;
	}

	public void c(float rotation)
	{
		ro = rotation;
	}

	public void e(float alpha)
	{
		al = alpha;
	}

	public void l(int z)
	{
		zi = z;
	}

	public void a(org.andengine.c.a.d modifier)
	{
		mo.add(modifier);
	}

	public void af()
	{
		if(p != null)
		{
			p.ch.remove(this);
			p = null;
		}
	}

	public void ap()
	{
		mo.clear();
	}

	public boolean isVisible()
	{
		// Visibility here follows alpha alone; the engine keeps a separate visible flag that alpha
		// does not change.
		return al > 0;
	}

	public List<c_2> children()
	{
		return ch;
	}

	public String describe()
	{
		return getClass().getSimpleName();
	}

	// Advances this entity's modifiers, then its children's.
	public void advance(float seconds)
	{
		for(org.andengine.c.a.d m : mo.toArray(new org.andengine.c.a.d[0]))
		{
			if(m.advance(this, seconds))
			{
				mo.remove(m);
			}
		}
		for(c_2 child : ch.toArray(new c_2[0]))
		{
			child.advance(seconds);
		}
	}

	protected void attach(c_2 child)
	{
		child.af();
		child.p = this;
		ch.add(child);
	}

	// True when the parent chain ends at a scene.
	protected boolean attached()
	{
		c_2 e = this;
		while(e.p != null)
		{
			e = e.p;
		}
		return e instanceof org.andengine.c.c.e;
	}

	protected void sort()
	{
		ch.sort((a, b) -> Integer.compare(a.zi, b.zi));
	}

	protected String at()
	{
		return Math.round(x) + "," + Math.round(y);
	}
}
