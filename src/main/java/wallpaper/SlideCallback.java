package wallpaper;

/** Told when the user drags the wallpaper screen's slider (0 = left edge, 1 = right edge). */
public interface SlideCallback {
    void onSlide(float progress);
}
