/*
 * Runs the wave wallpaper whose background image path is saved under the xpzria02 key. libGDX is
 * started with the accelerometer off, and the static running flag is set until onDestroy.
 */
package com.welrovan.theme.store.livewallpaper.wavez;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import app.physics.WallpaperConfig;
import app.physics.WaveWallpaper;

public class XperiaZ02WallpaperServices extends AndroidLiveWallpaperService {

    public static boolean running;

    @Override
    public final void onCreateApplication() {
        super.onCreateApplication();

        AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
        configuration.useAccelerometer = false;

        // Opening with MODE_MULTI_PROCESS reloads the file, so a path saved by another process is
        // seen; a missing key yields an empty string.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(
                "live_wallpaper_shared_preferences",
                Context.MODE_MULTI_PROCESS);

        String backgroundImage = preferences.getString("xpzria02_wallpaper_background_path", "");

        // "2" is the fixed second argument this service gives WallpaperConfig, where the other two
        // services use "5" and "3".
        WallpaperConfig config = new WallpaperConfig(backgroundImage, "2");
        WaveWallpaper waveWallpaper = new WaveWallpaper(XperiaZ02WallpaperServices.this, config);

        initialize(waveWallpaper, configuration);

        // The flag is set only once initialize has returned, and onDestroy resets it.
        running = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        running = false;
    }
}
