/*
 * Keeps the two drawer grid options in step when the drawer style changes. For the horizontal
 * style the portrait grid is enabled with its stored value as summary, and the column count is
 * disabled with a notice. For any other style it is the reverse.
 */
package com.aries.launcher.setting.fragment;

import android.preference.Preference;
import android.text.TextUtils;

import aries.horoscope.launcher.R;

import com.aries.launcher.setting.pref.IconListPreference;

import app.helper.AppUtils;

final class DrawerStyleGridListener implements Preference.OnPreferenceChangeListener {

    final DesktopPreFragment outer;
    final IconListPreference drawerGridPref;
    final IconListPreference drawerColumnPref;

    public DrawerStyleGridListener(DesktopPreFragment fragment, IconListPreference drawerGrid, IconListPreference drawerColumn) {
        this.outer = fragment;
        this.drawerGridPref = drawerGrid;
        this.drawerColumnPref = drawerColumn;

    }

    /**
     * If either preference was missing when this listener was built, the change is rejected and
     * the drawer style keeps its old value.
     */
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (this.drawerGridPref != null && this.drawerColumnPref != null) {
            String value = (String)newValue;
            if (TextUtils.equals(value, outer.getString(R.string.drawer_style_value_horizontal))) {
                this.drawerGridPref.setEnabled(true);
                this.drawerGridPref.setSummary(AppUtils.getPrefDrawerPortraitGrid(outer.getContext()));
                this.drawerColumnPref.setEnabled(false);
                this.drawerColumnPref.setSummary(R.string.only_for_vertical_drawer);
            } else {
                this.drawerColumnPref.setEnabled(true);
                // The column count summary falls back to an empty string when no column value is
                // stored.
                this.drawerColumnPref.setSummary(AppUtils.getStringCustomDefault(outer.getContext(), "ui_vertical_drawer_column", ""));
                this.drawerGridPref.setEnabled(false);
                this.drawerGridPref.setSummary(R.string.only_for_horizontal_drawer);
            }

            return true;
        } else {
            return false;
        }
    }
}
