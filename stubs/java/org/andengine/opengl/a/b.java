// Stand-in for the engine's FontManager.
package org.andengine.opengl.a;

public class b
{
}
