/*
 * Applies drawer and launcher preference changes for several settings screens. Depending on
 * action, it toggles the grid and column preferences for the drawer style, keeps the
 * default-launcher switch in step, writes the drawer colour for a background style, or stores a
 * colour picked in a ColorPickerPreference opened by ThemePrefChangeDispatcher. Custom background
 * styles open a picker whose result comes back through PickedColorChangeDispatcher.
 */
package com.aries.launcher.setting.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import aries.horoscope.launcher.R;

import com.aries.launcher.setting.SettingsActivity;
import com.extra.preferencelib.preferences.colorpicker.ColorPickerPreference;

import prefs.PrefsHelper;

import app.helper.AppUtils;

/**
 * This change listener is shared by several screens, and the action decides how the holder is
 * cast. 0 expects a ThemePreFragment, 2 a LauncherSettingFragment, 1 a DrawerPreFragment, and any
 * other a ThemePrefChangeDispatcher.
 */
final class DrawerStyleChangeDispatcher
        implements Preference.OnPreferenceChangeListener {
    /**
     * Held as Object and cast per action, so a holder of the wrong type fails with
     * ClassCastException when a change arrives.
     */
    final Object fragment;

    public DrawerStyleChangeDispatcher(Object obj, int action1) {
        fragment = obj;
        action = action1;
    }

    public final int action;
    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        switch (action) {
            case 0: {
                ThemePreFragment fra = (ThemePreFragment) fragment;
                // Both preferences must exist. If either is missing, the change is rejected and
                // the drawer style keeps its old value.
                if (fra.pref_drawer_grid != null && fra.pref_drawer_column != null) {
                    String value = (String) obj;
                    // Example: choosing the horizontal style enables the grid and disables the
                    // column with a hint, and any other style does the reverse, matching the
                    // startup rule in ThemePreFragment.
                    if (TextUtils.equals(value, fra.getString(R.string.drawer_style_value_horizontal))) {
                        fra.pref_drawer_grid.setEnabled(true);
                        fra.pref_drawer_grid.setSummary(R.string.preference_style_summary);
                        fra.pref_drawer_column.setEnabled(false);
                        fra.pref_drawer_column.setSummary(R.string.only_for_vertical_drawer);
                    } else {
                        fra.pref_drawer_column.setEnabled(true);
                        fra.pref_drawer_column.setSummary(R.string.preference_style_summary);
                        fra.pref_drawer_grid.setEnabled(false);
                        fra.pref_drawer_grid.setSummary(R.string.only_for_horizontal_drawer);
                    }
                } else {
                    return false;
                }
                break;
            }
            case 2: {
                LauncherSettingFragment fra = (LauncherSettingFragment) fragment;
                // The summary is refreshed before acting and again after a switch-on request.
                LauncherSettingFragment.requestSummaryUpdate(fra);
                // Turning on requests default-launcher status only when the default-launcher
                // preference is not yet checked, then marks the request. Turning off calls the
                // same method only while it is still checked, so nothing is called when the state
                // already matches.
                if ((boolean) obj) {
                    if (!LauncherSettingFragment.getDefaultLauncherPref(fra).isChecked()) {
                        SettingsActivity.makeDefaultLauncherPre(fra.getActivity());
                        LauncherSettingFragment.requestSummaryUpdate(fra);
                        LauncherSettingFragment.markClickedSetDefaultDesktop(fra);
                    }
                } else {
                    if (LauncherSettingFragment.getDefaultLauncherPref(fra).isChecked()) {
                        SettingsActivity.makeDefaultLauncherPre(fra.getActivity());
                    }
                }
                break;
            }
            case 1: {
                CharSequence charSequence = (CharSequence) obj;
                DrawerPreFragment fra = (DrawerPreFragment) fragment;
                // Every path that reaches putInt below assigns i, because the custom branch
                // returns first.
                int i = -1;
                // Light stores one fixed colour, and Dark, Transparent and Blur wallpaper all
                // store a second one.
                if(TextUtils.equals("Light",charSequence)){
                    i = Color.parseColor("#DF000000");
                }
                else if(TextUtils.equals("Dark",charSequence) || TextUtils.equals("Transparent",charSequence) || TextUtils.equals("Blur wallpaper", charSequence)){
                    i = Color.parseColor("#DFffffff");
                }
                else{
                    // A custom value opens a picker seeded with the stored colour, defaulting to
                    // black. The pick is saved by PickedColorChangeDispatcher's default branch. This
                    // branch returns before ui_drawer_color is written.
                    boolean flag = true;
                    ColorPickerPreference item = new ColorPickerPreference(fra.getActivity());
                    item.setKey("pref_drawer_bg_color");
                    item.alphaSliderEnabled = flag;
                    item.hexValueEnabled = flag;
                    SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(fra.getActivity());
                    int pref_drawer_bg_color = sharedpreferences.getInt("pref_drawer_bg_color", Color.BLACK);
                    item.setColor(pref_drawer_bg_color);
                    item.showDialog();
                    item.setOnPreferenceChangeListener(new PickedColorChangeDispatcher(this, 2));
                    return true;
                }
                AppUtils.putInt(fra.getActivity(), "ui_drawer_color", i);
                break;
            }
            default: {
                // Reached from the picker created by ThemePrefChangeDispatcher action 0. obj must be a
                // boxed Integer colour.
                Activity activity = ((ThemePrefChangeDispatcher)fragment).fragment.getActivity();
                int item = (int) obj;
                // The colour is saved through PrefsHelper under the prefs name from getPrefsName,
                // with the key pref_drawer_bg_color.
                PrefsHelper.getInstance(activity).putInt(item,PrefsHelper.getPrefsName(activity),"pref_drawer_bg_color");
                break;
            }
        }
        // Every branch except the rejected action 0 case accepts the new value.
        return true;
    }
}
