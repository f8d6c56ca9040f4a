/*
 * Test shim: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its
 * methods, so on SDK 35, which lacks it, WallpaperManager can't load without this empty stand-in.
 */
package android.app.wallpaper;

/**
 * Its package and name must match the platform class exactly, because the class is looked up by
 * its full name; it needs no members.
 */
public final class WallpaperDescription
{
}
