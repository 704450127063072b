/*
 * Reads and writes launcher settings through two stores: Android's default SharedPreferences, and
 * SettingsStore, whose calls take the profile name that SettingsStore.storeName returns for the
 * context. Each getter supplies its own default, so a missing key never reaches callers as an
 * error. A few getters turn the stored value into something the caller can use directly:
 * getDrawerBgColor resolves a style name to an ARGB colour, and getIconShape resolves a shape name
 * to an AdaptiveIconShape constant. The icon-shape methods share the "internal_icon_shape" and
 * "icon_shape_fill_all" keys, so the setters here feed the matching getters.
 */
package com.aries.launcher.setting.data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import aries.horoscope.launcher.R;

import com.aries.launcher.LauncherApplication;
import com.aries.launcher.icon.AdaptiveIconShape;

import p3.SettingsStore;

public final class SettingData {

    /**
     * Writes the per-shape flag under the profile that SettingsStore.storeName returns for this context.
     */
    public static void setShapeNameShow(Context context, long shape, boolean isShow) {
        String mProfile = SettingsStore.storeName(context);
        SettingsStore.store(context).writeBoolean(mProfile, com.aries.launcher.PrefKeys.withId("pref_shape_name_show", shape), isShow);
    }

    /**
     * Returns the empty string when no pattern has been stored.
     */
    public static String getCommonChangeUnlockPattern(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_common_change_unlock_pattern", "");
    }

    /**
     * Resolves the style name to a fixed colour; when the key is missing the style is "Dark". Only
     * an unlisted style string falls through to the separately stored "pref_drawer_bg_color" int,
     * which itself defaults to opaque black. "Blur wallpaper" returns that same opaque black as a
     * fixed value.
     */
    public static int getDrawerBgColor(Context context) {
        String drawerBgStyle = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_drawer_bg_color_style", "Dark");
        if (TextUtils.equals(drawerBgStyle, "Light")) {
            return 0xFFF2F2F2;
        } else if (TextUtils.equals(drawerBgStyle, "Dark")) {
            return 1610612736;
        } else if (TextUtils.equals(drawerBgStyle, "Transparent")) {
            return Color.TRANSPARENT;
        } else if (TextUtils.equals(drawerBgStyle, "Blur wallpaper")) {
            return 0xFF000000;
        } else if (TextUtils.equals(drawerBgStyle, "Black")) {
            return 0xFF202020;
        } else {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_drawer_bg_color", 0xFF000000);
        }
    }

