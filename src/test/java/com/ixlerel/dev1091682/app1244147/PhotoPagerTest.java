/*
 * Tests the photo pager under Robolectric, opening it through open with an intent like the one the
 * index sends on a tap, and reusing IndexScreenTest's helpers by static import. It reads the
 * activity's adapter and viewPager fields to find each page's view, and drives the action bar's
 * menu through its ActionMenuView. The tests cover the start position and swiping, Up, sharing,
 * caption toggling across pages and recreation, and both wallpaper routes.
 */
package com.ixlerel.dev1091682.app1244147;

import static com.ixlerel.dev1091682.app1244147.IndexScreenTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.ActionMenuView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPagerTest
{
	/**
	 * Kept so the captions test can recreate the same activity.
	 */
	private ActivityController<Photogallery_1616063020_126849985b_Content> controller;
	private Photogallery_1616063020_126849985b_Content pager;

	/** Opens the pager as the index does, with the tapped position where one is given. */
	private void open(Integer position) throws Exception
	{
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Photogallery_1616063020_126849985b_Content.class);
		// A null position leaves the extra out, to check where the pager starts by default.
		if (position != null)
		{
			intent.putExtra("index_position", position.intValue());
		}
		// Each call replaces controller and pager, so a test that opens twice works with the
		// second activity from then on.
		controller = Robolectric.buildActivity(Photogallery_1616063020_126849985b_Content.class, intent).setup();
		pager = controller.get();
		settle();
	}

	private View page(int position)
	{
		// Takes the page's fragment from the adapter's fragments list and its view; only pages the
		// pager has created have one.
		return pager.adapter.fragments.get(position).get().getView();
	}

	private String text(int position, int id)
	{
		return ((TextView) page(position).findViewById(id)).getText().toString();
	}

	/** Picks an item of the action bar's menu as a tap on it does. */
	private void chooseFromOptionsMenu(int id)
	{
		// The share item's parent is the ActionMenuView, whose menu holds every action bar item,
		// including those in the overflow.
		final Menu menu = ((ActionMenuView) pager.findViewById(R.id.share).getParent()).getMenu();
		// performIdentifierAction returns false when no item has that id or nothing handles it,
		// which fails the test.
		assertTrue(menu.performIdentifierAction(id, 0));
	}

	@Test
	public void showsTheTappedPhotoWithTitleAndCaptionAndSwipesOn() throws Exception
	{
		open(1);
		// the manifest's unpinned theme is swapped for the pinned one: the photo starts below the bar
		final int[] location = new int[2];
		// The pager's top, in window coordinates, must lie at or below the bar's height, so the
		// bar doesn't cover the photo.
		pager.viewPager.getLocationInWindow(location);
		assertTrue(location[1] >= pager.getSupportActionBar().getHeight());
		assertEquals(1, pager.viewPager.getCurrentItem());
		assertEquals("Green", text(1, R.id.title));
		assertEquals("A green placeholder photo.", text(1, R.id.caption));
		assertShows(COLOURS[1], (ImageView) page(1).findViewById(R.id.photo));

		pager.viewPager.beginFakeDrag();
		// A drag to the left of 70% of the width, past the halfway point, is enough for the pager
		// to move on by one page.
		pager.viewPager.fakeDragBy(-0.7f * pager.viewPager.getWidth());
		pager.viewPager.endFakeDrag();
		settle();
		assertEquals(2, pager.viewPager.getCurrentItem());
		assertEquals("Blue", text(2, R.id.title));

		// A second activity without the extra must start at the first page.
		open(null);
		assertEquals(0, pager.viewPager.getCurrentItem());
		assertEquals("Red", text(0, R.id.title));
		// Content screens show the Up arrow, and the Up click below must finish the activity.
		assertTrue((pager.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(pager).clickMenuItem(android.R.id.home);
		assertTrue(pager.isFinishing());
	}

	@Test
	public void shareSendsAReadableCopyOfTheCurrentPhoto() throws Exception
	{
		open(2);
		// The share item in the action bar is clicked as a view, just as a tap would.
		pager.findViewById(R.id.share).performClick();
		final Intent send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The recipient can read the copy only if the send intent carries the read grant.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		final Uri copy = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The copy is served under the app's own provider authority.
		assertEquals("com.ixlerel.dev1091682.app1244147.provider", copy.getAuthority());
		assertArrayEquals(bytes(pager.getAssets().open(GALLERY + "blue.jpg")), bytes(pager.getContentResolver().openInputStream(copy)));

		// FileProvider keeps the files folder of the first test that shares for good, so the
		// photo's context menu shares here too.
		pickFromContextMenu(page(2).findViewById(R.id.photo), "Share");
		final Intent again = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(bytes(pager.getAssets().open(GALLERY + "blue.jpg")),
				bytes(pager.getContentResolver().openInputStream(again.getParcelableExtra(Intent.EXTRA_STREAM))));
	}

	@Test
	public void captionsToggleOnEveryLivePageAndSurviveRecreation() throws Exception
	{
		open(1);
		// The toggle must reach every live page, not just the current one: with the pager on 1,
		// pages 0 to 2 all exist under ViewPager's default offscreen limit of one.
		chooseFromOptionsMenu(R.id.captions);
		for (int i = 0; i < 3; i++)
		{
			assertEquals(View.GONE, page(i).findViewById(R.id.title).getVisibility());
			assertEquals(View.GONE, page(i).findViewById(R.id.caption).getVisibility());
		}
		// A second toggle shows the captions again on the pages that exist.
		chooseFromOptionsMenu(R.id.captions);
		assertEquals(View.VISIBLE, page(0).findViewById(R.id.caption).getVisibility());
		assertEquals(View.VISIBLE, page(1).findViewById(R.id.title).getVisibility());

		// A third toggle hides them once more before recreate, to check that the state survives.
		chooseFromOptionsMenu(R.id.captions);
		controller.recreate();
		// recreate makes a new activity instance, so the field has to be read again.
		pager = controller.get();
		settle();
		// Both the position and the hidden captions must come back from saved state.
		assertEquals(1, pager.viewPager.getCurrentItem());
		assertEquals(View.GONE, page(1).findViewById(R.id.caption).getVisibility());
	}

	@Test
	public void wallpaperFromTheMenuAsksThenExportsTheCurrentPhotoForSetAs() throws Exception
	{
		open(0);
		// The menu item starts the same permission request, with code 2, as the index's context
		// menu.
		chooseFromOptionsMenu(R.id.set_as_wallpaper);
		assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);
		shadowOf(pager).getNextStartedActivity(); // the permission dialog

		shadowOf(pager.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		final Uri row = indexAsTheMediaScannerWould("wallpaper.jpg");
		pager.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		// Position 0 is red, so the export must equal red.jpg.
		assertArrayEquals(bytes(pager.getAssets().open(GALLERY + "red.jpg")), bytes(new FileInputStream(new File(exports(), "wallpaper.jpg"))));
		final Intent setAs = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		assertEquals(row, setAs.getData());
	}

	@Test
	public void photoContextMenuSetsTheWallpaperWithoutASetAsApp() throws Exception
	{
		open(2);
		shadowOf(pager.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With activity checks on, no app takes the set-as chooser, so the pager sets the
		// wallpaper itself through WallpaperManager.
		shadowOf(pager.getApplication()).checkActivities(true);
		indexAsTheMediaScannerWould("wallpaper.jpg");
		pickFromContextMenu(page(2).findViewById(R.id.photo), "Set as wallpaper");
		assertShows(BLUE, shadowOf(WallpaperManager.getInstance(pager)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		pager.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		settle();
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
	}
}
