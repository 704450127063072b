package wallpaper;

/**
 * The screen that sets a picked wallpaper (com.welrovan.theme.store.WallpaperSetActivity), as the
 * owner its transform image view reports to.
 */
public interface WallpaperSetCallback {
}
