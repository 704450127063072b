/*
 * Handles the OK button of the default-launcher notice. It marks the click on the fragment, closes
 * the dialog, then asks SettingsActivity to start making this app the default launcher. If that
 * call throws and Build.BRAND matches one value (case-insensitive), a second dialog with
 * brand-specific steps is shown. On other brands the failure is dropped.
 */
package com.aries.launcher.setting.fragment;

import theme.ThemeResolver;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import aries.horoscope.launcher.R;

import com.aries.launcher.setting.SettingsActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

final class DefaultLauncherNoticeOkListener implements DialogInterface.OnClickListener {

    final DesktopPreFragment outer;
    final Context context;

    public DefaultLauncherNoticeOkListener(DesktopPreFragment fragment, Context context) {
        this.outer = fragment;
        this.context = context;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Set before dismissing so that the fragment's onResume can turn the option on once the
        // user comes back with this app as the default launcher.
        DesktopPreFragment.markClickOk(this.outer);
        // dismiss() also fires DefaultLauncherNoticeDismissListener. The app is not the default
        // yet at that point, so the option is written off and the showing flag is cleared, while
        // ClickOK stays set.
        dialog.dismiss();
        try {
            SettingsActivity.makeDefaultLauncherPre(this.outer.getActivity());
        } catch (Exception e) {
            if (Build.BRAND.equalsIgnoreCase("vivo")) {
                MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context, ThemeResolver.getDialogTheme(context));
                alertDialog.setTitle(R.string.vivo_set_default_launcher_title);
                alertDialog.setMessage(R.string.vivo_set_default_launcher_content_add_app);
                alertDialog.setPositiveButton(R.string.vivo_set_default_launcher_button, new DismissDialogClickListener()).show();
            }
        }

    }
}
