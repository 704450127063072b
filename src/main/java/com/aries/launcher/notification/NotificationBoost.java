/*
 * Shows a silent, custom-layout notification with the device's used-memory percentage and a
 * progress bar. It appears once a day has passed since first install if no boost was ever
 * recorded, or once three days have passed since the last recorded boost. The constructor loads
 * both timestamps from preferences and builds a runnable that rechecks them every minute.
 * showNotification builds the notification once and starts that loop once, and unRegisterReceiver
 * stops it. Tapping sends a package-restricted broadcast, which the receiver turns into opening
 * Launcher and calling the listener.
 */
package com.aries.launcher.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.util.ProcessUtil;

import prefs.PrefsHelper;

/**
 * Handles notification displays for Launcher
 */
public class NotificationBoost {
    private NotificationManager mNotificationManager;
    private Context mContext;//上下文
    private Notification notification;
    private Handler mHandler;
    private Runnable mRunnable;
    private long totalMemory;
    private RemoteViews mRemoteViews;
    private long firstInstallTime;//第一次安装应用的时间
    private long boostUsedLastTime;//管家上次使用的时间
    private int currentProgress;//内存使用率 百分比
    private boolean isStart;
    private boolean isCreated = false;
    /**
     * One day in milliseconds (86,400,000), used as the 1-day threshold after install and,
     * tripled, as the 3-day threshold after the last boost.
     */
    private long dayMillis = 24 * 60 * 60 * 1000;//24小时
    private NotificationBoostClickListener notificationBoostClickListener = null;
    private NotificationClickReceiver notificationClickReceiver;
    public NotificationBoost(Context context) {
        this.mContext = context;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationClickReceiver = new NotificationClickReceiver();
        currentProgress = getUsedMemoryPercent();
        // A stored 0 means no install time was saved yet, so the current time is saved and later
        // instances keep measuring from this first launch.
        long firstTime = PreferenceManager.getDefaultSharedPreferences(mContext).getLong("pref_first_install_time", 0);
        if (firstTime == 0) {
            firstInstallTime = System.currentTimeMillis();
            PrefsHelper.getInstance(mContext).putLong(PrefsHelper.getPrefsName(mContext),"pref_first_install_time", firstInstallTime);
        } else {
            firstInstallTime = PreferenceManager.getDefaultSharedPreferences(mContext).getLong("pref_first_install_time", 0);
        }
        boostUsedLastTime = PreferenceManager.getDefaultSharedPreferences(mContext).getLong("pref_boost_used_last_time", 0);

        // The no-argument Handler binds to the Looper of the thread running the constructor, so
        // the runnable always runs on that thread.
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                long curTime = System.currentTimeMillis();
                // Example: installed at time T with no boost recorded, checks before T +
                // 86,400,000 do nothing, and every check after that refreshes the percentage and
                // reposts the notification.
                if (boostUsedLastTime == 0) {
                    if (curTime - firstInstallTime >= dayMillis) {
                        currentProgress = getUsedMemoryPercent();
                        // createNotification also creates mRemoteViews, which the next two lines
                        // update.
                        if (!isCreated) {
                            createNotification();
                        }
                        mRemoteViews.setTextViewText(R.id.tv_used, currentProgress + "%");
                        mRemoteViews.setProgressBar(R.id.progress_bar, 100, currentProgress, false);
                        // Reposting under the same id 1001 replaces the shown notification instead
                        // of adding another.
                        mNotificationManager.notify(1001, notification);
                    }
                    //未使用过加速管家
                } else {
                    // Three days is 259,200,000 ms after the last recorded boost.
                    if (curTime - boostUsedLastTime >= 3 * dayMillis) {
                        currentProgress = getUsedMemoryPercent();
                        if (!isCreated) {
                            createNotification();
                        }
                        mRemoteViews.setTextViewText(R.id.tv_used, currentProgress + "%");
                        mRemoteViews.setProgressBar(R.id.progress_bar, 100, currentProgress, false);
                        mNotificationManager.notify(1001, notification);
                    }
                }
                // The check reschedules itself every 60,000 ms whether or not anything was shown,
                // until removeCallbacks in unRegisterReceiver.
                mHandler.postDelayed(mRunnable, 1000 * 60);
            }
        };
    }

    /**
     * 创建加速管家通知栏
     */
    private void createNotification() {
        Intent intent;
        // Channels exist only from API 26; low importance keeps this notification from making a
        // sound or popping up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("notification", "normal",
                    NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "notification");
        mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_boost);
        intent = new Intent("notification_boost_action");
        // Restricting the broadcast to this package lets it reach the receiver, which is
        // registered as not exported.
        intent.setPackage(mContext.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this action;
        // FLAG_IMMUTABLE is added only on API 23 and up.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        mRemoteViews.setImageViewResource(R.id.iv_icon, R.drawable.notification_boost_image);
        mRemoteViews.setTextViewText(R.id.tv_used, currentProgress + "%");
        mRemoteViews.setProgressBar(R.id.progress_bar, 100, currentProgress, false);
        builder.setSmallIcon(R.drawable.notification_small_icon);
        // No vibration, sound or lights; secret visibility hides it on the lock screen, and
        // auto-cancel removes it when tapped.
        builder.setContent(mRemoteViews).setVibrate(null).setSound(null).setLights(0, 0, 0)
                .setContentIntent(pendingIntent).setVisibility(NotificationCompat.VISIBILITY_SECRET).setAutoCancel(true);
        notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Marks the notification and mRemoteViews as built so later calls update them instead of
        // rebuilding.
        isCreated = true;
    }

    public interface NotificationBoostClickListener {
        void notificationBoostClick();
    }

    /**
     * 记录使用加速管家的时间
     */
    public void setBoostUsedLastTime(long time) {
        // Persisted so a new instance reads it in its constructor; the in-memory copy makes the
        // running loop wait three days from now.
        PrefsHelper.getInstance(mContext).putLong(PrefsHelper.getPrefsName(mContext),"pref_boost_used_last_time", time);
        boostUsedLastTime = time;
    }

    /**
     * 获取内存使用率百分比
     */
    private int getUsedMemoryPercent() {
        totalMemory = ProcessUtil.getTotalMemorytoLong();
        long availMemory = ProcessUtil.getAvailMemorytoLong(mContext);
        // Multiplying before dividing keeps integer precision: total 4,000 and available 1,000
        // give 3,000 * 100 / 4,000 = 75.
        return (int) ((totalMemory - availMemory) * 100 / totalMemory);
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter("notification_boost_action");
        try {
            // Not exported, so only broadcasts sent from inside this app reach the receiver; any
            // failure to register is ignored.
            androidx.core.content.ContextCompat.registerReceiver(mContext, notificationClickReceiver, intentFilter,
                    androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {

        }
    }

    public void setNotificationBoostClickListener(NotificationBoostClickListener notificationBoostClickListener) {
        this.notificationBoostClickListener = notificationBoostClickListener;
    }

    public void showNotification() {
        if (!isCreated) {
            createNotification();
        }
        // isStart keeps repeated calls from posting a second copy of the one-minute loop.
        if (!isStart) {
            mHandler.post(mRunnable);
            isStart = true;
        }
    }

    public void unRegisterReceiver() {
        if (notificationClickReceiver != null) {
            mContext.unregisterReceiver(notificationClickReceiver);
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    private class NotificationClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("notification_boost_action")) {
                    // With no listener set, a tap does nothing: Launcher is not opened either.
                    if (notificationBoostClickListener != null) {
                        Intent intent1 = new Intent(context, Launcher.class);
                        context.startActivity(intent1);
                        notificationBoostClickListener.notificationBoostClick();
                    }
                }
            }
        }
    }

}
