/*
 * Holds one LauncherApps service, cached in a static instance, and forwards list, launch, details
 * and callback calls to it. getActivityList wraps the platform's results in
 * LauncherActivityInfoCompat, and resolveActivity finds an intent's target by searching that list.
 */
package com.aries.launcher.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.List;

/** The launcher's access to LauncherApps: the launchable activities of each user. */
public class LauncherAppsCompat {
    private static LauncherAppsCompat sInstance;

    private final LauncherApps mLauncherApps;

    public static synchronized LauncherAppsCompat getInstance(Context context) {
        // Rebuilds the instance when the service from the application context is not the object
        // held, compared by identity; otherwise each call returns the same instance. The class
        // lock keeps racing first calls from building two.
        if (sInstance == null || sInstance.mLauncherApps != context.getApplicationContext().getSystemService(LauncherApps.class)) {
            sInstance = new LauncherAppsCompat(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Takes the service from whatever context it is given; getInstance passes the application
     * context.
     */
    LauncherAppsCompat(Context context) {
        mLauncherApps = context.getSystemService(LauncherApps.class);
    }

    public List<LauncherActivityInfoCompat> getActivityList(String packageName, UserHandle user) {
        List<LauncherActivityInfo> list = mLauncherApps.getActivityList(packageName, user);
        // A null list from the platform yields an empty list, never null.
        ArrayList<LauncherActivityInfoCompat> out = new ArrayList<>(list == null ? 0 : list.size());
        if (list != null) {
            for (LauncherActivityInfo info : list) {
                // A null package name keeps every activity; otherwise activities of other packages
                // are dropped, so asking for com.a keeps com.a/.Main and drops a com.b entry.
                if (packageName == null || packageName.equals(info.getComponentName().getPackageName())) {
                    out.add(new LauncherActivityInfoCompat(info));
                }
            }
        }
        return out;
    }

    public LauncherActivityInfoCompat resolveActivity(Intent intent, UserHandle user) {
        ComponentName cn = intent.getComponent();
        // An explicit component's package wins over the intent's package; an intent with neither
        // gives null.
        String pkg = cn != null ? cn.getPackageName() : intent.getPackage();
        if (pkg == null) {
            return null;
        }
        for (LauncherActivityInfoCompat info : getActivityList(pkg, user)) {
            // With no component, the first launchable activity of the package is taken, in the
            // platform's list order.
            if (cn == null || cn.equals(info.getComponentName())) {
                return info;
            }
        }
        return null;
    }

    public void startActivityForProfile(ComponentName component, UserHandle user, Rect sourceBounds, Bundle opts) {
        mLauncherApps.startMainActivity(component, user, sourceBounds, opts);
    }

    public void showAppDetailsForProfile(ComponentName component, UserHandle user) {
        // Passes no bounds or options; the four-argument overload below takes them.
        mLauncherApps.startAppDetailsActivity(component, user, null, null);
    }

    public boolean isPackageEnabledForProfile(String packageName, UserHandle user) {
        return mLauncherApps.isPackageEnabled(packageName, user);
    }

    public boolean isActivityEnabledForProfile(ComponentName component, UserHandle user) {
        return mLauncherApps.isActivityEnabled(component, user);
    }

    public void addOnAppsChangedCallback(LauncherApps.Callback callback) {
        // The same callback must be passed to removeOnAppsChangedCallback to stop updates.
        mLauncherApps.registerCallback(callback);
    }

    public void removeOnAppsChangedCallback(LauncherApps.Callback callback) {
        mLauncherApps.unregisterCallback(callback);
    }

    /** Opens the system's details screen of the app, growing from the bounds. */
    public void showAppDetailsForProfile(ComponentName component, UserHandle user, Rect sourceBounds, Bundle opts) {
        mLauncherApps.startAppDetailsActivity(component, user, sourceBounds, opts);
    }
}
