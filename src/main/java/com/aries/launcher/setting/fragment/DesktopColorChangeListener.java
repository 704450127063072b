/*
 * Reacts to the desktop colour list. Only the "Auto" choice has an effect: it forces the drawer
 * background style to "Dark" with a fixed drawer colour and syncs the fragment's style list to
 * match. Every value is accepted.
 */
package com.aries.launcher.setting.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.Preference;
import android.preference.PreferenceManager;

import prefs.PrefsHelper;

import app.helper.AppUtils;

final class DesktopColorChangeListener
        implements Preference.OnPreferenceChangeListener {
    final ThemePreFragment fragment;
    final Context context;

    public DesktopColorChangeListener(ThemePreFragment themeprefragment, Context context) {
        fragment = themeprefragment;
        this.context = context;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // obj must be a non-null String, because switching on null throws NullPointerException.
        // "Light" and "Dark" are accepted with no change.
        switch ((String) obj) {
            case "Light": {
                break;
            }
            case "Dark": {
                break;
            }
            case "Auto": {
                PrefsHelper.getInstance(context).putString(PrefsHelper.getPrefsName(context), "pref_drawer_bg_color_style", "Dark");
                AppUtils.putInt(fragment.getActivity(), "ui_drawer_color", Color.parseColor("#DFffffff"));
                // The stored style is re-read, falling back to "Dark", so the visible list shows
                // it without a reload.
                if (fragment.pref_drawer_bg_color_style != null)
                    fragment.pref_drawer_bg_color_style.setValue(PreferenceManager.getDefaultSharedPreferences(context).getString("pref_drawer_bg_color_style", "Dark"));
                break;
            }
        }
        return true;
    }
}
