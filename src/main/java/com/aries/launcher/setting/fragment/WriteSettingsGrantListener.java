package com.aries.launcher.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Positive button of the rotation permission prompt. It opens the system screen where
 * WRITE_SETTINGS can be granted to this package, in a new task. Launch
 * failures are ignored.
 */
final class WriteSettingsGrantListener
        implements DialogInterface.OnClickListener {
    final Context context;

    public WriteSettingsGrantListener(Activity activity) {
        context = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
        intent.setData(Uri.parse((new StringBuilder()).append("package:").append(context.getPackageName()).toString()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return;
        } catch (Exception ignored) {
        }
    }
}
