/*
 * Runs the store's live wallpaper tab from end to end. tap starts the content server and opens the
 * store on tab 1 of WALLPAPER. It then finds the WallpaperFragment and its live tab view, waits
 * for the list adapter, and binds and clicks the row whose item type matches. It returns the live
 * wallpaper chooser that the click starts, and each test checks which service the chooser names
 * and which files were saved under the preference keys. The last test skips the tab and hands the
 * click handler an item served without a length.
 */
package com.welrovan.theme.store.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.fragment.WallpaperFragment;
import app.wallpaper.task.DeleteClickListener;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.livewallpaper.particle.ParticleWallpaperServices;
import com.welrovan.theme.store.livewallpaper.wave.WaveLiveWallpaperService;
import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ03WallpaperServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

/** The store's live wallpaper tab: its list from the config server, and a wave, water ripple or particle wallpaper tapped. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTabTest {

    /**
     * Polls at most 200 times at 50 ms, about 10 seconds, running main looper tasks each round. It
     * asserts the condition at the end, so a timeout fails the test.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the store's live tab, taps the wallpaper of that type and answers the live wallpaper chooser it opens. */
    private static Intent tap(String type) throws Exception {
        server.ContentServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The intent that startTab sends out is taken from the application's record of started
        // activities and built with Robolectric.
        KKStoreTabHostActivity.startTab(app, "WALLPAPER", 1);
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Keeps the last WallpaperFragment found among the store's fragments.
        WallpaperFragment page = null;
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f instanceof WallpaperFragment) page = (WallpaperFragment) f;
        }
        assertNotNull(page);
        // The tab index passed to startTab must be the pager's current page.
        assertEquals(1, page.pager.getCurrentItem());
        LiveWallpaperTabView tab = (LiveWallpaperTabView) page.liveView;
        // A non-null adapter marks that the list has arrived.
        await(() -> tab.wallpaperItem != null);

        DeleteClickListener item = null;
        // Matches entries by type; a later match replaces an earlier one, so the last item of that
        // type is tapped.
        for (Object o : tab.items) {
            if (type.equals(((DeleteClickListener) o).type)) item = (DeleteClickListener) o;
        }
        assertNotNull(item);
        // The row is created and bound through the adapter at the item's index and then clicked,
        // so the test does not rely on the list being laid out.
        RecyclerView.ViewHolder row = tab.wallpaperItem.createViewHolder(tab.recyclerView, 0);
        tab.wallpaperItem.bindViewHolder((app.wallpaper.task.ThemeHelper.Holder) row, tab.items.indexOf(item));
        row.itemView.performClick();

        Intent chooser = null;
        // The chooser can start after background work, so it is polled for the same 10 seconds;
        // getNextStartedActivity removes each intent it returns.
        for (int i = 0; i < 200 && chooser == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(store).getNextStartedActivity();
        }
        assertNotNull(chooser);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        return chooser;
    }

    /**
     * Reads the path saved under key, resolved against the store's storage path, and fails unless
     * a file exists there. A missing key yields an empty path, which names the folder itself and
     * so fails isFile.
     */
    private static String saved(String key) {
        String path = RuntimeEnvironment.getApplication().getSharedPreferences("live_wallpaper_shared_preferences",
                Context.MODE_MULTI_PROCESS).getString(key, "");
        assertTrue(path, new File(KKStoreTabHostActivity.storagePath, path).isFile());
        return path;
    }

    @Test
    public void aTappedWaveWallpaperIsDownloadedAndOfferedAsTheLiveWallpaper() throws Exception {
        Intent chooser = tap("type_wave_wallpaper");
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), XperiaZ03WallpaperServices.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The service draws the unzipped image that the store saved for it.
        assertTrue(saved("xpzria03_wallpaper_background_path").endsWith("background.png"));
    }

    @Test
    public void aTappedWaterRippleGetsItsPictureAndMaskAndTheRippleWallpaper() throws Exception {
        Intent chooser = tap("type_water_ripple_wallpaper");
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), WaveLiveWallpaperService.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // A water ripple item saves two files, the picture and its mask, under separate keys.
        assertTrue(saved("water_ripple_wallpaper_background_path").endsWith("pond.png"));
        assertTrue(saved("water_ripple_wallpaper_mask_path").endsWith("pond_mask.png"));
    }

    @Test
    public void aTappedParticleWallpaperGetsItsNameAndBackgroundPicture() throws Exception {
        Intent chooser = tap("type_particle_wallpaper");
        assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), ParticleWallpaperServices.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertTrue(saved("particle_wallpaper_background_path").endsWith("galaxy.png"));
        assertEquals("Galaxy", RuntimeEnvironment.getApplication().getSharedPreferences("live_wallpaper_shared_preferences",
                Context.MODE_MULTI_PROCESS).getString("particle_wallpaper_name", ""));
    }

    @Test
    public void aWaveWallpaperSentWithoutItsLengthIsStillUnzippedAndSet() throws Exception {
        // A zip with one entry, background.png, holding a single byte; only the unzip and the
        // saved path are checked, not the image.
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("background.png"));
            out.write(1);
        }
        // a server that streams the archive in chunks, with no Content-Length
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        // A length of 0 makes the JDK server send the body chunked, so the client gets no
        // Content-Length.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(zip.toByteArray());
            exchange.close();
        });
        server.start();
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Sets the store's storage paths from a plain activity; saved later resolves paths against
        // them.
        KKStoreTabHostActivity.initStoragePaths(activity);
        // The click handler is used directly, with only its context set and without the tab or its
        // adapter.
        app.wallpaper.task.ThemeHelper grid = new app.wallpaper.task.ThemeHelper();
        grid.context = activity;
        DeleteClickListener item = new DeleteClickListener("type_wave_wallpaper", "Chunked");
        // The server was bound to port 0, so the system picked a free port, and the URL reads the
        // actual one back.
        item.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/chunked.zip";
        grid.onItemClick(item, 0);
        try {
            // Waits for the background key to become non-empty; finally stops the server whether
            // the wait passes or fails.
            await(() -> !RuntimeEnvironment.getApplication().getSharedPreferences("live_wallpaper_shared_preferences",
                    Context.MODE_MULTI_PROCESS).getString("xpzria03_wallpaper_background_path", "").isEmpty());
        } finally {
            server.stop(0);
        }
        assertTrue(saved("xpzria03_wallpaper_background_path").endsWith("background.png"));
    }
}
