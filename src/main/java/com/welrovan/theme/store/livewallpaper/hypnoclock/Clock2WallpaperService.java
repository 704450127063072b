/*
 * Runs a live wallpaper whose engine draws three concentric time rings. CanvasWallpaperEngine
 * loads the background and schedules frames while the wallpaper is visible. draw turns the time
 * into three sweep angles and paints each ring as a faint full circle with an opaque arc on top.
 */
package com.welrovan.theme.store.livewallpaper.hypnoclock;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.service.wallpaper.WallpaperService;

import com.welrovan.theme.store.livewallpaper.CanvasWallpaperEngine;

import java.util.Calendar;

/**
 * The hypnotic clock live wallpaper: three rings round the centre whose arcs fill with the
 * seconds, minutes and hours, over the background saved under
 * "hypnotic_clock_wallpaper_background_path".
 */
public class Clock2WallpaperService extends WallpaperService {
    /**
     * True from onCreate until onDestroy.
     */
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
        return new HypnoClockEngine(this);
    }

    public static final class HypnoClockEngine extends CanvasWallpaperEngine {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final RectF oval = new RectF();
        public final Calendar calendar = Calendar.getInstance();

        public HypnoClockEngine(WallpaperService service) {
            // A frame every 100 ms, so the seconds arc moves 0.6 degrees per frame.
            super(service, "hypnotic_clock_wallpaper_background_path", 100);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        /** The sweeps in degrees of the second, minute and hour rings at a time. */
        public float[] sweeps(long now) {
            calendar.setTimeInMillis(now);
            // Each unit carries the fractions of the smaller ones, so the arcs move continuously
            // instead of jumping.
            float seconds = calendar.get(Calendar.SECOND) + calendar.get(Calendar.MILLISECOND) / 1000f;
            float minutes = calendar.get(Calendar.MINUTE) + seconds / 60f;
            // HOUR runs 0 to 11, so a twelve-hour ring: at 3:15:30 the sweeps are 180, 93 and
            // 97.75 degrees.
            float hours = calendar.get(Calendar.HOUR) + minutes / 60f;
            return new float[]{seconds * 6f, minutes * 6f, hours * 30f};
        }

        @Override
        public void draw(Canvas canvas, int width, int height, long now) {
            if (!drawBackground(canvas, width, height)) {
                canvas.drawColor(Color.rgb(0x1A, 0x10, 0x33));
            }
            float[] sweeps = sweeps(now);
            int[] colors = {Color.rgb(0xFF, 0x40, 0x81), Color.rgb(0x40, 0xC4, 0xFF), Color.rgb(0xFF, 0xD7, 0x40)};
            // Sized on the shorter side so the rings fit in both orientations.
            float size = Math.min(width, height);
            paint.setStrokeWidth(size / 30f);
            for (int i = 0; i < 3; i++) {
                // Radii of 40%, 32% and 24% of the shorter side, from the seconds ring inwards.
                float radius = size * (0.40f - i * 0.08f);
                oval.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius);
                paint.setColor(colors[i]);
                // setAlpha comes after setColor because setColor also replaces the alpha with the
                // colour's own.
                paint.setAlpha(60);
                canvas.drawOval(oval, paint);
                paint.setAlpha(255);
                // Starting at -90 degrees puts zero at twelve o'clock; the arc then grows
                // clockwise.
                canvas.drawArc(oval, -90, sweeps[i], false, paint);
            }
        }
    }
}
