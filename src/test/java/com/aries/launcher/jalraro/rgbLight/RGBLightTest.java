/*
 * Saves red as both marquee colours and 20 as the border width, gives the light a blue item, and
 * draws one 300x500 frame into a bitmap. NATIVE graphics mode makes the pixels real. A pixel
 * inside the left border must be painted with no blue, and the centre must stay transparent, so
 * the saved colours win over the item's.
 */
package com.aries.launcher.jalraro.rgbLight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.preference.PreferenceManager;

import aries.horoscope.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The RGB light runs around the screen edge in the colours the setting screen saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RGBLightTest {

    @Test
    public void lightRunsAlongTheEdgeInTheSavedColours() {
        Context context = RuntimeEnvironment.getApplication();
        // Each colour int is followed by ';', and commit() makes both values readable when
        // RGBLight is built.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_marquee_colors", Color.RED + ";" + Color.RED + ";").putInt("pref_marquee_border_width", 20).commit();
        RGBLight light = new RGBLight(context);
        light.setJalraRoItem(new RGBLightItem(R.drawable.ic_marquee1, R.string.live_effect_marquee1, "Marquee1",
                new int[]{Color.BLUE, Color.BLUE}, 2500, 0, 10));
        light.onSurfaceChanged(300, 500);
        Bitmap frame = Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888);
        light.draw(new Canvas(frame));
        // x = 3 lies inside the 20 px border at mid-height, while (150, 250) is the centre of the
        // frame.
        int edge = frame.getPixel(3, 250);
        assertNotEquals(0, Color.alpha(edge));
        assertEquals(0, Color.blue(edge));
        assertEquals(0, Color.alpha(frame.getPixel(150, 250)));
    }
}
