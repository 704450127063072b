/*
 * An all-apps entry that ties a launcher activity and user to a launch intent, label, and install
 * and update times. The constructor taking a Context also fills the title and icon from the
 * IconCache and reads the update time from the package manager. The one without a Context only
 * copies what the activity info gives.
 */
package com.aries.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;

import com.aries.launcher.compat.LauncherActivityInfoCompat;
import com.aries.launcher.util.ComponentKey;

/** An app in the all-apps list. */
public class AppInfo extends ItemInfoWithIcon {
    public Intent intent;
    public ComponentName componentName;
    public long firstInstallTime;
    /** When the app's package was last updated (the horizontal drawer marks apps updated in the last two days). */
    public long lastUpdateTime;
    public boolean isSystemApp;
    /** The launcher action an entry of the gesture chooser stands for (AppChooserActivity). */
    public int gestureTag;

    public AppInfo() {
        // Every entry starts as an application item.
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
    }

    public AppInfo(Context context, LauncherActivityInfoCompat info, UserHandle user) {
        this(info, user);
        LauncherAppState.getInstance(context).getIconCache().getTitleAndIcon(this, info, false);
        try {
            // If the package cannot be found, the update time falls back to the install time, so
            // the app counts as not updated since install.
            lastUpdateTime = context.getPackageManager().getPackageInfo(componentName.getPackageName(), 0).lastUpdateTime;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            lastUpdateTime = firstInstallTime;
        }
    }

    public AppInfo(LauncherActivityInfoCompat info, UserHandle user) {
        this();
        this.componentName = info.getComponentName();
        // NO_ID: the entry is not placed in any container yet.
        this.container = ItemInfo.NO_ID;
        this.user = user;
        this.title = info.getLabel();
        this.firstInstallTime = info.getFirstInstallTime();
        this.intent = makeLaunchIntent(componentName);
    }

    public AppInfo(AppInfo info) {
        super(info);
        componentName = info.componentName;
        // The title is copied as a plain String.
        title = info.title == null ? null : info.title.toString();
        intent = new Intent(info.intent);
        firstInstallTime = info.firstInstallTime;
        lastUpdateTime = info.lastUpdateTime;
        isSystemApp = info.isSystemApp;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public ShortcutInfo makeShortcut() {
        return new ShortcutInfo(this);
    }

    public ComponentKey toComponentKey() {
        return new ComponentKey(componentName, user);
    }

    public static Intent makeLaunchIntent(ComponentName cn) {
        // Standard launcher start: MAIN with the LAUNCHER category, aimed at the component, in a
        // new task that is reset if needed when brought forward.
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(cn)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    @Override
    public String toString() {
        return "AppInfo(" + componentName + " title=" + title + ")";
    }
}
