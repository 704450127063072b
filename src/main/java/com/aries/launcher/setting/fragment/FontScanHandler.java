/*
 * Receives font-scan progress from UserFonts and mirrors it into the scan dialog built by
 * DockFontClickDispatcher. msg.arg1 selects the update: 1 shows the current package name, 2 the
 * package count, and 3 marks the end of the scan.
 */
package com.aries.launcher.setting.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import aries.horoscope.launcher.R;

import com.aries.launcher.fontdata.UserFonts;

final class FontScanHandler extends Handler {
    final ThemePreFragment fragment;
    final TextView pkgnameTextView;
    final TextView countTextView;
    final AlertDialog dialog;

    public FontScanHandler(ThemePreFragment themeprefragment, TextView textview, TextView textview1, AlertDialog alertdialog) {
        fragment = themeprefragment;
        pkgnameTextView = textview;
        countTextView = textview1;
        dialog = alertdialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The cast runs before the switch, so every message must carry WorkerArgs in obj.
        UserFonts.WorkerArgs args = (UserFonts.WorkerArgs) msg.obj;
        switch (msg.arg1) {
            case 1: {
                pkgnameTextView.setText(args.PkgName);
                break;
            }
            case 2: {
                // getString needs an attached fragment, so count updates are dropped once the
                // fragment is detached.
                if (fragment.isAdded()) {
                    String SummaryString = fragment.getString(R.string.pref_scan_font_count, Integer.valueOf(args.PkgCount));
                    countTextView.setText(SummaryString);
                }
                break;
            }
            case 3: {
                // Only a saved result refreshes the font list and closes the dialog; an unsaved
                // finish leaves the dialog open. Other arg1 values are ignored.
                if (args.isSave) {
                    if (fragment.pref_select_font != null) {
                        fragment.pref_select_font.resetArrayList();
                    }
                    dialog.dismiss();
                }
                break;
            }
        }
    }
}
