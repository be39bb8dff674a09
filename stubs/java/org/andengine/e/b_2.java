// Stand-in for the engine's HorizontalAlign.
package org.andengine.e;

public enum b_2
{
	/**
	 * Only LEFT exists here; the engine also has CENTER and RIGHT.
	 */
	LEFT
}
