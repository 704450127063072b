/*
 * Settings screen for the kid zone, built from the evnenex_setting_config XML. Once the view
 * exists, it shows the stored session length as the time preference's summary. A click on that
 * preference opens a time picker through TimePreferenceClickListener. A click on the pattern
 * preference starts the lock-pattern chooser. The PrefsHelper and file name kept here are what
 * TimeSetListener uses to save a newly picked time.
 */
package app.evnenex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.view.View;

import aries.horoscope.launcher.R;

import prefs.PrefsHelper;
import app.wallpaper.util.ToastUtils;

import com.aries.launcher.LauncherApplication;
import com.aries.launcher.setting.fragment.SettingPreFragment;

public final class EvneNexSettingFragment extends SettingPreFragment {
    public PrefsHelper manager;
    public String prefName;
    public Preference timePref;

    public EvneNexSettingFragment() {
        super(0);
    }

    @Override // android.preference.PreferenceFragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.evnenex_setting_config);
    }

    @Override // android.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Reads the Kids_Zone file with MODE_MULTI_PROCESS, the same file and mode the
        // time dialog uses.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("Kids_Zone", Context.MODE_MULTI_PROCESS);
        // manager and prefName must be set here before a picked time is saved, because
        // TimeSetListener writes through them.
        this.manager = PrefsHelper.getInstance(LauncherApplication.getContext());
        this.prefName = "Kids_Zone";
        this.timePref = findPreference("config_time");
        Preference preference = this.timePref;
        // Each preference is null-checked, so an XML without that key just skips its setup.
        if (preference != null) {
            // Falls back to toMillis(0, 30) when nothing is stored, and formats the value for
            // display.
            preference.setSummary(ToastUtils.formatTime(sharedPreferences.getInt("config_time", ToastUtils.toMillis(0, 30))));
            this.timePref.setOnPreferenceClickListener(new TimePreferenceClickListener(this));
        }
        Preference findPreference = findPreference("change_pattern");
        if (findPreference != null) {
            findPreference.setOnPreferenceClickListener(new PatternPreferenceClickListener());
        }
        findPreference("evnenex_more_apps");
    }

    public EvneNexSettingFragment(int i) {
        super(0);
    }
}
