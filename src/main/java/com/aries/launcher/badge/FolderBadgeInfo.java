package com.aries.launcher.badge;

import com.aries.launcher.util.PackageUserKey;

/** A folder icon's badge: the notifications of the apps in the folder, summed. */
public class FolderBadgeInfo extends BadgeInfo {
    private int mNumNotifications;

    public FolderBadgeInfo(PackageUserKey packageUserKey) {
        super(packageUserKey);
    }

    /** Adds an app's notifications; null (an app without a badge) adds none. */
    public void addBadgeInfo(BadgeInfo badgeInfo) {
        if (badgeInfo != null) {
            mNumNotifications += badgeInfo.getNotificationCount();
        }
    }

    @Override
    public int getNotificationCount() {
        return mNumNotifications;
    }
}
