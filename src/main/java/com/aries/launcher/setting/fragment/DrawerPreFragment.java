/*
 * Drawer settings screen. It inflates preference_drawer, sends background color style changes to
 * DrawerStyleChangeDispatcher kind 1, and passes the recent-apps checkbox to
 * setupPrimePreferenceClick. onResume reloads the color style from storage so the list shows a
 * value that was changed elsewhere while this screen was hidden.
 */
package com.aries.launcher.setting.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import aries.horoscope.launcher.R;

import com.aries.launcher.LauncherApplication;
import com.aries.launcher.setting.SettingsActivity;
import com.aries.launcher.setting.pref.CheckBoxPreference;
import com.extra.preferencelib.preferences.SummaryListMDPreference;

import app.concurrent.FileUtils;

/**
 * Drawer settings screen. The folder preview uses PrefChangeDispatcher kind 0, which stores only
 * "Circle" or "Square".
 */
public final class DrawerPreFragment extends SettingPreFragment {


    /**
     * Kept as a field because onResume refreshes it. It stays null if preference_drawer has no
     * such key, and then both steps are skipped.
     */
    SummaryListMDPreference pref_drawer_bg_color_style;

    public DrawerPreFragment() {
        super(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference_drawer);

        SummaryListMDPreference prefFolderPreview = (SummaryListMDPreference) findPreference("pref_folder_preview");
        if (prefFolderPreview != null) {
            prefFolderPreview.setOnPreferenceChangeListener(new PrefChangeDispatcher(this, 0));
        }

        this.pref_drawer_bg_color_style = (SummaryListMDPreference) findPreference("pref_drawer_bg_color_style");
        if (this.pref_drawer_bg_color_style != null) {
            // Called before the change listener is attached, and only when the color style
            // preference exists.
            FileUtils.getDrawerBgColor(getActivity());
            this.pref_drawer_bg_color_style.setOnPreferenceChangeListener(new DrawerStyleChangeDispatcher(this, 1));
        }

        pref_enable_recent_apps_section = (CheckBoxPreference) findPreference("pref_enable_recent_apps_section");
        if (pref_enable_recent_apps_section != null){
            SettingsActivity.setupPrimePreferenceClick(getContext(), pref_enable_recent_apps_section);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.pref_drawer_bg_color_style != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LauncherApplication.getContext());
            // Read from the application context's default shared preferences. "Dark" is used when
            // no style has been saved yet.
            String colorStyle = prefs.getString("pref_drawer_bg_color_style", "Dark");
            this.pref_drawer_bg_color_style.updateValue(colorStyle);
        }
    }

    /**
     * The integer argument is ignored, and both constructors pass 0 to the superclass.
     */
    public DrawerPreFragment(int i) {
        super(0);
    }

    private CheckBoxPreference pref_enable_recent_apps_section;
}
