/*
 * Builds one pager page from values kept in its argument Bundle: asset path, title, caption and
 * whether captions show. onCreateView binds the texts and either shows a cached thumbnail at once
 * or asks ThumbnailCache for one. Separately, it decodes the full asset on a pool thread and posts
 * the result to the photo view. The view's tag carries the path, so a thumbnail that arrives late
 * cannot cover the full photo. setCaptionState writes the caption flag back into the arguments, so
 * a page whose view is rebuilt shows the same state.
 */
package com.ixlerel.dev1091682.app1244147;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One page of the photo pager: the photo, its title and its caption. The cached thumbnail shows
 * until the photo itself is decoded. A long press on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment
{
	private static final String ASSET_PATH = "asset_path";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTIONS_SHOWN = "captions_shown";

	private ThumbnailCache thumbnailCache;
	private TextView title;
	private TextView caption;


	public static PhotoViewerFragment newInstance(final String assetPath, final String title, final String caption,
			final boolean captionsShown, final ThumbnailCache thumbnailCache)
	{
		final PhotoViewerFragment fragment = new PhotoViewerFragment();
		final Bundle args = new Bundle();
		args.putString(ASSET_PATH, assetPath);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTIONS_SHOWN, captionsShown);
		fragment.setArguments(args);
		// The cache lives in a field, not in the Bundle, so a fragment recreated from saved state
		// comes back without it; onCreateView then fetches it.
		fragment.thumbnailCache = thumbnailCache;
		return fragment;
	}


	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final Bundle args = getArguments();
		final String assetPath = args.getString(ASSET_PATH);
		final View view = inflater.inflate(R.layout.photo_viewer, container, false);
		title = view.findViewById(R.id.title);
		caption = view.findViewById(R.id.caption);
		title.setText(args.getString(TITLE));
		caption.setText(args.getString(CAPTION));
		// Runs after title and caption are assigned, so the visibility is applied at once rather
		// than only stored.
		setCaptionState(args.getBoolean(CAPTIONS_SHOWN), false);

		final ImageView photo = view.findViewById(R.id.photo);
		registerForContextMenu(photo);
		if (thumbnailCache == null)
		{
			// a page restored by the fragment manager was not made by newInstance
			thumbnailCache = ThumbnailCache.getInstance(getContext());
		}
		// The tag lets the thumbnail show only until the photo is set, which clears it.
		photo.setTag(assetPath);
		// A cache hit returns the thumbnail now and starts no decode. A miss returns null, and the
		// callback sets the thumbnail later if the tag still holds this path.
		final BitmapDrawable thumbnail = thumbnailCache.getThumbnail(assetPath, new ImageLoadCallback(photo, assetPath));
		if (thumbnail != null)
		{
			photo.setImageDrawable(thumbnail);
		}
		// Fetched here on the main thread while the fragment is attached; getContext can be null
		// by the time the pool thread runs.
		final AssetManager assets = getContext().getAssets();
		// Runs alongside the thumbnail request. The two can finish in either order, and the tag
		// decides which image stays.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try (InputStream in = assets.open(assetPath))
				{
					// Decoded at full resolution with no sample size, unlike the thumbnail.
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					// A stream that isn't a decodable image gives null; the thumbnail then stays,
					// as it does when the open fails.
					if (bitmap != null)
					{
						// Views may only be changed on the main thread, so the bitmap is posted to
						// the photo view's queue.
						photo.post(new Runnable()
						{
							@Override
							public void run()
							{
								// The tag is cleared first, so a thumbnail callback that arrives
								// after this finds no match and leaves the full photo in place.
								photo.setTag(null);
								photo.setImageBitmap(bitmap);
							}
						});
					}
				}
				catch (IOException e)
				{
					// the thumbnail, if any, stays
				}
			}
		});
		return view;
	}


	/**
	 * Shows or hides the title and caption, now or when the page's view is made.
	 *
	 * @param fromMenu
	 * 		Whether the user toggled the captions on this page; the state is the same either way.
	 */
	public void setCaptionState(final boolean visible, final boolean fromMenu)
	{
		// Kept in the arguments, which are saved with the fragment's state, so the flag holds
		// across view rebuilds and restoration. A fragment made without arguments would fail here.
		getArguments().putBoolean(CAPTIONS_SHOWN, visible);
		// Before onCreateView the views are still null, so only the flag is saved and onCreateView
		// applies it later. Testing title alone suffices because both fields are set together.
		if (title != null)
		{
			title.setVisibility(visible ? View.VISIBLE : View.GONE);
			caption.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
