/*
 * Checks that tapping the galaxy weather widget opens a weather screen showing the lines the
 * content server serves, and that the widget itself shows the first of them. The test starts the
 * server and the launcher, places and taps the widget, then builds the activity from the intent
 * the tap started. `shownAfterLoad` waits for the asynchronous load by alternating sleeps with
 * runs of the main looper. The screen's window is then drawn over white so that its text colour
 * can be checked against the drawn background.
 */
package com.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.aries.launcher.Launcher;
import com.aries.launcher.LauncherTest;
import com.aries.launcher.WidgetAddTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import aries.horoscope.launcher.R;

/** The weather screen a weather widget opens: it shows the served weather lines, readable over a light wallpaper, and the widget its first. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetWeatherActivityTest {

    /**
     * Polls up to 100 times, sleeping 20 ms and then running queued main-thread work, so it waits
     * about two seconds at most; if the text is still empty it returns "" and the caller's
     * assertion fails instead of hanging.
     */
    private static String shownAfterLoad(TextView items) throws InterruptedException {
        for (int i = 0; i < 100 && items.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return items.getText().toString();
    }

    @Test
    public void theGalaxyWidgetsTapShowsTheServedWeatherThereAndOnTheWidget() throws Exception {
        server.ContentServer.start();
        Launcher launcher = LauncherTest.startHome();
        View widget = WidgetAddTest.placeOwn(launcher, launcher.getString(R.string.widget_galaxy_weather), 100);
        LauncherTest.tap(widget);
        WidgetWeatherActivity screen = Robolectric.buildActivity(WidgetWeatherActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Reaches the list text by position: the second child of the first child of the content
        // frame, so a change in layout order breaks this lookup.
        TextView items = (TextView) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals("Rome: sunny, 21 C\nOslo: snow, -2 C\nCairo: clear, 30 C\nTokyo: rain, 17 C", shownAfterLoad(items));
        View window = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // White fill first, so any part the window leaves transparent reads as the light
        // background the screen must stay readable over.
        shot.eraseColor(Color.WHITE);
        window.draw(new Canvas(shot));
        // Samples the bottom-left pixel of the drawn window; a contrast ratio above 3 is required,
        // e.g. black text on white gives 21 while white on white gives 1.
        assertTrue(ColorUtils.calculateContrast(items.getCurrentTextColor(), shot.getPixel(0, window.getHeight() - 1)) > 3);
        // The widget's first child must show exactly the first served line, not the whole list.
        assertEquals("Rome: sunny, 21 C", ((TextView) ((ViewGroup) widget).getChildAt(0)).getText().toString());
    }
}
