/*
 * Runs the wave wallpaper whose background image path is saved under the xpzria03 key. libGDX is
 * started with the accelerometer disabled, and the static running flag stays true until onDestroy.
 */
package com.welrovan.theme.store.livewallpaper.wavez;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import app.physics.WallpaperConfig;
import app.physics.WaveWallpaper;

public class XperiaZ03WallpaperServices extends AndroidLiveWallpaperService {

    public static boolean running;

    @Override
    public final void onCreateApplication() {
        super.onCreateApplication();

        AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
        configuration.useAccelerometer = false;

        // MODE_MULTI_PROCESS re-reads the file on opening, so another process's saved path is
        // used; with no saved path the value is empty.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(
                "live_wallpaper_shared_preferences", Context.MODE_MULTI_PROCESS);

        String backgroundImage = preferences.getString("xpzria03_wallpaper_background_path", "");

        // "3" is this service's own fixed second argument to WallpaperConfig, distinct from the
        // "5" and "2" of its siblings.
        WallpaperConfig config = new WallpaperConfig(backgroundImage, "3");
        WaveWallpaper waveWallpaper = new WaveWallpaper(XperiaZ03WallpaperServices.this, config);

        initialize(waveWallpaper, configuration);

        // Set after initialize returns and cleared again by onDestroy.
        running = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        running = false;
    }

}
