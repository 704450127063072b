package photos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * The one photo helper of the process, made on first use from the application context, so that
 * the frame screens that take it don't hold an activity. size is the side of the square a framed
 * picture is fitted into (the shorter screen side); resolveRects finds where the picture's visible
 * pixels lie.
 */
public final class PhotoHelper {
    private static PhotoHelper instance;

    public final Context context;
    public final int size;

    private PhotoHelper(Context context) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        size = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static synchronized PhotoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns {the bounds of the bitmap's non-transparent pixels, scaled so the longer side of the
     * bitmap is size; the bitmap's own bounds; the size square}. A bitmap with no visible pixel
     * gives its whole bounds.
     */
    public Rect[] resolveRects(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((pixels[y * width + x] >>> 24) != 0) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        if (right < 0) {
            left = 0;
            top = 0;
            right = width - 1;
            bottom = height - 1;
        }
        float scale = size / (float) Math.max(width, height);
        Rect visible = new Rect(Math.round(left * scale), Math.round(top * scale),
                Math.round((right + 1) * scale), Math.round((bottom + 1) * scale));
        return new Rect[]{visible, new Rect(0, 0, width, height), new Rect(0, 0, size, size)};
    }
}
