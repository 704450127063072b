/*
 * Keeps the full-screen gesture overlay in step with the device orientation. A foreground service
 * polls a setting every 500 ms into a flag. On each configuration change, if that flag is on and
 * an overlay exists, it removes the overlay and rebuilds it, using the side layout for landscape
 * and the normal layout otherwise. Each start command clears the flag and starts the poller once,
 * and onDestroy removes any overlay and cancels the timer.
 */
package com.aries.launcher.fullscreendisplay;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.aries.launcher.LauncherApplication;
import com.aries.launcher.setting.data.SettingData;

import java.util.Timer;
import java.util.TimerTask;

public class FullScreenService extends Service {
    private Handler handler ;
    /**
     * Created by the first onStartCommand, so repeated starts share one poller; it stays null
     * until then, which onDestroy checks before cancelling.
     */
    private Timer timer ;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only landscape selects the side layout; portrait and undefined orientations both get the
        // normal view.
        final boolean mLandScrape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

        if(FullScreenSwitch){
            // The rebuild is posted to the handler made in the constructor, so it runs on that
            // thread's looper rather than inline in the callback.
            handler.post(() -> {
                // A rebuild happens only when an overlay is already showing, so a rotation never
                // creates one that was hidden.
                if(FullScreenManager.getInstance().hasView()){
                    FullScreenManager.getInstance().removeFullScreenView(LauncherApplication.getContext());

                    // Checked again after removal, so a new view is built only if the removal
                    // actually cleared the manager's view.
                    if(!FullScreenManager.getInstance().hasView()){
                        if(mLandScrape){
                            FullScreenManager.getInstance().resetParams();
                            FullScreenManager.getInstance().createFullScreenSideView(LauncherApplication.getContext(),false);
                        }else {
                            FullScreenManager.getInstance().resetParams();
                            FullScreenManager.getInstance().createFullScreenView(LauncherApplication.getContext(),false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The notification below is built against this channel id, so the channel is created
            // first.
            NotificationChannel notificationChannel = new NotificationChannel("notification", "normal", NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
            startForeground(1551, new Notification.Builder(this, "notification").build());
        }
    }

    @Override
    public void onDestroy() {
        if(FullScreenManager.getInstance().hasView()){
            FullScreenManager.getInstance().removeFullScreenView(LauncherApplication.getContext());
        }
        if(timer != null){
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Written by RefreshTask on the Timer thread and read in onConfigurationChanged on the
     * handler's thread.
     */
    private boolean FullScreenSwitch = false;
    public FullScreenService() {
        handler = new Handler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cleared on every start, so rotations ignore the setting until the next poll rereads it;
        // the first poll runs at once because its delay is 0.
        FullScreenSwitch = false;
        if(timer == null){
            timer = new Timer();
            // First run is immediate, then every 500 ms; fixed-rate scheduling runs missed periods
            // to catch up.
            timer.scheduleAtFixedRate(new RefreshTask(),0,500);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private class RefreshTask extends TimerTask{
        @Override
        public void run() {
            try{
                // Any failure while reading the setting turns the feature off instead of keeping
                // the last value.
                FullScreenSwitch = SettingData.getFullScreenDisplaySwitch(LauncherApplication.getContext());
            }catch (Exception e){
                FullScreenSwitch = false;
            }
        }
    }
}
