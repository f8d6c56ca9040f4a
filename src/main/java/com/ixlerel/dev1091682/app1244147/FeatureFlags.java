/*
 * Reports from the running SDK level whether WallpaperManager is missing: true only below Eclair,
 * API level 5.
 */
package com.ixlerel.dev1091682.app1244147;

import android.os.Build;

/**
 * The features that depend on the platform the app runs on.
 */
public final class FeatureFlags
{
	/**
	 * @return true where there is no WallpaperManager, which came with Android 2.0.
	 */
	public static boolean isWallpaperUnsupported()
	{
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
	}
}
