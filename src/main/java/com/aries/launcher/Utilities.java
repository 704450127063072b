/*
 * Static helpers for the launcher: platform-version flags fixed once in the static initializer,
 * icon bitmap rendering, pixel heuristics that classify icon shapes, view coordinate mapping, and
 * package, display and system-property queries. The icon methods draw through one shared static
 * Canvas and synchronize on it. createIconBitmap sizes its output through initStatics, which it
 * runs on first use. createWallpaperAdapterBitmap feeds isIOSRuleAndScaleIcon's measurements and a
 * per-shape cache of backplates and scales into its masking step. The coordinate helpers reuse
 * static scratch arrays and matrices without any lock, so each call overwrites the previous call's
 * scratch values. Many reflective and platform calls swallow failures and fall back to a fixed
 * default.
 */
package com.aries.launcher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.TransactionTooLargeException;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import app.adaptiveicon.AdaptiveIconHelper;

import aries.horoscope.launcher.R;

import com.aries.launcher.graphics.IconNormalizer;
import com.aries.launcher.icon.AdaptiveIconShape;
import com.aries.launcher.setting.pref.CheckBoxPreference;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractCollection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public abstract class Utilities {
    /**
     * Each ATLEAST flag is computed once in the static initializer by comparing
     * Build.VERSION.SDK_INT with a version code, so it never changes for the life of the process.
     */
    public static final boolean ATLEAST_T;
    public static final boolean ATLEAST_S;
    public static final boolean ATLEAST_R;
    public static final boolean ATLEAST_Q;
    public static final boolean ATLEAST_P;
    public static final boolean ATLEAST_OREO_MR1;
    public static final boolean ATLEAST_OREO;
    public static final boolean ATLEAST_NOUGAT_MR1;
    public static final boolean ATLEAST_NOUGAT;
    public static final boolean ATLEAST_MARSHMALLOW;
    public static final boolean ATLEAST_LOLLIPOP_MR1;
    public static final boolean ATLEAST_JB_MR2;
    /**
     * The IS_*_LAUNCHER flags each compare two string constants in the static initializer; with
     * the literals given, only IS_ARIES_LAUNCHER comes out true.
     */
    public static final boolean IS_NOTE_LAUNCHER;
    public static final boolean IS_3D_LAUNCHER;
    public static final boolean IS_3D_EFFECT_LAUNCHER;
    public static final boolean IS_NEW_STYLE_LAUNCHER;
    public static final boolean IS_ARIES_LAUNCHER;
    public static final boolean IS_LOVE_LAUNCHER;
    public static final boolean IS_13_LAUNCHER;
    /** This build is neither the Pie nor the Mi variant of the launcher (welcome guide shapes). */
    public static final boolean IS_PIE_LAUNCHER = false;
    public static final boolean IS_MI_LAUNCHER = false;
    /**
     * Also a comparison of two constant strings, which makes it false.
     */
    public static final boolean IS_3D_CN;
    /**
     * True when the lower-cased Build.TYPE contains "debug".
     */
    public static final boolean IS_DEBUG_DEVICE;
    /**
     * Used by trim() to strip leading and trailing whitespace.
     */
    private static final Pattern sTrimPattern;
    /**
     * Scratch buffers written by getCenterDeltaInScreenSpace on every call.
     */
    private static final int[] sLoc0;
    private static final int[] sLoc1;
    /**
     * Shared scratch point for getDescendantCoordRelativeToAncestor and
     * mapCoordInSelfToDescendant.
     */
    private static final float[] sPoint;
    /**
     * Forward and inverse transforms rebuilt by mapCoordInSelfToDescendant on every call.
     */
    private static final Matrix sMatrix;
    private static final Matrix sInverseMatrix;
    /**
     * Created in the static initializer with core size cores+1 and max size 2*cores+1 over an
     * unbounded queue. An unbounded queue means tasks wait in the queue rather than start threads
     * beyond the core size.
     */
    public static final ThreadPoolExecutor THREAD_POOL_EXECUTOR;
    /**
     * The -1 set in the static initializer is the sentinel that makes createIconBitmap call
     * initStatics before first use.
     */
    private static int sIconWidth;
    private static int sIconHeight;
    /**
     * Size of the bitmap createIconBitmap returns; initStatics sets it equal to the icon size, so
     * icons are centered with no margin.
     */
    public static int sIconTextureWidth;
    public static int sIconTextureHeight;
    /**
     * These paints are only configured in initStatics, so they have no blur, colour or filter
     * until that has run.
     */
    private static final Paint sBlurPaint;
    private static final Paint sGlowColorPressedPaint;
    private static final Paint sGlowColorFocusedPaint;
    private static final Paint sDisabledPaint;
    private static final Rect sOldBounds;
    /**
     * Shared drawing surface for the icon methods and also the lock object that serializes them.
     */
    private static final Canvas sCanvas;
    /**
     * Makes MIUISetStatusBarLightMode act only once per process.
     */
    private static boolean mLastStatusDark;
    static int S_COUNT = 0;
    static boolean abxFlag = true;
    /**
     * Per-shape cache; a fresh entry holds adaptiveScale -1 and a null iconBelow until
     * createWallpaperAdapterBitmap measures and draws them.
     */
    public static final HashMap<AdaptiveIconShape, IconShapeConfig> tempPathDrawableMap;
    public Utilities() {
    }

    /**
     * Applies the vendor dark-status-bar flag at most once per process. The flag is set before the
     * attempt, so a failed attempt is not retried. The flag value is read reflectively from a
     * vendor LayoutParams class and passed to the window's addExtraFlags. Any missing class, field
     * or method is swallowed.
     */
    public static void MIUISetStatusBarLightMode(Activity activity) {
        if (!mLastStatusDark) {
            mLastStatusDark = true;
            Window window = activity.getWindow();
            if (window != null) {
                Class<?> windowClass;
                try {
                    windowClass = window.getClass();
                    Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                    int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                    Method extraFlagField = windowClass.getMethod("addExtraFlags", Integer.TYPE);
                    extraFlagField.invoke(window, darkModeFlag);
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static void setStatusColor(Activity activity, int color) {
        try {
            Window window = activity.getWindow();
            // The translucent flags are cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added
            // because the window only paints setStatusBarColor when it draws the system bar
            // backgrounds itself.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } catch (NoSuchMethodError | Exception ignored) {
        }
    }

    /**
     * Clamps value into [lowerBound, upperBound], e.g. (5, 0, 3) gives 3. If lowerBound exceeds
     * upperBound, lowerBound wins because max is applied last.
     */
    public static float boundToRange(float value, float lowerBound, float upperBound) {
        return Math.max(lowerBound, Math.min(value, upperBound));
    }

    /**
     * Builds an SQL IN clause, e.g. ("_id", [1, 2, 3]) gives "_id IN (1, 2, 3)". Values are
     * inserted by their toString() with no quoting, and an empty collection yields "_id IN ()".
     */
    public static String createDbSelectionQuery(String columnName, AbstractCollection values) {
        return columnName + " IN (" + TextUtils.join(", ", values) + ")";
    }

    /**
     * Masks an icon bitmap to the given adaptive shape, returning a new bitmap the size of the
     * input. The shape's measured scale and its backplate mask are cached in tempPathDrawableMap
     * per shape. The backplate is drawn once, at the size of the first bitmap seen for that shape,
     * and later bitmaps stretch it with setBounds. Icons that are not judged square and full-bleed
     * are shrunk to 75% before masking; the others are scaled by the measured fill factor.
     */
    public static Bitmap createWallpaperAdapterBitmap(Bitmap bitmap, Context context, int color, int size, AdaptiveIconShape shape) {
        IconNormalizer normalizer = IconNormalizer.getInstance(context);
        IconShapeConfig config = tempPathDrawableMap.get(shape);
        if (config == null) {
            config = new IconShapeConfig();
            // A negative adaptiveScale marks the scale as not yet measured.
            config.adaptiveScale = -1.0f;
            tempPathDrawableMap.put(shape, config);
        }
        Path shapePath = shape.getPath();
        if (config.adaptiveScale < 0.0f) {
            synchronized (Utilities.sCanvas) {
                // The shape path is treated as living in a 100x100 space; drawing it there lets
                // IconNormalizer report how much of the square the shape fills. That factor is
                // later applied when the path is scaled to the real bitmap size.
                Bitmap maskBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                sCanvas.setBitmap(maskBitmap);
                sCanvas.drawPath(shapePath, new Paint(1));
                config.adaptiveScale = normalizer.getScale(new BitmapDrawable(maskBitmap), null, null, null);
            }
        }
        // The none shape returns the input unchanged, but only after its scale has been measured
        // and cached.
        if (shape == AdaptiveIconShape.sNone) {
            return bitmap;
        } else {
            Rect bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Element 0 is 1 for a square, full-bleed icon and -1 otherwise, and element 1 is a
            // suggested scale factor. Both come from the pixel heuristic on the original bitmap.
            float[] iosRule = isIOSRuleAndScaleIcon(bitmap, 0);
            if (ATLEAST_LOLLIPOP_MR1) {
                Bitmap adaptiveBitmap = AdaptiveIconHelper.extractAdaptiveBitmap(bitmap);
                if (adaptiveBitmap != null) {
                    // Forcing element 0 to 1 sends adaptive icons down the full-bleed branch
                    // below.
                    iosRule[0] = 1.0f;
                    bitmap = adaptiveBitmap; // 如果有adaptiveICon就用adaptiveIcon的bitmap
                }
            }
            synchronized (Utilities.sCanvas) {
                BitmapDrawable iconDrawable = new BitmapDrawable(bitmap);
                iconDrawable.setBounds(bounds);
                if (config.iconBelow == null) {
                    Bitmap shapeBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
                    sCanvas.setBitmap(shapeBitmap);
                    Matrix shapeMatrix = new Matrix();
                    // Maps the 100-unit path onto the bitmap, then shrinks it about the center by
                    // the measured fill. For a 192px bitmap the first step scales by 1.92 and the
                    // second by adaptiveScale around (96, 96).
                    shapeMatrix.setScale((float) bounds.width() / 100f, (float) bounds.height() / 100f);
                    shapeMatrix.postScale(config.adaptiveScale, config.adaptiveScale, bounds.width() / 2, bounds.height() / 2);
                    Path path = new Path();
                    shapePath.transform(shapeMatrix, path);
                    Paint backPlatePaint = new Paint(1);
                    // A color of 0 means no colour was given and selects opaque white (-1).
                    if (color != 0) {
                        backPlatePaint.setColor(color);
                    } else {
                        backPlatePaint.setColor(-1);
                    }
                    sCanvas.drawPath(path, backPlatePaint);
                    config.iconBelow = new BitmapDrawable(shapeBitmap);
                    shapeBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
                    sCanvas.setBitmap(shapeBitmap);
                    shapeMatrix.postScale(0.95f, 0.95f, bounds.width() / 2, bounds.height() / 2);
                    shapePath.transform(shapeMatrix, path);
                    sCanvas.drawPath(path, backPlatePaint);
                    new BitmapDrawable(shapeBitmap);
                }
                // The threshold only separates 1 from -1, or from 0 when the heuristic got a null
                // or recycled bitmap. Any icon not judged square and full-bleed is drawn at 75%
                // about the center, so it sits inside the shape.
                if (iosRule[0] < 0.83f) {
                    bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
                    sCanvas.setBitmap(bitmap);
                    sCanvas.save();
                    sCanvas.scale(0.75f, 0.75f, bounds.width() / 2, bounds.height() / 2);
                    iconDrawable.draw(sCanvas);
                    sCanvas.restore();
                    if (config.iconBelow != null) {
                        config.iconBelow.setBounds(bounds);
                        // DST_IN keeps the already drawn icon pixels only where the backplate is
                        // opaque, so the plate acts purely as a mask. The plate's own colour never
                        // reaches the result when it is fully opaque.
                        config.iconBelow.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                        config.iconBelow.draw(sCanvas);
                    }
                    return bitmap;
                } else { // ios 和 adaptive图标
                    float scale = iosRule[1];
                    bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
                    sCanvas.setBitmap(bitmap);
                    sCanvas.save();
                    // A scale of exactly 1 leaves the icon unscaled. Otherwise it is combined with
                    // the shape fill, e.g. a heuristic scale of 1.1 and an adaptiveScale of 0.9
                    // draw the icon at 0.99 about the center.
                    if (scale != 1.0f) {
                        scale = scale * config.adaptiveScale;
                        sCanvas.scale(scale, scale, bounds.width() / 2, bounds.height() / 2);
                    }
                    iconDrawable.draw(sCanvas);
                    sCanvas.restore();
                    // The cached backplate was created earlier in this call or a previous one, and
                    // is stretched to the current bounds before masking.
                    config.iconBelow.setBounds(bounds);
                    config.iconBelow.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    config.iconBelow.draw(sCanvas);
                    return bitmap;
                }
            }
        }
    }

    /**
     * Returns the opaque colour of the most prominent hue in the bitmap. About 20 pixels are
     * sampled on a grid whose step is sqrt(w*h/20); a 100x100 bitmap gives step 22 and a 5x5 grid
     * of 25 samples. The first pass builds a hue histogram weighted by saturation*value. The
     * second pass picks the strongest saturation/value bucket inside the winning hue.
     */
    public static int findDominantColorByHue(Bitmap bitmap) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int step = (int) Math.sqrt((double) (height * width / 20));
        if (step < 1) {
            step = 1;
        }

        final int HSV_HUE_ID = 0;
        final int HSV_SATURATION_ID = 1;
        final int HSV_VALUE_ID = 2;
        float hsv[] = new float[3];
        final int MIN_ALPHA = 128;
        int x = 0;
        int y = 0;
        float[] hue_distrib = new float[360];
        int bestHue = -1;
        float weight = -1f;

        for (y = 0; y < height; y += step) {
            for (x = 0; x < width; x += step) {
                // Calculate color value and update distribution
                final int pixColor = bitmap.getPixel(x, y);
                final int pixAlpha = 0xFF & (pixColor >> 24);
                // Pixels below half opacity do not vote in the hue histogram.
                if (pixAlpha < MIN_ALPHA) {
                    continue;
                }
                Color.colorToHSV(pixColor | 0xFF000000, hsv);
                int hue = (int) hsv[HSV_HUE_ID];
                if (hue < 0 || hue >= 360) {
                    continue;
                }
                float colorWeight = hsv[HSV_SATURATION_ID] * hsv[HSV_VALUE_ID];
                hue_distrib[hue] += colorWeight;
                // The best hue is tracked as a running maximum, so on a tie the hue that reached
                // the top first is kept.
                if (hue_distrib[hue] > weight) {
                    weight = hue_distrib[hue];
                    bestHue = hue;
                }
            }
        }

        // If no pixel passed the alpha test, bestHue stays -1, no hue matches below, and opaque
        // black is returned.
        int color = 0xFF000000;
        weight = -1f;
        SparseArray<Float> ColorContribution = new SparseArray<>();
        for (y = 0; y < height; y += step) {
            for (x = 0; x < width; x += step) {
                // Unlike the first pass, translucent pixels are included here; alpha is forced to
                // opaque before conversion and in the returned colour.
                final int pixColor = (0xFF000000 | bitmap.getPixel(x, y));
                Color.colorToHSV(pixColor, hsv);
                int h = (int) hsv[HSV_HUE_ID];
                if (h == bestHue) {
                    // Weight pixel contribution
                    int rgb = (int) (hsv[HSV_SATURATION_ID] * 100) + (int) (hsv[HSV_VALUE_ID] * 10000);
                    float contribution = hsv[HSV_SATURATION_ID] * hsv[HSV_VALUE_ID];
                    Float contrib = ColorContribution.get(rgb);
                    if (contrib != null)
                        contribution += contrib;
                    ColorContribution.put(rgb, contribution);
                    if (contribution > weight) {
                        // update bitmap color to the current one
                        color = pixColor;
                        weight = contribution;
                    }
                }
            }
        }
        return color;
    }

    /**
     * Returns the package name and Resources of the first system-flagged app that declares a
     * broadcast receiver for the action. Packages whose resources cannot be loaded are skipped,
     * and null is returned when none qualify.
     */
    public static Pair findSystemApk(PackageManager packageManager, String action) {
        List receivers = packageManager.queryBroadcastReceivers(new Intent(action), 0);
        int count = receivers.size();
        for (int i = 0; i < count; i++) {
            ActivityInfo activityInfo = ((ResolveInfo) receivers.get(i)).activityInfo;
            if (activityInfo != null && (activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                String packageName = activityInfo.packageName;
                try {
                    return Pair.create(packageName, packageManager.getResourcesForApplication(packageName));
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        return null;
    }

    /**
     * Instantiates the class named by the string resource, passing the context to its one-argument
     * constructor. An empty name or any listed reflection failure is logged and falls back to
     * defaultClass's no-argument constructor. If the fallback also fails, a RuntimeException is
     * thrown. Callers cast the returned Object themselves.
     */
    public static Object getOverrideObject(Context context, Class defaultClass, int resId) {
        String className = context.getString(resId);
        if (!TextUtils.isEmpty(className)) {
            try {
                Class overrideClass = Class.forName(className);
                Constructor constructor = overrideClass.getDeclaredConstructor(Context.class);
                return constructor.newInstance(context);
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | ClassCastException | NoSuchMethodException | InvocationTargetException e) {
                Log.e("Launcher.Utilities", "Bad overriden class", e);
            }
        }

        try {
            return defaultClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Physical diagonal in inches, from the real pixel size divided by the x and y dpi. For
     * 1080x2340 at 400 dpi this is sqrt(2.7² + 5.85²) ≈ 6.44. Without a WindowManager it reports
     * 1.0, which isSixInChPhone treats as small.
     */
    private static double getScreenSizeOfDevice(Activity activity) {
        Point point = new Point();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 1.0;
        }
        Display display = windowManager.getDefaultDisplay();
        display.getRealSize(point);

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();

        // Compute screen size
        return Math.sqrt(Math.pow(point.x / displayMetrics.xdpi, 2.0f)
                + Math.pow(point.y / displayMetrics.ydpi, 2.0f));
    }

    /**
     * Starts from the framework resource config_showNavigationBar, or false if that resource is
     * absent. One device brand then always reports no bar. Another brand reads a global setting
     * where 0 means the bar is shown. All other brands may be overridden by the qemu.hw.mainkeys
     * system property, where "1" hides the bar, "0" shows it, and any other value keeps the
     * resource result. LauncherApplication.mInstance must already be set.
     */
    public static boolean hasNavBar(Resources resources) {
        String brand = Build.BRAND;
        ViewConfiguration.get(LauncherApplication.mInstance).hasPermanentMenuKey();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean showNavBar;
        if (id > 0) {
            showNavBar = resources.getBoolean(id);
        } else {
            showNavBar = false;
        }
        if (TextUtils.equals("Meizu", brand)) {
            showNavBar = false;
        } else if (TextUtils.equals("Xiaomi", brand)) {
            showNavBar = Settings.Global.getInt(LauncherApplication.mInstance.getContentResolver(), "force_fsg_nav_bar", 0) == 0;
        } else {
            try {
                Class systemProperties = Class.forName("android.os.SystemProperties");
                Method getMethod = systemProperties.getMethod("get", String.class);
                String mainKeys = (String) getMethod.invoke(systemProperties, "qemu.hw.mainkeys");
                if ("1".equals(mainKeys)) {
                    showNavBar = false;
                } else if ("0".equals(mainKeys)) {
                    showNavBar = true;
                }
            } catch (Exception ignored) {
            }
        }
        return showNavBar;
    }

    /**
     * A stored "pref_allowRotation" value always wins. Before Nougat the default is false. On
     * Nougat and later it is true when the smallest width, converted to the stable device density,
     * reaches 600dp. For example, 411dp at 420 dpi with a stable density of 420 gives 411, so
     * rotation is off by default.
     */
    public static boolean isAllowRotationPrefEnabled(Context context) {
        boolean atLeastNougat = ATLEAST_NOUGAT;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean allowByDefault = false;
        if (atLeastNougat) {
            Resources resources = context.getResources();
            int i = (int) (resources.getConfiguration().smallestScreenWidthDp * resources.getDisplayMetrics().densityDpi);
            if (i / DisplayMetrics.DENSITY_DEVICE_STABLE >= 600) {
                allowByDefault = true;
            }
        }
        return prefs.getBoolean("pref_allowRotation", allowByDefault);
    }

    /**
     * Reads sys.boot_completed through the hidden SystemProperties class. An empty value or any
     * reflection failure is treated as "1", so only a non-empty value other than "1" reports the
     * boot as incomplete.
     */
    public static boolean isBootCompleted() {
        String bootCompleted;
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            bootCompleted = (String) systemProperties.getDeclaredMethod("get", String.class).invoke(null, "sys.boot_completed");
            if (TextUtils.isEmpty(bootCompleted)) {
                bootCompleted = "1";
            }
        } catch (Exception e) {
            bootCompleted = "1";
        }
        return "1".equals(bootCompleted);
    }

    /**
     * Tablets, as flagged by the is_tablet resource, always return false. Phones return true from
     * a 5.8-inch diagonal upward, and any failure while measuring counts as false.
     */
    public static boolean isSixInChPhone(Activity activity) {
        if (activity.getResources().getBoolean(R.bool.is_tablet)) {
            return false;
        }

        boolean isSixInchPhone = false;
        try {
            double inches = getScreenSizeOfDevice(activity);
            isSixInchPhone = inches >= 5.8f;
        } catch (Exception e) {
            isSixInchPhone = false;
        }
        return isSixInchPhone;
    }

    /**
     * Integer twin of the float overload; lowerBound wins if the bounds are inverted.
     */
    public static int boundToRange(int value, int lowerBound, int upperBound) {
        return Math.max(lowerBound, Math.min(value, upperBound));
    }

    /**
     * Line height for the default typeface at this size, from font-metrics bottom minus top (top
     * is negative), rounded up.
     */
    public static int calculateTextHeight(float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
    }

    /**
     * Null is ignored and IOException is swallowed; other runtime exceptions still propagate.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Renders any drawable into a square bitmap of the icon texture size. The drawable is fitted
     * by aspect ratio and centered. A 200x100 drawable in a 96px texture keeps width 96, gets
     * height 96/2 = 48, and is drawn at top (96-48)/2 = 24. The drawable's own bounds are saved
     * and restored, so the caller sees it unchanged. If bitmap allocation throws an Error, it is
     * swallowed and null is returned.
     */
    public static Bitmap createIconBitmap(Drawable drawable, Context context) {
        synchronized (sCanvas) {
            if (sIconWidth == -1) {
                initStatics(context);
            }
            int width = sIconWidth;
            int height = sIconHeight;
            if ((drawable instanceof PaintDrawable)) {
                PaintDrawable paintDrawable = (PaintDrawable) drawable;
                // A PaintDrawable has no intrinsic size of its own, so it is given the icon size
                // before it is measured below.
                paintDrawable.setIntrinsicWidth(width);
                paintDrawable.setIntrinsicHeight(height);
            } else if ((drawable instanceof BitmapDrawable)) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap sourceBitmap = bitmapDrawable.getBitmap();
                // A bitmap with density 0 has no density set, so the display density is applied to
                // keep its intrinsic size in line with the screen.
                if ((sourceBitmap != null) && (sourceBitmap.getDensity() == 0)) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }
            int iconWidth = drawable.getIntrinsicWidth();
            int iconHeight = drawable.getIntrinsicHeight();
            if ((iconWidth > 0) && (iconHeight > 0)) {
                float ratio = (float) iconWidth / iconHeight;
                if (iconWidth > iconHeight) {
                    height = (int) (width / ratio);
                } else if (iconHeight > iconWidth) {
                    width = (int) (height * ratio);
                }
            }
            int sIconTextureWidth = Utilities.sIconTextureWidth;
            int sIconTextureHeight = Utilities.sIconTextureHeight;
            Bitmap bitmap = null;
            try {
                bitmap = Bitmap.createBitmap(sIconTextureWidth, sIconTextureHeight, Bitmap.Config.ARGB_8888);
            } catch (Error error) {
            }
            Canvas canvas = Utilities.sCanvas;
            canvas.setBitmap(bitmap);
            int left = (sIconTextureWidth - width) / 2;
            int top = (sIconTextureHeight - height) / 2;
            try {
                Rect oldBounds = Utilities.sOldBounds;
                oldBounds.set(drawable.getBounds());
                drawable.setBounds(left, top, left + width, top + height);
                drawable.draw(canvas);
                drawable.setBounds(oldBounds);
                // Detaching the bitmap keeps the shared canvas from holding the returned bitmap
                // after the method exits.
                canvas.setBitmap(null);
            } catch (Exception ignore) {
            }
            return bitmap;
        }
    }

    /**
     * Encodes the bitmap as PNG bytes. The quality argument has no effect for lossless PNG, and
     * w*h*4 is only the buffer's starting capacity. An IOException yields null.
     */
    public static byte[] flattenBitmap(Bitmap bitmap) {
        int size = bitmap.getWidth();
        size *= bitmap.getHeight();
        size *= 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Returns the vector from the center of view to the center of otherView, in window
     * coordinates. Each center uses the measured size times the current scale. A 100x50 view at
     * (10, 20) has center (60, 45); if the other center is (200, 45), the delta is (140, 0). The
     * static sLoc arrays are overwritten on every call.
     */
    public static int[] getCenterDeltaInScreenSpace(View view, View otherView) {
        int[] delta = new int[2];
        view.getLocationInWindow(sLoc0);
        otherView.getLocationInWindow(sLoc1);
        float f2 = sLoc0[0];
        sLoc0[0] = (int) (f2 + view.getMeasuredWidth() * view.getScaleX() / 2.0F);
        f2 = sLoc0[1];
        sLoc0[1] = (int) (f2 + view.getMeasuredHeight() * view.getScaleY() / 2.0F);
        f2 = sLoc1[0];
        sLoc1[0] = (int) (f2 + otherView.getMeasuredWidth() * otherView.getScaleX() / 2.0f);
        f2 = sLoc1[1];
        sLoc1[1] = (int) (f2 + otherView.getMeasuredHeight() * otherView.getScaleY() / 2.0f);
        delta[0] = (sLoc1[0] - sLoc0[0]);
        delta[1] = (sLoc1[1] - sLoc0[1]);
        return delta;
    }

    /**
     * Maps coord in place from descendant space into ancestor space and returns the product of the
     * scaleX values crossed. Each step removes the view's scroll, applies its transform matrix,
     * and adds its left/top offset. The descendant's own scroll is removed only when
     * includeRootScroll is set. The walk stops at ancestor or at a null parent, and results are
     * rounded to whole pixels.
     */
    public static float getDescendantCoordRelativeToAncestor(View descendant, View ancestor, int[] coord, boolean includeRootScroll) {
        float[] point = sPoint;
        point[0] = coord[0];
        point[1] = coord[1];
        float scale = 1.0F;
        View view = descendant;
        while ((view != ancestor) && (view != null)) {
            if ((view != descendant) || (includeRootScroll)) {
                point[0] -= view.getScrollX();
                point[1] -= view.getScrollY();
            }
            view.getMatrix().mapPoints(point);
            point[0] += view.getLeft();
            point[1] += view.getTop();
            scale *= view.getScaleX();
            view = (View) view.getParent();
        }
        coord[0] = Math.round(point[0]);
        coord[1] = Math.round(point[1]);
        return scale;
    }

    /**
     * Returns 0 for one device brand, when the framework dimension is missing, or when hasNavBar
     * says there is no bar. Exceptions are printed and also give 0.
     */
    public static int getNavBarHeight(Resources resources) {
        int res = 0;
        try {
            if (!TextUtils.equals("Meizu", Build.BRAND)) {
                int navBarHeight = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                if (navBarHeight > 0 && hasNavBar(resources)) {
                    res = resources.getDimensionPixelSize(navBarHeight);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * A named private preferences file, separate from the default preferences that
     * isAllowRotationPrefEnabled reads.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("launcher.pref.launcher.prefs", Context.MODE_PRIVATE);
    }

    /**
     * Called from createIconBitmap under the sCanvas lock. It sets all four icon sizes to
     * app_icon_size, truncated to whole pixels, and configures the shared paints. The blur radius
     * is 5dp, so 13.125px at density 2.625. The disabled paint keeps 20% saturation and alpha 136
     * of 255.
     */
    private static void initStatics(Context context) {
        Resources resources = context.getResources();
        float density = resources.getDisplayMetrics().density;
        int iconSize = (int) resources.getDimension(R.dimen.app_icon_size);
        sIconHeight = iconSize;
        sIconWidth = iconSize;
        sIconTextureHeight = iconSize;
        sIconTextureWidth = iconSize;
        sBlurPaint.setMaskFilter(new BlurMaskFilter(5.0F * density, BlurMaskFilter.Blur.NORMAL));
        sGlowColorPressedPaint.setColor(-15616);
        sGlowColorFocusedPaint.setColor(-29184);
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0.2F);
        sDisabledPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        sDisabledPaint.setAlpha(136);
    }

    /**
     * Only the immediate cause is checked, so an exception that itself is, or is nested deeper
     * than, a TransactionTooLargeException or DeadObjectException returns false.
     */
    public static boolean isBinderSizeError(Exception e) {
        return ((e.getCause() instanceof TransactionTooLargeException)) || ((e.getCause() instanceof DeadObjectException));
    }

    /**
     * Classifies an icon from single-pixel scans and returns four floats. Element 0 is 1 for a
     * square opaque shape, else -1. Element 1 is a suggested scale. Element 2 is 1 when the shape
     * reaches as far along the diagonal as along the axis, as a centered circle does, else -1.
     * Element 3 is a uniform inner corner colour, or -1 when none was found. A null or recycled
     * bitmap returns all zeros.
     */
    public static float[] isHUAWEIRuleAndScaleIcon(Bitmap bitmap) {
        float[] result = new float[4];

        if (bitmap == null || bitmap.isRecycled()) {
            return result;
        }
        int iconHeight = bitmap.getHeight();
        int iconWidth = bitmap.getWidth();
        int pixColor = 0;
        int pixHeightCount = 0;
        int pixWidthCount = 0;
        int cornerColor = -1;

        boolean leftWhiteFinish = false;
        boolean leftTopWhiteFinish = false;
        double leftSquareCount = 0f;
        double leftTopSquareCount = 0f;
        // One pass over i from 0 to the shorter side samples the middle row, the middle column and
        // the main diagonal at the same index.
        for (int i = 0; i < iconWidth && i < iconHeight; i++) {
            // 从最左边开始维度检查
            pixColor = bitmap.getPixel(i, iconHeight / 2); // 行是固定一半
            if (pixColor != 0 && Color.alpha(pixColor) >= 200) {
                pixHeightCount++;
            }
            // 列检查
            pixColor = bitmap.getPixel(iconWidth / 2, i);
            if (pixColor != 0 && Color.alpha(pixColor) >= 200) {
                pixWidthCount++;
            }

            // pixColor here is the middle-column sample, so this counts the run of fully
            // transparent pixels from the top of the middle column, within the upper half.
            if (i < (iconWidth / 2)) { // 左侧的透明像素点数
                if (!leftWhiteFinish && Color.alpha(pixColor) == 0) {
                    leftSquareCount += 1.0;
                } else {
                    leftWhiteFinish = true;
                }
            }

            // 对角线方向
            pixColor = bitmap.getPixel(i, i);
            if (pixColor != 0) {
                Color.alpha(pixColor);
            }

            if (i < (iconWidth / 2)) { // 左侧的透明像素点数
                if (!leftTopWhiteFinish && Color.alpha(pixColor) == 0) {
                    // Distance along the diagonal to the last transparent pixel, i·√2; it stops
                    // updating at the first non-transparent diagonal pixel.
                    leftTopSquareCount = (double) i / Math.cos((Math.PI / 4));
                } else {
                    // At that first opaque diagonal point, samples 4px further in from each of the
                    // four mirrored corners. If red, green and blue each vary by at most 5 across
                    // the four samples, the first sample is taken as the corner colour.
                    if (!leftTopWhiteFinish && (i + 4) < iconWidth && (i + 4) < iconHeight) {
                        int pixColorR1 = bitmap.getPixel(i + 4, i + 4);
                        int pixColorR2 = bitmap.getPixel(iconWidth - i - 4, i + 4);
                        int pixColorR3 = bitmap.getPixel(i + 4, iconHeight - i - 4);
                        int pixColorR4 = bitmap.getPixel(iconWidth - i - 4, iconHeight - i - 4);

                        int maxR = Math.max(Math.max(Color.red(pixColorR1), Color.red(pixColorR3)), Math.max(Color.red(pixColorR2), Color.red(pixColorR4)));
                        int minR = Math.min(Math.min(Color.red(pixColorR1), Color.red(pixColorR3)), Math.min(Color.red(pixColorR2), Color.red(pixColorR4)));
                        int maxB = Math.max(Math.max(Color.blue(pixColorR1), Color.blue(pixColorR3)), Math.max(Color.blue(pixColorR2), Color.blue(pixColorR4)));
                        int minB = Math.min(Math.min(Color.blue(pixColorR1), Color.blue(pixColorR3)), Math.min(Color.blue(pixColorR2), Color.blue(pixColorR4)));
                        int maxG = Math.max(Math.max(Color.green(pixColorR1), Color.green(pixColorR3)), Math.max(Color.green(pixColorR2), Color.green(pixColorR4)));
                        int minG = Math.min(Math.min(Color.green(pixColorR1), Color.green(pixColorR3)), Math.min(Color.green(pixColorR2), Color.green(pixColorR4)));

                        if (Math.abs(maxR - minR) <= 5
                                && Math.abs(maxB - minB) <= 5
                                && Math.abs(maxG - minG) <= 5)
                            cornerColor = pixColorR1;
                    }
                    leftTopWhiteFinish = true;
                }
            }
        }

        // Both counts become half-extents of the opaque shape, along the axis and along the
        // diagonal. For a 100px icon holding a centered circle of radius 50, both are about 50 and
        // element 2 becomes 1. A full-bleed square gives 50 and 70.7 and element 2 becomes -1.
        double diagScaleSquare = iconWidth / Math.cos((Math.PI / 4));
        leftSquareCount = (iconWidth / 2) - leftSquareCount;
        leftTopSquareCount = (diagScaleSquare / 2) - leftTopSquareCount;
        if (Math.abs((int) leftSquareCount - (int) leftTopSquareCount) < 4) {
            result[2] = 1.0f;
        } else {
            result[2] = -1.0f;
        }

        float scaleWidth = pixHeightCount * 1.0f / iconWidth;
        float scaleHeight = pixWidthCount * 1.0f / iconHeight;

        // Square means equal middle-row and middle-column coverage within 1%, both over 45%, and a
        // diagonal reach more than 1.2 times the axis reach. A full square has a ratio of 1.41, a
        // circle about 1.
        if (Math.abs(scaleWidth - scaleHeight) < 0.01f
                && Math.min(scaleWidth, scaleHeight) > 0.45f
                && leftTopSquareCount / leftSquareCount > 1.2f) {
            result[0] = 1.0f;
        } else {
            result[0] = -1.0f;
        }

        // 1.05 divided by the coverage fraction; 70 opaque pixels out of 100 give 1.5, and 1.95
        // once the round bonus of 1.3 applies. Zero coverage divides by zero and yields Infinity.
        float scale = 1.05f / (Math.min(pixWidthCount, pixHeightCount) * 1.0f / iconHeight);
        result[1] = scale;

        if (result[2] == 1.0f) {
            result[1] *= 1.3f;
        }
        result[3] = cornerColor;

        return result;
    }

    /**
     * Same scans and four-element result as isHUAWEIRuleAndScaleIcon, with two differences. The
     * square test has no diagonal-ratio condition, and the scale numerator depends on strip.
     * createWallpaperAdapterBitmap passes 0 and reads elements 0 and 1.
     */
    public static float[] isIOSRuleAndScaleIcon(Bitmap bitmap, int strip) {
        float[] result = new float[4];

        if (bitmap == null || bitmap.isRecycled()) {
            return result;
        }

        int iconHeight = bitmap.getHeight();
        int iconWidth = bitmap.getWidth();

        int i = 0;
        int pixColor = 0;

        int pixUpCount = 0;
        int pixLeftCount = 0;
        double leftSquareCount = 0f;
        double leftTopSquareCount = 0f;

        boolean leftWhiteFinish = false;
        boolean leftTopWhiteFinish = false;
        int cornerColor = -1;
        for (i = 0; i < iconWidth && i < iconHeight; i++) {
            // 从最左边开始维度检查
            pixColor = bitmap.getPixel(i, iconHeight / 2); // 行是固定一半
            if (pixColor != 0 && Color.alpha(pixColor) >= 200) {
                pixUpCount++;
            }
            // 列检查
            pixColor = bitmap.getPixel(iconWidth / 2, i);
            if (pixColor != 0 && Color.alpha(pixColor) >= 200) {
                pixLeftCount++;
            }

            // As in the other classifier, pixColor is the middle-column sample, so this counts
            // transparent pixels down from the top of that column.
            if (i < (iconWidth / 2)) { // 左侧的透明像素点数
                if (!leftWhiteFinish && Color.alpha(pixColor) == 0) {
                    leftSquareCount += 1.0;
                } else {
                    leftWhiteFinish = true;
                }
            }

            // 对角线方向
            pixColor = bitmap.getPixel(i, i);
            if (pixColor != 0) {
                Color.alpha(pixColor);
            }

            if (i < (iconWidth / 2)) { // 左侧的透明像素点数
                if (!leftTopWhiteFinish && Color.alpha(pixColor) == 0) {
                    leftTopSquareCount = (double) i / Math.cos((Math.PI / 4));
                } else {
                    if (!leftTopWhiteFinish) {
                        // Sample a few pixels inside the first opaque diagonal point, if there is room
                        int jianJu = 4;
                        // The inward offset drops to 0 near the right edge. Any coordinate that
                        // still falls outside the bitmap throws, and the exception is caught and
                        // printed, leaving the corner colour at -1.
                        if (i + 4 >= iconWidth) {
                            jianJu = 0;
                        }
                        int near = i + jianJu;
                        try {
                            int pixColorR1 = bitmap.getPixel(near, near);
                            int pixColorR2 = bitmap.getPixel(iconWidth - i - jianJu, near);
                            int pixColorR3 = bitmap.getPixel(near, iconHeight - i - jianJu);
                            int pixColorR4 = bitmap.getPixel(iconWidth - i - jianJu, iconHeight - i - jianJu);
                            int maxR = Math.max(Math.max(Color.red(pixColorR1), Color.red(pixColorR3)), Math.max(Color.red(pixColorR2), Color.red(pixColorR4)));
                            int minR = Math.min(Math.min(Color.red(pixColorR1), Color.red(pixColorR3)), Math.min(Color.red(pixColorR2), Color.red(pixColorR4)));
                            int maxB = Math.max(Math.max(Color.blue(pixColorR1), Color.blue(pixColorR3)), Math.max(Color.blue(pixColorR2), Color.blue(pixColorR4)));
                            int minB = Math.min(Math.min(Color.blue(pixColorR1), Color.blue(pixColorR3)), Math.min(Color.blue(pixColorR2), Color.blue(pixColorR4)));
                            int maxG = Math.max(Math.max(Color.green(pixColorR1), Color.green(pixColorR3)), Math.max(Color.green(pixColorR2), Color.green(pixColorR4)));
                            int minG = Math.min(Math.min(Color.green(pixColorR1), Color.green(pixColorR3)), Math.min(Color.green(pixColorR2), Color.green(pixColorR4)));

                            if (Math.abs(maxR - minR) <= 5
                                    && Math.abs(maxB - minB) <= 5
                                    && Math.abs(maxG - minG) <= 5)
                                cornerColor = pixColorR1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    leftTopWhiteFinish = true;
                }
            }
        }

        double diagScaleSquare = iconWidth / Math.cos((Math.PI / 4));
        leftSquareCount = (iconWidth / 2) - leftSquareCount;
        leftTopSquareCount = (diagScaleSquare / 2) - leftTopSquareCount;
        if (Math.abs((int) leftSquareCount - (int) leftTopSquareCount) < 4) {
            result[2] = 1.0f;
        } else {
            result[2] = -1.0f;
        }

        float scaleWidth = pixUpCount * 1.0f / iconWidth;
        float scaleHeight = pixLeftCount * 1.0f / iconHeight;

        // Here square needs only equal row and column coverage within 1%, each above 45%.
        if (Math.abs(scaleWidth - scaleHeight) < 0.01f && Math.min(scaleWidth, scaleHeight) > 0.45f) {
            result[0] = 1.0f;
        } else {
            result[0] = -1.0f;
        }

        float scale = Math.min(pixLeftCount, pixUpCount) * 1.0f / iconHeight;
        // strip 365 selects a numerator of 0.90 instead of 1.05, e.g. 0.90/0.75 = 1.2 versus
        // 1.05/0.75 = 1.4 for 75% coverage.
        if (strip == 365) {
            result[1] = 0.90f / scale;
        } else {
            result[1] = 1.05f / scale;
        }

        if (result[2] == 1.0f) {
            result[1] *= 1.3f;
        }
        result[3] = cornerColor;

        return result;
    }

    /**
     * True only for an explicit MAIN intent whose single category is LAUNCHER and that carries no
     * data and no extras. An otherwise matching intent with one extra key returns false.
     */
    public static boolean isLauncherAppTarget(Intent intent) {
        return (intent != null)
                && ("android.intent.action.MAIN".equals(intent.getAction()))
                && (intent.getComponent() != null)
                && (intent.getCategories() != null)
                && (intent.getCategories().size() == 1)
                && (intent.hasCategory(Intent.CATEGORY_LAUNCHER))
                && (TextUtils.isEmpty(intent.getDataString()))
                && (intent.getExtras() == null || intent.getExtras().keySet().isEmpty());
    }

    public static boolean isRtl(Resources resources) {
        return resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The package is taken from the explicit component or else from the default activity the
     * intent resolves to. It counts as system when FLAG_SYSTEM is set, and an unresolvable or
     * unknown package gives false. The intent must not be null.
     */
    public static boolean isSystemApp(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = null;
        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if (activityInfo != null) {
                    packageName = activityInfo.packageName;
                }
            }
        } else {
            packageName = componentName.getPackageName();
        }
        boolean isSystem = false;
        if (packageName != null) {
            try {
                PackageInfo pkgInfo = packageManager.getPackageInfo(packageName, 0);
                if ((pkgInfo != null) && (pkgInfo.applicationInfo != null) && (((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0))) {
                    isSystem = true;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return isSystem;
    }

    /**
     * Before Nougat, and whenever the reflective isSetWallpaperAllowed call fails, wallpaper
     * changes are reported as allowed.
     */
    public static boolean isWallpaperAllowed(Context context) {
        if (ATLEAST_NOUGAT) {
            try {
                WallpaperManager wm = (WallpaperManager) context.getSystemService(Context.WALLPAPER_SERVICE);
                Method isWallpaperSupported = wm.getClass().getDeclaredMethod("isSetWallpaperAllowed");
                return (Boolean) isWallpaperSupported.invoke(wm);
            } catch (Exception ignored) {

            }
        }

        return true;
    }

    /**
     * Returns -1, 0 or 1 in the same order as Long.compare.
     */
    public static int longCompare(long lhs, long rhs) {
        return (lhs < rhs) ? -1 : ((lhs == rhs) ? 0 : 1);
    }

    /**
     * The inverse of getDescendantCoordRelativeToAncestor. It builds the descendant-to-root
     * transform, with scroll, view matrix and left/top at each level, then the root's scroll. The
     * inverse of that transform maps coord from root space into descendant space in place. The
     * loop has no null stop, so root must be the descendant or one of its ancestors.
     */
    public static void mapCoordInSelfToDescendant(View descendant, View root, int[] coord) {
        Matrix matrix = sMatrix;
        matrix.reset();
        View view = descendant;
        while (view != root) {
            matrix.postTranslate(-view.getScrollX(), -view.getScrollY());
            matrix.postConcat(view.getMatrix());
            matrix.postTranslate(view.getLeft(), view.getTop());
            view = (View) view.getParent();
        }

        matrix.postTranslate(-view.getScrollX(), -view.getScrollY());
        Matrix inverseMatrix = sInverseMatrix;
        matrix.invert(inverseMatrix);
        float[] point = sPoint;
        point[0] = coord[0];
        point[1] = coord[1];
        inverseMatrix.mapPoints(point);
        coord[0] = Math.round(point[0]);
        coord[1] = Math.round(point[1]);
    }

    /**
     * Hit test in the view's local coordinates, widened by slop on every side. With width 100 and
     * slop 8, x is accepted in [-8, 108).
     */
    public static boolean pointInView(View view, float localX, float localY, float slop) {
        return (localX >= -slop) && (localY >= -slop) && (localX < view.getWidth() + slop) && (localY < view.getHeight() + slop);
    }

    /**
     * Lets the analytics agent record the kill when a context is given, then kills this process's
     * own pid.
     */
    public static void processKillSelf(Context context) {
        new Throwable();
        if (context != null) {
            MobclickAgent.onKillProcess(context);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Rounds the dip conversion to whole pixels, e.g. 48dp at density 2.625 gives 126px.
     */
    public static int pxFromDp(float dp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /**
     * Scales each edge relative to the center, adds 0.5 and truncates, then moves the rect back.
     * (0, 0, 100, 100) at 0.5 becomes (-50, -50, 50, 50), then (-24, -24, 25, 25), and finally
     * (26, 26, 75, 75).
     */
    public static void scaleRectAboutCenter(Rect rect, float scale) {
        if (scale != 1.0F) {
            int centerX = rect.centerX();
            int centerY = rect.centerY();
            rect.offset(-centerX, -centerY);
            rect.left = ((int) (0.5F + rect.left * scale));
            rect.top = ((int) (0.5F + rect.top * scale));
            rect.right = ((int) (0.5F + rect.right * scale));
            rect.bottom = ((int) (0.5F + rect.bottom * scale));
            rect.offset(centerX, centerY);
        }
    }

    /**
     * Sends nothing unless accessibility is enabled. The event is initialized from the target view
     * and then given the custom text.
     */
    public static void sendCustomAccessibilityEvent(View target, int type, String text) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) target.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager.isEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(type);
            target.onInitializeAccessibilityEvent(event);
            event.getText().add(text);
            accessibilityManager.sendAccessibilityEvent(event);
        }
    }

    /**
     * With no listener attached the box is simply checked. Otherwise the listener is detached
     * first, the new state is set, and the preference and saved listener are handed to a
     * PreferenceChangeTask run on a new thread.
     */
    public static void setCheckBoxPreferenceCheck(CheckBoxPreference preference, Boolean checked) {
        Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
        if (listener == null) {
            preference.setChecked(checked);
        } else {
            preference.setOnPreferenceChangeListener(null);
            preference.setChecked(checked);
            new Thread(new PreferenceChangeTask(preference, 0x4, listener, false)).start();
        }
    }

    /**
     * Takes the smallest of scaleX, scaleY and 1, and insets each axis by the part of its factor
     * above that minimum. The caller still applies the returned scale. With width 100, scaleX 0.8
     * and scaleY 0.5, the scale is 0.5, the width shrinks by 2·15 to 70, and the height is
     * unchanged.
     */
    public static float shrinkRect(Rect rect, float scaleX, float scaleY) {
        float scale = Math.min(Math.min(scaleX, scaleY), 1.0F);
        if (scale < 1.0F) {
            int deltaX = (int) (0.5f * (scaleX - scale) * rect.width());
            rect.left += deltaX;
            rect.right -= deltaX;
            int deltaY = (int) (0.5f * (scaleY - scale) * rect.height());
            rect.top += deltaY;
            rect.bottom -= deltaY;
        }
        return scale;
    }

    /**
     * Null stays null. Otherwise the lazy group keeps the text between the leading and trailing
     * runs, so "  hi  " becomes "hi". Because '|' sits inside the character class, leading and
     * trailing '|' characters are stripped too, along with Unicode space characters.
     */
    public static String trim(CharSequence s) {
        if (s == null) {
            return null;
        } else {
            return sTrimPattern.matcher(s).replaceAll("$1");
        }
    }

    static {
        sTrimPattern = Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*?)[\\s|\\p{javaSpaceChar}]*$");
        sLoc0 = new int[2];
        sLoc1 = new int[2];
        sPoint = new float[2];
        sMatrix = new Matrix();
        sInverseMatrix = new Matrix();
        // Version flags are compared against the running platform once; Build.VERSION_CODES
        // constants resolve to plain ints.
        final int version = Build.VERSION.SDK_INT;
        ATLEAST_T = version >= Build.VERSION_CODES.TIRAMISU;
        ATLEAST_S = version >= Build.VERSION_CODES.S;
        ATLEAST_R = version >= Build.VERSION_CODES.R;
        ATLEAST_Q = version >= Build.VERSION_CODES.Q;
        ATLEAST_P = version >= Build.VERSION_CODES.P;
        if (version > Build.VERSION_CODES.O_MR1) {
            TextUtils.equals("Xiaomi", Build.BRAND);
        }
        ATLEAST_OREO_MR1 = version >= Build.VERSION_CODES.O_MR1;
        ATLEAST_OREO = version >= Build.VERSION_CODES.O;
        ATLEAST_NOUGAT_MR1 = version >= Build.VERSION_CODES.N_MR1;
        ATLEAST_NOUGAT = version >= Build.VERSION_CODES.N;
        ATLEAST_MARSHMALLOW = version >= Build.VERSION_CODES.M;
        ATLEAST_LOLLIPOP_MR1 = version >= Build.VERSION_CODES.LOLLIPOP_MR1;
        // Set to true on every platform regardless of version.
        ATLEAST_JB_MR2 = true;
        // Each comparison is between two literals, so every flag here is fixed; only the one whose
        // literals are equal is true.
        IS_NOTE_LAUNCHER = "aries.horoscope.launcher".equals("launcher.note10.launcher");
        IS_3D_LAUNCHER = "aries.horoscope.launcher".equals("launcher.d3d.launcher");
        IS_3D_EFFECT_LAUNCHER = "aries.horoscope.launcher".equals("launcher.d3d.effect.launcher");
        IS_NEW_STYLE_LAUNCHER = "aries.horoscope.launcher".equals("com.newlook.launcher");
        IS_ARIES_LAUNCHER = "aries.horoscope.launcher".equals("aries.horoscope.launcher");
        IS_LOVE_LAUNCHER = "aries.horoscope.launcher".equals("com.love.launcher.heart");
        IS_13_LAUNCHER = "aries.horoscope.launcher".equals("com.newdroid.launcher");
        IS_3D_CN = "aosp".equals("cn_d3d");
        IS_DEBUG_DEVICE = Build.TYPE.toLowerCase().contains("debug");
        // With 8 cores the pool has a core size of 9 and a maximum of 17; idle threads above the
        // core size would expire after one second.
        int threadNum = Runtime.getRuntime().availableProcessors();
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(threadNum + 1, threadNum * 2 + 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue());
        // These -1 sentinels make the first createIconBitmap call run initStatics.
        sIconWidth = -1;
        sIconHeight = -1;
        sIconTextureWidth = -1;
        sIconTextureHeight = -1;
        sBlurPaint = new Paint();
        sGlowColorPressedPaint = new Paint();
        sGlowColorFocusedPaint = new Paint();
        sDisabledPaint = new Paint();
        sCanvas = new Canvas();
        sOldBounds = new Rect();
        TextUtils.equals("com.welrovan.s8.galaxys.launcher", "aries.horoscope.launcher");
        mLastStatusDark = false;
        S_COUNT = 0;
        abxFlag = true;
        tempPathDrawableMap = new HashMap<>();
    }}
