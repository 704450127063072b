/*
 * Posts a standard ongoing notification for one of two modes chosen by the constructor's type: 2
 * selects full screen (id 1003, action "notification_fullscreen_action") and any other value
 * selects the quick ball (id 1002, action "notification_quick_action"). The constructor fixes the
 * action, id and texts. showNotification creates the channel and posts the notification, and
 * cancelNotification removes it by the same id. Tapping sends a broadcast carrying the mode's
 * action.
 */
package com.aries.launcher.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import aries.horoscope.launcher.R;

/**
 * 快捷球和全屏模式的通知栏显示
 */

public class NotificationQuickFullScreen {
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private Context mContext;
    private String mAction;
    private int mId;
    private String mTitle;
    private String mContent;

    /**
     * Constructor
     *
     * @param type 2 为全屏模式，其他为快捷球
     */
    public NotificationQuickFullScreen(Context context, int type) {
        this.mContext = context;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Case 1 and the default branch set identical values, so only 2 gives full-screen mode.
        switch (type) {
            case 1:
                mAction = "notification_quick_action";
                mId = 1002;
                mTitle = mContext.getResources().getString(R.string.notification_title_quick_ball);
                mContent = mContext.getResources().getString(R.string.notification_content_quick_ball);
                break;
            case 2:
                mAction = "notification_fullscreen_action";
                mId = 1003;
                mTitle = mContext.getResources().getString(R.string.notification_title_full_screen);
                mContent = mContext.getResources().getString(R.string.notification_content_full_screen);
                break;
            default:
                mAction = "notification_quick_action";
                mId = 1002;
                mTitle = mContext.getResources().getString(R.string.notification_title_quick_ball);
                mContent = mContext.getResources().getString(R.string.notification_content_quick_ball);
                break;
        }
    }

    /**
     * 显示通知栏
     */
    public void showNotification() {
        // Uses the same "notification" channel id as the boost notification, here with default
        // importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "notification",
                    "normal",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        Intent intent = new Intent(mAction);
        // The action is part of the intent, so the two modes get separate PendingIntents even
        // though both use request code 0.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "notification");
        builder.setSmallIcon(R.drawable.notification_small_icon)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher_home))
                .setWhen(System.currentTimeMillis())
                .setShowWhen(false)
                .setContentTitle(mTitle)
                .setContentText(mContent)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false);
        // The decorated style is applied only on API levels above N.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        }
        mNotification = builder.build();
        // Marked ongoing and not auto-cancelled, so it stays until cancelNotification removes it.
        mNotification.flags |= Notification.FLAG_ONGOING_EVENT;
        mNotificationManager.notify(mId, mNotification);
    }

    /**
     * Cancel Notification
     */
    public void cancelNotification() {
        // Cancels by this instance's id, so only this mode's notification is removed.
        if (mNotificationManager != null) {
            mNotificationManager.cancel(mId);
        }
    }

}
