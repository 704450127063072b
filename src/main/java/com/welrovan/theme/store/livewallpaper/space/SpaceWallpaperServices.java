package com.welrovan.theme.store.livewallpaper.space;

import android.util.DisplayMetrics;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import livewallpaper.WallpaperGame;

/**
 * Live wallpaper of the space wallpapers: WallpaperGame's starfield over the layers found in the
 * folder saved under "pace_wallpaper_res_dir_path", tilted by the accelerometer.
 */
public class SpaceWallpaperServices extends AndroidLiveWallpaperService {
    public static boolean running;

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        WallpaperGame game = new WallpaperGame();
        game.context = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        game.width = Math.min(metrics.widthPixels, metrics.heightPixels);
        game.height = Math.max(metrics.widthPixels, metrics.heightPixels);
        initialize(game, new AndroidApplicationConfiguration());
        running = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
    }
}
