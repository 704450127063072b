/*
 * Builds two digital clock widgets on the application context. One must show the current time as
 * HH:mm and switch to a fixed colour once dark colouring is set and the wallpaper changes. The
 * other must keep its text colour when updateStyle is given a new one.
 */
package com.aries.launcher.widget.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;

import com.weather.widget.LiuDigtalClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DigitalClockWidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void clockShowsTimeAndTakesItsOwnDarkColour() {
        long before = System.currentTimeMillis();
        LiuDigitalClock6 clock = new LiuDigitalClock6(context);
        String shown = clock.clockTimeTv.getText().toString();
        // The time from before or after building is accepted, so a minute boundary crossed during
        // construction does not fail the test.
        assertTrue(shown, shown.equals(DateFormat.format("HH:mm", before).toString())
                || shown.equals(DateFormat.format("HH:mm", System.currentTimeMillis()).toString()));

        // The dark flag is set through LiuDigtalClock, and onWallpaperChange then applies it.
        LiuDigtalClock.setDarkColor(clock, true);
        clock.onWallpaperChange();
        // Both the time and the calendar text take the same fixed colour.
        assertEquals(-13408094, clock.clockTimeTv.getCurrentTextColor());
        assertEquals(-13408094, clock.calendarTv.getCurrentTextColor());
    }

    @Test
    public void clockThatRefusesTextColourKeepsIt() {
        LiuDigitalClock5 clock = new LiuDigitalClock5(context);
        int before = clock.clockTimeTv.getCurrentTextColor();
        clock.updateStyle(Color.RED);
        // The colour after updateStyle(RED) equals the one read before the call.
        assertEquals(before, clock.clockTimeTv.getCurrentTextColor());
    }
}
