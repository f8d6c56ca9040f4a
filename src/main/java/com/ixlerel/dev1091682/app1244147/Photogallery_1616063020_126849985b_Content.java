/*
 * Shows a swipeable gallery of photos bundled as app assets and lets the user toggle captions,
 * share a photo or set it as wallpaper. A PhotoPagerAdapter builds one PhotoViewerFragment per
 * entry of the photo_files array and keeps weak references to live pages, so caption toggles reach
 * every fragment still alive. captionState is the single caption setting: it is saved and restored
 * with the instance state and pushed into fragments as pages scroll, are selected or are toggled
 * from the menu. Wallpaper requests first pass a WRITE_EXTERNAL_STORAGE permission check, then
 * either export the asset to public storage and hand a MediaStore Uri to an ATTACH_DATA chooser,
 * or stream it into WallpaperManager. Sharing copies the asset into private storage and exposes it
 * through a FileProvider Uri.
 */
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1616063020_126849985b_Content extends AndromoActivity
        implements ViewPager.OnPageChangeListener {
    /**
     * Shared by every instance of this activity because it is static; used only to read configured
     * options.
     */
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Photogallery_1616063020_126849985b_activity_title);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final boolean isContentActivity() {
        return true;
    }

    @Override
    protected final boolean shouldShowAds() {
        return activityHelper.isOptionSet(this, "none");
    }

    PhotoPagerAdapter adapter;
    PhotoViewPager viewPager;

    int startPosition = -1;
    private boolean restorePosition = true;
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    private boolean wallpaperPending = false;
    private boolean captionState = this.captionsEnabled;

    private ThumbnailCache thumbnailCache = null;

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    private int permissionRequestCode;

    /**
     * Maps each unpinned detail theme to its pinned counterpart, so this screen always uses a
     * pinned variant; any other theme passes through unchanged.
     */
    @Override
    protected final int getThemeStyle() {
        int theme = super.getThemeStyle();

        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActivity();

        // A saved bundle wins over the configured default, so a rotation keeps the caption toggle
        // the user chose; a missing key in the bundle falls back to showing captions.
        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionState = captionsEnabled;
        }

        // cache setup
        thumbnailCache = ThumbnailCache.getInstance(this);

        // Wallpaper broadcast
        final IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity and only reacts while wallpaperPending is set.
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

        // setup adapter and view
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);

        // The margin is in pixels: 16dp on a density-2.0 screen gives 32, and the float is
        // truncated by the cast.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                this.getResources().getDisplayMetrics());

        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        // The launching intent may carry index_position; -1, or no extras at all, leaves the pager
        // on its first page, and false jumps straight there without a scroll animation.
        if (restorePosition) {
            int index = -1;
            final Bundle extras = getIntent().getExtras();

            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }

            if (index != -1) {
                viewPager.setCurrentItem(index, false);
            }
        }

        AdManager.loadAd(this, this.findViewById(R.id.contentAdLayout),
                AdConfig.AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void refreshAdLayout() {
        super.refreshAdLayout();
        AdManager.loadAd(this, this.findViewById(R.id.contentAdLayout),
                AdConfig.AdPlacement.CONTENT);
    }

    /**
     * Confirms a wallpaper change only if this activity started it: applyWallpaper sets
     * wallpaperPending before WallpaperManager.setStream, and the flag is cleared here so one
     * change yields one toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position; entries are cleared but never removed on destroyItem, so a key
         * can map to an empty reference and callers must null-check get().
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>(); // weak references to our cached fragments

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            return getResources().getStringArray(R.array.Photogallery_1616063020_126849985b_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            final Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Photogallery_1616063020_126849985b_photo_files);
                final String[] photoTitles = resources.getStringArray(R.array.Photogallery_1616063020_126849985b_photo_titles);
                final String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1616063020_126849985b_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    final String pathPrefix = "Photogallery_1616063020_126849985b/gallery_0/";
                    return PhotoViewerFragment.newInstance(pathPrefix + photoFiles[position],
                            photoTitles[position], photoCaptions[position], captionState, thumbnailCache);
                }
            }

            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            final WeakReference<Fragment> weakReference = fragments.get(position);

            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            final Object fragment = super.instantiateItem(container, position);

            if (fragment != null) {
                final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                final WeakReference<Fragment> currentFragmentRef = fragments.get(position);

                if (currentFragmentRef != null) { // clean old reference
                    currentFragmentRef.clear();
                }

                // create the new reference with it also
                fragments.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }

            return fragment;
        }
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {

    }

    /**
     * Ignores positions outside the adapter; going through instantiateItem returns the page's
     * fragment and also refreshes its weak reference. The last flag tells the fragment whether the
     * change came from the menu toggle.
     */
    private void setFragmentCaptions(int position, boolean isVisible, boolean isOnOptionsItemSelectedClick) {
        if (position >= 0 && position < adapter.getCount()) {
            final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) adapter.instantiateItem(viewPager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionState(isVisible, isOnOptionsItemSelectedClick);
            }
        }
    }

    /**
     * Updates both the page being left and the one sliding in, so a page never appears mid-swipe
     * with a stale caption state; at the last page currentPosition + 1 is out of range and skipped
     * by setFragmentCaptions.
     */
    @Override
    public final void onPageScrolled(final int currentPosition, final float positionOffset, final int positionOffsetPixels) {
        setFragmentCaptions(currentPosition, captionState, false);
        setFragmentCaptions(currentPosition + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(final int position) {
        viewPager.onInterceptTouchEventListener = null;
        // Maintain current state
        setFragmentCaptions(position, captionState, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items whose feature is switched off are removed after inflating; the share item is not
        // in the menu resource and is added here as an always-visible action with its own icon.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem item = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Handle item selection
        switch (menuItem.getItemId()) {
            case R.id.share:
                // A null chooser means the asset could not be copied for sharing, in which case
                // nothing starts but the item is still consumed.
                Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;

            case R.id.captions:
                // Flips the shared state first so both the current page and the others below
                // receive the same new value.
                captionState = !captionState;

                int currPos = viewPager.getCurrentItem();
                setFragmentCaptions(currPos, captionState, true);

                // update all other, if any
                for (int i = 0, n = adapter.getCount(); i < n; i++) {
                    final WeakReference<Fragment> weakRef = adapter.fragments.get(i);
                    PhotoViewerFragment frag = null;

                    if (weakRef != null) {
                        frag = (PhotoViewerFragment) weakRef.get();
                    }

                    if (i != currPos && frag != null) {
                        frag.setCaptionState(captionState, false);
                    }
                }

                return true;

            case R.id.set_as_wallpaper:
                checkWallpaperPermission();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Stores request code 2 before asking, which is the code onRequestPermissionsResult checks;
     * with the permission already granted the wallpaper is applied at once for the current page.
     */
    private void checkWallpaperPermission() {
        permissionRequestCode = 2;
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // When a rationale is due the request is only made after the user presses OK in the
            // dialog; cancel ends the flow silently.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1616063020_126849985b_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            applyWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Uses the same listener for both buttons, so the listener must check which button was
     * pressed.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener okayListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, okayListener)
                .setNegativeButton(android.R.string.cancel, okayListener)
                .create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the wallpaper request is handled here; a denial or an empty result (a cancelled
        // request) does nothing, and other codes go to the base class.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                applyWallpaper(viewPager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Context items are told apart by group id, not item id: group 1 is wallpaper and group 3
        // is share, matching onContextItemSelected.
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Both actions act on the page currently shown rather than on the view the menu was opened
        // for.
        final int position = viewPager.getCurrentItem();

        if (position != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        checkWallpaperPermission();
                    }

                    return true;

                case 2:
                    return true;

                case 3:
                    if (shareEnabled) {
                        Intent shareChooser = createShareChooser(position);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }

                    return true;

                default:
                    return super.onContextItemSelected(menuItem);
            }
        }

        return super.onContextItemSelected(menuItem);
    }

    /**
     * On any device at Gingerbread or later the intent route is taken; only older devices without
     * a set-as intent stream the asset directly into WallpaperManager.
     */
    private void applyWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.supportsSetAsIntent()) {
                setWallpaperViaIntent(position);
            } else {
                final String photoFilePath = getPhotoFilePath(position);

                if (photoFilePath != "") {
                    try (final InputStream is = getResources().getAssets()
                            .open(photoFilePath)) {
                        // Set before setStream so the WALLPAPER_CHANGED broadcast that follows
                        // shows the success toast, and reset on failure so a later unrelated
                        // change does not.
                        wallpaperPending = true;
                        final WallpaperManager wallpaper = WallpaperManager
                                .getInstance(this);

                        wallpaper.setStream(is);
                    } catch (final IOException e) {
                        wallpaperPending = false;

                        Toast.makeText(
                                this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG
                        ).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo to public storage, resolves a MediaStore Uri for it and offers every app
     * that accepts ATTACH_DATA for images; the read and write grants let the chosen app open the
     * exported file.
     */
    private void setWallpaperViaIntent(final int position) {
        if (wallpaperEnabled) {
            final String photoFilePath = getPhotoFilePath(position);

            if (photoFilePath != "") {
                // Attempt to use a MediaStore (scanned) file Uri
                final Uri photoUri = exportPhotoUri(position, wallpaperEnabled);
                final Uri wallpaperUri = (photoUri != null) ? getMediaStoreUri(this, new File(photoUri.getPath())) : null;

                // Without a MediaStore Uri, as when the export failed, the failure is shown.
                if (wallpaperUri != null) {
                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(wallpaperUri, "image/*");
                    intent.putExtra("mimeType", "image/*");

                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    final Intent chooser = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));

                    // Needed so the chooser can start its target in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        // With no app able to take the chooser, a system wallpaper picker is
                        // preferred; only if none exists is the asset streamed into
                        // WallpaperManager as on older devices.
                        if (WallpaperSupport.hasWallpaperPicker()) {
                            WallpaperSupport.openWallpaperPicker(this);
                        } else {
                            try {
                                if (photoFilePath != "") {
                                    try (final InputStream is = getResources()
                                            .getAssets().open(photoFilePath)) {
                                        wallpaperPending = true;
                                        final WallpaperManager wallpaper = WallpaperManager
                                                .getInstance(this);
                                        wallpaper.setStream(is);
                                    } catch (final IOException e) {
                                        wallpaperPending = false;

                                        Toast.makeText(
                                                this,
                                                R.string.failed_to_set_wallpaper,
                                                Toast.LENGTH_LONG
                                        ).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                                // ignored
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Looks up the image row whose DATA column equals the file's absolute path; with a match for
     * id 42 the result is EXTERNAL_CONTENT_URI with /42 appended. With no row but an existing file
     * a new row is inserted and its Uri returned; otherwise null. The cursor is closed on every
     * path.
     */
    private static Uri getMediaStoreUri(Context context, File imageFile) {
        final String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(

                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);

                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private Uri exportPhotoUri(final int index, final boolean forWallpaper) {
        final String photoFilePath = getPhotoFilePath(index);
        Uri retUri = null;

        if (photoFilePath != "") {
            final Uri assetUri = Uri.parse(photoFilePath);

            if (assetUri != null) {
                String assetFilename = assetUri.getLastPathSegment();
                String assetExt = assetFilename.substring(assetFilename.lastIndexOf("."));
                String newAssetBasename;
                String newAssetExtension;
                File exportDir;

                // For wallpaper the base name is fixed and only the extension is kept: an asset
                // named pic.png becomes wallpaper.png, or wallpaper1.png if that already exists.
                if (forWallpaper) {
                    if (assetFilename != null && !"".equals(assetFilename)) {
                        newAssetBasename = "wallpaper";
                        newAssetExtension = assetFilename.substring(assetFilename.lastIndexOf("."));
                    } else {
                        newAssetBasename = "wallpaper";
                        newAssetExtension = ".jpg";
                    }
                } else {
                    if (assetFilename != null && !"".equals(assetFilename)) {
                        newAssetBasename = assetFilename;
                        newAssetExtension = assetExt;
                    } else {
                        newAssetBasename = "image";
                        newAssetExtension = ".jpg";
                    }
                }

                // Froyo added the public-directory API; older versions build the same Pictures
                // path by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "bmw vs Mercedes");
                } else {
                    exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "bmw vs Mercedes");
                }

                // The directory is created on first export; mkdirs creates missing parents as
                // well.
                if (!exportDir.exists()) {
                    exportDir.mkdirs();
                }

                String uniqueFileUrl = exportDir.getAbsolutePath();

                if (uniqueFileUrl != null) {
                    uniqueFileUrl = uniqueFileUrl(uniqueFileUrl, newAssetBasename, newAssetExtension);
                }

                if (uniqueFileUrl != null) {
                    final Uri uri = Uri.parse(uniqueFileUrl);
                    retUri = uri;
                    File file = null;

                    if (uri != null) {
                        file = new File(uri.getPath());
                    }

                    final Resources res = getResources();

                    if (file != null) {
                        final AssetFileDescriptor afd;
                        try {
                            // openFd works only for assets stored uncompressed in the APK; a
                            // compressed asset throws, the copy and scan are skipped and null is
                            // returned, as for a failed copy, whose partial file is deleted.
                            afd = res.getAssets().openFd(photoFilePath);
                            copyAsset(afd, file);
                            this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        } catch (IOException e) {
                            e.printStackTrace();
                            file.delete();
                            retUri = null;
                        }
                    }
                }
            }
        }

        return retUri;
    }

    private static String uniqueFileUrl(String parent, String basename, String suffix) {
        int n = 0;
        File f = new File(parent, basename + suffix);
        while (f.exists()) {
            n++;
            f = new File(parent, basename + n + suffix);
        }
        return "file://" + parent + File.separator + f.getName();
    }

    /**
     * Streams the asset into dest in 8 KB chunks; any read, write or close error is rethrown so
     * the caller can delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor afd, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;

        try {
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dest));
            byte[] buffer = new byte[8192];
            int count = -1;
            while ((count = is.read(buffer)) != -1) os.write(buffer, 0, count);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e1) {
                e1.printStackTrace();
                throw e1;
            }
        }
    }

    /**
     * Returns the asset path for a page, or the empty string when the position is out of range or
     * its entry in photo_files is blank; every caller checks for that empty result before using
     * the path.
     */
    private String getPhotoFilePath(final int position) {
        final String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1616063020_126849985b_photo_files);

        if (position >= 0 && position < photoFiles.length) {
            if (!photoFiles[position].isEmpty()) {
                return "Photogallery_1616063020_126849985b/gallery_0/" + photoFiles[position];
            }
        }

        return "";
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; returns null whenever the
     * intent could not be built, which callers check before starting it.
     */
    private Intent createShareChooser(final int index) {
        if (shareEnabled) {
            final Intent shareIntent = createShareIntent(index);

            if (shareIntent != null) {
                return Intent.createChooser(shareIntent,
                        getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Copies the asset into the app's private files directory under a name made of the current
     * time in milliseconds plus the asset's extension, such as .jpg, so repeated shares do not
     * overwrite each other.
     */
    private Intent createShareIntent(final int position) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            final String photoFilePath = getPhotoFilePath(position);

            if (photoFilePath != "") {
                final String fileExt = photoFilePath.substring(photoFilePath.lastIndexOf("."));
                final String uniqueCacheFileName = System.currentTimeMillis() + fileExt;
                final File cacheFile = new File(getFilesDir(), uniqueCacheFileName);

                try {
                    // Copy the asset into a private file that can be shared
                    try (InputStream is = getAssets().open(photoFilePath);
                            FileOutputStream fos = new FileOutputStream(cacheFile)) {
                        // read returns -1 at the end of the stream, which the count <= 0 test also
                        // covers, ending the copy.
                        byte[] buffer = new byte[1024];
                        while (true) {
                            int count = is.read(buffer, 0, 1024);
                            if (count <= 0) {
                                break;
                            }
                            fos.write(buffer, 0, count);
                        }
                    }

                    // The authority is the package name plus .provider and must match the
                    // FileProvider declared for the app; the read grant lets the receiving app
                    // open the file.
                    Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", cacheFile);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    return shareIntent;
                } catch (Exception e) {
                    return null;
                }
            }
        }

        return null;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Stored under the key read back in onCreate and onRestoreInstanceState, so both
            // places must keep using CaptionState.
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Set before the base class restores fragments, so pages recreated during restoration are
        // built with the restored caption state.
        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
