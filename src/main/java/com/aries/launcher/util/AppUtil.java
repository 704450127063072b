package com.aries.launcher.util;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.aries.launcher.ItemInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherAppState;
import com.aries.launcher.LauncherModel;
import com.aries.launcher.LauncherSettings.Favorites;
import com.aries.launcher.ShortcutInfo;
import com.aries.launcher.compat.LauncherActivityInfoCompat;
import com.aries.launcher.compat.LauncherAppsCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** Helpers for the launcher's first set-up: which apps go on the dock, and the user's Prime state. */
public class AppUtil {
    private static final long COMMON_APPS_PERIOD = 7L * 24 * 60 * 60 * 1000;

    public static boolean isPrimeUser(Context context) {
        return Themes.isPrimeUser(context);
    }

    public static Intent getIntent(String packageName, String className) {
        return Themes.getIntent(packageName, className);
    }

    /** Puts the user's default apps (calls, messages, web, camera) on the dock, on the worker thread. */
    public static void bindFavoriteShortcut(Launcher launcher) {
        LauncherModel.sWorker.post(new FavoriteShortcutLoader(launcher, new ArrayList()));
    }

    /** Puts the apps the user used most in the last week on the dock. */
    public static void bindCommonShortcut(Launcher launcher) {
        Context context = launcher.getApplicationContext();
        int max = LauncherAppState.getIDP(context).numHotseatIcons;
        LauncherModel.sWorker.post(() -> {
            UsageStatsManager usm = context.getSystemService(UsageStatsManager.class);
            long now = System.currentTimeMillis();
            List<UsageStats> stats = usm == null ? null
                    : usm.queryUsageStats(UsageStatsManager.INTERVAL_WEEKLY, now - COMMON_APPS_PERIOD, now);
            ArrayList<UsageStats> used = new ArrayList<>();
            // The week may span two weekly buckets: a package's entries are added up into one.
            HashMap<String, UsageStats> byPackage = new HashMap<>();
            if (stats != null) {
                for (UsageStats s : stats) {
                    if (s.getTotalTimeInForeground() > 0 && !s.getPackageName().equals(context.getPackageName())) {
                        UsageStats total = byPackage.get(s.getPackageName());
                        if (total == null) {
                            total = new UsageStats(s);
                            byPackage.put(s.getPackageName(), total);
                            used.add(total);
                        } else {
                            total.add(s);
                        }
                    }
                }
            }
            Collections.sort(used, (a, b) -> Long.compare(b.getTotalTimeInForeground(), a.getTotalTimeInForeground()));
            ArrayList<ShortcutInfo> shortcuts = new ArrayList<>();
            for (UsageStats s : used) {
                List<LauncherActivityInfoCompat> activities = LauncherAppsCompat.getInstance(context)
                        .getActivityList(s.getPackageName(), Process.myUserHandle());
                if (activities.isEmpty()) {
                    continue;
                }
                ComponentName cn = activities.get(0).getComponentName();
                ShortcutInfo info = new ShortcutInfo(cn, LauncherAppState.getInstance(context).getIconCache());
                info.container = Favorites.CONTAINER_HOTSEAT;
                info.screenId = shortcuts.size();
                info.cellX = shortcuts.size();
                info.cellY = 0;
                shortcuts.add(info);
                if (shortcuts.size() >= max) {
                    break;
                }
            }
            // They take the dock's first cells: what stands there, and their own icons elsewhere on the
            // dock, leave the dock (the apps stay in the drawer).
            ArrayList<ItemInfo> displaced = new ArrayList<>();
            synchronized (LauncherModel.sBgDataModel) {
                for (ItemInfo item : LauncherModel.sBgDataModel.workspaceItems) {
                    boolean ranked = false;
                    for (ShortcutInfo info : shortcuts) {
                        ranked |= info.getTargetComponent().equals(item.getTargetComponent());
                    }
                    if (item.container == Favorites.CONTAINER_HOTSEAT && (item.cellX < shortcuts.size() || ranked)) {
                        displaced.add(item);
                    }
                }
            }
            launcher.getModelWriter().deleteItemsFromDatabase(displaced);
            launcher.getModelWriter().addItemListToDatabaseInWorkThread(shortcuts, new ShortcutsAddedCallback());
        });
    }

    /** After shortcuts were written: reloads the home screen so that they show. */
    public static class ShortcutsAddedCallback implements Runnable {
        @Override
        public void run() {
            new Handler(Looper.getMainLooper()).post(() -> {
                LauncherModel model = LauncherAppState.getInstanceNoCreate().getModel();
                model.resetModelLoad();
                model.startLoader();
            });
        }
    }
}
