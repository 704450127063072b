/*
 * Click handler for the hide-apps notify button that gates the hide settings behind the stored
 * unlock pattern string. When that string is empty, it shows a dialog whose OK button is handled
 * by HideAppsDialogClickListener. Otherwise it opens the hide settings directly if the owner was
 * already unlocked. If not, it starts the pattern unlock screen with request 1102, and the owner's
 * onActivityResult turns a successful 1102 result into the same settings screen.
 */
package com.aries.launcher.hideapp;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import aries.horoscope.launcher.R;

import app.concurrent.FileUtils;
import theme.ThemeResolver;

import com.aries.launcher.locker.UnlockPatternActivity;
import com.aries.launcher.setting.SettingsActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

final class HideAppsNotifyClickListener implements View.OnClickListener {
    final HideAppsShowActivity owner;

    public HideAppsNotifyClickListener(HideAppsShowActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        boolean alreadyUnlock;
        String key = FileUtils.getCommonChangeUnlockPattern(this.owner);
        if (TextUtils.isEmpty(key)) {
            TypedValue typedValue = new TypedValue();
            owner.getTheme();
            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this.owner, ThemeResolver.getDialogTheme(
                    this.owner));
            dialog.setTitle(R.string.hide_apps_notify_dialog_title)
                    .setMessage(R.string.hide_apps_notify_dialog_content)
                    .setPositiveButton(R.string.ok, new HideAppsDialogClickListener(this, key))
                    .setNegativeButton(R.string.cancel, null);
            dialog.show();
        } else {
            alreadyUnlock = HideAppsShowActivity.getAlreadyUnlock(this.owner);
            // Inside this branch key is never empty, so only alreadyUnlock decides between
            // settings and the unlock screen.
            if (alreadyUnlock || TextUtils.isEmpty(key)) {
                SettingsActivity.startHideSetting(this.owner);
            } else {
                UnlockPatternActivity
                        .startUnlockActivity(1102, this.owner);
            }
        }
    }

}
