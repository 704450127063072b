/*
 * Maps a gesture code to the action the user configured for it and carries that action out on the
 * launcher. The first switch reads the action number, the preference key for the gesture's chosen
 * app, and a stored shortcut URI from SettingsProvider, and the second switch acts on that number.
 * The key and URI live in static fields, so they persist from one call to the next.
 * startSystemSettings serves action 3 and also takes any Context directly.
 */
package com.aries.launcher.gesture;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.aries.launcher.Launcher;
import com.aries.launcher.Workspace;
import com.aries.launcher.hideapp.HideAppsShowActivity;
import com.aries.launcher.locker.UnlockPatternActivity;
import com.aries.launcher.setting.SettingsActivity;
import com.aries.launcher.setting.SettingsProvider;
import com.aries.launcher.setting.data.SettingData;
import com.aries.launcher.util.AppUtil;

public final class GestureActionUtil {
    /**
     * Holds the preference key last set by a gesture case; action 7 reads it to find that
     * gesture's chosen app.
     */
    private static String switchLauncherAppStr;
    /**
     * Holds the URI action 8 launches; gesture 9 clears it, and unknown gesture codes leave the
     * previous value in place.
     */
    private static String shortcutUri;

    public static void startGestureAction(int type, Launcher launcher) {
        // Stays 0 for gesture 9 and for unknown codes, and 0 matches no action case, so nothing
        // happens.
        int action = 0;
        switch (type) {
            case 7: {  // desktop double tap
                action = SettingsProvider.getGestureDesktopDoubleTap(launcher);
                switchLauncherAppStr = "pref_gesture_desktop_double_tap_string";
                shortcutUri = SettingsProvider.getShortcutIntent(launcher,
                        "pref_gesture_desktop_double_tap");
                break;
            }
            case 9: {
                action = 0;
                shortcutUri = null;
                break;
            }
            case 4: {  // swipe down
                action = SettingsProvider.getGestureSwipeDown(launcher);
                switchLauncherAppStr = "pref_gesture_swipe_down_string";
                shortcutUri = SettingsProvider.getShortcutIntent(launcher,
                        "pref_gesture_swipe_down");
                break;
            }
            case 3: {  // swipe up
                action = SettingsProvider.getGestureSwipeUp(launcher);
                switchLauncherAppStr = "pref_gesture_swipe_up_string";
                shortcutUri = SettingsProvider.getShortcutIntent(launcher,
                        "pref_gesture_swipe_up");
                break;
            }
            case 5: {  // pinch in
                action = SettingsProvider.getGesturePinchIn(launcher);
                switchLauncherAppStr = "pref_gesture_pinch_in_string";
                shortcutUri = SettingsProvider.getShortcutIntent(launcher,
                        "pref_gesture_pinch_in");
                break;
            }
            case 6: {  // pinch out
                action = SettingsProvider.getGesturePinchOut(launcher);
                switchLauncherAppStr = "pref_gesture_pinch_out_string";
                shortcutUri = SettingsProvider.getShortcutIntent(launcher,
                        "pref_gesture_pinch_out");
                break;
            }
            case 11:  // two fingers down
                action = SettingsProvider.getGestureTwoFingersDown(launcher);
                switchLauncherAppStr = "pref_gesture_two_fingers_down_string";
                shortcutUri = SettingsProvider.getShortcutIntent(launcher,
                        "pref_gesture_two_fingers_down");
                break;
            case 10:  // two fingers up
                action = SettingsProvider.getGestureTwoFingersUp(launcher);
                switchLauncherAppStr = "pref_gesture_two_fingers_up_string";
                shortcutUri = SettingsProvider.getShortcutIntent(launcher,
                        "pref_gesture_two_fingers_up");
                break;
            case 13:  // two fingers rotate clockwise
                action = SettingsProvider.getGestureTwoFingersRotateCW(launcher);
                switchLauncherAppStr = "pref_gesture_two_fingers_rotate_cw_string";
                shortcutUri = SettingsProvider.getShortcutIntent(launcher,
                        "pref_gesture_two_fingers_rotate_cw");
                break;
            case 12:  // two fingers rotate counter-clockwise
                action = SettingsProvider.getGestureTwoFingersRotateCCW(launcher);
                switchLauncherAppStr = "pref_gesture_two_fingers_rotate_ccw_string";
                shortcutUri = SettingsProvider.getShortcutIntent(launcher,
                        "pref_gesture_two_fingers_rotate_ccw");
                break;
        }

        final Workspace workspace = launcher.getWorkspace();
        // Each case maps a stored action number to one launcher or system operation; unknown
        // numbers fall through with no effect.
        switch (action) {
            case 2: {  // expand notification panel
                Object service = launcher.getSystemService("statusbar");
                try {
                    // Calls the status bar service by reflection; if the service is null, invoke
                    // throws and the fallback below is tried.
                    Class.forName("android.app.StatusBarManager")
                            .getDeclaredMethod("expandNotificationsPanel")
                            .invoke(service);
                } catch (Exception exception) {
                    // Falls back to a method named expand, and only when the service object
                    // exists.
                    try {
                        Class<?> cls = Class.forName("android.app.StatusBarManager");
                        if (service != null) {
                            cls.getDeclaredMethod("expand").invoke(service);
                        }
                    } catch (Exception exception2) {
                        exception2.printStackTrace();
                    }
                }
            }
            break;

            case 5:  // all apps
                launcher.showAppsView(true);
                break;
            case 6: {  // default screen
                workspace.moveToDefaultScreen(true);
            }
            break;
            case 11:
                launcher.startSearch(null, false, null, true);
                break;
            case 12:
                launcher.startVoice();
                break;
            case 3:
                startSystemSettings(launcher);
                break;
            case 4:  // launcher settings
                launcher.startActivity(new Intent(launcher, SettingsActivity.class));
                break;

            case 8:  // custom shortcut intent
                try {
                    // A null or malformed URI or a failed launch is printed and ignored.
                    launcher.startActivity(Intent.parseUri(shortcutUri, 0));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case 7:  // chosen app, unless it is hidden
                try {
                    // The hidden-app setting is a semicolon-separated package list, and the
                    // gesture's app is stored as "package;class". A missing entry makes key null,
                    // and the resulting exception is swallowed, so nothing launches.
                    String[] ss = SettingsProvider.getHideAppsPkg(launcher).split(";");
                    String temp = SettingsProvider.getGestureAppsPkg(launcher,
                            switchLauncherAppStr);
                    String[] key = null;
                    if (temp != null) {
                        key = temp.split(";");
                    }
                    for (String s : ss) {
                        // Refuses to launch an app whose package is in the hidden list.
                        if (TextUtils.equals(s, key[0])) {
                            return;
                        }
                    }
                    // An entry without a class part throws on key[1], which the catch below
                    // silently absorbs.
                    ComponentName cn = new ComponentName(key[0], key[1]);
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cn);
                    intent.setAction("android.intent.action.MAIN");
                    launcher.startActivity(intent);
                } catch (Exception ex) {
                }
                break;
            case 1:  // 实现手势显示隐藏应用
                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(launcher);
                // When hidden apps are locked, the unlock screen opens with request code 1101 only
                // if a pattern is set; otherwise the gesture does nothing.
                if (prefs.getBoolean("pref_common_lock_hidden_app", false)) {
                    if (!TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(launcher))) {
                        UnlockPatternActivity.startUnlockActivity(launcher,
                                                                  1101);
                    }
                } else {
                    if (launcher.getDragLayer() != null) {
                        // Hides the launcher's drag layer before the hidden apps screen opens.
                        launcher.getDragLayer().setVisibility(View.INVISIBLE);
                    }
                    HideAppsShowActivity.startActivity(false, launcher);
                }
                break;
            case 9: {
                launcher.showOverviewMode();
                break;
            }
            case 10: {  // recent apps
                // Targets a fixed SystemUI recents activity; any launch failure is ignored.
                Intent intent = new Intent("com.android.systemui.recent.action.TOGGLE_RECENTS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.setComponent(new ComponentName("com.android.systemui",
                        "com.android.systemui.recent.RecentsActivity"));
                try {
                    launcher.startActivity(intent);
                } catch (Exception ex) {
                }
                break;
            }
        }
    }

    /**
     * Opens a settings activity, using the brand string to choose the settings class. Exact,
     * case-sensitive matches on two brand values swap in vendor-specific class names, and every
     * other brand uses com.android.settings.Settings. If building or starting that intent throws,
     * the generic system settings action is tried in a new task. A failure there is ignored.
     */
    public static void startSystemSettings(Context context) {
        try {
            String settingClass = "com.android.settings.Settings";
            if (TextUtils.equals(Build.BRAND, "Xiaomi")) {
                settingClass = "com.android.settings.MiuiSettings";
            } else if (TextUtils.equals(Build.BRAND, "Huawei")
                    || TextUtils.equals(Build.BRAND, "HONOR")) {
                settingClass = "com.android.settings.HWSettings";
            }
            context.startActivity(AppUtil.getIntent("com.android.settings", settingClass));
        } catch (Exception e) {
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            try {
                context.startActivity(intent);
            } catch (Exception e1) {
            }
        }
    }
}
