/*
 * Keeps the launcher's list of apps in data and records each change in added, removed or modified;
 * clear() empties all four together. Package events go through addPackage, removePackage and
 * updatePackage. Each of these asks LauncherAppsCompat for the package's activities for the user,
 * and titles and icons come from the IconCache.
 */
package com.aries.launcher;

import android.content.Context;
import android.os.UserHandle;

import com.aries.launcher.compat.LauncherActivityInfoCompat;
import com.aries.launcher.compat.LauncherAppsCompat;

import java.util.ArrayList;
import java.util.List;

/** The apps of the all-apps list, with what changed since the last bind. */
public class AllAppsList {
    /**
     * Every app currently listed; the three change lists below only grow until clear().
     */
    public final ArrayList<AppInfo> data = new ArrayList<>(42);
    public final ArrayList<AppInfo> added = new ArrayList<>(42);
    public final ArrayList<AppInfo> removed = new ArrayList<>();
    public final ArrayList<AppInfo> modified = new ArrayList<>();

    private final IconCache mIconCache;

    public AllAppsList(IconCache iconCache) {
        mIconCache = iconCache;
    }

    public void add(AppInfo info, LauncherActivityInfoCompat activityInfo) {
        // An app is matched by component and user, so a second add of the same pair is ignored and
        // not recorded in added.
        if (findAppInfo(info.componentName, info.user) != null) {
            return;
        }
        mIconCache.getTitleAndIcon(info, activityInfo, true);
        data.add(info);
        added.add(info);
    }

    public void clear() {
        data.clear();
        added.clear();
        removed.clear();
        modified.clear();
    }

    public int size() {
        return data.size();
    }

    public AppInfo get(int index) {
        return data.get(index);
    }

    public void addPackage(Context context, String packageName, UserHandle user) {
        for (LauncherActivityInfoCompat info : LauncherAppsCompat.getInstance(context).getActivityList(packageName, user)) {
            add(new AppInfo(info, user), info);
        }
    }

    public void removePackage(String packageName, UserHandle user) {
        // Walks backward so that removing index i does not shift entries not yet visited.
        for (int i = data.size() - 1; i >= 0; i--) {
            AppInfo info = data.get(i);
            if (info.user.equals(user) && packageName.equals(info.componentName.getPackageName())) {
                removed.add(info);
                data.remove(i);
            }
        }
        // Icons for the package are dropped from the cache even when no entry matched.
        mIconCache.removeIconsForPkg(packageName, user);
    }

    /** Adds the package's new activities, refreshes the kept ones and removes those that are gone. */
    public void updatePackage(Context context, String packageName, UserHandle user) {
        List<LauncherActivityInfoCompat> matches = LauncherAppsCompat.getInstance(context).getActivityList(packageName, user);
        // A package with no activities left is treated as gone.
        if (matches.isEmpty()) {
            removePackage(packageName, user);
            return;
        }
        // For example, if data holds activities A and B of the package and the system now reports
        // A and C, B is removed here; the loop below then refreshes A into modified and adds C to
        // added.
        for (int i = data.size() - 1; i >= 0; i--) {
            AppInfo applicationInfo = data.get(i);
            if (user.equals(applicationInfo.user) && packageName.equals(applicationInfo.componentName.getPackageName())
                    && findActivity(matches, applicationInfo.componentName) == null) {
                removed.add(applicationInfo);
                data.remove(i);
            }
        }
        // Cached icons for the package are cleared before the kept entries are refreshed.
        mIconCache.removeIconsForPkg(packageName, user);
        for (LauncherActivityInfoCompat info : matches) {
            AppInfo applicationInfo = findAppInfo(info.getComponentName(), user);
            if (applicationInfo == null) {
                add(new AppInfo(info, user), info);
            } else {
                mIconCache.getTitleAndIcon(applicationInfo, info, true);
                modified.add(applicationInfo);
            }
        }
    }

    private static LauncherActivityInfoCompat findActivity(List<LauncherActivityInfoCompat> apps, android.content.ComponentName component) {
        for (LauncherActivityInfoCompat info : apps) {
            if (info.getComponentName().equals(component)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Linear search; returns null when no entry has both the component and the user.
     */
    public AppInfo findAppInfo(android.content.ComponentName componentName, UserHandle user) {
        for (AppInfo info : data) {
            if (componentName.equals(info.componentName) && user.equals(info.user)) {
                return info;
            }
        }
        return null;
    }
}
