package com.welrovan.theme.store.livewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Engine of the store's canvas live wallpapers (bezier clock, hypnotic clock, gradient): while
 * visible it draws a frame every frameMillis, over the background image saved under its key in
 * "live_wallpaper_shared_preferences" when there is one.
 */
public abstract class CanvasWallpaperEngine extends WallpaperService.Engine {
    public final WallpaperService service;
    public final String backgroundKey;
    public final long frameMillis;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable frame = this::drawFrame;
    public Bitmap background;
    public boolean visible;

    protected CanvasWallpaperEngine(WallpaperService service, String backgroundKey, long frameMillis) {
        service.super();
        this.service = service;
        this.backgroundKey = backgroundKey;
        this.frameMillis = frameMillis;
    }

    /** Draws one frame of the wallpaper, background included, on a canvas of the given size. */
    public abstract void draw(Canvas canvas, int width, int height, long now);

    public void loadBackground() {
        String path = backgroundKey == null ? "" : service.getApplicationContext()
                .getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_MULTI_PROCESS).getString(backgroundKey, "");
        background = null;
        if (!path.isEmpty()) {
            try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
                background = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // No readable background: the wallpaper's own colour shows.
            }
        }
    }

    /** Scales the background to cover the canvas, centred. Returns false when there is none. */
    public boolean drawBackground(Canvas canvas, int width, int height) {
        if (background == null) {
            return false;
        }
        float scale = Math.max((float) width / background.getWidth(), (float) height / background.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - background.getWidth() * scale) / 2, (height - background.getHeight() * scale) / 2);
        canvas.drawBitmap(background, matrix, null);
        return true;
    }

    public void drawFrame() {
        handler.removeCallbacks(frame);
        SurfaceHolder holder = getSurfaceHolder();
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            if (canvas != null) {
                draw(canvas, canvas.getWidth(), canvas.getHeight(), System.currentTimeMillis());
            }
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
        if (visible) {
            handler.postDelayed(frame, frameMillis);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        this.visible = visible;
        if (visible) {
            loadBackground();
            drawFrame();
        } else {
            handler.removeCallbacks(frame);
        }
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        visible = false;
        handler.removeCallbacks(frame);
    }
}
