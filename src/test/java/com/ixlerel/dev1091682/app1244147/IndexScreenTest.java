/*
 * Runs the index screen under Robolectric with native graphics so decoded JPEG pixels can be read
 * back. Each test gets a fresh activity from open. settle drains the background decodes, and
 * pickFromContextMenu drives the long-press menu through the shadow dialog. The tests cover the
 * thumbnails, a tap opening the pager, sharing through the asset provider, and the wallpaper flow
 * under the storage permission: rationale, denial, export with a set-as chooser, and setting the
 * wallpaper directly. PhotoPagerTest reuses the static helpers.
 */
package com.ixlerel.dev1091682.app1244147;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexScreenTest
{
	/**
	 * The asset folder of the photos; tests read expected bytes from it and build provider URIs
	 * under it.
	 */
	static final String GALLERY = "Photogallery_1616063020_126849985b/gallery_0/";
	/** The colours of the three placeholder photos. */
	static final int[] COLOURS = { 0xffc62828, 0xff2e7d32, 0xff1565c0 };
	/**
	 * Blue is the third photo, at grid position 2.
	 */
	static final int BLUE = COLOURS[2];

	private Photogallery_1616063020_126849985b index;
	private RecyclerView grid;

	@Before
	public void open()
	{
		// setupActivity runs create, start and resume, so the grid is laid out before each test,
		// though thumbnails may still be decoding.
		index = Robolectric.setupActivity(Photogallery_1616063020_126849985b.class);
		grid = (RecyclerView) index.findViewById(R.id.recycler);
	}

	/** Lets the background decodes finish and their results reach the main thread. */
	static void settle() throws InterruptedException
	{
		// Each sleep gives the pool threads time to finish, and idle then runs what they posted,
		// such as the callbacks that set thumbnails. The loop repeats because a result can be
		// posted after an earlier idle has already run.
		for (int i = 0; i < 25; i++)
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Asserts that the view shows about that colour; JPEG moves it a little. */
	static void assertShows(int colour, ImageView view)
	{
		assertShows(colour, ((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	static void assertShows(int colour, Bitmap bitmap)
	{
		// Only one pixel, inside the top-left corner, is read, so each photo is taken to be a flat
		// colour.
		final int shown = bitmap.getPixel(1, 1);
		// Each channel must be within 7 of the expected value; on failure the message shows the
		// colour that was read, in hex.
		assertTrue(Integer.toHexString(shown), Math.abs(Color.red(shown) - Color.red(colour)) < 8
				&& Math.abs(Color.green(shown) - Color.green(colour)) < 8 && Math.abs(Color.blue(shown) - Color.blue(colour)) < 8);
	}

	static byte[] bytes(InputStream in) throws Exception
	{
		try (InputStream stream = in)
		{
			// Closes the stream the caller opened; readAllBytes needs Java 9 or later.
			return stream.readAllBytes();
		}
	}

	/** The folder the app exports wallpapers to. */
	static File exports()
	{
		// Only a path: nothing here creates the folder, and the denial test checks that it still
		// doesn't exist.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bmw vs Mercedes");
	}

	/**
	 * Makes the MediaStore row that the media scanner makes for an exported file. Robolectric's
	 * MediaStore refuses the _data column on insert, as Android does under scoped storage, so the
	 * app's own insert can't run here.
	 */
	static Uri indexAsTheMediaScannerWould(String fileName)
	{
		final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		final ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
		// The row is first made without the path, which the insert would refuse, and the path is
		// then set through update.
		final Uri row = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		values.clear();
		// The path is the one the app exports to, so a lookup by file path finds this row.
		values.put(MediaStore.MediaColumns.DATA, new File(exports(), fileName).getAbsolutePath());
		resolver.update(row, values, null, null);
		return row;
	}

	/** Long-presses the view and picks the context menu entry with that title. */
	static void pickFromContextMenu(View view, String entry)
	{
		view.performLongClick();
		// Robolectric shows a view's context menu as an AlertDialog listing its entries, so the
		// latest dialog is taken to be that menu.
		final AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		final ListView entries = menu.getListView();
		// Entries are matched by title text, so a renamed entry fails the test with "not offered".
		for (int i = 0; i < entries.getCount(); i++)
		{
			if (entry.equals(entries.getItemAtPosition(i).toString()))
			{
				shadowOf(menu).clickOnItem(i);
				return;
			}
		}
		fail(entry + " not offered");
	}

	@Test
	public void showsTitleAndAThumbnailOfEachPhoto() throws Exception
	{
		// Waits first, since the thumbnails arrive from background decodes.
		settle();
		assertEquals("Photo Gallery", index.getSupportActionBar().getTitle());
		// Three children, one for each photo, in the order of COLOURS.
		assertEquals(3, grid.getChildCount());
		for (int i = 0; i < COLOURS.length; i++)
		{
			assertShows(COLOURS[i], (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail));
		}
	}

	@Test
	public void tapOpensThatPhotoInThePager()
	{
		// Position 1 is the green photo; the pager should open there.
		grid.getChildAt(1).performClick();
		// The shadow only records the intent, so the pager isn't actually started and its intent
		// can be inspected.
		final Intent started = shadowOf(index).getNextStartedActivity();
		assertEquals(Photogallery_1616063020_126849985b_Content.class.getName(), started.getComponent().getClassName());
		// The -1 default makes a missing extra fail distinctly rather than read as position 0.
		assertEquals(1, started.getIntExtra("index_position", -1));
	}

	@Test
	public void contextMenuSharesThePhotoBytes() throws Exception
	{
		// Position 2 is blue, and the shared stream must match blue.jpg byte for byte.
		pickFromContextMenu(grid.getChildAt(2), "Share");
		final Intent chooser = shadowOf(index).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The EXTRA_STREAM URI is read through the content resolver, which exercises the provider
		// that serves it.
		final byte[] shared = bytes(index.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)));
		assertArrayEquals(bytes(index.getAssets().open(GALLERY + "blue.jpg")), shared);

		try
		{
			// A path with no asset under the provider's authority must fail with
			// FileNotFoundException, the type openAssetFile rethrows.
			index.getContentResolver().openInputStream(Uri.parse("content://com.ixlerel.dev1091682.app1244147.provider.FileAssetProvider/"
					+ GALLERY + "missing.jpg"));
			fail("a missing asset opened");
		}
		catch (FileNotFoundException expected)
		{
		}
	}

	@Test
	public void wallpaperExplainsBeforeAskingWhereAndroidSaysToAndDoesNothingWhenDenied() throws Exception
	{
		// Makes Android report that a rationale should be shown, so the app explains before asking
		// for the permission.
		shadowOf(index.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		pickFromContextMenu(grid.getChildAt(0), "Set as wallpaper");
		// No request yet: the permission is asked for only once the rationale is accepted.
		assertNull(shadowOf(index).getLastRequestedPermission());
		final android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(index.getString(R.string.file_save_permission_request),
				((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
		// Accepting the rationale sends the request with code 2, the code the result is later
		// delivered under.
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the click's posted work on the main looper before the request is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
		// The shadow records the system permission prompt as a started activity; removing it here
		// leaves later checks looking at the app's own intents.
		shadowOf(index).getNextStartedActivity(); // the permission dialog

		// Delivers the prompt's answer by hand, here a denial.
		index.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_DENIED });
		// A denial must start nothing and must not create the export folder.
		assertNull(shadowOf(index).getNextStartedActivity());
		assertFalse(exports().exists());
	}

	@Test
	public void wallpaperAsksForStorageThenExportsThePhotoForSetAs() throws Exception
	{
		// No rationale is set here, so the request goes out at once.
		pickFromContextMenu(grid.getChildAt(1), "Set as wallpaper");
		assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
		assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
				Arrays.asList(shadowOf(index).getLastRequestedPermission().requestedPermissions));
		shadowOf(index).getNextStartedActivity(); // the permission dialog

		// Granted before the result arrives, so the app's own permission check passes as well.
		shadowOf(index.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Both rows are made up front because no media scanner runs here: the first export should
		// use wallpaper.jpg and a second one wallpaper1.jpg.
		final Uri row = indexAsTheMediaScannerWould("wallpaper.jpg");
		indexAsTheMediaScannerWould("wallpaper1.jpg");
		index.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		// The export must be a byte copy of green.jpg, the photo at position 1, not a re-encoding.
		assertArrayEquals(bytes(index.getAssets().open(GALLERY + "green.jpg")), bytes(new FileInputStream(new File(exports(), "wallpaper.jpg"))));
		final Intent chooser = shadowOf(index).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		// The set-as intent must point at the MediaStore row rather than at the file.
		assertEquals(row, setAs.getData());

		// A second export of the same photo must find wallpaper.jpg taken and write wallpaper1.jpg
		// beside it.
		pickFromContextMenu(grid.getChildAt(1), "Set as wallpaper");
		assertTrue(new File(exports(), "wallpaper1.jpg").exists());
	}

	@Test
	public void withoutASetAsAppTheWallpaperIsSetAndConfirmed() throws Exception
	{
		// A wallpaper change the app didn't request must show no toast, so the confirmation is
		// tied to the app's own request.
		index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		settle();
		assertNull(ShadowToast.getLatestToast());

		shadowOf(index.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With activity checks on, starting an intent that no app resolves throws, as on a device
		// without a set-as app, which leads the app to set the wallpaper itself.
		shadowOf(index.getApplication()).checkActivities(true);
		indexAsTheMediaScannerWould("wallpaper.jpg");
		pickFromContextMenu(grid.getChildAt(2), "Set as wallpaper");
		// The shadow WallpaperManager keeps the bitmap set for the system wallpaper; its colour
		// must match the blue photo.
		assertShows(BLUE, shadowOf(WallpaperManager.getInstance(index)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		// The confirmation waits for the change broadcast, which is sent here by hand; settle then
		// lets it be delivered.
		index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		settle();
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
	}
}
