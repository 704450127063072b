package app.effect;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.graphics.ColorUtils;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

import prefs.PreferenceHelper;

/**
 * The live effects' stored choices and the pictures of the picture effects, read from and written
 * to the launcher's default preferences, plus the small stream and toast helpers the app shares.
 */
public final class JalraRoHelper {
    /** Prime rating prompt: clicks counted so far and the times the prompts were last shown. */
    public static int counter;
    public static long lastCheckTime;
    public static long lastUpdateTime;

    /** Colours of the first marquee preset, used until the user saves others. */
    private static final int[] DEFAULT_MARQUEE_COLORS = {-196608, -255, -16646399, -16646145, -16711170, -65026, -196608};
    /** Colours of the first neon light, used until the user saves others. */
    private static final int[] DEFAULT_BREATH_LIGHT_COLORS = {0xffff6565, 0xffffff01, 0xfffe00ff, 0xfffe0001, 0xff9aa002, 0xfffffe02};

    private JalraRoHelper() {
    }

    /**
     * After an activity is destroyed, drops the input method manager's references to its views
     * (mCurRootView, mServedView, mNextServedView) so the activity can be collected. Fields that are
     * missing or point into another window are left alone.
     */
    public static void clearImeViewLeaks(android.app.Activity activity) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                java.lang.reflect.Field field = imm.getClass().getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                if (view instanceof android.view.View && ((android.view.View) view).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    private static String getString(Context context, String key, String def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, def);
    }

    private static void putString(Context context, String key, String value) {
        PreferenceHelper.getInstance(context).putString(PreferenceHelper.getDefaultPrefName(context), key, value);
    }

    /** The effect that runs over the home screen. */
    public static String getJalraRoName(Context context) {
        return getString(context, "pref_live_effect_name", "none");
    }

    public static void setJalraRoName(Context context, String name) {
        putString(context, "pref_live_effect_name", name);
    }

    /** The flower shown when the flowers effect runs. */
    public static String getFlowerEffectName(Context context) {
        return getString(context, "pref_flower_live_effect_name", "rose");
    }

    public static void setFlowerEffectName(Context context, String name) {
        putString(context, "pref_flower_live_effect_name", name);
    }

    public static void saveFlowerEffectName(Context context, String name) {
        setFlowerEffectName(context, name);
    }

    public static String getLeavesEffectName(Context context) {
        return getString(context, "pref_leaves_live_effect_name", "leaves0");
    }

    /** The effect around the screen edge (marquee or neon light). */
    public static String getEdgeEffectName(Context context) {
        return getString(context, "pref_edge_effect_name", "none");
    }

    public static String getPhotoEffectName(Context context) {
        return getString(context, "pref_photo_effect_name", "none");
    }

    /** Paths of a picture effect's prepared pictures, stored ';'-joined; null when none are saved. */
    public static String[] getPicturePaths(Context context, String effectName) {
        return splitPaths(getString(context, "pref_picture_effect_picture_path_" + effectName, ""));
    }

    /** Paths of the pictures the user picked for the effect, before they were cropped. */
    public static String[] getOriginPicturePaths(Context context, String effectName) {
        return splitPaths(getString(context, "pref_picture_effect_picture_path_origin_" + effectName, ""));
    }

    private static String[] splitPaths(String joined) {
        return TextUtils.isEmpty(joined) ? null : joined.split(";");
    }

    /**
     * The color, darkened step by step until text in it reads on white (contrast 4.5 or more);
     * a fully transparent color comes back as it is. AdaptiveIconUtil tints icon backgrounds from it.
     */
    public static int findReadableTextColor(int color) {
        if (Color.alpha(color) == 0) return color;
        int opaque = ColorUtils.setAlphaComponent(color, 255);
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(opaque, hsl);
        while (hsl[2] > 0f && ColorUtils.calculateContrast(opaque, Color.WHITE) < 4.5) {
            hsl[2] = Math.max(0f, hsl[2] - 0.05f);
            opaque = ColorUtils.HSLToColor(hsl);
        }
        return ColorUtils.setAlphaComponent(opaque, Color.alpha(color));
    }

    /** 0 small, 1 medium, 2 large. */
    public static int getPictureSize(Context context, String effectName) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_picture_effect_size_paper" + effectName, 1);
    }

    /** Where the picture effect shows: -2 on every page, -1 on the home page, else on that page. */
    public static int getPictureDisplayScreen(Context context, String effectName) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_picture_effect_display_screen_" + effectName, -2);
    }

    /** Colour of the rounded screen corners (pref_corner_color), black when unset. */
    public static int getCornerColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_corner_color", Color.BLACK);
    }

    public static int[] getMarqueeColors(Context context) {
        return parseColors(getString(context, "pref_marquee_colors", ""), DEFAULT_MARQUEE_COLORS);
    }

    public static int[] getBreathLightColors(Context context) {
        return parseColors(getString(context, "pref_breath_light_colors", ""), DEFAULT_BREATH_LIGHT_COLORS);
    }

    /** Colours are stored as ints each followed by ';'. An empty or unreadable value gives the defaults. */
    private static int[] parseColors(String stored, int[] defaults) {
        if (TextUtils.isEmpty(stored)) {
            return defaults.clone();
        }
        String[] parts = stored.split(";");
        int[] colors = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                colors[i] = Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return defaults.clone();
        }
        return colors;
    }

    /** Writes the bitmap as a PNG at path; false when it could not be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            closeOutputQuietly(out);
        }
    }

    /** Whether the app may read the user's pictures (READ_MEDIA_IMAGES from target SDK 33 on). */
    public static boolean isPermissionGranted(Context context) {
        String permission = isTargetSdkAtLeast33(context) ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isTargetSdkAtLeast33(Context context) {
        return context.getApplicationInfo().targetSdkVersion >= 33;
    }

    public static Toast makeToast(int textId, Context context) {
        return Toast.makeText(context, textId, Toast.LENGTH_SHORT);
    }

    public static void closeStreamQuietly(InputStream stream) {
        closeQuietly(stream);
    }

    public static void closeReaderQuietly(Reader reader) {
        closeQuietly(reader);
    }

    public static void closeOutputQuietly(OutputStream stream) {
        closeQuietly(stream);
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
