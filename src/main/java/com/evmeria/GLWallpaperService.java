package com.evmeria;

import app.snow.GlWallpaperEngine;

import android.service.wallpaper.WallpaperService;

/**
 * Wallpaper service that creates a {@link GlWallpaperEngine}.
 */
public class GLWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        // Every engine request gets a new GlWallpaperEngine bound to this service.
        return new GlWallpaperEngine(this);
    }
}
