package com.example.application.usetime;

import android.app.AlertDialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import aries.horoscope.launcher.R;

import app.renmeria.listeners.DialogClickListener2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The toolbox's app usage screen: the apps used in the last day, longest first, with their time in
 * front. Without usage access it asks for it; the dialog's button leads to PermissionHelperActivity.
 */
public class AppStatsApplicationActivity extends BaseActivity {

    private ListView list;
    private AlertDialog permissionDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_stats_activity);
        list = findViewById(R.id.app_stats_list);
        list.setEmptyView(findViewById(R.id.app_stats_empty));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!PermissionHelperActivity.f(this)) {
            if (permissionDialog == null || !permissionDialog.isShowing()) {
                permissionDialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.use_time_request_permission_toast)
                        .setPositiveButton(R.string.got_it, new DialogClickListener2(this, 3))
                        .show();
            }
            return;
        }
        long now = System.currentTimeMillis();
        List<String> rows = new ArrayList<>();
        for (UsageStats stats : usedApps(this, now - DateUtils.DAY_IN_MILLIS, now)) {
            rows.add(DateUtils.formatElapsedTime(stats.getTotalTimeInForeground() / 1000) + "  "
                    + label(stats.getPackageName()));
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /** The apps in the foreground between begin and end, the longest used first. */
    public static List<UsageStats> usedApps(Context context, long begin, long end) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        Map<String, UsageStats> byPackage = manager.queryAndAggregateUsageStats(begin, end);
        List<UsageStats> used = new ArrayList<>();
        for (UsageStats stats : byPackage.values()) {
            if (stats.getTotalTimeInForeground() > 0) {
                used.add(stats);
            }
        }
        Collections.sort(used, (a, b) -> Long.compare(b.getTotalTimeInForeground(), a.getTotalTimeInForeground()));
        return used;
    }

    private String label(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
