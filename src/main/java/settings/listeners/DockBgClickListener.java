/*
 * Handles a click on a desktop settings preference by opening DockBgSettingActivity from the
 * fragment's host activity.
 */
package settings.listeners;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.aries.launcher.setting.dock.DockBgSettingActivity;
import com.aries.launcher.setting.fragment.DesktopPreFragment;

public final class DockBgClickListener implements Preference.OnPreferenceClickListener {

    public final DesktopPreFragment fragment;

    public DockBgClickListener(DesktopPreFragment fragment) {
        this.fragment = fragment;
    }

    @Override// android.preference.Preference$OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference pref) {
        try {
            Context activity = fragment.getActivity();
            // getActivity returns null once the fragment is detached; the resulting exception is
            // caught and logged instead of crashing the settings screen.
            activity.startActivity(new Intent(activity, DockBgSettingActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false reports the click as not consumed, so the preference's own click
        // handling still runs.
        return false;
    }

}
