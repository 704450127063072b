/*
 * Sends the launcher the apply-live-sticker broadcast with the path of a small JSON config in a
 * temporary folder, then waits for the sticker view to appear. The wait polls up to 250 times,
 * sleeping 20 ms of real time and idling the main looper each pass, about five seconds in all. It
 * then checks the view's place in the root view and the path stored in preferences.
 */
package com.aries.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import prefs.FreshPrefsStore;
import prefs.PrefsHelper;

/** A DIY wallpaper set from its save screen: the launcher shows it on a StickerGLView under its pages. */
@RunWith(RobolectricTestRunner.class)
public class DiyLiveStickerTest {
    /**
     * TemporaryFolder deletes the config file and its folder once the test ends.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    @Rule public FreshPrefsStore freshPrefs = new FreshPrefsStore();

    @Test
    public void theAppliedDiyWallpaperIsShownUnderThePagesAndItsFileKept() throws Exception {
        Launcher launcher = LauncherTest.startHome();
        File config = tmp.newFile("diy_wallpaper");
        // The config holds an empty sticker list, which must be enough for the view to be made.
        Files.write(config.toPath(), "{\"stickers\":[]}".getBytes());
        String pkg = launcher.getPackageName();
        // Both the action and the extra key carry the launcher's package name as a prefix, and
        // setPackage limits delivery to that package.
        launcher.sendBroadcast(new Intent(pkg + ".action_apply_live_sticker_wallpaper").setPackage(pkg)
                .putExtra(pkg + ".action_diy_wallpaper_jsonpath", config.getPath()));
        for (int i = 0; i < 250 && Launcher.getLiveStickerView(launcher) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(Launcher.getLiveStickerView(launcher));
        // The sticker view must be child 0 of the root view, so the pages drawn after it lie on
        // top.
        assertSame(Launcher.getLiveStickerView(launcher), launcher.mLauncherRootView.getChildAt(0));
        // The empty default makes a missing stored path fail the comparison.
        assertEquals(config.getPath(), PrefsHelper.getInstance(launcher).getString("diy_wallpaper_pref", "diy_live_sticker_path", ""));
    }
}
