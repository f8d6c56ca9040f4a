package com.ixlerel.dev1091682.app1244147;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1616063020_126849985b extends AndromoActivity implements PhotoClickListener
{

	/**
	 * The flags are static because the static nested PhotoViewHolder reads them when deciding
	 * which menu entries to offer.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperUnsupported();
	private static boolean shareEnabled = true;
	private static AndromoActivity.ActivityHelper featureHelper = new AndromoActivity.ActivityHelper();


	@Override
	protected final boolean shouldShowAds()
	{
		return featureHelper.isOptionSet(this, "none");
	}

	@Override
	public final String[] getActivityClasses()
	{
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected final String getActivityTitle()
 	{
		return getString(R.string.Photogallery_1616063020_126849985b_activity_title);
	}
	
	@Override
	protected final String getScreenName() {
		return "Photo Index";
	}

	@Override
	protected final boolean isSearchEnabled() {
		return false;
	}
	
	@Override
	protected final void setContentLayout()
	{
		setContentView(R.layout.photo_index_main);
	}


	/**
	 * Broadcast receiver for wallpaper change events.
	 */
	final class WallpaperReceiver extends BroadcastReceiver
	{

		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// Only a change this screen started shows the toast. Wallpaper changes from other apps
			// arrive here too but find the flag false.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}

	}


	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// create wallpaper change event receiver 
		IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// The receiver is registered before any wallpaper request can be made, so the confirming
		// broadcast is never missed.
		registerReceiver(wallpaperReceiver, wallpaperIntentFilter);


		// -1 means no start position was set on this instance, so the stored settings position is
		// used.
		if (startPosition == -1) {
			// use settings index position
			startPosition = ResourceIndexProvider.getIndexPosition(this);
		}
		
		setupActivity();
		
		// create thumbnail grid
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3 );
			columnCount = display.getWidth() / columnWidth;
			if (columnCount < (double) display.getWidth() / columnWidth) {
				columnCount++;
			}
			// Worked example: a 1080x1920 screen gives min(360, 640) = 360, so 3 columns of 360. A
			// 1920x1080 screen gives 360, and 1920/360 = 5.33, so the count is rounded up to 6 and
			// the width drops to 320. The grid therefore always fills the full screen width.
			columnWidth = display.getWidth() / columnCount;
			recyclerView.setHasFixedSize(true);
			switch (layoutMode) {
			case 0: // linear
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1: // grid
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this, columnWidth, this);
			if (layoutMode == 1) {
				// The spacing decoration is added only in grid mode. The linear layout gets none.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}
		
		final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdManager.showAds(this, adLayout);
	}


	@Override
	public final void refreshAdLayout() {
		super.refreshAdLayout();
		final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdManager.showAds(this, adLayout);
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// This pairs with the registration in onCreate. The receiver must be registered exactly
		// once before this runs.
		unregisterReceiver(wallpaperReceiver);
	}


	@Override
	public void onStart()
	{
		super.onStart();
	}


	@Override
	public void onStop()
	{
		super.onStop();
	}


	@Override
	public void onPause()
	{
		super.onPause();
	}


	@Override
	public void onResume()
	{
		super.onResume();
	}


	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}


	/**
	 * Handles the photo context menu items (wallpaper and share).
	 * 
	 * @param item 
	 * 		The menu item that has been selected.
	 * @return
	 * 		This method returns true if the menu item is processed and no further
	 * 		handling is necessary, false otherwise.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		final int clickedPosition = item.getItemId();
		// getAdapterPosition() returns NO_POSITION when the holder has no valid position. Such items
		// carry no photo and are left to the superclass.
		if (clickedPosition == RecyclerView.NO_POSITION) {
			
			return super.onContextItemSelected(item);
			
		}

		// The group id selects the action (1 wallpaper, 3 share) and the item id carries the
		// adapter position. These ids must match those added in onCreateContextMenu.
		switch (item.getGroupId())
		{
			case 1: // wallpaper
				if (wallpaperEnabled)
				{
					// The position is stored before asking for permission so that
					// onRequestPermissionsResult can apply the wallpaper to the same photo later.
					// Code 2 must match the case handled there.
					this.permissionRequestCode = 2;
					this.selectedPosition = clickedPosition;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED)
					{
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							String message = this.getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									if (which == DialogInterface.BUTTON_POSITIVE)
										ActivityCompat.requestPermissions(Photogallery_1616063020_126849985b.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
								}
							};
							new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
						}
						else
						{
							// Request the permission. The result will be received in onRequestPermissionsResult().
							ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
						}
					}
					else
					{
						// use current selection ...
						applyWallpaper(selectedPosition);
					}
				}
				break;
			case 2:
				break;
			case 3: // share
				if (shareEnabled)
				{
					Intent shareIntent = null;
					if (shareEnabled)
					{
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						final String photoPath = getPhotoPath(clickedPosition);
						if (photoPath != "")
						{
							// The shared stream points at the provider path built from the
							// relative asset path, so receivers read the asset without any export
							// or storage permission.
							shareIntent.putExtra( Intent.EXTRA_STREAM , Uri.parse("content://com.ixlerel.dev1091682.app1244147.provider.FileAssetProvider/" + photoPath) );
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						}
						else
						{
							shareIntent = null;
						}
					}
					if (shareIntent != null)
					{
						startActivity(shareIntent);
					}
				}
				break;
			default:
				// call superclass
				return super.onContextItemSelected(item);
		}

		return true;
	}


	/**
	 * Invoked when a request to obtain permissions returns the
	 * user's response.
	 * 
	 * @param requestCode
	 * 		The request code passed in requestPermissions().
	 * @param permissions
	 * 		The requested permissions.
	 * @param grantResults
	 * 		The grant results for the requested permissions.
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					// This uses the position stored when the context menu item was chosen, not
					// anything in the permission result.
					applyWallpaper(selectedPosition);
				}
				break;
			default:
				// call superclass
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Retrieves the relative asset path to the specified photo.
	 * <p>
	 * Returns "" if the photo file entry is empty.
 	 * </p>
	 *
	 * @param photoPosition
	 * 		The requested photo.
	 * @return
	 * 		The relative asset path.
	 */
	private String getPhotoPath(final int photoPosition)
	{
		final String pathPrefix = "Photogallery_1616063020_126849985b/gallery_0/";
		// The position comes from the adapter, which reads the photo_index_files array, while this
		// reads photo_files. Both arrays must list the same photos in the same order, and the
		// position must lie inside the array.
		final String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1616063020_126849985b_photo_files);
		return (!photoFiles[photoPosition].isEmpty()) ? (pathPrefix + photoFiles[photoPosition]) : "";
	}


	/**
	 * Applies the photo at the specified position as new wallpaper.
	 *
	 * @param photoPosition
	 * 		The selected photo to set as new wallpaper.
	 */
	private void applyWallpaper(final int photoPosition)
	{
		if (wallpaperEnabled)
		{
			// Streaming the asset straight into WallpaperManager is used only below API 9 when
			// set-as is unsupported. Every other case goes through the set-as chooser.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.supportsSetAsIntent())
			{
				final String photoPath = getPhotoPath(photoPosition);
				if (photoPath != "")
				{
					try (final InputStream source = getResources().getAssets().open(photoPath))
					{
						// mark wallpaper request as pending ...
						wallpaperPending = true;
						WallpaperManager.getInstance(this).setStream(source);
						//setting successful
					}
					catch (IOException e)
					{
						// reset pending request as aborted
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				setAsWallpaper(photoPosition);
			}
		}
	}


	/**
	 * Sets the photo at the specified position as new wallpaper.
	 *
	 * @param photoPosition
	 * 		The selected photo to set as wallpaper.
	 */
	private void setAsWallpaper(final int photoPosition)
	{
		if (wallpaperEnabled)
		{
			final String photoPath = getPhotoPath(photoPosition);
			if (photoPath != "")
			{
				// Exporting writes to external storage, which is why the context menu asks for
				// WRITE_EXTERNAL_STORAGE before reaching here. The chooser receives a MediaStore
				// content URI for the exported copy, not the asset path.
				final Uri photoUri = exportPhotoUri(photoPosition, wallpaperEnabled);
				final Uri wallpaperUri = (photoUri != null) ? getMediaStoreUri(this, new File(photoUri.getPath())) : null;
				if (wallpaperUri != null)
				{
					Intent setAs = new Intent(Intent.ACTION_ATTACH_DATA);
					setAs.setDataAndType(wallpaperUri, "image/*");
					setAs.putExtra("mimeType","image/*");
					setAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(setAs, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						// This runs when no installed app handles ACTION_ATTACH_DATA. The asset is
						// then set directly, provided no fallback is available.
						if (WallpaperSupport.hasWallpaperPicker()) {
							WallpaperSupport.openWallpaperPicker(this);
						} else {
							try
							{
								if (photoPath != "")
								{
									try (InputStream source = getResources().getAssets().open(photoPath))
									{
										// mark wallpaper request as pending ...
										wallpaperPending = true;
										WallpaperManager.getInstance(this).setStream(source);
										//setting successful
									}
									catch (IOException ioException)
									{
										// reset pending request as aborted
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException npe)
							{
							}
						}
					}
				}
				else
				{
					// the export or its MediaStore entry failed
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}


	/**
	 * Retrieves the MediaStore content URI for the specified image file.
	 *
	 * @param context
	 * 		The calling context.
	 * @param imageFile
	 * 		The image file to query
	 * @return
	 * 		Returns the matching content URI.
	 */
	private static Uri getMediaStoreUri(final Context context, final File imageFile)
	{
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		// An existing MediaStore row for the same file path is reused. Otherwise a row is
		// inserted, but only if the exported file exists. Null makes setAsWallpaper show a failure.
		try
		{
			if (cursor != null && cursor.moveToFirst())
			{
				int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			}
			else if (imageFile.exists())
			{
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			else
			{
				return null;
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}


	/**
	 * Copies a photo to external device storage and constructs an Uri
	 * referencing it.
	 * <p/>
	 * Note that export requires WRITE_EXTERNAL_STORAGE permission.
	 *
	 * @param photoPosition
	 * 		The selected photo to export.
	 * @param isWallpaper
	 * 		The photo uri is used to associate a wallpaper service intent.
	 * @return
	 * 		Returns an Uri referencing an image stored
	 * 		on external storage, or null if the copy failed.
	 */
	private Uri exportPhotoUri(final int photoPosition, final boolean isWallpaper)
	{
		final String photoPath = getPhotoPath(photoPosition);
		File destination = null;
		Uri exportPhotoUri = null;
		if (photoPath != "")
		{
			Uri input = Uri.parse(photoPath);
			if (input != null)
			{
				String filePrefix = input.getLastPathSegment();
				// The asset name is expected to contain a dot, and the suffix keeps it, e.g.
				// "beach.jpg" gives ".jpg".
				String fileSuffix = filePrefix.substring(filePrefix.lastIndexOf("."));
				if (isWallpaper)
				{
					if (filePrefix == null || "".equals(filePrefix))
					{
						filePrefix = "wallpaper";
						fileSuffix = ".jpg";
					}
					else
					{
						// Wallpaper exports keep only the extension, so every export is named
						// wallpaper.<ext> before uniqueness numbering.
						fileSuffix = filePrefix.substring(filePrefix.lastIndexOf("."));
						filePrefix = "wallpaper";
					}
				}
				else
				{
					if (filePrefix == null || "".equals(filePrefix))
					{
						filePrefix = "image";
						fileSuffix = ".jpg";
					}
				}
				File outputDir;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					outputDir = new File(
								Environment.getExternalStoragePublicDirectory(
										Environment.DIRECTORY_PICTURES),
										File.separator + "bmw vs Mercedes");
				}
				else
				{
					outputDir = new File(
								Environment.getExternalStorageDirectory() +
								File.separator + "Pictures" +
								File.separator + "bmw vs Mercedes");
				}
				// The directory is created on first export. mkdirs also creates a missing Pictures
				// parent.
				if (!outputDir.exists()) outputDir.mkdirs();
				String uniqueFileUrl = outputDir.getAbsolutePath();
				if (uniqueFileUrl != null)
				{
					uniqueFileUrl = uniqueFileUrl(uniqueFileUrl, filePrefix, fileSuffix);
				}
				if (uniqueFileUrl != null)
				{
					exportPhotoUri = Uri.parse(uniqueFileUrl);
					if (exportPhotoUri != null)
					{
						destination = new File(exportPhotoUri.getPath());
					}
				}
				if (destination != null)
				{
					try
					{
						AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
						// The scan is broadcast only after the copy finishes, so the scanner sees
						// the complete file. A failed copy is logged, its partial file deleted, and
						// null returned.
						Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportPhotoUri);
						copyAsset(afd, destination);
						sendBroadcast(mediaScannerIntent);
					} catch (IOException e) {
						e.printStackTrace();
						destination.delete();
						exportPhotoUri = null;
					}
				}
			}
		}
		return exportPhotoUri;
	}


	/**
	 * Constructs a file URL (file://) for the specified file prefix and suffix.
	 * If the resulting file name already exists in the specified directory an incremental
	 * number is added to it.
	 *
	 * @param dir
	 * 		The directory to check for file name clash.
	 * @param filePrefix
	 * 		The file name.
	 * @param fileSuffix
	 * 		The name extension.
	 * @return
	 * 		Returns an unique File url.
	 */
	private static String uniqueFileUrl(final String dir, final String filePrefix, final String fileSuffix)
	{
		int fileNameExtension = 0;
		String fileName = filePrefix + fileSuffix;
		File uniqueFile = new File(dir, fileName);
		while (uniqueFile.exists())
		{
			fileNameExtension++;
			fileName = filePrefix + fileNameExtension + fileSuffix;
			uniqueFile = new File(dir, fileName);
		}
		return "file://" + dir + File.separator + fileName;
	}


	/**
	 * A copy implementation which uses the asset file descriptor directly.
	 *
	 * @param afd
	 * 		The source to copy from.
	 * @param destination
	 * 		The destination file.
	 * @throws IOException
	 * 		Thrown if an error occured during the copy process.
	 */
	private static void copyAsset(AssetFileDescriptor afd, File destination) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			// The copy goes in 8 KB chunks, so large assets are never held in memory whole.
			byte[] buf = new byte[8192];
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destination));
			int count;
			while ((count = in.read(buf)) != -1) {
				out.write(buf, 0, count);
			}
			// The streams are closed here and nulled so the finally block does not close them a
			// second time. A close failure on this path surfaces as the rethrown IOException.
			in.close();
			in = null;
			out.close();
			out = null;
		}
		catch (IOException ioe ) {
			ioe.printStackTrace();
			throw ioe;
		}
		finally
		{
			try
			{
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}


	/**
	 * Invoked when a photo within the displayed thumbnails is clicked.
	 *
	 * @param index
	 * 		The adapter position of the clicked photo.
	 */
	@Override
	public final void onPhotoClick(final int index) {
		Class contentActivityClass;
		try
		{
			// The content screen is looked up by name. If the class is absent, the click silently
			// does nothing.
			contentActivityClass = Class.forName("com.ixlerel.dev1091682.app1244147.Photogallery_1616063020_126849985b_Content");
			Intent contentIntent = new Intent(this, contentActivityClass);
			// CLEAR_TOP brings an existing content screen forward instead of stacking a second
			// one. The clicked position travels as "index_position".
			contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			contentIntent.putExtra("index_position", index);
			ActivityLauncher.launch(this, contentIntent);
		}
		catch(ClassNotFoundException e)
		{
		}
	}


	/**
	 * The start index position.
	 */
	int startPosition = -1;

	/**
	 * A pending content index position.
	 */
	private int pendingPosition = -1;

	/**
	 * The permission request code.
	 */
	int permissionRequestCode;

	/**
	 * The photo adapter position selected in the context menu.
	 */
	private int selectedPosition;

	/**
	 * Indicates whether a wallpaper change request is pending
	 */
	private boolean wallpaperPending = false;

	/**
	 * The wallpaper broadcast receiver
	 */
 	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	
	// define layout type (0 = linear, 1 = grid)
	private int layoutMode = 1;
	
	private int columnWidth = 0;
	private int columnCount = 0;
	
	/**
	 * Views and Layouts 
	 */
	protected RecyclerView recyclerView;
	PhotoAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;


	public static final class PhotoAdapter extends RecyclerView.Adapter {

		private PhotoClickListener clickListener;

		String[] photoFiles;
		private ThumbnailCache bitmapCache = null;
		Resources resources;

		private int thumbnailWidth;

		int filesArrayRes = R.array.Photogallery_1616063020_126849985b_photo_index_files;

		private final LayoutInflater inflater;


		public PhotoAdapter(Context context, int thumbnailWidth, PhotoClickListener listener) {

			// Cache the LayoutInflate to avoid asking for a new one each time.
			inflater = LayoutInflater.from(context);

			// get image handling
			bitmapCache = ThumbnailCache.getInstance(context);

			resources = context.getResources();
			photoFiles = resources.getStringArray(filesArrayRes);
			
			this.thumbnailWidth = thumbnailWidth;
			
			this.clickListener = listener;
		}


		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
		
			// Inflate layout and get its wrapping view root
			final View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(layout, thumbnailWidth, clickListener);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		
			// Every holder here is created by onCreateViewHolder, so the cast always holds. A
			// holder without a thumbnail view is left unbound.
			PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
			if (viewHolder != null && viewHolder.thumbnail != null) {
				final String photoFile = "Photogallery_1616063020_126849985b/gallery_0/" + photoFiles[position]; 
		    		final ImageLoadCallback thumbCallback = new ImageLoadCallback(viewHolder.thumbnail, photoFile);
		    		// The tag marks the view as waiting for this file. It is cleared when the
		    		// cache returns the thumbnail at once, and otherwise left for the load
		    		// callback.
		    		viewHolder.thumbnail.setTag(photoFile);
		    		BitmapDrawable thumbnail = bitmapCache.getThumbnail(photoFile, thumbCallback);
			    	if (thumbnail != null) 
				{   	
					viewHolder.thumbnail.setImageDrawable(thumbnail);
		    			viewHolder.thumbnail.setTag(null);
	    			}
			}
		}



		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			


			private PhotoClickListener clickListener;



			public PhotoViewHolder(View itemView, int thumbnailWidth, PhotoClickListener listener) {
				super(itemView);
				this.clickListener = listener;
			
				itemView.setOnClickListener(this);
				// Without an enabled action no context menu listener is attached, so a long-press
				// shows no menu.
				if (wallpaperEnabled || shareEnabled)
				{
					itemView.setOnCreateContextMenuListener(this);
				}
				
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {	
					// Thumbnails are square, one column width on each side as computed in
					// onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailWidth, thumbnailWidth));
				}

			}

			
			
			@Override
			public final void onClick(View v) {

				if (clickListener != null){
					final int position = getAdapterPosition(); // gets item position
					clickListener.onPhotoClick(position); // and fire the click listener passing the item position
				}
			}


			/**
			 * Invoked when the user context-clicks on one of the thumbnails.
			 * Displays a photo context menu.
			 * 
			 * @param menu
 			 * 		The matching context photo menu.
 			 * @param v
 			 * 		The view originating the menu request.
			 * @param menuInfo
			 * 		The menu info for the menu.
			 */
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				final int position = getAdapterPosition(); // gets item position
				
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
				{
					// Group ids 1 and 3 are the ones onContextItemSelected switches on, and the
					// item id is the adapter position.
					menu.add(1 /*groupId*/, position /*itemId*/, 0 /*order*/, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled)
				{
					menu.add(3 /*groupId*/, position /*itemId*/, 0 /*order*/, R.string.photo_context_menu_share);
				}
			}


		} // PhotoViewHolder

	} // PhotoAdapter

}
