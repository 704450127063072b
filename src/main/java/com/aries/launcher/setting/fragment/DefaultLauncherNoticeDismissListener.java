/*
 * Runs when the default-launcher notice closes. If this app is still not the default launcher, it
 * turns "add icon to home" off in the fragment's store and clears the showing-dialog flag, so
 * turning the option on again can open a new notice.
 */
package com.aries.launcher.setting.fragment;

import android.content.DialogInterface;

import com.aries.launcher.setting.SettingsActivity;

final class DefaultLauncherNoticeDismissListener implements DialogInterface.OnDismissListener {

    final DesktopPreFragment outer;

    public DefaultLauncherNoticeDismissListener(DesktopPreFragment fragment) {
        this.outer = fragment;
    }

    public final void onDismiss(DialogInterface dialog) {
        if (!SettingsActivity.isDefaultLauncher(outer.getActivity(), false)) {
            outer.helper.putBoolean(outer.pref, "pref_add_icon_to_home", false);
            DesktopPreFragment.clearShowingDialog(this.outer);
        }

    }
}
