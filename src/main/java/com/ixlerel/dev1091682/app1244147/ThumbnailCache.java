/*
 * Keeps one process-wide instance, made on the first getInstance, that maps asset paths to
 * downsampled drawables in a 64-entry LRU. getThumbnail answers from the map, or starts a decode
 * on a pool thread. The result is stored and passed to the callback on the main thread, so the map
 * is written only there. decode reads each asset twice: once for its size, then again to decode at
 * a power-of-two sample size.
 */
package com.ixlerel.dev1091682.app1244147;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's one cache of photo thumbnails. A thumbnail is decoded from its asset off the main
 * thread, at about a third of the screen's shorter side, the size of an index grid cell.
 */
public final class ThumbnailCache
{
	private static ThumbnailCache instance;

	private final Context context;
	private final int thumbnailSize;
	/**
	 * Counts entries, not bytes: sizeOf isn't overridden, so up to 64 thumbnails are kept whatever
	 * their size.
	 */
	private final LruCache<String, BitmapDrawable> thumbnails = new LruCache<>(64);
	/**
	 * Bound to the main looper, so posted runnables run on the UI thread whatever thread built the
	 * cache.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());


	private ThumbnailCache(final Context context)
	{
		this.context = context;
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// One third of the shorter screen side: a 1080 x 1920 screen gives 360. The floor of 1
		// keeps the sampling loop in decode finite on a tiny display, where the size would
		// otherwise be 0.
		thumbnailSize = Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels) / 3);
	}


	/**
	 * Synchronized so two threads can't each create an instance; later calls ignore their context
	 * and return the first instance.
	 */
	public static synchronized ThumbnailCache getInstance(final Context context)
	{
		if (instance == null)
		{
			// Only the application context is kept, so the long-lived instance holds no activity.
			instance = new ThumbnailCache(context.getApplicationContext());
		}
		return instance;
	}


	/**
	 * @return the cached thumbnail of the asset, or null while it is decoded; the callback then
	 * gets it on the main thread.
	 */
	public BitmapDrawable getThumbnail(final String assetPath, final ImageLoadCallback callback)
	{
		// LruCache.get also marks a found entry as most recently used.
		final BitmapDrawable cached = thumbnails.get(assetPath);
		if (cached != null)
		{
			return cached;
		}
		// Two requests for the same uncached path each start their own decode; the later put
		// replaces the earlier entry.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable()
		{
			@Override
			public void run()
			{
				final BitmapDrawable thumbnail = decode(assetPath);
				// Both the put and the callback run on the main thread. A failed decode still
				// reaches the callback, as null.
				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// Failures aren't stored, so the next request for that path decodes again.
						if (thumbnail != null)
						{
							thumbnails.put(assetPath, thumbnail);
						}
						callback.onImageLoaded(thumbnail);
					}
				});
			}
		});
		return null;
	}


	private BitmapDrawable decode(final String assetPath)
	{
		final BitmapFactory.Options options = new BitmapFactory.Options();
		try
		{
			// The first pass reads only the header: outWidth and outHeight are filled in and no
			// pixels are allocated.
			options.inJustDecodeBounds = true;
			try (InputStream in = context.getAssets().open(assetPath))
			{
				BitmapFactory.decodeStream(in, null, options);
			}
			// halve while the result stays at least one thumbnail wide
			options.inSampleSize = 1;
			// Doubles the sample size while one more halving would still leave the shorter side at
			// least thumbnailSize. A 4000 x 3000 photo with thumbnailSize 360 passes at
			// 3000/2=1500, 3000/4=750 and 3000/8=375, then stops at 3000/16=187, so inSampleSize
			// is 8 and the result is 500 x 375. If the bounds couldn't be read, the sides are -1,
			// the loop never runs and the size stays 1.
			while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= thumbnailSize)
			{
				options.inSampleSize *= 2;
			}
			// Reset before the second pass, which would otherwise also return no bitmap.
			options.inJustDecodeBounds = false;
			// A fresh stream is opened because the bounds pass consumed and closed the first.
			try (InputStream in = context.getAssets().open(assetPath))
			{
				final Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
				return (bitmap != null) ? new BitmapDrawable(context.getResources(), bitmap) : null;
			}
		}
		catch (IOException e)
		{
			// A missing or unreadable asset yields null, which getThumbnail hands to the callback
			// without caching it.
			return null;
		}
	}
}
