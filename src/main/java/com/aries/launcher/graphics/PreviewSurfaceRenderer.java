package com.aries.launcher.graphics;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceControlViewHost;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.aries.launcher.LauncherAppState;
import com.aries.launcher.LauncherProvider;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.Utilities;
import com.aries.launcher.util.Executors;

import java.util.ArrayList;

/**
 * Draws a preview of the home screen for a host app that asked GridCustomizationsProvider for one
 * (a wallpaper or style picker): the dock's apps in the current icon theme and shape, on a clear
 * background over the host's wallpaper. On Android R and later the preview goes into a surface
 * that the host embeds; before R the host gets no surface.
 */
@TargetApi(30)
public class PreviewSurfaceRenderer {
    private final Context mContext;
    private final IBinder mHostToken;
    private final int mWidth;
    private final int mHeight;
    private final SurfaceControlViewHost mSurfaceControlViewHost;
    private boolean mDestroyed;

    public PreviewSurfaceRenderer(Context context, Bundle bundle) throws Exception {
        mContext = context;
        mHostToken = bundle.getBinder("host_token");
        mWidth = bundle.getInt("width");
        mHeight = bundle.getInt("height");
        if (!Utilities.ATLEAST_R) {
            mSurfaceControlViewHost = null;
            return;
        }
        Display display = context.getSystemService(DisplayManager.class).getDisplay(bundle.getInt("display_id"));
        if (display == null) {
            throw new IllegalArgumentException("Display ID does not match any displays.");
        }
        mSurfaceControlViewHost = new SurfaceControlViewHost(context, display, mHostToken);
    }

    public IBinder getHostToken() {
        return mHostToken;
    }

    public SurfaceControlViewHost.SurfacePackage getSurfacePackage() {
        return mSurfaceControlViewHost.getSurfacePackage();
    }

    /** Loads the dock's apps here (the model's worker thread) and shows them on the main thread. */
    public void loadAsync() {
        final ArrayList<ShortcutInfo> dock = LauncherProvider.loadFavoritedShortcut(mContext);
        Executors.MAIN_EXECUTOR.execute(() -> {
            if (mDestroyed || mSurfaceControlViewHost == null) {
                return;
            }
            mSurfaceControlViewHost.setView(createPreview(dock), mWidth, mHeight);
        });
    }

    private View createPreview(ArrayList<ShortcutInfo> dock) {
        int iconSize = mWidth / Math.max(LauncherAppState.getIDP(mContext).numColumns, 1) * 2 / 3;
        LinearLayout row = new LinearLayout(mContext);
        row.setGravity(Gravity.CENTER);
        for (ShortcutInfo info : dock) {
            ImageView icon = new ImageView(mContext);
            icon.setImageBitmap(info.iconBitmap);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, iconSize, 1f);
            row.addView(icon, lp);
        }
        FrameLayout root = new FrameLayout(mContext);
        root.addView(row, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    public void destroy() {
        mDestroyed = true;
        if (mSurfaceControlViewHost != null) {
            mSurfaceControlViewHost.release();
        }
    }
}
