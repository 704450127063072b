package com.aries.launcher.badge.badgesetting;

/**
 * Posted from onResume with a 500 ms delay. It reloads the adapter's data.
 */
final class NotificationBadgeActivity$1 implements Runnable {

    public NotificationBadgeActivity$1(NotificationBadgeActivity notificationBadgeActivity) {
        this.owner = notificationBadgeActivity;
    }

    @Override
    public final void run() {
        NotificationBadgeActivity.getNotificationBadgeAdapter(this.owner).updateData();
    }

    final NotificationBadgeActivity owner;
}
