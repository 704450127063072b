/*
 * Runs two store screens under Robolectric. The first starts the local ContentServer and points
 * the 3D wallpaper list URL at a name the server does not have. It then checks that the loading
 * dialog closes and a network failure toast shows after five seconds of looper time. The second
 * writes the saved config file by hand and checks which entries a category screen lists for one
 * category name.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.evmeria.store.wallpaper3dStoreMain;
import com.welrovan.theme.store.WallpaperEachCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.concurrent.FileUtils;
import aries.horoscope.launcher.R;

/** Jobs of other screens that run through the shared deferred tasks and file helpers. */
@RunWith(RobolectricTestRunner.class)
public class BaseJobsTest {

    @Test
    public void theStoreGivesUpWaitingForItsListAfterFiveSeconds() throws Exception {
        server.ContentServer.start();
        // The served URL is kept so the static field can be restored after the test.
        String served = app.effect.JalraRoHelper.wallpaper3dConfigUrl;
        // a list the server does not have: none comes
        app.effect.JalraRoHelper.wallpaper3dConfigUrl = served.replace("wallpaper_3d_cfg", "none");
        // wallpaper3dConfigUrl is static, so the finally block puts it back for later tests even
        // if an assertion fails.
        try {
            wallpaper3dStoreMain store = Robolectric.buildActivity(wallpaper3dStoreMain.class).setup().get();
            AlertDialog dialog = (AlertDialog) store.loadingDialog.dialog;
            assertTrue(dialog.isShowing());
            // Advancing the main looper by exactly five seconds fires the timeout without any real
            // waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertFalse(dialog.isShowing());
            assertEquals(store.getString(R.string.network_fail), ShadowToast.getTextOfLatestToast());
        } finally {
            app.effect.JalraRoHelper.wallpaper3dConfigUrl = served;
        }
    }

    @Test
    public void aCategoryListsTheSavedConfigsEntriesOfThatCategoryFromEveryList() throws Exception {
        // init sets rootPath, the folder where the category screen reads wallpaper_cfg_new.
        FileUtils.init();
        File config = new File(FileUtils.rootPath, "wallpaper_cfg_new");
        config.getParentFile().mkdirs();
        // Two lists, "hot" and "new", hold entries whose categories differ only in letter case.
        Files.write(config.toPath(), ("{\"hot\":[{\"category\":\"Nature\"},{\"category\":\"City\"}],"
                + "\"new\":[{\"category\":\"nature\"}]}").getBytes());
        // The name is passed with a trailing space, yet it still matches "Nature" in the hot list
        // and "nature" in the new list, giving 2 entries; "City" is left out.
        assertEquals(2, category("Nature ").photoGrid.getAdapter().getCount());
        // A file that is not JSON gives an empty grid rather than a crash.
        Files.write(config.toPath(), "<html>".getBytes());
        assertEquals(0, category("Nature").photoGrid.getAdapter().getCount());
    }

    /**
     * Passes the category name in the "wallpaper_data" extra that the screen reads when it starts.
     */
    private static WallpaperEachCategoryActivity category(String name) {
        Intent intent = new Intent().putExtra("wallpaper_data", name);
        return Robolectric.buildActivity(WallpaperEachCategoryActivity.class, intent).setup().get();
    }
}
