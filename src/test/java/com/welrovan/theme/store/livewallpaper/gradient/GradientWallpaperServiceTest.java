/*
 * Checks that the gradient wallpaper engine paints a hue gradient that turns with the clock, and
 * that the service's static running flag follows create and destroy. Native graphics mode is
 * needed so the drawn bitmap holds real pixels for the hue checks.
 */
package com.welrovan.theme.store.livewallpaper.gradient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GradientWallpaperServiceTest {

    /**
     * Gives the hue in degrees, 0 up to 360, from the HSV split of a packed colour.
     */
    static float hue(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return hsv[0];
    }

    @Test
    public void theGradientRunsFromTheHueOfTheMomentToOneAThirdRoundTheWheel() {
        ServiceController<GradientWallpaperService> controller = Robolectric.buildService(GradientWallpaperService.class).create();
        assertTrue(GradientWallpaperService.running);
        GradientWallpaperService.GradientEngine engine =
                (GradientWallpaperService.GradientEngine) controller.get().onCreateEngine();

        // 15 s into the minute: a quarter turn, so green-yellow (90) at the top left, blue-violet
        // (210) at the bottom right.
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // 75,000 ms is a whole minute plus 15 s, so only the 15 s within the minute sets the hue.
        engine.draw(new Canvas(frame), 200, 200, 75_000L);
        // A 3 degree tolerance allows for rounding in the drawn gradient.
        assertEquals(90f, hue(frame.getPixel(0, 0)), 3f);
        assertEquals(210f, hue(frame.getPixel(199, 199)), 3f);
        controller.destroy();
        // Destroying the service clears the flag that creation set.
        assertFalse(GradientWallpaperService.running);
    }
}
