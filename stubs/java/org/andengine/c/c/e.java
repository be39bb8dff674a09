// Stand-in for the engine's Scene: keeps children, touch areas, update handlers and a touch listener.
package org.andengine.c.c;

import java.util.ArrayList;
import java.util.List;

import org.andengine.c.c_2;

public class e extends c_2
{
	private final List<org.andengine.b.b.b.b> handlers = new ArrayList<org.andengine.b.b.b.b>();
	private final List<d> areas = new ArrayList<d>();
	private c listener;
	private int removed;

	public void a(org.andengine.b.b.b.b handler)
	{
		if(handler != null)
		{
			handlers.add(handler);
		}
	}

	public void b(org.andengine.b.b.b.b handler)
	{
		if(handlers.remove(handler))
		{
			removed++;
		}
	}

	public void a(d area)
	{
		if(area != null)
		{
			areas.add(area);
		}
	}

	public void b(d area)
	{
		areas.remove(area);
	}

	public void ah()
	{
		areas.clear();
	}

	public void a(c listener)
	{
		this.listener = listener;
	}

	public void b(c_2 entity)
	{
		if(entity != null)
		{
			attach(entity);
		}
	}

	// A sprite is both an entity and a touch area: an uncast sprite is attached.
	public void b(org.andengine.c.e.h sprite)
	{
		b((c_2) sprite);
	}

	public void c(c_2 entity)
	{
		if(ch.contains(entity))
		{
			entity.af();
		}
	}

	public void e()
	{
		for(c_2 child : ch.toArray(new c_2[0]))
		{
			child.af();
		}
	}

	public void ag()
	{
		sort();
	}

	public void n()
	{
		sort();
	}

	public void i(boolean bind)
	{
	}

	// Runs the update handlers registered before this pass, then the entities' modifiers.
	@Override
	public void advance(float seconds)
	{
		int mark = removed;
		for(org.andengine.b.b.b.b handler : handlers.toArray(new org.andengine.b.b.b.b[0]))
		{
			if(mark == removed || handlers.contains(handler))
			{
				handler.advance(seconds);
			}
		}
		super.advance(seconds);
	}

	// Offers the event to the touch areas, last registered first, then to the listener.
	public void touch(int action, float x, float y)
	{
		d[] snapshot = areas.toArray(new d[0]);
		for(int i = snapshot.length - 1; i >= 0; i--)
		{
			if(snapshot[i].touch(action, x, y))
			{
				return;
			}
		}
		if(listener != null)
		{
			listener.a(this, new org.andengine.input.a.a_2(action, x, y));
		}
	}
}
