/*
 * Most getters read one key with either a fixed default or a default taken from a resource id. The
 * gesture getters parse stored strings into ints. getPrefDrawerStyle reads and also writes,
 * running a one-time migration of the stored drawer style. Every setter calls
 * SettingsStore.store(context) with SettingsStore.storeName(context) as the store name.
 */
package com.aries.launcher.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import p3.SettingsStore;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.notification.NotificationListener;

/**
 * Static accessors for launcher settings. Reads go to the default shared preferences, and writes
 * are passed to SettingsStore.
 */
public final class SettingsProvider {

    /**
     * The default is returned only when the key is absent. As with SharedPreferences generally, a
     * non-boolean value stored under the key throws ClassCastException.
     */
    public static boolean getBooleanCustomDefault(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * The default is fixed at 1.0f; callers cannot supply one.
     */
    public static float getFloatCustomDefault(Context context, String str) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(str, 1.0f);
    }

    /**
     * The default comes before the key here; the overload further down takes the key first.
     */
    public static int getIntCustomDefault(Context context, int defaultValue, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    /**
     * The key is the package name followed by "_shortcut_intent". The default is the Launcher
     * activity intent as a URI string, and it is built on every call even when a value is stored.
     */
    public static String getShortcutIntent(Context context, String packageName) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(packageName + "_shortcut_intent",
                new Intent(context, Launcher.class).toUri(0));
    }

    public static String getStringCustomDefault(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    /**
     * The default is the fixed int -131072 when nothing is stored.
     */
    public static int getBadgeColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_badge_color", -131072);
    }

    /**
     * defaultValue is a boolean resource id, and the resource value is used only when the key is
     * absent.
     */
    public static boolean getBoolean(Context context, int defaultValue, String str) {
        return getBooleanCustomDefault(context, str, context.getResources().getBoolean(defaultValue));
    }

