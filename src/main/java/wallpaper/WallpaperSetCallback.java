package wallpaper;

/** Told where the wallpaper being set has been panned to (0 = left edge, 1 = right edge). */
public interface WallpaperSetCallback {
    void onTransformProgress(float progress);
}
