package config;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * The app's build and platform flags and the window helpers the screens share (one class that the
 * optimiser had merged): what the platform supports, edge-to-edge system bars, dp to pixels and the
 * shared canvas for drawing icons.
 */
public final class FeatureFlags {

    // ---- platform ----
    public static final boolean SUPPORTS_ROLE_MANAGER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    public static final boolean supportsWallpaperColors = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    public static final boolean supportsImageTint = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean photoPickerEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    public static final boolean tintSystemBars = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    // ---- build ----
    /** This build is the full launcher, not a lite one. */
    public static final boolean isLiteVersion = false;
    /** The 3D wallpapers run as a live wallpaper service. */
    public static final boolean liveEnabled = true;
    public static final boolean disableWallpaper3D = false;
    public static final boolean disableIconAnimation = false;
    /** The edge light's corner overlay is on by default. */
    public static final boolean enabled = false;

    // ---- shared icon drawing (hold sharedCanvas's lock while using these) ----
    public static int iconWidth = -1;
    public static int iconHeight = -1;
    public static int bitmapWidth = -1;
    public static int bitmapHeight = -1;
    public static final Rect savedBounds = new Rect();
    public static final Canvas sharedCanvas = new Canvas();

    static {
        sharedCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
    }

    private FeatureFlags() {
    }

    /** Sets the icon and bitmap sizes from the platform's launcher icon size. */
    public static void loadIconSize(Context context) {
        int size = ((android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getLauncherLargeIconSize();
        iconWidth = iconHeight = size;
        bitmapWidth = bitmapHeight = size;
    }

    /** Before Android 7 the wallpaper service needs a moment before a new wallpaper is set. */
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    public static boolean shouldDelay() {
        return isEnabled();
    }

    public static int dpToPx(float dp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    public static int dpToPixels(float dp, DisplayMetrics metrics) {
        return dpToPx(dp, metrics);
    }

    public static void startActivitySafely(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
        }
    }

    // ---- system bars ----

    /** Pads the view by the system bars' insets, so content stays clear of them. */
    public static void applyInsets(View view, boolean bottom) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bottom ? bars.bottom : 0);
            return insets;
        });
        ViewCompat.requestApplyInsets(view);
    }

    /** Dark icons on the (light) status and navigation bars of the view's window. */
    public static void setLightSystemBars(View decorView, boolean light) {
        Context context = decorView.getContext();
        if (!(context instanceof Activity)) return;
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(((Activity) context).getWindow(), decorView);
        controller.setAppearanceLightStatusBars(light);
        controller.setAppearanceLightNavigationBars(light);
    }

    public static void applyEdgeInsets(View decorView, boolean light) {
        setLightSystemBars(decorView, light);
    }

    public static void applyEdgeToEdge(View decorView, boolean light) {
        setLightSystemBars(decorView, light);
    }

    public static void applySystemBarStyle(View decorView, boolean light) {
        setLightSystemBars(decorView, light);
    }

    public static void applySystemUiFlags(View decorView, boolean light) {
        setLightSystemBars(decorView, light);
    }

    public static void setDecorFlags(View decorView, boolean light) {
        setLightSystemBars(decorView, light);
    }

    public static void setSystemBarsLight(View decorView, boolean light) {
        setLightSystemBars(decorView, light);
    }

    /** White title text gets light icons on the status bar; other colours dark ones. */
    public static void updateStatusBarIcons(boolean whiteTitle, Activity activity) {
        setLightSystemBars(activity.getWindow().getDecorView(), !whiteTitle);
    }

    public static void fitSystemWindows(View view, boolean fit) {
        view.setFitsSystemWindows(fit);
    }

    public static void setFitsSystemWindows(View view, boolean fit) {
        fitSystemWindows(view, fit);
    }

    /** A transparent status bar drawn over by the content. */
    public static void setupStatusBar(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        WindowCompat.setDecorFitsSystemWindows(window, false);
    }

    /** A transparent navigation bar drawn over by the content. */
    public static void setupNavigationBar(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
        WindowCompat.setDecorFitsSystemWindows(window, false);
    }

    public static void applyTransparentStatusBar(Window window) {
        setupStatusBar(window);
    }

    public static void applyTransparentNavigationBar(Window window) {
        setupNavigationBar(window);
    }

    /** Both system bars transparent over the content. */
    public static void setupWindow(Window window) {
        setupStatusBar(window);
        setupNavigationBar(window);
    }

    public static void applyWindowFlags(Window window) {
        setupWindow(window);
    }

    public static void applyWindowStyle(Window window) {
        setupWindow(window);
    }

    public static void applyWindowColors(Window window) {
        setupWindow(window);
    }

    /** Pads the window's content by the system bars. */
    public static void setupWindowInsets(Window window) {
        applyInsets(window.findViewById(android.R.id.content), true);
    }
}
