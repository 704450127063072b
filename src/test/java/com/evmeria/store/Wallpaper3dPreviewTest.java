/*
 * Tests of the 3D wallpaper preview activity. They cover applying the built-in wallpaper through
 * the system's live wallpaper chooser and downloading and unpacking two store archives into layer
 * files. They also check that a prime wallpaper sends the user to the upgrade screen. Results are
 * read from the default SharedPreferences, the started intents and the apply button text.
 */
package com.evmeria.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.evmeria.LiveWallpaperService;

import model.WallpaperBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** The 3D wallpaper preview: applying a wallpaper as the parallax live wallpaper, and the prime lock. */
@RunWith(RobolectricTestRunner.class)
public class Wallpaper3dPreviewTest {

    // as the store lists the built-in wallpaper (WallpaperRecommendHelper)
    static Intent builtIn(boolean prime) {
        // The prime flag decides whether applying is locked, and the files list holds the "data"
        // folder followed by its one layer; the parallax engine test reuses this intent.
        WallpaperBean bean = new WallpaperBean();
        bean.id = 1001;
        bean.prime = prime;
        bean.previewUrl = "file:///android_asset/data/wallpaper_xingkong_preview.png";
        bean.files.add("data");
        bean.files.add("data/wallpaper_xingkong_01_0.2_0.2.png");
        return new Intent().putExtra("WallpaperBean", bean);
    }

    @Test
    public void applyOpensTheLiveWallpaperPreviewAndIsConfirmedOnReturn() {
        // The controller is kept so the test can later pause and resume the same activity.
        ActivityController<Wallpaper3dPreview> c = Robolectric.buildActivity(Wallpaper3dPreview.class, builtIn(false)).setup();
        Wallpaper3dPreview preview = c.get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(preview);
        assertEquals("Apply", preview.applyButton.getText().toString());

        preview.applyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Applying stores the layer path under "picURL_1", the key the test reads back.
        assertEquals("data/wallpaper_xingkong_01_0.2_0.2.png", prefs.getString("picURL_1", null));
        // The next started activity is the system chooser, and it must name LiveWallpaperService
        // as the live wallpaper to preview.
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(preview, LiveWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // back from the system preview with the live wallpaper running
        ServiceController<LiveWallpaperService> service = Robolectric.buildService(LiveWallpaperService.class).create();
        try {
            // A pause and resume stand for the return from the system preview; with the service
            // created, the button reads "Applied" and the wallpaper's id 1001 is saved.
            c.pause().resume();
            assertEquals("Applied", preview.applyButton.getText().toString());
            // -1 as the default tells a missing key apart from a saved id.
            assertEquals(1001, prefs.getInt("WALLPAPER_SET_TYPE", -1));
            // opened again, it shows as applied at once
            Wallpaper3dPreview again = Robolectric.buildActivity(Wallpaper3dPreview.class, builtIn(false)).setup().get();
            assertEquals("Applied", again.applyButton.getText().toString());
        } finally {
            // The service is destroyed in finally so that it does not keep running into later
            // tests.
            service.destroy();
        }
    }

    @Test
    public void aStoreWallpaperIsDownloadedAndUnpackedIntoItsPreviewLayers() throws Exception {
        Wallpaper3dPreview preview = openStoreWallpaper(1, "layers");
        // "picPreURL_size" counts the unpacked preview layers, which is two for this archive.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(preview).getInt("picPreURL_size", 0));
        assertTwoLayerFiles(preview);
    }

    @Test
    public void aStoreWallpaperWhoseArchiveHasAFolderAndChineseNamesKeepsItsLayers() throws Exception {
        // a folder entry "星空/" and the layers "星空/星空_0.png" and "星空/星空_1.png"
        assertTwoLayerFiles(openStoreWallpaper(2, "starry"));
    }

    /** Opens the preview of the store's wallpaper wp3d/NAME.zip and waits until its layers are unpacked. */
    private static Wallpaper3dPreview openStoreWallpaper(int id, String name) throws Exception {
        server.ContentServer.start();
        WallpaperBean bean = new WallpaperBean();
        bean.id = id;
        bean.name = name;
        bean.url = "https://wallpaper-config.example/wp3d/" + name + ".zip";
        Wallpaper3dPreview preview = Robolectric.buildActivity(Wallpaper3dPreview.class,
                new Intent().putExtra("WallpaperBean", bean)).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(preview);
        // The loop waits at most 250 x 20 ms = 5 s, idling the main looper on each pass so that
        // posted results are delivered. It stops early once "picPreURL_size" is nonzero and
        // returns either way, leaving the assertions to catch an unfinished unpack.
        for (int i = 0; i < 250 && prefs.getInt("picPreURL_size", 0) == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return preview;
    }

    private static void assertTwoLayerFiles(Wallpaper3dPreview preview) {
        // photoList holds the paths of the unpacked layers, and each path must point to an
        // existing regular file.
        assertEquals(2, preview.photoList.size());
        for (Object layer : preview.photoList) {
            assertTrue(new java.io.File((String) layer).isFile());
        }
    }

    @Test
    public void aPrimeWallpaperOpensTheUpgradeForAFreeUser() {
        // With prime set and no prime state arranged, applying must be refused.
        Wallpaper3dPreview preview = Robolectric.buildActivity(Wallpaper3dPreview.class, builtIn(true)).setup().get();
        preview.applyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The upgrade screen is started by the action "PrimeActivity".
        assertEquals("PrimeActivity", shadowOf(preview).getNextStartedActivity().getAction());
        // "picURL_size" staying 0 shows that nothing was stored for applying.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(preview).getInt("picURL_size", 0));
    }
}
