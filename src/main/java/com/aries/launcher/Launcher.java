package com.aries.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import aries.horoscope.launcher.R;

public class Launcher extends Activity implements LauncherModel.Callbacks {
    private static final long LOADER_TIMEOUT_MS = 5000;

    private ViewGroup mWorkspace;
    private ViewGroup mHotseat;
    private LauncherModel mModel;
    private final HashMap<Long, ViewGroup> mPages = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState app = LauncherAppState.getInstance(this);
        mModel = app.setLauncher(this);
        setContentView(R.layout.launcher);
        mWorkspace = findViewById(R.id.workspace);
        mHotseat = findViewById(R.id.hotseat);
        mModel.startLoader();
        mModel.waitForLoader(LOADER_TIMEOUT_MS);
    }

    @Override
    public void clearPendingBinds() {
    }

    @Override
    public void startBinding() {
        mWorkspace.removeAllViews();
        mHotseat.removeAllViews();
        mPages.clear();
    }

    @Override
    public void bindScreens(ArrayList<Long> orderedScreenIds) {
        for (Long screenId : orderedScreenIds) {
            GridLayout page = (GridLayout) LayoutInflater.from(this).inflate(R.layout.workspace_page, mWorkspace, false);
            mWorkspace.addView(page);
            mPages.put(screenId, page);
        }
    }

    /** Puts the items in the dock and on their pages. */
    @Override
    public void bindItems(List<ItemInfo> items, boolean forceAnimateIcons) {
        for (ItemInfo item : items) {
            if (!(item instanceof ShortcutInfo)) {
                continue;
            }
            ViewGroup parent = item.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT
                    ? mHotseat : mPages.get(item.screenId);
            if (parent != null) {
                parent.addView(createShortcutView(parent, (ShortcutInfo) item));
            }
        }
    }

    @Override
    public void finishBindingItems() {
    }

    @Override
    public void bindAllApplications(ArrayList<AppInfo> apps) {
    }

    @Override
    public void bindAppsAddedOrUpdated(ArrayList<AppInfo> apps) {
    }

    @Override
    public void bindAppInfosRemoved(ArrayList<AppInfo> appInfos) {
    }

    private View createShortcutView(ViewGroup parent, ShortcutInfo info) {
        TextView icon = (TextView) LayoutInflater.from(this).inflate(R.layout.app_icon, parent, false);
        icon.setText(info.title);
        icon.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), info.iconBitmap), null, null);
        icon.setTag(info);
        icon.setOnClickListener(v -> startActivity(new Intent(info.intent)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)));
        return icon;
    }
}
