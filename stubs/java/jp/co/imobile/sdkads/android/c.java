// Stand-in for the ad SDK: does nothing.
package jp.co.imobile.sdkads.android;

public class c
{
	public static void b()
	{
	}
}
