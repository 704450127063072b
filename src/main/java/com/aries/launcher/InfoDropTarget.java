package com.aries.launcher;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Process;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Toast;

import com.aries.launcher.compat.LauncherAppsCompat;

import aries.horoscope.launcher.R;

/** The drop target that opens the system's details screen of the dropped item's app. */
public class InfoDropTarget extends ButtonDropTarget {
    private static final String TAG = "InfoDropTarget";

    public InfoDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHoverColor = Color.CYAN;
    }

    /** Items with an app, from sources that offer app info. */
    @Override
    protected boolean supportsDrop(DragSource source, ItemInfo info) {
        return source.supportsAppInfoDropTarget() && getComponent(info) != null;
    }

    /** The app of an app, an app shortcut or a widget; null for anything else (a folder). */
    private static ComponentName getComponent(ItemInfo info) {
        if (info instanceof AppInfo) {
            return ((AppInfo) info).componentName;
        } else if (info instanceof ShortcutInfo) {
            return ((ShortcutInfo) info).getTargetComponent();
        } else if (info instanceof LauncherAppWidgetInfo) {
            return ((LauncherAppWidgetInfo) info).providerName;
        }
        return null;
    }

    /** The details screen opens; the item goes back to its place. */
    @Override
    void completeDrop(DropTarget.DragObject d) {
        startDetailsActivityForInfo(d.dragInfo, mLauncher, null, null, null);
        d.cancelled = true;
    }

    /**
     * Opens the details screen of the item's app; false if the item has no app or the screen can't
     * be opened. The callback hears that the item stays where it is.
     */
    public static boolean startDetailsActivityForInfo(ItemInfo info, Launcher launcher,
            UninstallDropTarget.DropTargetResultCallback callback, Rect sourceBounds, Bundle opts) {
        boolean result = false;
        ComponentName componentName = getComponent(info);
        if (componentName != null) {
            try {
                LauncherAppsCompat.getInstance(launcher).showAppDetailsForProfile(componentName,
                        info.user != null ? info.user : Process.myUserHandle(), sourceBounds, opts);
                result = true;
            } catch (SecurityException | ActivityNotFoundException e) {
                Toast.makeText(launcher, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                Log.e(TAG, "Unable to launch settings", e);
            }
        }
        if (callback != null) {
            callback.onDragObjectRemoved(false);
        }
        return result;
    }
}
