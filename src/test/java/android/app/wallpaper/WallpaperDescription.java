package android.app.wallpaper;

/**
 * Host shim for the tests: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its
 * signatures, and the SDK 35 it runs here lacks it, so WallpaperManager could not load at all.
 */
public final class WallpaperDescription {
}
