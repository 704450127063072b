/*
 * Starts a libGDX live wallpaper backed by ParticleWallpaper, giving it this service as its
 * context. The static running flag is true from creation until onDestroy.
 */
package com.welrovan.theme.store.livewallpaper.particle;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import app.livewallpaper.ParticleWallpaper;

/**
 * Live wallpaper of the particle wallpapers: ParticleWallpaper, with the particle named under
 * "particle_wallpaper_name" over the background saved under "particle_wallpaper_background_path".
 */
public class ParticleWallpaperServices extends AndroidLiveWallpaperService {
    public static boolean running;

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        ParticleWallpaper wallpaper = new ParticleWallpaper();
        wallpaper.context = this;
        AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
        // No accelerometer input is delivered to the wallpaper.
        configuration.useAccelerometer = false;
        initialize(wallpaper, configuration);
        // Set only after initialize has returned.
        running = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
    }
}
