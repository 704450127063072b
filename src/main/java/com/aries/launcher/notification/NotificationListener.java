package com.aries.launcher.notification;

import android.app.Notification;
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
    /** The notification that each key stands for, for the icon a badge may show. */
    private static final HashMap<String, Notification> sNotifications = new HashMap<>();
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

    /** The notification of that key while it shows, else null. */
    public static Notification getNotification(String notificationKey) {
        synchronized (sCounts) {
            return sNotifications.get(notificationKey);
        }
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        synchronized (sCounts) {
            sCounts.clear();
            sNotifications.clear();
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
            change(new PackageUserKey(sbn.getPackageName(), sbn.getUser()), sbn.getKey(), sbn.getNotification());
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (sbn != null && !sbn.isOngoing()) {
            change(new PackageUserKey(sbn.getPackageName(), sbn.getUser()), sbn.getKey(), null);
        }
    }

    /** notification is the posted one, or null when it was removed. */
    private void change(PackageUserKey key, String notificationKey, Notification notification) {
        boolean posted = notification != null;
        int count;
        synchronized (sCounts) {
            HashSet<String> keys = sCounts.get(key);
            if (keys == null) {
                keys = new HashSet<>();
                sCounts.put(key, keys);
            }
            boolean changed = posted ? keys.add(notificationKey) : keys.remove(notificationKey);
            if (posted) {
                sNotifications.put(notificationKey, notification);
            } else {
                sNotifications.remove(notificationKey);
            }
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
