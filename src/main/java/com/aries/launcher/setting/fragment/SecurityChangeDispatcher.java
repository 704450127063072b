/*
 * Change listener for the security and privacy screen. Type 0 ties the fingerprint unlock checkbox
 * to the switch it listens on. Any other type mirrors a switch into a per-user string setting.
 */
package com.aries.launcher.setting.fragment;

import android.preference.Preference;

import prefs.PrefsHelper;

final class SecurityChangeDispatcher implements Preference.OnPreferenceChangeListener {
    public final int type;
    final CommonSecurityAndPrivacyPreferences fragment;

    public SecurityChangeDispatcher(CommonSecurityAndPrivacyPreferences preferences, int i) {
        type = i;
        fragment = preferences;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (type) {
            case 0:
                // Switching off also unchecks the fingerprint unlock preference when it exists.
                // Switching on leaves it as it was.
                if (!(Boolean) newValue) {
                    if (CommonSecurityAndPrivacyPreferences.getPrefCommonUnlockByFingerprint(fragment) != null) {
                        CommonSecurityAndPrivacyPreferences.getPrefCommonUnlockByFingerprint(fragment).setChecked(false);
                    }
                }
                return true;
            default:
                // The state is stored as the string "1" or "0" under pref_gesture_two_fingers_up,
                // so readers compare strings, not booleans. Both branches return true, so the
                // preference keeps its own boolean as well.
                boolean isChecked = (Boolean) newValue;
                if (isChecked) {
                    PrefsHelper.getInstance(fragment.mContext).putString(PrefsHelper.getUserKey(fragment.mContext), "pref_gesture_two_fingers_up", "1");
                } else {
                    PrefsHelper.getInstance(fragment.mContext).putString(PrefsHelper.getUserKey(fragment.mContext), "pref_gesture_two_fingers_up", "0");
                }
                return true;
        }
    }
}
