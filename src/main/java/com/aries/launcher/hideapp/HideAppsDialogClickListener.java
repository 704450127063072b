/*
 * Handles a tap on a dialog button for the hidden-apps screen. It opens the hidden-app settings
 * right away, or it first starts pattern unlock with request code 1102. The dialog is dismissed in
 * both cases.
 */
package com.aries.launcher.hideapp;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.aries.launcher.locker.UnlockPatternActivity;
import com.aries.launcher.setting.SettingsActivity;

public final class HideAppsDialogClickListener implements DialogInterface.OnClickListener {
    public final HideAppsNotifyClickListener owner;
    public final String password;

    public HideAppsDialogClickListener(HideAppsNotifyClickListener owner, String str) {
        this.owner = owner;
        this.password = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        HideAppsShowActivity hideAppsShowActivity = this.owner.owner;
        // Settings open without unlocking when the activity reports it is already unlocked or when
        // no password is stored (null or empty).
        if (HideAppsShowActivity.getAlreadyUnlock(hideAppsShowActivity) || TextUtils.isEmpty(this.password)) {
            SettingsActivity.startHideSetting(hideAppsShowActivity);
        } else {
            UnlockPatternActivity.startUnlockActivity(1102, hideAppsShowActivity);
        }
        dialogInterface.dismiss();
    }
}
