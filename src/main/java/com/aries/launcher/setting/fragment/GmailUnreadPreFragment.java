package com.aries.launcher.setting.fragment;

import android.os.Bundle;

import aries.horoscope.launcher.R;

import com.aries.launcher.setting.pref.CheckBoxPreference;

/**
 * The Gmail unread-count page ("unread_gmail"), opened from the badge screens. Its switch stores
 * "pref_more_unread_gmail_count", which the badge list and SettingData read back.
 */
public class GmailUnreadPreFragment extends SettingPreFragment {
    /** Whether the Gmail unread count is on, as the page's switch last set it. */
    static final class UnreadMessage {
        boolean check;
    }

    final UnreadMessage unreadMessage = new UnreadMessage();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.preference_unread_gmail);
        CheckBoxPreference gmailCount = (CheckBoxPreference) findPreference("pref_more_unread_gmail_count");
        if (gmailCount != null) {
            unreadMessage.check = gmailCount.isChecked();
            gmailCount.setOnPreferenceChangeListener(new PrefChangeDispatcher(unreadMessage, 3));
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.badge_gmail);
    }
}
