package com.aries.launcher;

import static org.junit.Assert.assertNotNull;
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

    /** The panel recycles the picture Glide gave it once set; Glide's caches must not hand it to a later test. */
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

        panel.mNext.performClick();
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(launcher));
        for (int i = 0; i < 250 && wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM));

        panel.mWallpaperDialog.findViewById(R.id.wallpaper_cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(panel(launcher));
    }
}
