package com.welrovan.theme.store.livewallpaper.videowallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.service.wallpaper.WallpaperService;

import androidx.core.content.ContextCompat;

import app.theme.fragment.ThemeActionReceiver;
import app.wallpaper.video.VideoWallpaperEngine;

/**
 * Live wallpaper that plays the video saved under "video_path" (VideoWallpaperEngine). While it
 * runs, the "change_video" broadcast of the video preview restarts the engine's player on the
 * newly saved video.
 */
public class VideoWallpaperService extends WallpaperService {
    public static boolean running;
    public Context context;
    public VideoWallpaperEngine engine;
    public ThemeActionReceiver changeReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        changeReceiver = new ThemeActionReceiver(this, 1);
        ContextCompat.registerReceiver(this, changeReceiver, new IntentFilter("change_video"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        running = true;
    }

    @Override
    public Engine onCreateEngine() {
        engine = new VideoWallpaperEngine(this);
        return engine;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(changeReceiver);
        running = false;
        super.onDestroy();
    }

    /**
     * Opens the system's preview of this live wallpaper, or its live wallpaper list where there is
     * no such preview.
     */
    public void setAsWallpaper(Activity activity) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, VideoWallpaperService.class));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        }
    }
}
