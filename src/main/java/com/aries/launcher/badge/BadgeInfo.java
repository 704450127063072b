package com.aries.launcher.badge;

import android.content.Context;
import android.graphics.Shader;

import java.util.List;

import com.aries.launcher.notification.NotificationListener;
import com.aries.launcher.util.PackageUserKey;

/** The notifications of one app that its icon's badge shows, as NotificationListener keeps them. */
public class BadgeInfo {
    private final PackageUserKey mPackageUserKey;
    private final List<String> mNotificationKeys;

    public BadgeInfo(PackageUserKey packageUserKey) {
        mPackageUserKey = packageUserKey;
        mNotificationKeys = NotificationListener.getNotificationKeys(packageUserKey);
    }

    public List<String> getNotificationKeys() {
        return mNotificationKeys;
    }

    public int getNotificationCount() {
        return mNotificationKeys.size();
    }

    /** Only counts are kept, no notification icons: the badge draws a count or a dot. */
    public boolean isIconLarge() {
        return false;
    }

    public Shader getNotificationIconForBadge(Context context, int backgroundColor, int badgeSize, int padding) {
        return null;
    }

    public boolean isGmailBadge() {
        return mPackageUserKey != null && "com.google.android.gm".equals(mPackageUserKey.mPackageName);
    }
}
