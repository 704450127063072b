package wallpapercolor;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Keeps a blurred copy of the current wallpaper, which screens such as the toolbox show behind
 * their content. Setting a wallpaper hands its bitmap over ({@link #blurBitmap}, then
 * {@link #update}); {@link #refresh} reads the wallpaper from the system again.
 */
public final class WallpaperColorHelper {

    /** The blur shrinks the picture by this factor and draws it back up, filtered. */
    private static final int BLUR_SCALE = 8;

    private static WallpaperColorHelper sInstance;

    private final Context context;
    /** The wallpaper to blur next. */
    public Bitmap blurBitmap;
    /** The blurred wallpaper (null until there is one). */
    public Bitmap wallpaperBitmap;

    private WallpaperColorHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized WallpaperColorHelper getInstance(Context context) {
        if (sInstance == null) sInstance = new WallpaperColorHelper(context);
        return sInstance;
    }

    /** Blurs {@link #blurBitmap} into {@link #wallpaperBitmap}. */
    public void update() {
        Bitmap src = blurBitmap;
        if (src == null || src.isRecycled() || src.getWidth() == 0 || src.getHeight() == 0) return;
        wallpaperBitmap = blur(src);
    }

    /** Reads the system wallpaper and blurs it. */
    public void refresh() {
        try {
            Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
            if (drawable == null) return;
            if (drawable instanceof BitmapDrawable) {
                blurBitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                int w = Math.max(1, drawable.getIntrinsicWidth());
                int h = Math.max(1, drawable.getIntrinsicHeight());
                Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                drawable.setBounds(0, 0, w, h);
                drawable.draw(new Canvas(b));
                blurBitmap = b;
            }
            update();
        } catch (RuntimeException e) {
            // No permission to read the wallpaper: keep the last one.
            e.printStackTrace();
        }
    }

    static Bitmap blur(Bitmap src) {
        int w = Math.max(1, src.getWidth() / BLUR_SCALE);
        int h = Math.max(1, src.getHeight() / BLUR_SCALE);
        Bitmap small = Bitmap.createScaledBitmap(src, w, h, true);
        return Bitmap.createScaledBitmap(small, src.getWidth(), src.getHeight(), true);
    }
}
