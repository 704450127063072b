package wallpaper;

/**
 * The owner a wallpaper screen's slide button reports to (com.welrovan.theme.store.WallpaperSetActivity).
 */
public interface SlideCallback {
}
