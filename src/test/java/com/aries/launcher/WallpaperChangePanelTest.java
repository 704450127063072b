package com.aries.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;

import com.aries.launcher.wallpaperchange.fragment.WallpaperChangeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWallpaperManager;

import aries.horoscope.launcher.R;

/** The one-tap wallpaper change panel: the launcher shows it on its broadcast, and its Next sets a new wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperChangePanelTest {

    private static WallpaperChangeFragment panel(Launcher launcher) {
        for (Fragment f : launcher.getFragmentManager().getFragments()) {
            if (f instanceof WallpaperChangeFragment) return (WallpaperChangeFragment) f;
        }
        return null;
    }

    /** Glide's caches keep the pictures a test loaded; they must not hand them to a later test. */
    @After
    public void dropGlide() {
        com.bumptech.glide.Glide.tearDown();
    }

    @Test
    public void theChangeWallpaperBroadcastShowsThePanelWhoseNextSetsANewWallpaper() throws Exception {
        server.ContentServer.start();
        Launcher launcher = LauncherTest.startHome();
        launcher.sendBroadcast(new Intent("uri_change_wallpaper").setPackage(launcher.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        WallpaperChangeFragment panel = panel(launcher);
        assertNotNull(panel);

        assertNotNull(next(launcher));

        panel.mWallpaperDialog.findViewById(R.id.wallpaper_cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(panel(launcher));
    }

    /** Next on an opened panel: waits until a picture other than the one standing is set, and gives it. */
    private static android.graphics.Bitmap next(Launcher launcher) throws InterruptedException {
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(launcher));
        android.graphics.Bitmap before = wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM);
        panel(launcher).mNext.performClick();
        for (int i = 0; i < 250 && wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame(before, wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM));
        return wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void aPictureBroughtBackByNextAfterThePanelWasClosedIsWhole() throws Exception {
        server.ContentServer.start();
        Launcher launcher = LauncherTest.startHome();
        launcher.sendBroadcast(new Intent("uri_change_wallpaper").setPackage(launcher.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        next(launcher);
        panel(launcher).mWallpaperDialog.findViewById(R.id.wallpaper_cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200); // the closed panel's work off the main thread

        // the one-click list has two pictures: the second Next of the panel opened again brings the first back
        launcher.sendBroadcast(new Intent("uri_change_wallpaper").setPackage(launcher.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        next(launcher);
        assertFalse(next(launcher).isRecycled());
    }
}
