// Stand-in for the engine's Callback.
package org.andengine.e.c;

public interface a<T>
{
	void a(T value);
}
