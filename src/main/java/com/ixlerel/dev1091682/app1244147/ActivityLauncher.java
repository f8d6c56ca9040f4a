/*
 * Starts the given intent from the given activity exactly as passed, adding no flags and catching
 * nothing.
 */
package com.ixlerel.dev1091682.app1244147;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityLauncher
{
	public static void launch(final Activity activity, final Intent intent)
	{
		activity.startActivity(intent);
	}
}
