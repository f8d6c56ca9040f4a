/*
 * Stand-in for the ad service's settings, which are not rebuilt here: only the placement that
 * the screens name.
 */
package com.ixlerel.dev1091682.app1244147;

public final class AdConfig
{
	public enum AdPlacement
	{
		CONTENT
	}
}
