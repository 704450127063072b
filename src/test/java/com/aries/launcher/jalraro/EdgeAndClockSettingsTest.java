/*
 * Checks that pressing Done on the clock setting screen, or on the RGB light setting screen,
 * leaves that one effect running on the surface of a launcher built afterwards, with the other
 * effect absent. Each test presses Done on the setting screen first and builds the launcher
 * second, so the launcher reads what Done stored. The two static store instances are cleared
 * before every test, so each test's stores are built for its own application.
 */
package com.aries.launcher.jalraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import aries.horoscope.launcher.R;

import com.aries.launcher.Launcher;
import com.aries.launcher.jalraro.bezierclock.ClockSettingActivity;
import com.aries.launcher.jalraro.rgbLight.RGBLightSettingActivity;
import com.lib.jalraro.JalraRoSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.marquee.MarqueeDrawable;

/** What the clock and the RGB light setting screens keep on Done runs over the home screen. */
@RunWith(RobolectricTestRunner.class)
public class EdgeAndClockSettingsTest {

    @Before
    public void freshStores() {
        // Nulling the cached instance makes the next lookup build a new helper for this test's
        // application instead of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(prefs.PreferenceHelper.class, "sHelper", null);
        ReflectionHelpers.setStaticField(prefs.PrefsHelper.class, "sInstance", null);
    }

    /**
     * Done must be pressed before the Launcher is built, because the returned surface comes from
     * that new launcher and shows what was stored.
     */
    private static JalraRoSurfaceView doneThenHome(Class<? extends Activity> screen) {
        Robolectric.buildActivity(screen).setup().get().findViewById(R.id.done).performClick();
        return Robolectric.buildActivity(Launcher.class).setup().get().getJalraRoSurfaceView();
    }

    @Test
    public void clockRunsAfterDone() {
        JalraRoSurfaceView surface = doneThenHome(ClockSettingActivity.class);
        assertNotNull(surface.findClockEffect());
        assertNull(surface.findMarqueeDrawable());
    }

    @Test
    public void rgbLightRunsAfterDone() {
        JalraRoSurfaceView surface = doneThenHome(RGBLightSettingActivity.class);
        assertNotNull(surface.findMarqueeDrawable());
        assertNull(surface.findClockEffect());
    }

    @Test
    public void theLightsWidthAndSpeedSetOnItsScreenRunOnTheHomeScreen() {
        // The two seek bars are moved before Done, so Done saves these values rather than the
        // screen's defaults.
        RGBLightSettingActivity screen = Robolectric.buildActivity(RGBLightSettingActivity.class).setup().get();
        ((android.widget.SeekBar) screen.findViewById(R.id.sb_border_width)).setProgress(30);
        ((android.widget.SeekBar) screen.findViewById(R.id.sb_speed)).setProgress(50);
        screen.findViewById(R.id.done).performClick();
        MarqueeDrawable light = Robolectric.buildActivity(Launcher.class).setup().get().getJalraRoSurfaceView().findMarqueeDrawable();
        // The border width is expected to arrive unchanged as 30, while speed progress 50 is
        // expected to become a cycle time of 5000.
        assertEquals(30, light.borderWidth);
        assertEquals(5000, light.cycleTime);
    }
}