    /**
     * Plain int read from the default preferences for any key, returning def when the key is
     * absent.
     */
    public static int getIntCustomDefault(Context context, String key, int def) { return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, def); }

    public static String getDrawerBgColorStyle(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_drawer_bg_color_style", "Dark");
    }

    /**
     * Takes no Context and reads through LauncherApplication.getContext() each time. It returns
     * sNone when icon shapes are turned off, and also when the stored name matches no case below.
     * For example, "teardrop" gives TEARDROP and "shape7" gives ICON_SHAPE_7.
     */
    public static AdaptiveIconShape getIconShape() {
        AdaptiveIconShape shape = AdaptiveIconShape.sNone;
        SettingsStore manager = SettingsStore.store(LauncherApplication.getContext());
        if (!isUseIconShape(LauncherApplication.getContext())) {
            return shape;
        }
        // The resource id goes to readString along with the profile and key. A switch on a String
        // throws NullPointerException for null, so this step relies on readString returning a
        // non-null value.
        String shapeData = manager.readString(R.string.icon_default_internal_shape, SettingsStore.storeName(LauncherApplication.getContext()), "internal_icon_shape");
        switch (shapeData) {
            case "round_square":
                shape = AdaptiveIconShape.ROUNDED_SQUARE;
                break;
            case "teardrop":
                shape = AdaptiveIconShape.TEARDROP;
                break;
            case "octagon":
                shape = AdaptiveIconShape.ICON_SHAPE_OCTAGON;
                break;
            case "circle":
                shape = AdaptiveIconShape.CIRCLE;
                break;
            case "shape1":
                shape = AdaptiveIconShape.ICON_SHAPE_1;
                break;
            case "shape2":
                shape = AdaptiveIconShape.ICON_SHAPE_2;
                break;
            case "shape3":
                shape = AdaptiveIconShape.ICON_SHAPE_3;
                break;
            case "shape4":
                shape = AdaptiveIconShape.ICON_SHAPE_4;
                break;
            case "shape5":
                shape = AdaptiveIconShape.ICON_SHAPE_5;
                break;
            case "shape6":
                shape = AdaptiveIconShape.ICON_SHAPE_6;
                break;
            case "shape7":
                shape = AdaptiveIconShape.ICON_SHAPE_7;
                break;
            case "shape8":
                shape = AdaptiveIconShape.ICON_SHAPE_8;
                break;
            case "shape9":
                shape = AdaptiveIconShape.ICON_SHAPE_9;
                break;
            case "shape10":
                shape = AdaptiveIconShape.ICON_SHAPE_10;
                break;
            case "shape11":
                shape = AdaptiveIconShape.ICON_SHAPE_11;
                break;
            case "shape12":
                shape = AdaptiveIconShape.ICON_SHAPE_12;
                break;
            case "shape13":
                shape = AdaptiveIconShape.ICON_SHAPE_13;
                break;
            case "shape14":
                shape = AdaptiveIconShape.ICON_SHAPE_14;
                break;
            case "shape15":
                shape = AdaptiveIconShape.ICON_SHAPE_15;
                break;
            case "round_pentagon":
                shape = AdaptiveIconShape.ICON_SHAPE_ROUND_PENTAGON;
                break;
            case "round_rectangle":
                shape = AdaptiveIconShape.ICON_SHAPE_ROUND_RECTANGLE;
                break;
            case "square":
                shape = AdaptiveIconShape.SQUARE;
                break;
            case "squircle":
                shape = AdaptiveIconShape.SQUIRCLE;
                break;
            case "star":
                shape = AdaptiveIconShape.ICON_SHAPE_STAR;
                break;
            case "heart":
                shape = AdaptiveIconShape.ICON_SHAPE_HEART;
                break;
            case "hexagon":
                shape = AdaptiveIconShape.ICON_SHAPE_HEXAGON;
                break;
            case "hive":
                shape = AdaptiveIconShape.ICON_SHAPE_HIVE;
                break;
            case "stamp":
                shape = AdaptiveIconShape.ICON_SHAPE_STAMP;
                break;
            case "lemon":
                shape = AdaptiveIconShape.ICON_SHAPE_LEMON;
                break;
            case "amber":
                shape = AdaptiveIconShape.ICON_SHAPE_AMBER;
                break;
        }
        return shape;
    }

    /**
     * Same read as getIconShape, but without the isUseIconShape check, so the stored name comes
     * back even while shapes are off.
     */
    public static String getIconShapeString(Context context) {
        SettingsStore manager = SettingsStore.store(context);
        return manager.readString(R.string.icon_default_internal_shape, SettingsStore.storeName(context), "internal_icon_shape");
    }

    public static boolean getFullScreenDisplaySwitch(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_full_screen_display_switch", false);
    }

    public static boolean getNotificationEnableUnreadGmail(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_more_unread_gmail_count", false);
    }

    /**
     * The default comes from the pref_default_accent_color resource, so it follows the app's
     * resources rather than a literal.
     */
    public static String getPrefAccentColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_accent_color", context.getResources().getString(R.string.pref_default_accent_color));
    }

    /** The finger-slide animation chosen by name ("none" until one is picked). */
    public static String getPrefCalteZaPositionName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_magic_finger_position_name", "none");
    }

    public static boolean getPrefBadgeSwitchMasterButtonState(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_badge_switch_master_button_state", false);
    }

    /**
     * Reads the default preferences with the shape id appended directly to the key, so shape 3
     * reads "pref_shape_name_show3". A missing key means the name is shown (true).
     */
    public static boolean getShapeNameShow(Context context, long shape) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_shape_name_show" + shape, true);
    }

    /**
     * Stores the point as the text "x_y", so PointF(0.5, 0.25) is saved as "0.5_0.25". Passing
     * null deletes the key instead of storing anything.
     */
    public static void huaweiSaveWallpaperPoint(Context context, PointF wallpaperPoint) {
        if (wallpaperPoint != null) {
            String point = wallpaperPoint.x + "_" + wallpaperPoint.y;
            String mProfile = SettingsStore.storeName(context);
            SettingsStore.store(context).writeString(mProfile, "pref_huawei_wp_point", point);
        } else {
            String mProfile = SettingsStore.storeName(context);
            SettingsStore.store(context).delete(mProfile, "pref_huawei_wp_point");
        }
    }

    /**
     * A missing key counts as true, so every icon is filled until this is turned off.
     */
    public static boolean isIconShapeFillAllIcon(Context context) {
        SettingsStore manager = SettingsStore.store(context);
        return manager.readBoolean(SettingsStore.storeName(context), "icon_shape_fill_all", true);
    }

    public static boolean isUseIconShape(Context context) {
        SettingsStore manager = SettingsStore.store(context);
        return manager.useIconShape(SettingsStore.storeName(context));
    }

    public static void setIconShapeFillAllIcon(Context context, boolean fillAllIcon) {
        SettingsStore manager = SettingsStore.store(context);
        manager.writeBoolean(SettingsStore.storeName(context), "icon_shape_fill_all", fillAllIcon);
    }

    /**
     * result should be one of the names getIconShape's switch recognises. Any other string makes
     * getIconShape return sNone.
     */
    public static void setIconShapeString(Context context, String result) {
        SettingsStore manager = SettingsStore.store(context);
        manager.writeString(SettingsStore.storeName(context), "internal_icon_shape", result);
    }

    /**
     * Writes through SettingsStore under the current profile, while getPrefAccentColor reads the
     * default SharedPreferences.
     */
    public static void setPrefAccentColor(Context context, String themeColor) {
        SettingsStore.store(context).writeString(SettingsStore.storeName(context), "pref_accent_color", themeColor);
    }

}
