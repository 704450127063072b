package com.aries.launcher.shortcuts;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.os.UserHandle;

/** An app's deep shortcut as LauncherApps hands it out (the shortcuts of a long-pressed app). */
public class ShortcutInfoCompat {
    /** The category of the intent that starts a deep shortcut. */
    public static final String INTENT_CATEGORY = "com.android.launcher3.DEEP_SHORTCUT";
    /** The extra of that intent that names the shortcut. */
    public static final String EXTRA_SHORTCUT_ID = "shortcut_id";

    private final ShortcutInfo mShortcutInfo;

    public ShortcutInfoCompat(ShortcutInfo shortcutInfo) {
        mShortcutInfo = shortcutInfo;
    }

    public ShortcutInfo getShortcutInfo() {
        return mShortcutInfo;
    }

    public String getPackage() {
        return mShortcutInfo.getPackage();
    }

    public String getId() {
        return mShortcutInfo.getId();
    }

    public UserHandle getUserHandle() {
        return mShortcutInfo.getUserHandle();
    }

    /** The app's activity the shortcut belongs to. */
    public ComponentName getActivity() {
        return mShortcutInfo.getActivity();
    }

    public CharSequence getShortLabel() {
        return mShortcutInfo.getShortLabel();
    }

    public CharSequence getLongLabel() {
        return mShortcutInfo.getLongLabel();
    }

    public boolean isEnabled() {
        return mShortcutInfo.isEnabled();
    }

    public boolean isDynamic() {
        return mShortcutInfo.isDynamic();
    }

    public boolean isDeclaredInManifest() {
        return mShortcutInfo.isDeclaredInManifest();
    }

    /** The intent the home screen keeps for the shortcut: the launcher starts it through LauncherApps by its id. */
    public Intent makeIntent() {
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(INTENT_CATEGORY)
                .setComponent(getActivity())
                .setPackage(getPackage())
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                .putExtra(EXTRA_SHORTCUT_ID, getId());
    }
}
