/*
 * On boot completion, stores a boot flag in preferences and, when the app is not the default home
 * app, opens the Launcher activity in a new task.
 */
package com.aries.launcher.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.aries.launcher.Launcher;
import com.aries.launcher.setting.SettingsActivity;

import prefs.PrefsHelper;

public class LauncherBootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {
            // The flag is written before the check and launch, so it is set even if they throw.
            PrefsHelper.getInstance(context).putBoolean("launcher_extra_pre_name",
                    "boot_flag", true);
            // Any exception from the default check or the launch is swallowed so the receiver
            // returns normally.
            try {
                if (!SettingsActivity.isDefaultLauncher(context, false)) {
                    Intent intent1 = new Intent(context, Launcher.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("extra_boot", 1);
                    context.startActivity(intent1);
                }
            } catch (Exception e) {
            }
        }
    }
}
