/*
 * Drives the video preview screen and one wave wallpaper service through Robolectric. Whether a
 * file named after the video already sits in the app's external "VideoWallpaper" folder decides
 * what the preview shows: the thumbnail with a download offer, or the playable video with an offer
 * to set it. A finished download leads to the live wallpaper chooser and to the path saved for the
 * video wallpaper service. Further checks cover closing the screen while its thumbnail loads, and
 * the wave wallpaper picking up new ripple pictures from a broadcast.
 */
package com.welrovan.theme.store.livewallpaper.videowallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import aries.horoscope.launcher.R;

import com.welrovan.theme.store.livewallpaper.wave.WaveLiveWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewActivityTest {

    /**
     * The URL is built from the name only so each intent is complete; the setup call runs the
     * activity up to resumed, so its views are ready when returned.
     */
    static VideoPreviewActivity open(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class)
                .putExtra("video_name", name).putExtra("video_url", "http://localhost/" + name + ".mp4");
        return Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
    }

    @Test
    public void aDownloadedVideoPlaysAndAMissingOneOffersTheDownload() throws Exception {
        // No "sea.mp4" exists yet, so this preview takes the not-downloaded path.
        VideoPreviewActivity missing = open("sea");
        assertEquals(View.VISIBLE, missing.thumbnailView.getVisibility());
        assertEquals(View.INVISIBLE, missing.videoView.getVisibility());
        assertEquals(missing.getString(R.string.click_to_download), missing.downloadButton.currentText);

        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "VideoWallpaper");
        dir.mkdirs();
        // An empty file is enough: its presence, not its content, marks the video as downloaded.
        new File(dir, "rain.mp4").createNewFile();
        VideoPreviewActivity saved = open("rain");
        assertTrue(saved.videoExists);
        assertEquals(View.VISIBLE, saved.videoView.getVisibility());
        assertEquals(saved.getString(R.string.set_to_wallpaper), saved.downloadButton.currentText);
    }

    @Test
    public void aDownloadedVideoIsOfferedAsTheVideoWallpaper() throws Exception {
        server.ContentServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class)
                .putExtra("video_name", "Rain").putExtra("video_url", "https://wallpaper-config.example/videowp/rain.mp4")
                .putExtra("thumbnail_url", "https://wallpaper-config.example/videowp/rain.jpg");
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        // The click starts the download; the result arrives later, off the test thread.
        preview.downloadButton.performClick();
        Intent chooser = null;
        // Polls up to 250 times at 20 ms, about 5 s in all, idling the main looper each time so
        // that work posted from the download runs; it stops as soon as an activity has been
        // started.
        for (int i = 0; i < 250 && chooser == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            chooser = org.robolectric.Shadows.shadowOf(preview).getNextStartedActivity();
        }
        // If nothing was started in time, chooser is still null and this line fails the test.
        assertEquals(new android.content.ComponentName(preview, VideoWallpaperService.class),
                chooser.getParcelableExtra(android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The service plays the video saved for it.
        String path = preview.getSharedPreferences("video_path_name", Context.MODE_MULTI_PROCESS).getString("video_path", "");
        // The saved file takes the video_name extra ("Rain"), not the name in the URL ("rain");
        // the path is the failure message.
        assertTrue(path, path.endsWith("VideoWallpaper/Rain.mp4") && new File(path).isFile());
        // After handing off to the chooser, the preview closes itself.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void closingThePreviewWhileItsThumbnailLoadsDismissesTheLoadingDialog() throws Exception {
        // A server that takes the request and never answers keeps the thumbnail loading.
        try (java.net.ServerSocket slow = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class)
                    .putExtra("video_name", "sea").putExtra("thumbnail_url", "http://127.0.0.1:" + slow.getLocalPort() + "/sea.jpg");
            ActivityController<VideoPreviewActivity> controller = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup();
            VideoPreviewActivity preview = controller.get();
            // The loading dialog is up while the thumbnail request is pending.
            assertTrue(preview.progressDialog.isShowing());
            // Walks the lifecycle in its real order, so the dialog has to be closed on the way
            // down and not left over a destroyed activity.
            controller.pause().stop().destroy();
            assertFalse(preview.progressDialog.isShowing());
        }
    }

    @Test
    public void waveWallpaperReloadsWhenNewRipplePicturesAreSet() {
        ServiceController<WaveLiveWallpaperService> controller = Robolectric.buildService(WaveLiveWallpaperService.class).create();
        WaveLiveWallpaperService service = controller.get();
        assertTrue(WaveLiveWallpaperService.running);

        // What ToastUtils.setWaterRippleWallpaperPaths stores and sends (its WallpaperManager
        // check cannot load under Robolectric's SDK 35).
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the paths are stored before the broadcast that makes the
        // service read them.
        app.getSharedPreferences("live_wallpaper_shared_preferences", Context.MODE_MULTI_PROCESS).edit()
                .putString("water_ripple_wallpaper_background_path", "/bg.jpg")
                .putString("water_ripple_wallpaper_mask_path", "/mask.png").commit();
        // Setting the package keeps the broadcast inside this app.
        app.sendBroadcast(new Intent("action_change_wave_wallpaper").setPackage(app.getPackageName()));
        // Runs the receiver that the service registered, so the engine fields below are set.
        ShadowLooper.idleMainLooper();
        assertEquals("/bg.jpg", service.waveEngine.backgroundPath);
        assertEquals("/mask.png", service.waveEngine.maskPath);
        // The receiver only copies the paths and flags a reload; the pictures themselves are not
        // loaded here.
        assertTrue(service.waveEngine.reloadPending);
        controller.destroy();
        // Destroying the service clears its running flag.
        assertTrue(!WaveLiveWallpaperService.running);
    }
}
