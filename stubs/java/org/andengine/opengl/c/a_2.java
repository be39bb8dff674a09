// Stand-in for the engine's texture type.
package org.andengine.opengl.c;

public interface a_2
{
	void g();
}
