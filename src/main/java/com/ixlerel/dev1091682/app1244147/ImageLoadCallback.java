/*
 * Pairs an image view with the asset path it was asked to show; ThumbnailCache calls onImageLoaded
 * on the main thread once a decode ends.
 */
package com.ixlerel.dev1091682.app1244147;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded image on its view. A view that was bound to another file since the load began
 * carries that file in its tag, and is left alone.
 */
public final class ImageLoadCallback
{
	private final ImageView view;
	private final String assetPath;


	public ImageLoadCallback(final ImageView view, final String assetPath)
	{
		this.view = view;
		this.assetPath = assetPath;
	}


	public void onImageLoaded(final BitmapDrawable drawable)
	{
		// A null drawable from a failed decode leaves the view unchanged. A view whose tag has
		// been cleared or changed also stays untouched.
		if (drawable != null && assetPath.equals(view.getTag()))
		{
			view.setImageDrawable(drawable);
			// With the tag cleared, a later callback for the same path no longer matches and can't
			// replace what is shown.
			view.setTag(null);
		}
	}
}
