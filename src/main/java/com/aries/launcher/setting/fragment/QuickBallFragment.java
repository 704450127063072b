/*
 * Shows the quick ball settings and keeps the quick ball switch consistent with whether its
 * floating window is showing and with the overlay and accessibility permissions. onCreate only
 * inflates the preferences; every onResume looks up the switch, installs its change listener, and
 * turns it off if the window is not showing or a permission is missing. Turning the switch on logs
 * an analytics event, opens a guide screen, rebuilds the floating views and tries to tick the
 * notification option; turning it off removes both views and unticks that option. On the first
 * resume after enabling, with both permissions granted, the switch is saved as on and the views
 * are rebuilt again.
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
import com.aries.launcher.fullscreendisplay.guide.GuideActivity;
import com.aries.launcher.quickball.QuickBallManager;
import com.aries.launcher.quickball.accessibility.Util.QuickBallAccessibilityUtil;
import com.aries.launcher.setting.SettingsActivity;
import com.aries.launcher.setting.SettingsProvider;
import com.aries.launcher.setting.pref.CheckBoxPreference;

import com.umeng.analytics.MobclickAgent;

public class QuickBallFragment extends SettingPreFragment {
    CheckBoxPreference pref_quick_ball_switch;
    CheckBoxPreference pref_quick_notification;
    /**
     * Set by the change listener when the switch is turned on and cleared by the next onResume,
     * marking the return from the guide screen.
     */
    Boolean startGuide = false;

    public void onResume() {
        super.onResume();
        boolean z;

        // Lookup and listener setup repeat on each resume; setting a new listener replaces the
        // earlier one.
        pref_quick_ball_switch = (CheckBoxPreference) findPreference("pref_quick_ball_switch");

        if (pref_quick_ball_switch != null) {
            if (Build.BRAND.equalsIgnoreCase("xiaomi")) {
                pref_quick_ball_switch.setSummary(R.string.pref_turn_on_quick_ball_full_screen_summary2);
            }
            // The stored value follows the actual window: if no quick ball window is showing, the
            // setting is saved as off and the box unticked.
            if (!QuickBallManager.getInstance().isWindowShowing()) {
                SettingsProvider.putBoolean(LauncherApplication.getContext(), "pref_quick_ball_switch", false);
                Utilities.setCheckBoxPreferenceCheck(pref_quick_ball_switch, false);
            }
            pref_quick_ball_switch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if ((Boolean) newValue) {
                        MobclickAgent.onEvent(LauncherApplication.getContext(), "quick_ball_turn_on");
                        startGuide = true;
                        doEnable();

                        return true;
                    } else {
                        MobclickAgent.onEvent(LauncherApplication.getContext(), "quick_ball_turn_off");
                        QuickBallManager.getInstance().removeHomeView(LauncherApplication.getContext());
                        QuickBallManager.getInstance().removeHomeHideView(LauncherApplication.getContext());
                        setQuickBallNotificationOn(false);
                        return true;
                    }
                }
            });
        }

        boolean hasFloatPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasFloatPermission = Settings.canDrawOverlays(LauncherApplication.getContext());
        }
        z = !QuickBallAccessibilityUtil.isAccessibilitySettingsOn(LauncherApplication.getContext());

        Activity activity = getActivity();
        if ((activity instanceof SettingsActivity) && !((SettingsActivity) activity).isCharge()) {
            CheckBoxPreference quickBallSwitch = pref_quick_ball_switch;
        }

        // A missing overlay grant (API 23 and up) or a disabled accessibility service forces the
        // switch and saved value off.
        if(!hasFloatPermission || z){
            Utilities.setCheckBoxPreferenceCheck(pref_quick_ball_switch,false);
            SettingsProvider.putBoolean(LauncherApplication.getContext(), "pref_quick_ball_switch", false);
        }

        if (startGuide) {
            startGuide = false;
            if (hasFloatPermission && !z) {
                Utilities.setCheckBoxPreferenceCheck(pref_quick_ball_switch,true);
                SettingsProvider.putBoolean(LauncherApplication.getContext(), "pref_quick_ball_switch", true);
                // Removing both views first means createHomeView and changerHideView start with no
                // existing quick ball views.
                QuickBallManager.getInstance().removeHomeView(LauncherApplication.getContext());
                QuickBallManager.getInstance().removeHomeHideView(LauncherApplication.getContext());
                QuickBallManager.getInstance().createHomeView(LauncherApplication.getContext());
                QuickBallManager.getInstance().changerHideView(R.drawable.btn_home_hide_black);
                setQuickBallNotificationOn(true);
            }
        }
    }

    /**
     * On API 23 and later, enabling ticks the notification option only when overlay and
     * accessibility are both granted and otherwise leaves it unchanged; below 23 enabling ticks
     * it, and disabling unticks it.
     */
    final void setQuickBallNotificationOn(boolean enable) {
        final Context context = LauncherApplication.getContext();
        pref_quick_notification = (CheckBoxPreference) findPreference("pref_quick_ball_notification");
        // Does nothing when the option is not among the inflated preferences.
        if (pref_quick_notification == null) return;
        Boolean on = false;
        if (enable) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean isSettingOn = Settings.canDrawOverlays(context);
                boolean checkAccessibility = QuickBallAccessibilityUtil.isAccessibilitySettingsOn(context);
                if(isSettingOn && checkAccessibility){
                    if (pref_quick_notification != null) {
                        Utilities.setCheckBoxPreferenceCheck(pref_quick_notification, true);
                    }
                }
                return;
            } else {
                on = true;
            }
        }
        Utilities.setCheckBoxPreferenceCheck(pref_quick_notification, on);
    }

    /**
     * Runs before any permission check, so the views are created right away; onResume later saves
     * the setting as off if the grants are still missing.
     */
    private void doEnable() {
        GuideActivity.startActivity(LauncherApplication.getContext(),"QUICK_BALL");
        QuickBallManager.getInstance().removeHomeView(LauncherApplication.getContext());
        QuickBallManager.getInstance().removeHomeHideView(LauncherApplication.getContext());
        QuickBallManager.getInstance().createHomeView(LauncherApplication.getContext());
        QuickBallManager.getInstance().changerHideView(R.drawable.btn_home_hide_black);

        setQuickBallNotificationOn(true);
    }

    /**
     * Only inflates the preferences; lookups and the listener are set in onResume, so they exist
     * only after the first resume.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.preference_quick_ball);
    }
}
