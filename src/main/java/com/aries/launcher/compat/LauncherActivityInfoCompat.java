/*
 * Wraps a LauncherActivityInfo and passes each query straight to it, so callers hold one launcher
 * type; getLauncherActivityInfo hands back the wrapped object itself.
 */
package com.aries.launcher.compat;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

/** A launchable activity of an app, as LauncherApps reports it. */
public class LauncherActivityInfoCompat {
    /**
     * Never reassigned; a null given to the constructor makes every getter throw
     * NullPointerException.
     */
    private final LauncherActivityInfo mInfo;

    public LauncherActivityInfoCompat(LauncherActivityInfo info) {
        mInfo = info;
    }

    public ComponentName getComponentName() {
        return mInfo.getComponentName();
    }

    public UserHandle getUser() {
        return mInfo.getUser();
    }

    public CharSequence getLabel() {
        return mInfo.getLabel();
    }

    /**
     * density is in dpi, as LauncherActivityInfo.getIcon takes it; 0 asks for the default density.
     */
    public Drawable getIcon(int density) {
        return mInfo.getIcon(density);
    }

    /**
     * The same icon with the work-profile badge added when the activity belongs to a managed
     * profile.
     */
    public Drawable getBadgedIcon(int density) {
        return mInfo.getBadgedIcon(density);
    }

    public ApplicationInfo getApplicationInfo() {
        return mInfo.getApplicationInfo();
    }

    public long getFirstInstallTime() {
        return mInfo.getFirstInstallTime();
    }

    public LauncherActivityInfo getLauncherActivityInfo() {
        return mInfo;
    }
}
