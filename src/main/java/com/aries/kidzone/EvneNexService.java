/*
 * Keeps the kid-zone countdown and a list of packages allowed during it. onCreate builds the
 * allowed list and registers one receiver for the time-begin and activity-change actions.
 * onStartCommand either only reloads that list, when the reload extra is set, or resets
 * remainingTime from config_time and posts a new tick task; the reset and the post are skipped
 * while EvneNexActivity.timerStopped is true. onBind returns null, so the service is used only as
 * a started service.
 */
package com.aries.kidzone;

import app.click.MultiTaskRunnable;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.aries.launcher.LauncherApplication;
import com.weather.widget.RahmenUpdateReceiver;

import java.util.Objects;

import java.util.ArrayList;

import app.wallpaper.util.ToastUtils;

public class EvneNexService extends Service
{

    /**
     * Set from config_time on each plain start command unless timerStopped is true.
     */
    public static int remainingTime = 0;
    public ActivityManager activityManager;
    public RahmenUpdateReceiver activityChangeReceiver;
    /**
     * Starts with four fixed entries, this app's package first, followed by the packages of the
     * chosen apps; duplicates are kept.
     */
    public ArrayList allowedPackages;
    public String currentPackage;
    public Handler handler;
    public boolean stopped = false;
    public MultiTaskRunnable tickRunnable;
    /**
     * Set true by EvneNexActivity before each start request and false before it stops the service.
     */
    public static boolean serviceRunning = false;

    public final void loadAllowedPackages()
    {
        // Rebuilt from scratch on every call, so apps removed from the selection drop out on
        // reload.
        allowedPackages = new ArrayList();
        allowedPackages.add(getPackageName());
        allowedPackages.add("android");
        allowedPackages.add("com.android.vending");
        allowedPackages.add("com.miui.securitycenter");
        String string = getSharedPreferences("Kids_Zone", Context.MODE_MULTI_PROCESS).getString("key_applist_selected", null);
        if (string != null)
        {
            // Same ';'-separated format that EvneNexActivity writes. For example,
            // "a.b/.Main;;c.d/.Game" adds a.b and c.d, while empty segments and unparsable entries
            // are skipped.
            for (String str : string.split(";"))
            {
                if (!str.equals(""))
                {
                    ComponentName unflattenFromString = ComponentName.unflattenFromString(str);
                    if (unflattenFromString != null)
                    {
                        allowedPackages.add(unflattenFromString.getPackageName());
                    }
                }
            }
        }
        Objects.toString(allowedPackages);
    }

    @Override
    public final IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public final void onCreate()
    {
        super.onCreate();
        // The handler is created here on the main thread, so the tick tasks it posts run there and
        // onDestroy can remove them.
        activityManager = (ActivityManager) getSystemService("activity");
        handler = new Handler();
        loadAllowedPackages();
        new IntentFilter("launcher.pie.launcher.kidszone.ACTION_GAME_BEGINE");
        IntentFilter intentFilter = new IntentFilter("launcher.pie.launcher.kidszone.ACTION_TIME_BEGINE");
        activityChangeReceiver = new RahmenUpdateReceiver(this, 7);
        // Registration failures are swallowed, leaving the service running without the receiver.
        try
        {
            ContextCompat.registerReceiver(this, activityChangeReceiver, intentFilter, 4);
            ContextCompat.registerReceiver(this, activityChangeReceiver, new IntentFilter("aries.horoscope.launcher.ACTION_RECEIVE_ACTIVITY_CHANGE"), 4);
        }
        catch (Exception exception)
        {

        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int id)
    {
        // A null intent takes the timer path below.
        if (intent != null && intent.getBooleanExtra("extra_reload_unlimit_apps", false))
        {
            loadAllowedPackages();
            // Returns at once, so a reload from onResume never restarts the countdown.
            return 2;
        }
        SharedPreferences sharedPreferences = LauncherApplication.getContext().getSharedPreferences("Kids_Zone", Context.MODE_MULTI_PROCESS);
        if (!EvneNexActivity.timerStopped)
        {
            remainingTime = sharedPreferences.getInt("config_time", ToastUtils.timeOf(0, 30));
        }
        // The task gets the Kids_Zone preferences; it is created on each plain start but posted
        // only when the timer is not stopped.
        tickRunnable = new MultiTaskRunnable(this, sharedPreferences, 8);
        if (!EvneNexActivity.timerStopped)
        {
            handler.post(tickRunnable);
        }
        return super.onStartCommand(intent, flags, id);
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        RahmenUpdateReceiver rahmenUpdateReceiver = activityChangeReceiver;
        if (rahmenUpdateReceiver != null)
        {
            try
            {
                unregisterReceiver(rahmenUpdateReceiver);
            }
            catch (Exception exception1)
            {
                exception1.printStackTrace();
            }
        }
        // Removing the tick task stops the countdown; timerStopped is reset so that the next start
        // reloads config_time.
        handler.removeCallbacks(tickRunnable);
        EvneNexActivity.timerStopped = false;
        stopSelf();
    }
}
