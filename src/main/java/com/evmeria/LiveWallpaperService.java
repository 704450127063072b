/*
 * Runs the live wallpaper through a LiveWallpaperEngine, and keeps in the static isRunning flag
 * whether the service currently exists: onCreate sets it and onDestroy clears it.
 */
package com.evmeria;

import app.snow.LiveWallpaperEngine;

import android.service.wallpaper.WallpaperService;

public class LiveWallpaperService extends GLWallpaperService {
    public static boolean isRunning = false;

    @Override
    public final void onCreate() {
        super.onCreate();
        isRunning = true;
    }

    @Override
    public final WallpaperService.Engine onCreateEngine() {
        return new LiveWallpaperEngine(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }
}
