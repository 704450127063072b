/*
 * Change listener that checks the transition effect preference and saves colours picked in
 * ColorPickerPreference dialogs opened elsewhere. Both colour branches store the picked value
 * through PrefsHelper under the key pref_drawer_bg_color.
 */
package com.aries.launcher.setting.fragment;

import android.app.Activity;
import android.preference.Preference;

import prefs.PrefsHelper;

/**
 * The holder is typed Object because each action casts it differently. Action 0 expects a
 * ThemePreFragment, 1 a DesktopPrefChangeDispatcher, and any other a DrawerStyleChangeDispatcher whose fragment is
 * a DrawerPreFragment.
 */
final class PickedColorChangeDispatcher
        implements Preference.OnPreferenceChangeListener {
    final Object fragment;

    public PickedColorChangeDispatcher(Object obj, int action1) {
        fragment = obj;
        action = action1;
    }

    public final int action;
    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        switch (action) {
            case 0: {
                ThemePreFragment fra = (ThemePreFragment) fragment;
                // The transition effect change is accepted only while the drawer grid and column
                // preferences exist; otherwise it is rejected.
                if (fra.pref_drawer_grid == null || fra.pref_drawer_column == null) {
                    return false;
                }
                break;
            }
            case 1: {
                Activity activity = ((DesktopPrefChangeDispatcher)fragment).outer.getActivity();
                // obj must be a boxed Integer, or this unboxing cast throws.
                int item = (int) obj;
                PrefsHelper.getInstance(activity).putInt(item,PrefsHelper.getPrefsName(activity),"pref_drawer_bg_color");
                break;
            }
            default: {
                // The casts go two levels deep, through this dispatcher and then its
                // DrawerPreFragment, to get the activity for PrefsHelper.
                Activity activity = ((DrawerPreFragment)((DrawerStyleChangeDispatcher)fragment).fragment).getActivity();
                int item = (int) obj;
                PrefsHelper.getInstance(activity).putInt(item,PrefsHelper.getPrefsName(activity),"pref_drawer_bg_color");
                break;
            }
        }
        return true;
    }
}
