/*
 * Runs a live wallpaper whose engine paints a digital clock with a moving bezier wave under it.
 * CanvasWallpaperEngine loads the background, schedules frames while the wallpaper is visible and
 * calls draw with the current time, so this engine only turns one timestamp into one frame.
 */
package com.welrovan.theme.store.livewallpaper.bezierclock;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.service.wallpaper.WallpaperService;

import com.welrovan.theme.store.livewallpaper.CanvasWallpaperEngine;

import java.util.Calendar;

/**
 * The bezier clock live wallpaper: the time as HH:MM in large digits, underlined by a bezier wave
 * whose crest follows the seconds, over the background saved under
 * "bezier_clock_wallpaper_background_path".
 */
public class BezierWallpaperService extends WallpaperService {
    /**
     * True from onCreate until onDestroy, so other code can tell whether this service currently
     * exists.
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
        // Each engine the system asks for gets its own paints, path and calendar, so engines share
        // nothing but the static flag.
        return new BezierClockEngine(this);
    }

    public static final class BezierClockEngine extends CanvasWallpaperEngine {
        public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Path wave = new Path();
        public final Calendar calendar = Calendar.getInstance();

        public BezierClockEngine(WallpaperService service) {
            // A frame every 100 ms, ten a second, keeps the crest's slide smooth.
            super(service, "bezier_clock_wallpaper_background_path", 100);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextAlign(Paint.Align.CENTER);
            wavePaint.setColor(Color.WHITE);
            wavePaint.setStyle(Paint.Style.STROKE);
        }

        public String timeText(long now) {
            calendar.setTimeInMillis(now);
            // HOUR_OF_DAY runs 0 to 23, so 9:05 pm reads "21:05".
            return String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }

        @Override
        public void draw(Canvas canvas, int width, int height, long now) {
            if (!drawBackground(canvas, width, height)) {
                // Plain fill when there is no background, so earlier frames never show through.
                canvas.drawColor(Color.rgb(0x10, 0x2A, 0x43));
            }
            textPaint.setTextSize(width / 4f);
            float baseline = height / 2f;
            canvas.drawText(timeText(now), width / 2f, baseline, textPaint);
            calendar.setTimeInMillis(now);
            // Seconds with their fraction, e.g. 30.5 at half past the 30th second.
            float seconds = calendar.get(Calendar.SECOND) + calendar.get(Calendar.MILLISECOND) / 1000f;
            // The crest moves from 10% to 90% of the width over a minute: at width 1080 and 30 s
            // it is 108 + 864 × 0.5 = 540, the centre.
            float crest = width * 0.1f + width * 0.8f * seconds / 60f;
            float y = baseline + width / 12f;
            wavePaint.setStrokeWidth(width / 120f);
            wave.reset();
            wave.moveTo(width * 0.1f, y);
            // This curve rises from the left end to a crest width/15 above the line. The next
            // curve falls back to the right end at 90% of the width.
            wave.cubicTo(crest - width * 0.1f, y, crest - width * 0.05f, y - width / 15f, crest, y - width / 15f);
            wave.cubicTo(crest + width * 0.05f, y - width / 15f, crest + width * 0.1f, y, width * 0.9f, y);
            canvas.drawPath(wave, wavePaint);
        }
    }
}
