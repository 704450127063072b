/*
 * Keeps the live effects' stored choices in shared preferences and builds the static effect lists
 * that the live-effect screens show, with lookups by name over those lists. Reads go straight to
 * the default shared preferences through PreferenceManager, while writes go through
 * PreferenceHelper under the name it gives as the default. Each list getter fills its static field
 * on its first call and hands back that same ArrayList on every later call, so all callers share
 * one instance and see each other's changes to it. The remaining static helpers save bitmaps,
 * close streams quietly, pick a readable text colour, clear the input method manager's view
 * references and fetch the 3D wallpaper config over HTTP.
 */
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

import java.util.ArrayList;
import java.util.List;

import aries.horoscope.launcher.R;
import app.actions.CradleParams;
import app.animation.ParticleConfig;
import app.animation.SpriteConfig;
import app.cloud.CloudJalraRo;
import app.jelly.JellyConfig;
import effects.AnimalsEffectItem;
import effects.CustomEffectConfig;
import effects.FlowerEffectItem;
import effects.FootprintEffectConfig;
import effects.LeavesEffectItem;
import effects.WeatherEffectItem;
import app.effects.EffectConfig;
import app.effects.SimpleEffectItem;
import app.jalraro.clock.ClockLabel;
import app.marquee.LampEffect;
import app.marquee.MarqueeConfig;
import gif.GifEffect;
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

    /**
     * The class holds only static members, so the private constructor keeps it from being
     * instantiated.
     */
    private JalraRoHelper() {
    }

    /**
     * After an activity is destroyed, drops the input method manager's references to its views
     * (mCurRootView, mServedView, mNextServedView) so the activity can be collected. Fields that are
     * missing or point into another window are left alone.
     */
    public static void clearImeViewLeaks(android.app.Activity activity) {
        // getSystemService can return null for this service, which the check below turns into a
        // plain return.
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Each name is looked up on the manager's runtime class; getDeclaredField does not search
        // superclasses, so a field declared on a parent class throws here and that name is
        // skipped.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                java.lang.reflect.Field field = imm.getClass().getDeclaredField(name);
                // The fields are private to the framework class, so access has to be forced; where
                // the platform blocks reflective access, the exception lands in the catch and the
                // loop goes on to the next name.
                field.setAccessible(true);
                Object view = field.get(imm);
                // The identity check on the context clears only views that belong to this
                // activity, so a view served for another window stays in place; instanceof also
                // rules out a null field value.
                if (view instanceof android.view.View && ((android.view.View) view).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Reads the default shared preferences; def comes back only when the key is absent.
     */
    private static String getString(Context context, String key, String def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, def);
    }

    private static void putString(Context context, String key, String value) {
        // Writes go through PreferenceHelper, so a value set here reaches getString only when the
        // name PreferenceHelper.getDefaultPrefName returns is the default preferences file.
        PreferenceHelper.getInstance(context).putString(PreferenceHelper.getDefaultPrefName(context), key, value);
    }

    /** The effect that runs over the home screen. */
    public static String getJalraRoName(Context context) {
        // The default "none" is the name of the first entry of getLiveEffects, so findEffect
        // resolves an unset choice to that entry.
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

    /**
     * Forwards to setFlowerEffectName, so both methods write the same key.
     */
    public static void saveFlowerEffectName(Context context, String name) {
        setFlowerEffectName(context, name);
    }

    public static String getLeavesEffectName(Context context) {
        // The default "leaves0" matches the name of the second entry of getLeavesEffects.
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
        // The key is the prefix plus the effect name, e.g. "picture_paper" reads
        // "pref_picture_effect_picture_path_picture_paper"; "a.png;b.png" gives two paths and a
        // missing key gives null.
        return splitPaths(getString(context, "pref_picture_effect_picture_path_" + effectName, ""));
    }

    /** Paths of the pictures the user picked for the effect, before they were cropped. */
    public static String[] getOriginPicturePaths(Context context, String effectName) {
        return splitPaths(getString(context, "pref_picture_effect_picture_path_origin_" + effectName, ""));
    }

    private static String[] splitPaths(String joined) {
        // Returns null rather than an empty array when nothing is stored; String.split drops
        // trailing empty parts, so "a;b;" gives two paths while ";a" gives an empty first path.
        return TextUtils.isEmpty(joined) ? null : joined.split(";");
    }

    /**
     * The color, darkened step by step until text in it reads on white (contrast 4.5 or more);
     * a fully transparent color comes back as it is. AdaptiveIconUtil tints icon backgrounds from it.
     */
    public static int findReadableTextColor(int color) {
        // A fully transparent colour skips the search entirely and is returned unchanged.
        if (Color.alpha(color) == 0) return color;
        // Contrast is measured with alpha forced to 255, so only hue, saturation and lightness
        // decide it; the original alpha is put back at the end.
        int opaque = ColorUtils.setAlphaComponent(color, 255);
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(opaque, hsl);
        // Lightness falls by 0.05 per step until the contrast with white reaches 4.5; e.g. pure
        // yellow has lightness 0.5 and contrast about 1.07, so it steps down through 0.45, 0.40
        // and on until the ratio is met.
        while (hsl[2] > 0f && ColorUtils.calculateContrast(opaque, Color.WHITE) < 4.5) {
            // Math.max pins lightness at 0, and the hsl[2] > 0 test then ends the loop at black,
            // which always has enough contrast, so the loop cannot run forever.
            hsl[2] = Math.max(0f, hsl[2] - 0.05f);
            opaque = ColorUtils.HSLToColor(hsl);
        }
        // The darkened colour gets the caller's original alpha back, so a half-transparent input
        // stays half-transparent.
        return ColorUtils.setAlphaComponent(opaque, Color.alpha(color));
    }

    /** 0 small, 1 medium, 2 large. */
    public static int getPictureSize(Context context, String effectName) {
        // The key has no underscore before the effect name, e.g.
        // "pref_picture_effect_size_paperpicture_paper"; an unset size gives 1, medium.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_picture_effect_size_paper" + effectName, 1);
    }

    /** Where the picture effect shows: -2 on every page, -1 on the home page, else on that page. */
    public static int getPictureDisplayScreen(Context context, String effectName) {
        // An unset value gives -2, which shows the picture effect on every page.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_picture_effect_display_screen_" + effectName, -2);
    }

    /** Colour of the rounded screen corners (pref_corner_color), black when unset. */
    public static int getCornerColor(Context context) {
        // Uses the same key and black default that OverlayController.refresh reads, so the
        // settings and the drawn corners agree.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_corner_color", Color.BLACK);
    }

    public static int[] getMarqueeColors(Context context) {
        // Returns the marquee preset colours when nothing is stored or the stored text cannot be
        // parsed.
        return parseColors(getString(context, "pref_marquee_colors", ""), DEFAULT_MARQUEE_COLORS);
    }

    public static int[] getBreathLightColors(Context context) {
        // Returns the first neon light's colours when nothing is stored or the stored text cannot
        // be parsed.
        return parseColors(getString(context, "pref_breath_light_colors", ""), DEFAULT_BREATH_LIGHT_COLORS);
    }

    /** Colours are stored as ints each followed by ';'. An empty or unreadable value gives the defaults. */
    private static int[] parseColors(String stored, int[] defaults) {
        if (TextUtils.isEmpty(stored)) {
            // A clone is returned, so a caller that edits the array cannot change the shared
            // defaults.
            return defaults.clone();
        }
        // E.g. "10;20;" splits into two parts, because the trailing empty part is dropped, and
        // gives {10, 20}.
        String[] parts = stored.split(";");
        int[] colors = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                // trim lets spaces around a number through; any other non-number throws and sends
                // the whole value to the defaults.
                colors[i] = Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            // A single bad part discards every parsed colour, so the result is either the full
            // stored list or the full defaults.
            return defaults.clone();
        }
        return colors;
    }

    /** Writes the bitmap as a PNG at path; false when it could not be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        // out is declared outside the try so the finally block can close it on every path,
        // including a failed open.
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Opening a path that cannot be written throws FileNotFoundException, an IOException,
            // which gives false; compress returns false when encoding fails, and PNG is lossless,
            // so the quality of 100 has no effect.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            // Runs on every path; an error while closing is ignored, so a true from compress
            // stands.
            closeOutputQuietly(out);
        }
    }

    /** Whether the app may read the user's pictures (READ_MEDIA_IMAGES from target SDK 33 on). */
    public static boolean isPermissionGranted(Context context) {
        // The permission depends on the app's target SDK from its manifest, not on the device's
        // platform version.
        String permission = isTargetSdkAtLeast33(context) ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        // Compares with PERMISSION_GRANTED, so a denied or undeclared permission both give false.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isTargetSdkAtLeast33(Context context) {
        // targetSdkVersion comes from the installed package's manifest and stays the same for a
        // given build.
        return context.getApplicationInfo().targetSdkVersion >= 33;
    }

    public static Toast makeToast(int textId, Context context) {
        // Builds a short toast without showing it; the caller has to call show().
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

    /**
     * A null argument is skipped and an IOException from close is swallowed, while other
     * exceptions still reach the caller.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---- the effect lists of the live-effect screens (app.effects.EffectConfig entries) ----

    private static ArrayList<EffectConfig> weatherEffects, flowerEffects, leavesEffects, animalEffects,
            neonLightEffects, footprintEffects, marqueeEffects;

    /** Rain, snow and stars: the weathers category (GL particles). */
    public static ArrayList<EffectConfig> getWeatherEffects() {
        // Built on the first call only; every later call returns this same list, including any
        // changes callers have made to it.
        if (weatherEffects == null) {
            weatherEffects = new ArrayList<>();
            weatherEffects.add(new ParticleConfig(R.drawable.ic_rain, R.string.live_effect_rain, new int[]{R.drawable.particle_rain}, "rain", 30));
            weatherEffects.add(new ParticleConfig(R.drawable.ic_shower, R.string.live_effect_shower, new int[]{R.drawable.particle_shower}, "shower", 30));
            weatherEffects.add(new ParticleConfig(R.drawable.ic_snow1, R.string.live_effect_snow,
                    new int[]{R.drawable.particle_snow1, R.drawable.particle_snow3, R.drawable.particle_snow4, R.drawable.particle_snow5}, "snow", 30));
            weatherEffects.add(new ParticleConfig(R.drawable.ic_snow_flake, R.string.live_effect_snow2,
                    new int[]{R.drawable.particle_snow2_1, R.drawable.particle_snow2_2, R.drawable.particle_snow2_3,
                            R.drawable.particle_snow2_4, R.drawable.particle_snow2_5, R.drawable.particle_snow2_6}, "snow2", 20));
            weatherEffects.add(new ParticleConfig(R.drawable.ic_star, R.string.live_effect_star, new int[]{R.drawable.particle_star}, "star", 30));
            weatherEffects.add(new ParticleConfig(R.drawable.ic_raindrops, R.string.live_effect_raindrops, new int[]{R.drawable.raindrops}, "raindrops", 30));
        }
        return weatherEffects;
    }

    public static ArrayList<EffectConfig> getMeteorEffects() {
        // Returns the same list instance as getWeatherEffects, not a separate meteor list.
        return getWeatherEffects();
    }

    public static ArrayList<EffectConfig> getFlowerEffects() {
        // Filled once on first use; the name string of each entry is what the flower choice stores
        // and findEffect matches.
        if (flowerEffects == null) {
            flowerEffects = new ArrayList<>();
            flowerEffects.add(new ParticleConfig(R.drawable.ic_peach1, R.string.live_effect_peach1,
                    new int[]{R.drawable.particle_peach2_1, R.drawable.particle_peach2_2, R.drawable.particle_peach2_3,
                            R.drawable.particle_peach2_4, R.drawable.particle_peach2_5, R.drawable.particle_peach2_6}, "peach_blossom1", 10));
            flowerEffects.add(new ParticleConfig(R.drawable.ic_peach2, R.string.live_effect_peach2,
                    new int[]{R.drawable.particle_peach1_1, R.drawable.particle_peach1_2, R.drawable.particle_peach1_3,
                            R.drawable.particle_peach1_4}, "peach_blossom2", 6));
            flowerEffects.add(new ParticleConfig(R.drawable.ic_rose2, R.string.live_effect_rose2,
                    new int[]{R.drawable.particle_rose2_1, R.drawable.particle_rose2_2, R.drawable.particle_rose2_3,
                            R.drawable.particle_rose2_4, R.drawable.particle_rose2_5}, "rose2", 10));
            flowerEffects.add(new ParticleConfig(R.drawable.ic_lotus_lamp, R.string.live_effect_lotus_lamp,
                    new int[]{R.drawable.particle_lotus_1, R.drawable.particle_lotus_2, R.drawable.particle_lotus_3,
                            R.drawable.particle_lotus_4, R.drawable.particle_lotus_5, R.drawable.particle_lotus_6}, "lotus_lamp", 11));
            flowerEffects.add(new ParticleConfig(R.drawable.ic_flower, R.string.live_effect_rose,
                    new int[]{R.drawable.partic_rose1, R.drawable.partic_rose2, R.drawable.partic_rose3}, "rose", 20));
            flowerEffects.add(new ParticleConfig(R.drawable.ic_flower1, R.string.live_effect_flower1,
                    new int[]{R.drawable.particle_flower1_2, R.drawable.particle_flower1_3}, "flower1", 20));
            flowerEffects.add(new ParticleConfig(R.drawable.ic_flower2, R.string.live_effect_flower2,
                    new int[]{R.drawable.particle_flower2_1, R.drawable.particle_flower2_2, R.drawable.particle_flower2_3}, "flower2", 20));
            flowerEffects.add(new ParticleConfig(R.drawable.ic_flower3, R.string.live_effect_flower3,
                    new int[]{R.drawable.particle_sunflower}, "flower3", new int[]{8, 1}, new int[]{0, 0}));
            flowerEffects.add(new ParticleConfig(R.drawable.ic_flower4, R.string.live_effect_flower4,
                    new int[]{R.drawable.particle_flower4_1, R.drawable.particle_flower4_2, R.drawable.particle_flower4_3}, "flower4",
                    new int[]{1, 1, 1, 1, 1, 1, 1}, new int[]{0, 1, 2, 2, 2, 2, 2}));
            flowerEffects.add(new ParticleConfig(R.drawable.ic_flower5, R.string.live_effect_flower5,
                    new int[]{R.drawable.particle_flower5_1, R.drawable.particle_flower5_2, R.drawable.particle_flower5_3,
                            R.drawable.particle_flower5_4, R.drawable.particle_flower5_5}, "flower5", 15));
        }
        return flowerEffects;
    }

    public static ArrayList<EffectConfig> getLeavesEffects() {
        // Filled once on first use; "leaves0" here is the default that getLeavesEffectName
        // returns.
        if (leavesEffects == null) {
            leavesEffects = new ArrayList<>();
            leavesEffects.add(new ParticleConfig(R.drawable.ic_leaves1, R.string.live_effect_dandelion2,
                    new int[]{R.drawable.particle_dandelion2}, "dandelion2", 2));
            leavesEffects.add(new ParticleConfig(R.drawable.ic_leaves, R.string.live_effect_leaves0,
                    new int[]{R.drawable.particle_red_leaves1, R.drawable.particle_red_leaves2}, "leaves0", new int[]{1, 1, 1}, new int[]{1, 1, 0}));
            leavesEffects.add(new ParticleConfig(R.drawable.ic_leaves1, R.string.live_effect_leaves1,
                    new int[]{R.drawable.particle_dandelion1, R.drawable.particle_dandelion2}, "leaves1", new int[]{4, 1}, new int[]{1, 0}));
            leavesEffects.add(new ParticleConfig(R.drawable.ic_leaves2, R.string.live_effect_leaves2,
                    new int[]{R.drawable.particle_leaves2_1, R.drawable.particle_leaves2_2, R.drawable.particle_leaves2_3}, "leaves2", 20));
            leavesEffects.add(new ParticleConfig(R.drawable.ic_leaves3, R.string.live_effect_leaves3,
                    new int[]{R.drawable.particle_leaves3_1, R.drawable.particle_leaves3_2, R.drawable.particle_leaves3_3}, "leaves3", 20));
            leavesEffects.add(new ParticleConfig(R.drawable.ic_leaves4, R.string.live_effect_leaves4,
                    new int[]{R.drawable.particle_leaves4_1, R.drawable.particle_leaves4_2}, "leaves4", new int[]{1, 1, 1, 1}, new int[]{0, 1, 0, 1}));
            leavesEffects.add(new ParticleConfig(R.drawable.ic_leaves5, R.string.live_effect_leaves5,
                    new int[]{R.drawable.particle_leaves5_1}, "leaves5", 1));
            leavesEffects.add(new ParticleConfig(R.drawable.ic_leaves7, R.string.live_effect_leaves7,
                    new int[]{R.drawable.particle_willow1, R.drawable.particle_willow2, R.drawable.particle_willow3, R.drawable.particle_willow4,
                            R.drawable.particle_willow5}, "leaves7", new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1}, new int[]{1, 3, 2, 1, 4, 2, 0, 1, 1, 0}));
            leavesEffects.add(new ParticleConfig(R.drawable.ic_leaves8, R.string.live_effect_leaves8,
                    new int[]{R.drawable.particle_leaves8_1, R.drawable.particle_leaves8_2}, "leaves8", new int[]{1, 1, 1, 1}, new int[]{0, 0, 0, 0}));
        }
        return leavesEffects;
    }

    public static ArrayList<EffectConfig> getLeafEffects() {
        // Returns the same list instance as getLeavesEffects.
        return getLeavesEffects();
    }

    /** Fireflies (GL particles) and the kitten that sits on the icons (canvas GIF). */
    public static ArrayList<EffectConfig> getAnimalEffects() {
        // Filled once on first use; the kitten is a GifEffect, which sits in the same list as the
        // particle fireflies.
        if (animalEffects == null) {
            animalEffects = new ArrayList<>();
            animalEffects.add(new ParticleConfig(R.drawable.ic_firefly, R.string.live_effect_firefly,
                    new int[]{R.drawable.particle_firefly1, R.drawable.particle_firefly2}, "firefly", 24));
            animalEffects.add(new GifEffect(R.drawable.ic_kitten, R.string.live_effect_kitten, "gif_kitten",
                    R.drawable.kitten, null, null, 1, true, 0));
        }
        return animalEffects;
    }

    public static ArrayList<EffectConfig> getFireflyEffects() {
        // Returns the same list instance as getAnimalEffects.
        return getAnimalEffects();
    }

    /** The breath lights, each with its colours. */
    public static ArrayList<EffectConfig> getNeonLightEffects() {
        if (neonLightEffects == null) {
            neonLightEffects = new ArrayList<>();
            // The first light gets a clone of the default colours, so changing its array leaves
            // the defaults that getBreathLightColors falls back to untouched.
            neonLightEffects.add(new LampEffect(R.drawable.ic_lamp1, R.string.live_effect_lamp1, "lamb1", DEFAULT_BREATH_LIGHT_COLORS.clone()));
            neonLightEffects.add(new LampEffect(R.drawable.ic_lamp2, R.string.live_effect_lamp2, "lamb2", new int[]{0xff82860c}));
            neonLightEffects.add(new LampEffect(R.drawable.ic_lamp3, R.string.live_effect_lamp3, "lamb3", new int[]{0xffff6565}));
            neonLightEffects.add(new LampEffect(R.drawable.ic_lamp4, R.string.live_effect_lamp4, "lamb4", new int[]{0xff1f1620}));
        }
        return neonLightEffects;
    }

    /** Footprints: frame pictures (left and right print) that walk over the icons. */
    public static ArrayList<EffectConfig> getFootprintEffects() {
        if (footprintEffects == null) {
            footprintEffects = new ArrayList<>();
            // The cat print uses a single frame, while each of the other prints alternates between
            // a left and a right frame.
            footprintEffects.add(footprint(new int[]{R.drawable.foot_cat}, R.drawable.ic_foot_cat, R.string.live_effect_foot_cat, "footprint_cat"));
            footprintEffects.add(footprint(new int[]{R.drawable.foot_left, R.drawable.foot_right}, R.drawable.ic_foot, R.string.live_effect_foot, "footprint_default"));
            footprintEffects.add(footprint(new int[]{R.drawable.chicken_left, R.drawable.chicken_right}, R.drawable.ic_foot_chicken, R.string.live_effect_foot_chicken, "footprint_chicken"));
            footprintEffects.add(footprint(new int[]{R.drawable.cow_left, R.drawable.cow_right}, R.drawable.ic_foot_cow, R.string.live_effect_foot_cow, "footprint_cow"));
            footprintEffects.add(footprint(new int[]{R.drawable.dog_left, R.drawable.dog_right}, R.drawable.ic_foot_dog, R.string.live_effect_foot_dog, "footprint_dog"));
            footprintEffects.add(footprint(new int[]{R.drawable.elephant_left, R.drawable.elephant_right}, R.drawable.ic_foot_elephant, R.string.live_effect_foot_elepahant, "footprint_elephant"));
            footprintEffects.add(footprint(new int[]{R.drawable.goose_left, R.drawable.goose_right}, R.drawable.ic_foot_goose, R.string.live_effect_foot_goose, "footprint_goose"));
            footprintEffects.add(footprint(new int[]{R.drawable.frog_left, R.drawable.frog_right}, R.drawable.ic_foot_frog, R.string.live_effect_foot_frog, "footprint_frog"));
            footprintEffects.add(footprint(new int[]{R.drawable.shoe_print_left, R.drawable.shoe_print_right}, R.drawable.ic_foot_shoe_print, R.string.live_effect_foot_shoe, "footprint_shoe"));
        }
        return footprintEffects;
    }

    private static GifEffect footprint(int[] frames, int iconRes, int titleRes, String name) {
        // The resource argument is 0 and the frames come in as an array, each paired with a time
        // from frameTimes of the same length.
        return new GifEffect(iconRes, titleRes, name, 0, frames, frameTimes(frames.length), 1, true, 0);
    }

    /** Each footprint frame shows for 500 ms. */
    private static int[] frameTimes(int count) {
        // One time per frame, e.g. two frames give {500, 500}, so a left and right print take one
        // second per cycle.
        int[] times = new int[count];
        java.util.Arrays.fill(times, 500);
        return times;
    }

    /** The edge effects: none, the marquee and the neon light (which stands for its own list). */
    public static ArrayList<EffectConfig> getMarqueeEffects() {
        if (marqueeEffects == null) {
            marqueeEffects = new ArrayList<>();
            marqueeEffects.add(new EffectConfig(R.drawable.ic_none, R.string.live_effect_none, "none"));
            // The marquee gets a clone of its default colours, so edits to its array leave
            // getMarqueeColors' fallback unchanged.
            marqueeEffects.add(new MarqueeConfig(R.drawable.ic_marquee1, R.string.live_effect_marquee, "Marquee", DEFAULT_MARQUEE_COLORS.clone(), 2500, 0, 10));
            marqueeEffects.add(new SimpleEffectItem(R.drawable.ic_lamp1, R.string.live_effect_neon_light, "neon_light"));
        }
        return marqueeEffects;
    }

    private static ArrayList<EffectConfig> liveEffects, pictureEffects;

    /**
     * The home-screen effects: "none" first (the fallback of findEffect), then the categories that
     * open their own settings screen and the single effects, each run by the host of its type.
     */
    public static ArrayList<EffectConfig> getLiveEffects() {
        // "none" goes in first, so findEffect falls back to it when a stored name matches nothing.
        if (liveEffects == null) {
            liveEffects = new ArrayList<>();
            liveEffects.add(new EffectConfig(R.drawable.ic_none, R.string.live_effect_none, "none"));
            liveEffects.add(new WeatherEffectItem(R.drawable.ic_snow_flake, R.string.live_effect_weathers));
            liveEffects.add(new FlowerEffectItem(R.drawable.ic_flower, R.string.live_effect_flowers));
            liveEffects.add(new LeavesEffectItem(R.drawable.ic_leaves, R.string.live_effect_leaves));
            liveEffects.add(new AnimalsEffectItem(R.drawable.ic_firefly, R.string.live_effect_animals));
            liveEffects.add(new CloudJalraRo(R.drawable.ic_wave, R.string.live_effect_wave, "wave"));
            liveEffects.add(new ParticleConfig(R.drawable.ic_blow_bubble, R.string.live_effect_blow_bubbles,
                    new int[]{R.drawable.particle_bubble, R.drawable.particle_bubble, R.drawable.particle_bubble2, R.drawable.particle_bubble3,
                            R.drawable.particle_bubble4, R.drawable.particle_bubble5}, "blow bubbles", 10));
            liveEffects.add(new ParticleConfig(R.drawable.ic_fly_love_pre, R.string.live_effect_fly_love,
                    new int[]{R.drawable.particle_fly_love}, "fly_love", 10));
            liveEffects.add(new ParticleConfig(R.drawable.ic_fly_in_love_pre, R.string.live_effect_fly_in_love,
                    new int[]{R.drawable.particle_fly_love_1}, "fly_in_love", 2));
            liveEffects.add(new ParticleConfig(R.drawable.ic_love_fluid_pre, R.string.live_effect_fluid_love,
                    new int[]{R.drawable.particle_fluid_love_1, R.drawable.particle_fluid_love_2, R.drawable.particle_fluid_love_3}, "path_love", 5));
            liveEffects.add(new CustomEffectConfig(R.drawable.ic_love_signal_pre, R.string.live_effect_love_signal, "love_signal"));
            liveEffects.add(new JellyConfig("waterdrop", R.drawable.ic_waterdrop, R.string.live_effect_waterdrop, R.drawable.blooba_bubble, 60));
            liveEffects.add(new JellyConfig("blooba_laugh", R.drawable.ic_laugh, R.string.live_effect_laugh, R.drawable.blooba_laugh, 10));
            liveEffects.add(new ClockLabel(R.drawable.ic_digital_clock, R.string.live_effect_clock, "Clock"));
            liveEffects.add(new ParticleConfig(R.drawable.ic_music, R.string.live_effect_music,
                    new int[]{R.drawable.particle_music, R.drawable.particle_music2, R.drawable.particle_music3, R.drawable.particle_music4,
                            R.drawable.particle_music5}, "music", 15));
            liveEffects.add(new FootprintEffectConfig(R.drawable.ic_foot, R.string.live_effect_walk));
            liveEffects.add(new ParticleConfig(R.drawable.ic_rock_music, R.string.live_effect_rock_music,
                    new int[]{R.drawable.particle_rock_music1, R.drawable.particle_rock_music2, R.drawable.particle_rock_music3,
                            R.drawable.particle_rock_music4, R.drawable.particle_rock_music5, R.drawable.particle_rock_music6,
                            R.drawable.particle_rock_music7, R.drawable.particle_rock_music8}, "rock_music", 15));
            // Twelve water frames at 66 ms each, so one pass through them takes 792 ms.
            int[] waterFrames = {R.drawable.water1, R.drawable.water2, R.drawable.water3, R.drawable.water4, R.drawable.water5, R.drawable.water6,
                    R.drawable.water7, R.drawable.water8, R.drawable.water9, R.drawable.water10, R.drawable.water11, R.drawable.water12};
            int[] waterTimes = new int[waterFrames.length];
            java.util.Arrays.fill(waterTimes, 66);
            liveEffects.add(new GifEffect(R.drawable.ic_spray, R.string.live_effect_spray, "gif_water", 0, waterFrames, waterTimes, 2, true, 6));
            liveEffects.add(new ParticleConfig(R.drawable.ic_feather, R.string.live_effect_feather, new int[]{R.drawable.feather}, "feather", 1));
        }
        return liveEffects;
    }

    public static ArrayList<EffectConfig> getBasicEffects() {
        // Returns the same list instance as getLiveEffects.
        return getLiveEffects();
    }

    /** The photo effects: the user's pictures as paper, disc and bubbles, and the pendulums. */
    public static ArrayList<EffectConfig> getPictureEffects() {
        if (pictureEffects == null) {
            // Filled once on first use; "none" comes first here too, so findEffect over this list
            // falls back to it.
            pictureEffects = new ArrayList<>();
            pictureEffects.add(new EffectConfig(R.drawable.ic_none, R.string.live_effect_none, "none"));
            pictureEffects.add(new SpriteConfig(R.drawable.ic_picture1, R.string.live_effect_picture, 3, "picture_paper", false));
            pictureEffects.add(new SpriteConfig(R.drawable.ic_picture2, R.string.live_effect_picture2, 1, "picture_disc", false));
            pictureEffects.add(new SpriteConfig(R.drawable.ic_picture3, R.string.live_effect_picture3, 3, "picture_bubbles", false));
            pictureEffects.add(new CradleParams(false, "pendulums", R.drawable.ic_pendulums, R.string.live_effect_pendulums));
        }
        return pictureEffects;
    }

    /** The effect of that name among the edge, home-screen and picture effects (the marquee, the clock, the pictures), or null. */
    public static EffectConfig findEffectByName(String name) {
        // Lists are searched in the order marquee, live, picture, and the first match wins, so
        // "none", which sits in all three, returns the marquee list's entry; each call copies the
        // lists into a new ArrayList.
        ArrayList<EffectConfig> all = new ArrayList<>(getMarqueeEffects());
        all.addAll(getLiveEffects());
        all.addAll(getPictureEffects());
        for (EffectConfig config : all) {
            // TextUtils.equals compares safely when either side is null, so a null name matches an
            // entry whose name is also null.
            if (TextUtils.equals(config.name, name)) {
                return config;
            }
        }
        return null;
    }

    /** The first entry of that name; the list's first entry ("none" where it has one) when none matches. */
    public static EffectConfig findEffect(String name, List list) {
        // A null or empty list gives null instead of an exception, because there is no first entry
        // to fall back to.
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (Object item : list) {
            // The list is raw, so items that are not an EffectConfig are skipped rather than
            // causing a cast failure.
            if (item instanceof EffectConfig && TextUtils.equals(((EffectConfig) item).name, name)) {
                return (EffectConfig) item;
            }
        }
        // With no match the first item is returned; if that item is not an EffectConfig the cast
        // throws ClassCastException.
        return (EffectConfig) list.get(0);
    }

    public static EffectConfig findEffectInList(String name, List list) {
        // Forwards to findEffect with the same fallback rules.
        return findEffect(name, list);
    }

    /** Makes the category (weathers, flower, leaves, animals, footprint) the home screen's effect. */
    public static void applyJalraRo(Context context, String name) {
        // Only stores the name; nothing here starts or stops a running effect.
        setJalraRoName(context, name);
    }

    /** The advertising id last read in the background (app.snow.DispatchTask kind 3). */
    public static String cachedInstallSource;
    /** Where the 3D wallpaper store's config (wallpaper_3d list and config_version) is served. */
    public static String wallpaper3dConfigUrl = "https://wallpaper-config.example/wp/wallpaper_3d_cfg.php";

    /**
     * The advertising id of this install. Stands in for Google Play services' advertising id client
     * (not on Maven Central): one random id per install, kept in the default preferences.
     */
    public static AdvertisingId getAdvertisingId(Context context) {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key gives null, which triggers creating an id below.
        String id = prefs.getString("advertising_id", null);
        if (id == null) {
            // The first call makes a random UUID; apply writes it asynchronously but updates the
            // in-memory preferences at once, so later calls in the process read the same id.
            id = java.util.UUID.randomUUID().toString();
            prefs.edit().putString("advertising_id", id).apply();
        }
        return new AdvertisingId(id);
    }

    public static final class AdvertisingId {
        public final String id;

        AdvertisingId(String id) {
            this.id = id;
        }
    }

    /** Reads the 3D wallpaper store's config text; params go on the query string. */
    public static String fetchRemoteConfig(android.os.Bundle params) throws IOException {
        // Each key and value is URI-encoded, the first pair goes after '?' and the rest after '&',
        // e.g. {a=1, b=x y} appends "?a=1&b=x%20y"; a null value is sent as the text "null".
        StringBuilder url = new StringBuilder(wallpaper3dConfigUrl);
        char separator = '?';
        for (String key : params.keySet()) {
            url.append(separator).append(android.net.Uri.encode(key)).append('=')
                    .append(android.net.Uri.encode(String.valueOf(params.get(key))));
            separator = '&';
        }
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url.toString()).openConnection();
        // Connect and read each time out after 15 s with a SocketTimeoutException, an IOException,
        // which reaches the caller.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        InputStream in = null;
        // getInputStream throws an IOException for an HTTP error status, so an error response
        // never reaches the reader.
        try {
            in = connection.getInputStream();
            // Lines are joined without separators, so the store's cache keeps the config on one line.
            java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(in, "UTF-8"));
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips the line terminators, which is why the lines end up joined with
                // nothing between them.
                text.append(line);
            }
            return text.toString();
        } finally {
            // in is still null when getInputStream threw, which closeQuietly allows; the
            // connection is disconnected on every path.
            closeQuietly(in);
            connection.disconnect();
        }
    }
}