    /**
     * Each of the nine recognised key names maps to itself; any other string returns null without
     * reading preferences. For example, "pref_gesture_pinch_in_string" reads that key, while
     * "pref_gesture_pinch_in" returns null. A null gesture throws NullPointerException on the
     * first equals.
     */
    public static String getGestureAppsPkg(Context context, String gesture) {
        String str = "pref_gesture_swipe_down_string";
        if (!gesture.equals(str)) {
            str = "pref_gesture_swipe_up_string";
            if (!gesture.equals(str)) {
                str = "pref_gesture_pinch_in_string";
                if (!gesture.equals(str)) {
                    str = "pref_gesture_pinch_out_string";
                    if (!gesture.equals(str)) {
                        str = "pref_gesture_desktop_double_tap_string";
                        if (!gesture.equals(str)) {
                            str = "pref_gesture_two_fingers_up_string";
                            if (!gesture.equals(str)) {
                                str = "pref_gesture_two_fingers_down_string";
                                if (!gesture.equals(str)) {
                                    str = "pref_gesture_two_fingers_rotate_ccw_string";
                                    if (!gesture.equals(str)) {
                                        str = "pref_gesture_two_fingers_rotate_cw_string";
                                        if (!gesture.equals(str)) {
                                            return null;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The result is null when the matched key has no stored value.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(str, null);
    }

    /**
     * Gesture choices are stored as strings and parsed on every read, so a non-numeric stored
     * value throws NumberFormatException. This getter and those below differ only in key and
     * default, here "15".
     */
    public static int getGestureDesktopDoubleTap(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_desktop_double_tap", "15"));
    }

    public static int getGesturePinchIn(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_pinch_in", "0"));
    }

    public static int getGesturePinchOut(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_pinch_out", "0"));
    }

    public static int getGestureSwipeDown(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_swipe_down", "2"));
    }

    public static int getGestureSwipeUp(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_swipe_up", "5"));
    }

    public static int getGestureTwoFingersDown(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_two_fingers_down", "0"));
    }

    public static int getGestureTwoFingersRotateCCW(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_two_fingers_rotate_ccw", "0"));
    }

    public static int getGestureTwoFingersRotateCW(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_two_fingers_rotate_cw", "0"));
    }

    public static int getGestureTwoFingersUp(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_gesture_two_fingers_up", "1"));
    }

    /**
     * An empty string means nothing is stored.
     */
    public static String getHideAppsPkg(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_hide_apps", "");
    }

    /**
     * i is an integer resource id that supplies the default.
     */
    public static int getInt(Context context, int i, String str) {
        int integer = context.getResources().getInteger(i);
        return getIntCustomDefault(context, integer, str);
    }

    /**
     * When the stored value is absent or empty, the fallback depends on screen height and is not
     * saved. For example, 2160 pixels gives the 6_4 string, while 1920 or exactly 2000 gives 5_4.
     */
    public static String getPrefDrawerPortraitGrid(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String str = "ui_drawer_portrait_grid";
        String string = sharedPreferences.getString(str, "");
        if (TextUtils.isEmpty(string)) {
            int i = context.getResources().getDisplayMetrics().heightPixels;
            if (i > 2000) {
                string = context.getResources().getString(R.string.drawer_portrait_grid_6_4);
            } else {
                string = context.getResources().getString(R.string.drawer_portrait_grid_5_4);
            }
        }
        return string;
    }

    public static String getPrefDrawerStyle(Context context) {
        int i = R.string.default_drawer_style_orientation;
        String str = "ui_drawer_style";
        // The default comes from the default_drawer_style_orientation resource.
        String string = getString(context, i, str);
        String str2 = "new_drawer_style_update_user";
        // The migration flag reads true until something stores false for it.
        boolean bl = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(str2, true);
        // TextUtils.equals tolerates a null string. With the flag true, a stored "vertical" is
        // returned as "vertical_section" and written back. With the flag false, "vertical" is
        // returned unchanged.
        if (TextUtils.equals(string, "vertical") && bl) {
            string = "vertical_section";
            SettingsStore.store(context).writeString(SettingsStore.storeName(context), str, string);
        }
        if (bl) {
            // The flag is written false after any call that read it as true, whether or not the
            // style changed.
            SettingsStore.store(context).writeBoolean(SettingsStore.storeName(context), str2, false);
        }
        return string;
    }

    public static String getShowBadgeApps(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_show_badge_app", "");
    }

    public static String getString(Context context, int i, String str) {
        String string = context.getResources().getString(i);
        return getStringCustomDefault(context, str, string);
    }

    /**
     * The default "badge_dots" makes this true when unset; any other stored string gives false.
     */
    public static boolean isBadgeStyleDot(Context context) {
        return TextUtils.equals("badge_dots", PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_badge_only_dots", "badge_dots"));
    }

    public static boolean isNotificationListenerServiceEnabled(Context context) {
        // The secure setting holds a single string listing the enabled notification listeners.
        String notificationListener = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (notificationListener == null || notificationListener.isEmpty()) {
            return false;
        }
        // The check is a substring match against the listener class's fully qualified name.
        return notificationListener.contains(NotificationListener.class.getName());
    }

    public static void putBoolean(Context context, String str, boolean bl) {
        SettingsStore.store(context).writeBoolean(SettingsStore.storeName(context), str, bl);
    }

    /**
     * writeInt takes the value first, unlike writeString, which takes the store name, key, then
     * value.
     */
    public static void putInt(Context context, int i, String str) {
        SettingsStore.store(context).writeInt(i, SettingsStore.storeName(context), str);
    }

    public static void putString(Context context, String str, String str2) {
        SettingsStore.store(context).writeString(SettingsStore.storeName(context), str, str2);
    }

    /**
     * The key is fixed as "pref_badge_position".
     */
    public static void setBadgePosition(int pos, Context context) {
        SettingsStore.store(context).writeInt(pos, SettingsStore.storeName(context), "pref_badge_position");
    }

    public static void setGestureAction(Context context, String str, String str2) {
        // This is the same write as putString with the same argument order.
        SettingsStore.store(context).writeString(SettingsStore.storeName(context), str, str2);
    }

    /** The same read as getIntCustomDefault(Context, int, String), key first. */
    public static int getIntCustomDefault(Context context, String key, int defaultValue) {
        return getIntCustomDefault(context, defaultValue, key);
    }

    /** The same write as putInt(Context, int, String), key first. */
    public static void putInt(Context context, String key, int value) {
        putInt(context, value, key);
    }
}
