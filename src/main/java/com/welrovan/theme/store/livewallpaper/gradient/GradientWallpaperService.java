package com.welrovan.theme.store.livewallpaper.gradient;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.service.wallpaper.WallpaperService;

import com.welrovan.theme.store.livewallpaper.CanvasWallpaperEngine;

/**
 * Live wallpaper of a diagonal two-colour gradient whose hues turn slowly round the colour wheel
 * (a full turn a minute).
 */
public class GradientWallpaperService extends WallpaperService {
    public static boolean running;

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
    }

    @Override
    public Engine onCreateEngine() {
        return new GradientEngine(this);
    }

    public static final class GradientEngine extends CanvasWallpaperEngine {
        public final Paint paint = new Paint();

        public GradientEngine(WallpaperService service) {
            super(service, null, 50);
        }

        /** The hue at a time: 6 degrees a second, so a minute is a full turn. */
        public static float hueAt(long now) {
            return (now % 60000L) * 360f / 60000f;
        }

        @Override
        public void draw(Canvas canvas, int width, int height, long now) {
            float hue = hueAt(now);
            int start = Color.HSVToColor(new float[]{hue, 0.7f, 0.9f});
            int end = Color.HSVToColor(new float[]{(hue + 120f) % 360f, 0.7f, 0.6f});
            paint.setShader(new LinearGradient(0, 0, width, height, start, end, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, width, height, paint);
        }
    }
}
