/*
 * Runs the wave wallpaper whose background image path is saved under the xpzria01 key. libGDX is
 * started with the accelerometer off, and the static running flag stays set from then until
 * onDestroy.
 */
package com.welrovan.theme.store.livewallpaper.wavez;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import app.physics.WallpaperConfig;
import app.physics.WaveWallpaper;

public class XperiaZ01WallpaperServices extends AndroidLiveWallpaperService {

    public static boolean running;

    @Override
    public final void onCreateApplication() {
        super.onCreateApplication();

        AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
        configuration.useAccelerometer = false;

        // MODE_MULTI_PROCESS makes the file be re-read when it is opened, so a path written by
        // another process is picked up; an unset key gives an empty path.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("live_wallpaper_shared_preferences",
                Context.MODE_MULTI_PROCESS);

        String backgroundImage = preferences.getString("xpzria01_wallpaper_background_path", "");

        // "5" is this service's fixed second argument to WallpaperConfig; the sibling services
        // pass "2" and "3".
        WallpaperConfig config = new WallpaperConfig(backgroundImage, "5");
        WaveWallpaper waveWallpaper = new WaveWallpaper(XperiaZ01WallpaperServices.this, config);

        initialize(waveWallpaper, configuration);

        // running becomes true only after initialize returns, and onDestroy clears it.
        running = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        running = false;
    }
}
