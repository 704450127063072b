package com.aries.launcher.notification;

import android.os.Handler;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.aries.launcher.util.PackageUserKey;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Counts the notifications each app shows, for the badges on the launcher's icons; tells the
 * launcher when an app's count changes.
 */
public class NotificationListener extends NotificationListenerService {
    /** The keys of the notifications each package shows. */
    private static final HashMap<PackageUserKey, HashSet<String>> sCounts = new HashMap<>();
    private static NotificationsChangedListener sListener;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    /** Told on the main thread when the notification count of a package changes. */
    public interface NotificationsChangedListener {
        void onNotificationCountChanged(PackageUserKey key, int count);
    }

    public static void setNotificationsChangedListener(NotificationsChangedListener listener) {
        sListener = listener;
    }

    /** How many notifications the package shows now. */
    public static int getNotificationCount(PackageUserKey key) {
        synchronized (sCounts) {
            HashSet<String> keys = sCounts.get(key);
            return keys == null ? 0 : keys.size();
        }
    }

    /** The keys of the notifications the package shows now. */
    public static java.util.List<String> getNotificationKeys(PackageUserKey key) {
        synchronized (sCounts) {
            HashSet<String> keys = sCounts.get(key);
            return keys == null ? new java.util.ArrayList<>() : new java.util.ArrayList<>(keys);
        }
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        synchronized (sCounts) {
            sCounts.clear();
        }
        StatusBarNotification[] active = getActiveNotifications();
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                onNotificationPosted(sbn);
            }
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn != null && !sbn.isOngoing()) {
            change(new PackageUserKey(sbn.getPackageName(), sbn.getUser()), sbn.getKey(), true);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn != null && !sbn.isOngoing()) {
            change(new PackageUserKey(sbn.getPackageName(), sbn.getUser()), sbn.getKey(), false);
        }
    }

    private void change(PackageUserKey key, String notificationKey, boolean posted) {
        int count;
        synchronized (sCounts) {
            HashSet<String> keys = sCounts.get(key);
            if (keys == null) {
                keys = new HashSet<>();
                sCounts.put(key, keys);
            }
            boolean changed = posted ? keys.add(notificationKey) : keys.remove(notificationKey);
            count = keys.size();
            if (count == 0) {
                sCounts.remove(key);
            }
            if (!changed) {
                return;
            }
        }
        final int newCount = count;
        mUiHandler.post(() -> {
            if (sListener != null) {
                sListener.onNotificationCountChanged(key, newCount);
            }
        });
    }
}
