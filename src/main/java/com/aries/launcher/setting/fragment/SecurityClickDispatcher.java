/*
 * Click listener for the security and privacy screen. Type 0 opens the hidden apps screen, and any
 * other type opens the unlock pattern screen.
 */
package com.aries.launcher.setting.fragment;

import android.preference.Preference;

import com.aries.launcher.hideapp.HideAppsShowActivity;
import com.aries.launcher.locker.ChooseLockPattern;

import app.concurrent.FileUtils;

final class SecurityClickDispatcher implements Preference.OnPreferenceClickListener {
    public final int type;
    final CommonSecurityAndPrivacyPreferences fragment;

    public SecurityClickDispatcher(CommonSecurityAndPrivacyPreferences preferences, int i) {
        type = i;
        fragment = preferences;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (type) {
            case 0:
                HideAppsShowActivity.startActivity(true, fragment.getActivity());
                // Returning false leaves this click unconsumed. The pattern branch returns true
                // and so consumes its click.
                return false;
            default:
                CommonSecurityAndPrivacyPreferences that = fragment;
                FileUtils.getCommonChangeUnlockPattern(that.getContext());
                // Opens the pattern screen whether or not a pattern is already set.
                ChooseLockPattern.startChooseLockActivity(that.mContext);
                return true;
        }
    }
}
