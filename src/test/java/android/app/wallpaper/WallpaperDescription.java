package android.app.wallpaper;

/**
 * Test-side stand-in: Robolectric's WallpaperManager shadow names this class (a later platform's)
 * in its method signatures, and the SDK 35 runtime lacks it, so WallpaperManager could not load.
 */
public final class WallpaperDescription {
}
