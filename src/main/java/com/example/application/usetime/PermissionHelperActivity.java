package com.example.application.usetime;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;

import java.util.Timer;

import usetime.UsageCheckTask;

/**
 * Sends the user to the usage-access settings and waits there: UsageCheckTask polls once a second
 * whether access was granted, and on a grant brings this screen back, which then closes itself.
 * Polling ends after maxCheckCount runs without a grant.
 */
public class PermissionHelperActivity extends BaseActivity {
    public static final String ACTION_FINISH_SELF = "action_finis_self";

    public int checkCount = 0;
    public final int maxCheckCount = 60;
    private Timer timer;

    /** Whether this app may read the usage stats. */
    public static boolean hasUsageStatsPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ACTION_FINISH_SELF.equals(getIntent().getStringExtra("action"))) {
            finish();
            return;
        }
        Intent settings = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        settings.setData(Uri.parse("package:" + getPackageName()));
        try {
            startActivity(settings);
        } catch (Exception e) {
            // some devices take no package in the request
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        }
        timer = new Timer();
        timer.schedule(new UsageCheckTask(this), 1000L, 1000L);
    }

    public final synchronized void stopChecking() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        stopChecking();
        super.onDestroy();
    }
}
