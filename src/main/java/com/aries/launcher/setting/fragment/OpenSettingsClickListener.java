/*
 * Positive button of the prompt shown when fingerprint unlock is switched on with no fingerprint
 * enrolled. It opens the system Settings screen.
 */
package com.aries.launcher.setting.fragment;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    final CommonSecurityAndPrivacyPreferences fragment;

    public OpenSettingsClickListener(CommonSecurityAndPrivacyPreferences preferences) {
        fragment = preferences;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent i1 = new Intent("android.settings.SETTINGS");
        // NEW_TASK lets the start work from a non-activity context. Any launch failure is
        // swallowed, including one from a null context.
        i1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            fragment.getContext().startActivity(i1);
        } catch (Exception ignored) {
        }
    }
}
