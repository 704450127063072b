/*
 * Handles a pick in the accent-colour dialog. It stores the chosen value on the ThemePreFragment
 * reached through the dispatcher, updates the summary, saves the value and applies the colour.
 * Index j must be valid for the fragment's names and colours arrays.
 */
package com.aries.launcher.setting.fragment;

import com.aries.launcher.setting.dialog.AccentColorDialog;

import app.wallpaper.util.ToastUtils;

import app.concurrent.FileUtils;

final class AccentColorPickListener
        implements AccentColorDialog.OnItemClickListener {
    final AccentSearchClickDispatcher fragment;

    public AccentColorPickListener(AccentSearchClickDispatcher dispatcher) {
        fragment = dispatcher;
    }

    @Override
    public final void onItemClick(int j, String s) {
        ThemePreFragment.setValue(fragment.fragment, s);
        fragment.fragment.pref_accent_color.setSummary(ThemePreFragment.getDisplayNames(fragment.fragment)[j]);
        // This reads mValue back, so setValue above must run first.
        FileUtils.setPrefAccentColor(fragment.fragment.getContext(), ThemePreFragment.getValue(fragment.fragment));
        ToastUtils.setThemeColor(ThemePreFragment.getColors(fragment.fragment)[j], fragment.fragment.getContext());
    }
}
