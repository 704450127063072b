/*
 * Click listener for two theme preferences, chosen by action: 0 opens the dock background screen,
 * and any other value runs a font scan inside a progress dialog. The dialog's two text views and
 * the dialog itself go to FontScanHandler, which updates them and dismisses the dialog when the
 * scan saves its result. Every click returns false.
 */
package com.aries.launcher.setting.fragment;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import aries.horoscope.launcher.R;

import com.aries.launcher.fontdata.UserFonts;
import com.aries.launcher.setting.dock.DockBgSettingActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import settings.listeners.UserFontsDismissListener;

import theme.ThemeResolver;

final class DockFontClickDispatcher
        implements Preference.OnPreferenceClickListener {
    final ThemePreFragment fragment;

    public DockFontClickDispatcher(ThemePreFragment themeprefragment, int action1) {
        fragment = themeprefragment;
        action = action1;
    }

    public final int action;
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (action) {
            case 0: {
                // A missing activity or a failed launch is caught and printed instead of crashing
                // the settings screen.
                try {
                    Context context = fragment.getActivity();
                    context.startActivity(new Intent(context, DockBgSettingActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                // A detached fragment has no activity, so the click then does nothing.
                if (fragment.getActivity() != null) {
                    UserFonts fonts = UserFonts.GetInstance();
                    MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(fragment.getContext(),
                            ThemeResolver.getDialogTheme(fragment.getContext()));

                    View parent = LayoutInflater.from(alertDialogBuilder.getContext()).inflate(R.layout.theme_scan_font_dialog, null);
                    TextView pkgnameTextView = parent.findViewById(R.id.theme_scan_font_pakge);
                    TextView countTextView = parent.findViewById(R.id.theme_scan_font_count);
                    // The count starts at 0. FontScanHandler updates both text views as scan
                    // messages arrive.
                    countTextView.setText(fragment.getString(R.string.pref_scan_font_count, 0));
                    // The dismiss listener gets the same UserFonts instance that the scan runs on.
                    alertDialogBuilder.setTitle(R.string.pref_scan_font_title)
                            .setView(parent).setOnDismissListener(new UserFontsDismissListener(fonts));
                    AlertDialog dialog = alertDialogBuilder.show();
                    // The scan starts only after the dialog exists, because the handler dismisses
                    // this dialog when the scan completes.
                    fonts.ScanAvailablePkg(fragment.getActivity(), new FontScanHandler(fragment, pkgnameTextView, countTextView, dialog));
                }
                break;
            }
        }
        return false;
    }
}
