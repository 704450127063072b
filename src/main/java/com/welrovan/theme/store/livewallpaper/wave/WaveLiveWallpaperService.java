/*
 * Runs the water ripple live wallpaper as a libGDX wallpaper service. onCreate builds the engine
 * for the screen width and registers a receiver for the wave wallpaper change action.
 * onCreateApplication starts libGDX with that engine, and onDestroy unregisters the receiver. The
 * static running flag is true from onCreate until onDestroy.
 */
package com.welrovan.theme.store.livewallpaper.wave;

import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.weather.widget.RahmenUpdateReceiver;

import waterripple.WaterRippleWallpaper;

public class WaveLiveWallpaperService extends AndroidLiveWallpaperService {

    public static boolean running = false;
    public WaterRippleWallpaper waveEngine;

    @Override
    public final void onCreate() {
        super.onCreate();

        // displayType is 2 for screens wider than 1080 pixels and 1 otherwise; e.g. a width of
        // 1440 gives 2, and exactly 1080 gives 1.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        int displayType = 1;

        if (width > 1080) {
            displayType = 2;
        }

        waveEngine = new WaterRippleWallpaper(this, displayType);
        waveEngine.receiver = new RahmenUpdateReceiver(waveEngine, 4);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("action_change_wave_wallpaper");
        // The receiver is registered on the engine's context, and onDestroy unregisters it from
        // that same context.
        ContextCompat.registerReceiver(waveEngine.context, waveEngine.receiver, filter, 4);

        running = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (waveEngine.receiver != null) {
            waveEngine.context.unregisterReceiver(waveEngine.receiver);
        }

        running = false;
    }

    @Override
    public final void onCreateApplication() {
        super.onCreateApplication();

        // Uses the waveEngine built in onCreate, so onCreate must have run before this.
        initialize(waveEngine, new AndroidApplicationConfiguration());
    }

}
