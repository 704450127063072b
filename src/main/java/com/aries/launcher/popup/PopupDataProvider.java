package com.aries.launcher.popup;

import com.aries.launcher.ItemInfo;
import com.aries.launcher.Launcher;
import com.aries.launcher.badge.BadgeInfo;
import com.aries.launcher.notification.NotificationListener;
import com.aries.launcher.setting.data.SettingData;
import com.aries.launcher.util.PackageUserKey;

import java.util.Collections;

import app.helper.AppUtils;

/** Gives the icons their badges from the notification counts, and re-badges them when a count changes. */
public class PopupDataProvider implements NotificationListener.NotificationsChangedListener {
    private final Launcher mLauncher;

    public PopupDataProvider(Launcher launcher) {
        mLauncher = launcher;
    }

    /**
     * The badge of the item's app, or null while it shows no notification, or while the badge settings
     * (the master switch and the chosen apps, stored as "a;b;") leave it out.
     */
    public BadgeInfo getBadgeInfoForItem(ItemInfo info) {
        if (info.getTargetComponent() == null || !SettingData.getPrefBadgeSwitchMasterButtonState(mLauncher)
                || !(";" + AppUtils.getShowBadgeApps(mLauncher)).contains(";" + info.getTargetComponent().getPackageName() + ";")) {
            return null;
        }
        PackageUserKey key = PackageUserKey.fromItemInfo(info);
        return NotificationListener.getNotificationCount(key) > 0 ? new BadgeInfo(key) : null;
    }

    @Override
    public void onNotificationCountChanged(PackageUserKey key, int count) {
        if (mLauncher.getWorkspace() != null) {
            mLauncher.getWorkspace().updateIconBadges(Collections.singleton(key));
        }
    }
}
