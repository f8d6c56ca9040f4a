package com.ixlerel.dev1091682.app1244147;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Gives the app's private files content URIs that other apps may be granted.
 */
public final class FileProviderWrapper
{
	public static Uri getUri(final Context context, final String authority, final File file)
	{
		return FileProvider.getUriForFile(context, authority, file);
	}
}
