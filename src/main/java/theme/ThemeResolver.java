package theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.Matrix;
import android.os.Build;
import android.widget.Toast;

import com.aries.launcher.icon.CornerConfig;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;


/**
 * The app's shared theme and bitmap helpers (one class that the optimiser had merged): the dialog
 * theme that follows the day/night mode, sampled bitmap decoding, and a few small jobs beside them.
 */
public final class ThemeResolver {

    private ThemeResolver() {
    }

    // ---- dialog theme ----

    /** The alert dialog theme for the context's day/night mode. */
    public static int getDialogTheme(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES
                ? com.google.android.material.R.style.ThemeOverlay_MaterialComponents_Dialog_Alert
                : com.google.android.material.R.style.ThemeOverlay_MaterialComponents_MaterialAlertDialog;
    }

    public static int dialogTheme(Context context) {
        return getDialogTheme(context);
    }

    public static int getDialogThemeId(Context context) {
        return getDialogTheme(context);
    }

    public static int getDialogThemeResId(Context context) {
        return getDialogTheme(context);
    }

    public static int resolveDialogTheme(Context context) {
        return getDialogTheme(context);
    }

    /** The platform level; screens tint the system bars from level 1 up (any running device). */
    public static int resolveTheme() {
        return Build.VERSION.SDK_INT;
    }

    // ---- running once an activity is ready ----

    /** Runs the task once the activity's window is laid out; a finishing activity drops it. */
    public static void resolve(Context context, Runnable runnable) {
        if (!(context instanceof Activity)) {
            runnable.run();
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.getWindow() == null) return;
        activity.getWindow().getDecorView().post(runnable);
    }

    public static void checkAndRun(Activity activity, Runnable runnable) {
        resolve(activity, runnable);
    }

    // ---- bitmaps ----

    /** The largest power of two that keeps the decoded picture at least reqWidth x reqHeight. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (reqWidth <= 0 || reqHeight <= 0) return 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeFile(int reqWidth, int reqHeight, String path) {
        if (path == null || !new File(path).exists()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeResource(res, resId, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        return decodeResource(res, resId, reqWidth, reqHeight);
    }

    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        return decodeResource(res, resId, reqWidth, reqHeight);
    }

    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
        return decodeResource(res, resId, reqWidth, reqHeight);
    }

    public static Bitmap loadBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        return decodeResource(res, resId, reqWidth, reqHeight);
    }

    public static Bitmap decodeSampledFile(int reqWidth, int reqHeight, String path) {
        return decodeFile(reqWidth, reqHeight, path);
    }

    public static Bitmap loadBitmapFromFile(int reqWidth, int reqHeight, String path) {
        return decodeFile(reqWidth, reqHeight, path);
    }

    public static Bitmap decodeScaledBitmap(int reqWidth, int reqHeight, String path) {
        return decodeFile(reqWidth, reqHeight, path);
    }

    /** The whole picture of a file, null when it is missing or can't be read. */
    public static Bitmap decodeBitmap(String path) {
        if (path == null || !new File(path).exists()) return null;
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeBitmapFile(File file) {
        return file == null ? null : decodeBitmap(file.getPath());
    }

    public static Bitmap decodeBitmapFile(String path) {
        return decodeBitmap(path);
    }

    public static Bitmap loadBitmap(String path) {
        return decodeBitmap(path);
    }

    /**
     * The wallpaper of a downloaded theme (wallpaper.jpg, else wallpaper.png, in its folder under
     * the theme folder that FileUtils.themeRootPath names).
     */
    public static Bitmap loadWallpaper(String themeName) {
        String dir = android.os.Environment.getExternalStorageDirectory().getPath() + "/.ThemePlay/theme/" + themeName;
        Bitmap bitmap = decodeBitmap(dir + "/wallpaper.jpg");
        return bitmap != null ? bitmap : decodeBitmap(dir + "/wallpaper.png");
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    // ---- small jobs ----

    public static Toast makeToast(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeToast(int textId, Context context) {
        return Toast.makeText(context, textId, Toast.LENGTH_SHORT);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** One corner of a custom icon shape as text: its type and strength ("ROUND,50"). */
    public static String flattenToString(CornerConfig config) {
        return config.getCornerType() + "," + config.getStrength();
    }

    /** An orthographic projection one unit high and {@code aspectRatio} wide, centred. */
    public static void setupProjection(float aspectRatio, float[] matrix) {
        Matrix.orthoM(matrix, 0, -aspectRatio / 2f, aspectRatio / 2f, -0.5f, 0.5f, -1f, 1f);
    }

    /** Whether an HTTP method may carry a request body (all but GET and HEAD). */
    public static boolean permitsRequestBody(String method) {
        return !("GET".equals(method) || "HEAD".equals(method));
    }
}
