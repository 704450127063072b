/*
 * Refreshes the owning NotificationBadgeActivity's adapter data when run, so that the refresh can
 * be posted to a Handler with a delay.
 */
package com.aries.launcher.badge.badgesetting;

final class BadgeDataReloadRunnable implements Runnable {

    public BadgeDataReloadRunnable(NotificationBadgeActivity notificationBadgeActivity) {
        this.owner = notificationBadgeActivity;
    }

    @Override
    public final void run() {
        NotificationBadgeActivity.getNotificationBadgeAdapter(this.owner).updateData();
    }

    final NotificationBadgeActivity owner;
}
