/*
 * Reads the integer stored under "index_position" in the default shared preferences, giving 0, the
 * first position, when nothing is stored.
 */
package com.ixlerel.dev1091682.app1244147;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The index screen's start position, kept in the app's settings.
 */
public final class ResourceIndexProvider
{
	public static int getIndexPosition(final Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("index_position", 0);
	}
}
