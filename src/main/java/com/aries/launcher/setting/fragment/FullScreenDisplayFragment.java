/*
 * Shows the full-screen display settings and keeps their switch in line with the overlay and
 * accessibility permissions the feature depends on. Turning the switch on logs an analytics event,
 * opens a guide screen, saves the setting as on, creates the full-screen view and tries to tick
 * the notification option; turning it off removes the view, saves off and unticks that option.
 * onResume then checks the permissions again: if either is missing the switch and saved value go
 * back to off, and on the first resume after enabling, with both granted, the switch is set on and
 * the view created again.
 */
package com.aries.launcher.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.provider.Settings;

import aries.horoscope.launcher.R;

import com.aries.launcher.LauncherApplication;
import com.aries.launcher.Utilities;
import com.aries.launcher.fullscreendisplay.FullScreenManager;
import com.aries.launcher.fullscreendisplay.guide.GuideActivity;
import com.aries.launcher.quickball.accessibility.Util.QuickBallAccessibilityUtil;
import com.aries.launcher.setting.SettingsActivity;
import com.aries.launcher.setting.SettingsProvider;
import com.aries.launcher.setting.pref.CheckBoxPreference;

import com.umeng.analytics.MobclickAgent;

/**
 * 全屏显示设置界面
 */
public class FullScreenDisplayFragment extends SettingPreFragment {
    CheckBoxPreference pref_full_screen_display_switch;
    CheckBoxPreference pref_full_screen_notification;
    /**
     * Set when the user turns the switch on and consumed by the next onResume, which is how the
     * return from the guide screen is detected.
     */
    Boolean startGuide = false;
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.preference_full_screen_display);
        pref_full_screen_display_switch = (CheckBoxPreference) findPreference("pref_full_screen_display_switch");
        if (pref_full_screen_display_switch != null) {
            // Devices of one brand get a different summary text for the switch.
            if (Build.BRAND.equalsIgnoreCase("xiaomi")) {
                pref_full_screen_display_switch.setSummary(R.string.pref_turn_on_quick_ball_full_screen_summary2);
            }
            pref_full_screen_display_switch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if ((Boolean) newValue) {
                        MobclickAgent.onEvent(LauncherApplication.getContext(), "full_screen_display_turn_on");
                        startGuide = true;
                        doEnable();
                        // Returning true in both branches lets the preference keep the new checked
                        // state.
                        return true;
                    } else {
                        MobclickAgent.onEvent(LauncherApplication.getContext(), "full_screen_display_turn_off");
                        FullScreenManager.getInstance().removeFullScreenView(LauncherApplication.getContext());
                        SettingsProvider.putBoolean(LauncherApplication.getContext(), "pref_full_screen_display_switch", false);
                        setFullScreenNotificationOn(false);
                        return true;
                    }
                }
            });

        }
    }

    public void onResume() {
        super.onResume();
        boolean z;

        // Below API 23 drawing overlays needs no runtime grant, so the permission is taken as
        // present.
        boolean hasFloatPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasFloatPermission = Settings.canDrawOverlays(LauncherApplication.getContext());
        }
        // z is true when the accessibility service is off.
        z = !QuickBallAccessibilityUtil.isAccessibilitySettingsOn(LauncherApplication.getContext());

        Activity activity = getActivity();
        if ((activity instanceof SettingsActivity) && !((SettingsActivity) activity).isCharge()) {
            CheckBoxPreference displaySwitch = pref_full_screen_display_switch;
        }
        // Either missing permission forces the switch and saved value off, undoing the true
        // written by doEnable if the user came back without granting.
        if(!hasFloatPermission || z){
            Utilities.setCheckBoxPreferenceCheck(pref_full_screen_display_switch,false);
            SettingsProvider.putBoolean(LauncherApplication.getContext(), "pref_full_screen_display_switch", false);
        }
        if (startGuide) {
            startGuide = false;
            // Only with both grants does the returning pass set the switch on and create the view
            // again.
            if (hasFloatPermission && !z) {
                Utilities.setCheckBoxPreferenceCheck(pref_full_screen_display_switch,true);
                SettingsProvider.putBoolean(LauncherApplication.getContext(), "pref_full_screen_display_switch", true);
                FullScreenManager.getInstance().createFullScreenView(LauncherApplication.getContext(), true);
            }
        }
    }

    /**
     * The setting is saved as on before any permission is checked; onResume resets it to off if
     * the grants are still missing when the fragment comes back.
     */
    private void doEnable() {
        GuideActivity.startActivity(LauncherApplication.getContext(),"FULLSCREEN");
        SettingsProvider.putBoolean(LauncherApplication.getContext(), "pref_full_screen_display_switch", true);
        FullScreenManager.getInstance().createFullScreenView(LauncherApplication.getContext(), true);
        setFullScreenNotificationOn(true);
    }

    /**
     * Ticks or unticks the notification option. On API 23 and later, enabling ticks it only when
     * overlay and accessibility are both granted and otherwise leaves it as it was; below 23
     * enabling ticks it; disabling unticks it; nothing happens if the preference is absent.
     */
    private void setFullScreenNotificationOn(boolean enable) {
        final Context context = LauncherApplication.getContext();
        pref_full_screen_notification = (CheckBoxPreference) findPreference("pref_full_screen_notification");
        if (pref_full_screen_notification != null) {
            Boolean on = false;
            if (enable) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean isSettingOn = Settings.canDrawOverlays(context);
                    boolean checkAccessibility = QuickBallAccessibilityUtil.isAccessibilitySettingsOn(context);
                    if(isSettingOn && checkAccessibility){
                        if (pref_full_screen_notification != null) {
                            Utilities.setCheckBoxPreferenceCheck(pref_full_screen_notification, true);
                        }
                    }
                    return;
                } else {
                    on = true;
                }
            }
            Utilities.setCheckBoxPreferenceCheck(pref_full_screen_notification, on);
        }
    }

}
