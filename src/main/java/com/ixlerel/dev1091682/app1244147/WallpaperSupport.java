/*
 * Reports from the SDK level which routes besides WallpaperManager can set a wallpaper, and opens
 * the system wallpaper picker.
 */
package com.ixlerel.dev1091682.app1244147;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * The ways the platform offers to set a photo as wallpaper besides WallpaperManager.
 */
public final class WallpaperSupport
{
	/**
	 * @return true where the "set as" chooser (ACTION_ATTACH_DATA on a MediaStore image) can set
	 * a wallpaper, which it can since Android 2.3.
	 */
	public static boolean supportsSetAsIntent()
	{
		// Gingerbread is API level 9; every later level returns true as well.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * Asked only after no app took the "set as" chooser. A system wallpaper picker takes that
	 * chooser wherever it is installed, so by then there is none, and the caller sets the
	 * wallpaper itself.
	 */
	public static boolean hasWallpaperPicker()
	{
		return false;
	}

	/**
	 * Opens the system's wallpaper picker.
	 */
	public static void openWallpaperPicker(final Context context)
	{
		// FLAG_ACTIVITY_NEW_TASK is required because the context may be the application rather
		// than an activity; starting an activity from a non-activity context without it throws.
		context.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
