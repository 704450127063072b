/*
 * Builds the security and privacy settings screen from an XML resource and attaches click and
 * change listeners to its entries through dispatcher objects, each given this fragment and a small
 * index. The fingerprint option is removed below Android M, and the lock options get prime-only
 * click handling for users who are not prime. Each onResume re-reads the saved unlock pattern, so
 * the pattern entry's title and the fingerprint option's enabled state follow it after the user
 * returns from another screen. A static accessor exposes the fingerprint preference.
 */
package com.aries.launcher.setting.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;

import aries.horoscope.launcher.R;

import com.aries.launcher.setting.SettingsActivity;
import com.aries.launcher.setting.pref.CheckBoxPreference;
import com.aries.launcher.util.Themes;

import app.helper.AppUtils;

import app.concurrent.FileUtils;

/**
 * Security and privacy settings.
 */
public final class CommonSecurityAndPrivacyPreferences extends SettingPreFragment {

    private CheckBoxPreference pref_common_lock_hidden_app;
    private CheckBoxPreference pref_common_unlock_by_fingerprint;
    private Preference pref_common_change_unlock_pattern;

    public CommonSecurityAndPrivacyPreferences() {
        super(0);
    }

    /**
     * The int argument is not read; 0 is passed up just as in the no-arg constructor.
     */
    public CommonSecurityAndPrivacyPreferences(int i) {
        super(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The resource must be loaded before any findPreference call, or every lookup returns
        // null; each lookup is null-checked in case its key is absent.
        addPreferencesFromResource(R.xml.preferences_common_security);
        Preference prefHiddenApp = findPreference("pref_hide_app");
        if (prefHiddenApp != null) {
            prefHiddenApp.setOnPreferenceClickListener(new SecurityClickDispatcher(this, 0));
        }

        pref_common_lock_hidden_app = (CheckBoxPreference) findPreference("pref_common_lock_hidden_app");
        pref_common_unlock_by_fingerprint = (CheckBoxPreference) findPreference("pref_common_unlock_by_fingerprint");
        // Below API 23 the option is unchecked and then removed from the screen, but the field
        // keeps the reference, so onResume and the static accessor still reach it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && pref_common_unlock_by_fingerprint != null) {
            pref_common_unlock_by_fingerprint.setChecked(false);
            getPreferenceScreen().removePreference(pref_common_unlock_by_fingerprint);
        }
        if (pref_common_lock_hidden_app != null) {
            pref_common_lock_hidden_app.setOnPreferenceChangeListener(new SecurityChangeDispatcher(this, 0));
        }

        if (pref_common_unlock_by_fingerprint != null) {
            pref_common_unlock_by_fingerprint.setOnPreferenceChangeListener(new PrefChangeDispatcher(this, 1));
        }

        pref_common_change_unlock_pattern = findPreference("pref_common_change_unlock_pattern");
        if (pref_common_change_unlock_pattern != null) {
            pref_common_change_unlock_pattern.setOnPreferenceClickListener(new SecurityClickDispatcher(this, 1));
        }

        CheckBoxPreference prefCloseHideAppGesture = (CheckBoxPreference) findPreference("pref_show_hide_apps_from_gesture");
        if (prefCloseHideAppGesture != null) {
            // Checked only when the stored two-finger-up gesture value equals 1, since
            // Integer.parseInt("1") yields 1.
            prefCloseHideAppGesture.setChecked(AppUtils.getGestureTwoFingersUp(mContext) == Integer.parseInt("1"));
            prefCloseHideAppGesture.setOnPreferenceChangeListener(new SecurityChangeDispatcher(this, 1));
        }


        final Activity activity = getActivity();
        // A detached fragment has a null activity, and prime setup is skipped.
        if (activity != null && !Themes.isPrimeUser(activity)) {
            if (pref_common_lock_hidden_app != null) {
                SettingsActivity.setupPrimePreferenceClick(activity, pref_common_lock_hidden_app);
            }
            if (pref_common_change_unlock_pattern != null) {
                SettingsActivity.setupPrimePreferenceClick(activity, pref_common_change_unlock_pattern);
            }
        }
    }

    @Override
    public final String getTitle() {
        return getResources().getString(R.string.pref_common_security_and_privacy_title);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        pref_common_lock_hidden_app = null;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // A null or empty pattern shows the "set pattern" title and disables fingerprint unlock;
        // any saved pattern shows the "change" title and enables it.
        String password = FileUtils.getCommonChangeUnlockPattern(getContext());
        if (pref_common_change_unlock_pattern != null) {
            pref_common_change_unlock_pattern.setTitle(TextUtils.isEmpty(password) ?
                    R.string.pref_common_set_unlock_pattern : R.string.pref_common_change_unlock_pattern_title);
        }
        if (pref_common_unlock_by_fingerprint != null) {
            pref_common_unlock_by_fingerprint.setEnabled(!TextUtils.isEmpty(password));
        }
    }

    /**
     * Returns null when the fingerprint key is missing from the XML.
     */
    public static CheckBoxPreference getPrefCommonUnlockByFingerprint(CommonSecurityAndPrivacyPreferences that) {
        return that.pref_common_unlock_by_fingerprint;
    }
}
