// Stand-in for the engine's MusicManager.
package org.andengine.a.b;

public class c
{
}
