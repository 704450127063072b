/*
 * Places the wallpaper-change widget on a launcher's drag layer, taps its icon and waits for a new
 * system wallpaper to appear in Robolectric's wallpaper manager. A tap sets the launcher's click
 * flag and starts the icon spin, and the wallpaper-changed broadcast ends the spin. The second
 * test clears the animating state by hand after one tap and checks that a further tap does not set
 * it again.
 */
package com.aries.launcher.wallpaperchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.aries.launcher.Launcher;
import com.aries.launcher.welcomeguide.WelcomeGuideTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.util.function.BooleanSupplier;

import aries.horoscope.launcher.R;

/**
 * Native graphics mode gives real bitmap pixels for the wallpaper path to decode and store.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperChangeWidgetTest {

    // The request and Glide work on their own threads and report on the main looper.
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about five seconds, draining the main looper each round
        // so results posted from worker threads get delivered; on timeout it returns quietly and
        // leaves the caller's assert to fail.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static WallpaperChangeWidget placeWidget() {
        // Marks the welcome guide done so the launcher opens on its home screen rather than the
        // first-run pages.
        WelcomeGuideTest.guideDone();
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        WallpaperChangeWidget widget = new WallpaperChangeWidget(launcher, null);
        launcher.getDragLayer().addView(widget);
        return widget;
    }

    @Test
    public void aTapLoadsTheNextWallpaperAndSetsIt() throws Exception {
        // The content server is started before the tap, since the tap begins a load.
        server.ContentServer.start();
        WallpaperChangeWidget widget = placeWidget();
        View icon = widget.findViewById(R.id.wallpaper_icon_layout);
        icon.performClick();
        assertTrue(Launcher.flagClickChangeWallpaper);
        assertTrue(WallpaperChangeWidget.isAnimating(widget));

        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(widget.getContext()));
        // Waits until a system-flag bitmap exists; the assert below then fails plainly if the wait
        // ran out.
        await(() -> wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The system's word that the wallpaper changed ends the spin; then the icon takes taps again.
        widget.getContext().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // The broadcast is delivered through the main looper, so it is drained before the spin is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(WallpaperChangeWidget.isAnimating(widget));
    }

    @Test
    public void aSecondTapWhileSpinningIsIgnored() throws Exception {
        server.ContentServer.start();
        WallpaperChangeWidget widget = placeWidget();
        View icon = widget.findViewById(R.id.wallpaper_icon_layout);
        icon.performClick();
        assertEquals(View.VISIBLE, WallpaperChangeWidget.getIconAnimaView(widget).getVisibility());
        // Clears the animating flag while the spin view still shows, so the next tap is judged
        // only by whether it sets the flag again.
        WallpaperChangeWidget.resetAnimating(widget);
        icon.performClick();
        assertFalse("the tap during the spin starts no second load", WallpaperChangeWidget.isAnimating(widget));
    }
}
