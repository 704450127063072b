/*
 * Checks the two canvas-drawn clock wallpapers without a live surface. Each test creates the
 * service, asks it for its engine, and calls the engine's loadBackground and draw on a
 * bitmap-backed Canvas, then reads pixels. The background comes from a path stored in the shared
 * preferences file both tests name, so that path must be written before loadBackground runs. Times
 * are fixed through Calendar, so the drawn text and ring angles can be predicted.
 */
package com.welrovan.theme.store.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.welrovan.theme.store.livewallpaper.bezierclock.BezierWallpaperService;
import com.welrovan.theme.store.livewallpaper.hypnoclock.Clock2WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.Calendar;

/**
 * Native graphics mode makes Canvas paint into the bitmaps for real, which the pixel assertions
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasWallpapersTest {

    @Test
    public void bezierClockDrawsTheTimeOverTheSavedBackground() throws Exception {
        ServiceController<BezierWallpaperService> controller = Robolectric.buildService(BezierWallpaperService.class).create();
        BezierWallpaperService service = controller.get();
        // The static running flag is expected to be true after create and false again after
        // destroy.
        assertTrue(BezierWallpaperService.running);

        File file = new File(service.getCacheDir(), "bg.png");
        Bitmap red = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(file.toPath(), png.toByteArray());
        // The engine takes its background path from this file and key, and commit writes it
        // synchronously before the engine is made.
        service.getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_MULTI_PROCESS).edit()
                .putString("bezier_clock_wallpaper_background_path", file.getPath()).commit();

        BezierWallpaperService.BezierClockEngine engine = (BezierWallpaperService.BezierClockEngine) service.onCreateEngine();
        engine.loadBackground();
        Bitmap frame = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
        Calendar time = Calendar.getInstance();
        // Month 0 is January; the seconds are set, but the expected text shows only zero-padded
        // hours and minutes, giving 09:05.
        time.set(2026, 0, 1, 9, 5, 30);
        engine.draw(new Canvas(frame), 400, 800, time.getTimeInMillis());

        assertEquals("09:05", engine.timeText(time.getTimeInMillis()));
        // A corner pixel is expected to carry the red background.
        assertEquals(Color.RED, frame.getPixel(5, 5));
        int white = 0;
        // Counts pure white pixels across the full width in rows 330 to 399, where the digits are
        // expected; more than 200 means text was drawn rather than a stray pixel.
        for (int x = 0; x < 400; x++) {
            for (int y = 330; y < 400; y++) {
                if (frame.getPixel(x, y) == Color.WHITE) white++;
            }
        }
        assertTrue("digits drawn", white > 200);
        controller.destroy();
        assertTrue(!BezierWallpaperService.running);
    }

    @Test
    public void hypnoticClockRingsFollowSecondsMinutesAndHours() {
        Clock2WallpaperService service = Robolectric.buildService(Clock2WallpaperService.class).create().get();
        Clock2WallpaperService.HypnoClockEngine engine = (Clock2WallpaperService.HypnoClockEngine) service.onCreateEngine();
        Calendar time = Calendar.getInstance();
        time.set(2026, 0, 1, 15, 30, 15);
        // With milliseconds zeroed the sweeps are exact: 15 s is 15/60 of 360, giving 90. 30 min
        // 15 s is 30.25/60 of 360, giving 181.5. On a 12-hour dial 15:30:15 is 3 + 30.25/60 hours
        // at 30 degrees each, giving 105.125.
        time.set(Calendar.MILLISECOND, 0);
        float[] sweeps = engine.sweeps(time.getTimeInMillis());
        assertEquals(90f, sweeps[0], 0.01f);
        assertEquals(181.5f, sweeps[1], 0.01f);
        assertEquals(105.125f, sweeps[2], 0.01f);

        // Without a saved background the rings are drawn over the plain night colour.
        Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        engine.loadBackground();
        engine.draw(new Canvas(frame), 300, 300, time.getTimeInMillis());
        // The corner must equal the night colour exactly, so nothing was painted over it.
        assertEquals(Color.rgb(0x1A, 0x10, 0x33), frame.getPixel(2, 2));
    }
}
