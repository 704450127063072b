/*
 * Click listener that opens a settings activity from a settings fragment. Kind 0 casts outer to
 * DesktopPreFragment and starts SearchStyleActivity, and any other kind casts it to
 * LauncherSettingFragment and starts NotificationBadgeActivity. Both branches return false.
 */
package com.aries.launcher.setting.fragment;

import android.content.Intent;
import android.preference.Preference;

import com.aries.launcher.badge.badgesetting.NotificationBadgeActivity;
import com.aries.launcher.setting.SearchStyleActivity;

final class SearchBadgeClickDispatcher implements Preference.OnPreferenceClickListener {

    public final int kind;
    final SettingPreFragment outer;

    public SearchBadgeClickDispatcher(SettingPreFragment fragment, int kind) {
        this.kind = kind;
        this.outer = fragment;
    }

    public final boolean onPreferenceClick(Preference preference) {
        switch(this.kind) {
            case 0:
                // Only the kind 0 launch is wrapped, so a failed start here is logged rather than
                // thrown. In the other branch an exception still propagates.
                try {
                    ((DesktopPreFragment)this.outer).getActivity().startActivity(new Intent(((DesktopPreFragment)this.outer).getActivity(), SearchStyleActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            default:
                ((LauncherSettingFragment)this.outer).getActivity().startActivity(new Intent(((LauncherSettingFragment) this.outer).getActivity(), NotificationBadgeActivity.class));
                return false;
        }
    }
}
