package app.adaptiveicon;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Recognises icon bitmaps rendered from an adaptive icon's full-bleed layers and returns their
 * visible part. Such layers are 108 units square with only the central 72 units meant to be
 * seen, and they fill the whole square, so all four corners are opaque.
 */
public final class AdaptiveIconHelper {
    private static final float VISIBLE_FRACTION = 72f / 108f;

    private AdaptiveIconHelper() {
    }

    /**
     * The central visible part of a full-bleed adaptive layer bitmap, scaled back to the source
     * size, or null when the bitmap is not one (a transparent corner).
     */
    public static Bitmap extractAdaptiveBitmap(Bitmap bitmap) {
        if (bitmap == null) return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w < 3 || h < 3) return null;
        if (Color.alpha(bitmap.getPixel(0, 0)) < 255 || Color.alpha(bitmap.getPixel(w - 1, 0)) < 255
                || Color.alpha(bitmap.getPixel(0, h - 1)) < 255 || Color.alpha(bitmap.getPixel(w - 1, h - 1)) < 255) {
            return null;
        }
        int cw = Math.max(1, Math.round(w * VISIBLE_FRACTION));
        int ch = Math.max(1, Math.round(h * VISIBLE_FRACTION));
        Bitmap visible = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        return Bitmap.createScaledBitmap(visible, w, h, true);
    }
}
