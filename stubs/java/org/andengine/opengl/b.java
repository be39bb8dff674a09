// Stand-in for the engine's vertex buffer object manager.
package org.andengine.opengl;

public class b
{
}
