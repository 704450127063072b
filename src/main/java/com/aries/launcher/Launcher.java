package com.aries.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Bundle;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.List;

import aries.horoscope.launcher.R;

public class Launcher extends Activity {
    private static final int HOTSEAT_ICONS = 4;

    private ViewGroup mWorkspace;
    private ViewGroup mHotseat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState.getInstance(this);
        setContentView(R.layout.launcher);
        mWorkspace = findViewById(R.id.workspace);
        mHotseat = findViewById(R.id.hotseat);
        bindAllApplications();
    }

    /** One icon for each app that LauncherApps reports: the first ones in the dock, the rest on workspace pages. */
    private void bindAllApplications() {
        LauncherApps launcherApps = getSystemService(LauncherApps.class);
        List<LauncherActivityInfo> apps = launcherApps.getActivityList(null, Process.myUserHandle());
        int perPage = getResources().getInteger(R.integer.workspace_columns) * getResources().getInteger(R.integer.workspace_rows);
        GridLayout page = null;
        for (int i = 0; i < apps.size(); i++) {
            LauncherActivityInfo info = apps.get(i);
            ViewGroup parent = mHotseat;
            if (i >= HOTSEAT_ICONS) {
                if ((i - HOTSEAT_ICONS) % perPage == 0) {
                    page = (GridLayout) LayoutInflater.from(this).inflate(R.layout.workspace_page, mWorkspace, false);
                    mWorkspace.addView(page);
                }
                parent = page;
            }
            parent.addView(createIcon(parent, info));
        }
    }

    private View createIcon(ViewGroup parent, LauncherActivityInfo info) {
        TextView icon = (TextView) LayoutInflater.from(this).inflate(R.layout.app_icon, parent, false);
        icon.setText(info.getLabel());
        icon.setCompoundDrawablesWithIntrinsicBounds(null, info.getBadgedIcon(0), null, null);
        icon.setOnClickListener(v -> startActivity(Intent.makeMainActivity(info.getComponentName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)));
        return icon;
    }
}
