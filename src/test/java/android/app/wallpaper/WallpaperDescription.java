package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this class, which SDK 35 lacks; without it
 * WallpaperManager can't load in the tests. Nothing uses it.
 */
public final class WallpaperDescription
{
}
