/*
 * Change listener whose action is fixed by the constructor used. Action 0 serves
 * ThemePreFragment's auto-change checkbox: when the box turns on, the wallpaper palette decides
 * which drawer style and drawer colour are stored. Action 1 pairs two IconListPreference objects
 * and only checks that both exist.
 */
package com.aries.launcher.setting.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.Preference;
import android.preference.PreferenceManager;

import androidx.palette.graphics.Palette;

import com.aries.launcher.dynamicui.ExtractionUtils;
import com.aries.launcher.setting.pref.IconListPreference;
import com.aries.launcher.util.UIUtils;

import prefs.PrefsHelper;

import app.helper.AppUtils;

final class AutoColorChangeDispatcher
        implements Preference.OnPreferenceChangeListener {
    /**
     * Typed Object because the two constructors store different types here and in context, and
     * each branch casts back as needed.
     */
    final Object fragment;
    final Object context;

    public AutoColorChangeDispatcher(ThemePreFragment themeprefragment, Context context) {
        action = 0;
        fragment = themeprefragment;
        this.context = context;
    }

    /**
     * The order is crossed: the first argument lands in context and the second in fragment.
     */
    public AutoColorChangeDispatcher(IconListPreference preference, IconListPreference preference1) {
        action = 1;
        context = preference;
        fragment = preference1;
    }

    public final int action;
    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        switch (action) {
            case 0: {
                // Only turning the option on writes anything. Turning it off is accepted with no
                // change.
                if ((boolean) obj) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences((Context) context).edit();
                    Palette p;
                    p = UIUtils.getWallpaperPalette();
                    // A super-light wallpaper gets the "Light" style and its own colour. Every
                    // other case, whether super dark, a middle palette or no palette at all,
                    // stores "Dark" with one shared colour.
                    if (p != null) {
                        if (ExtractionUtils.isSuperLight(p)) {
                            PrefsHelper.getInstance((Context) context).putString(PrefsHelper.getPrefsName((Context) context), "pref_drawer_bg_color_style", "Light");
                            AppUtils.putInt(((ThemePreFragment) fragment).getActivity(), "ui_drawer_color", Color.parseColor("#6d6e71"));
                        } else if (ExtractionUtils.isSuperDark(p)) {
                            PrefsHelper.getInstance((Context) context).putString(PrefsHelper.getPrefsName((Context) context), "pref_drawer_bg_color_style", "Dark");
                            AppUtils.putInt(((ThemePreFragment) fragment).getActivity(), "ui_drawer_color", Color.parseColor("#DFffffff"));
                        } else {
                            PrefsHelper.getInstance((Context) context).putString(PrefsHelper.getPrefsName((Context) context), "pref_drawer_bg_color_style", "Dark");
                            AppUtils.putInt(((ThemePreFragment) fragment).getActivity(), "ui_drawer_color", Color.parseColor("#DFffffff"));
                        }
                    } else {
                        PrefsHelper.getInstance((Context) context).putString(PrefsHelper.getPrefsName((Context) context), "pref_drawer_bg_color_style", "Dark");
                        AppUtils.putInt(((ThemePreFragment) fragment).getActivity(), "ui_drawer_color", Color.parseColor("#DFffffff"));
                    }
                }
                break;
            }
            default: {
                // The change is rejected only when either stored preference is missing.
                if (context == null || fragment == null) {
                    return false;
                }
                break;
            }
        }
        return true;
    }
}
