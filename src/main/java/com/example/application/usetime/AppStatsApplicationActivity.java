/*
 * Refreshes the list on every resume from the usage tracker's sessions for the day, longest first.
 * Each row is the elapsed time, then the app label. Without usage access, onResume only raises the
 * permission dialog and leaves the list as it last was.
 */
package com.example.application.usetime;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import aries.horoscope.launcher.R;

import app.renmeria.listeners.PositiveButtonClickListener;
import app.usage.AppUsageRecord;
import app.usage.UsageStatsTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The toolbox's app usage screen: the apps used today, longest first, with their time in front
 * (UsageStatsTracker's sessions). Without usage access it asks for it; the dialog's button leads to
 * PermissionHelperActivity.
 */
public class AppStatsApplicationActivity extends BaseActivity {

    private ListView list;
    private AlertDialog permissionDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_stats_activity);
        list = findViewById(R.id.app_stats_list);
        // The ListView shows this view while it has no adapter or its adapter has no rows.
        list.setEmptyView(findViewById(R.id.app_stats_empty));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!PermissionHelperActivity.hasUsageStatsPermission(this)) {
            // Resuming while the dialog is still up does not stack a second one.
            if (permissionDialog == null || !permissionDialog.isShowing()) {
                permissionDialog = new AlertDialog.Builder(this)
                        .setMessage(R.string.use_time_request_permission_toast)
                        .setPositiveButton(R.string.got_it, new PositiveButtonClickListener(this, 3))
                        .show();
            }
            return;
        }
        // Today's sessions of each app, as the usage tracker sums them from the usage events.
        UsageStatsTracker tracker = UsageStatsTracker.getInstance(getApplicationContext());
        tracker.loadUsageForDay(0);
        // The copy lets the sort run without reordering the tracker's own list.
        List<AppUsageRecord> used = new ArrayList<>(tracker.appUsages);
        // Descending order: a record of 90 000 comes before one of 30 000.
        Collections.sort(used, (a, b) -> Long.compare(b.timestamp, a.timestamp));
        List<String> rows = new ArrayList<>();
        for (AppUsageRecord record : used) {
            // Milliseconds become seconds: 90 000 ms gives "01:30", and 3 725 000 ms gives
            // "1:02:05".
            rows.add(DateUtils.formatElapsedTime(record.timestamp / 1000) + "  " + label(record.packageName));
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private String label(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            // An app no longer installed is shown by its package name.
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
