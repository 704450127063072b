package com.aries.launcher;

import android.os.Handler;

import java.util.ArrayList;

final class Workspace$DeferredWidgetRefresh implements Runnable, LauncherAppWidgetHost.ProviderChangedListener {
    final Workspace owner;
    private final ArrayList<LauncherAppWidgetInfo> mInfos;
    private final LauncherAppWidgetHost mHost;
    private final Handler mHandler;
    private boolean mRefreshPending;

    public static ArrayList getInfos(Workspace$DeferredWidgetRefresh refresh) {
        return refresh.mInfos;
    }

    public Workspace$DeferredWidgetRefresh(Workspace workspace, ArrayList mInfos, LauncherAppWidgetHost mHost) {
        owner = workspace;
        this.mInfos = mInfos;
        this.mHost = mHost;
        mHandler = new Handler();
        mRefreshPending = true;
        mHost.addProviderChangeListener(this);
        mHandler.postDelayed(this, 10000L);
    }

    @Override
    public final void notifyWidgetProvidersChanged() {
        run();
    }

    // Rebinds the pending widgets once, on a provider change or after the timeout.
    @Override
    public final void run() {
        mHost.removeProviderChangeListener(this);
        mHandler.removeCallbacks(this);
        if (!mRefreshPending) {
            return;
        }
        mRefreshPending = false;
        ItemRefreshOrIconPackCallback listener = new ItemRefreshOrIconPackCallback(this, 2);
        owner.mapOverItems(false, listener);
    }
}
