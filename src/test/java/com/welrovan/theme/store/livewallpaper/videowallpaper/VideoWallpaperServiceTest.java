/*
 * Tests the video wallpaper engine's MediaPlayer handling against Robolectric's media player
 * shadow. The engine plays the path saved under "video_path_name" once its surface exists. A
 * "change_video" broadcast releases the old player and prepares one for the newly saved path, with
 * the volume taken from the default preferences' "wallpaper_has_voice" flag. Losing the surface
 * drops the player, and a data source that fails to open leaves no player behind.
 */
package com.welrovan.theme.store.livewallpaper.videowallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.wallpaper.video.VideoWallpaperEngine;

@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperServiceTest {

    @Test
    public void playsTheSavedVideoMutedAndAChangeVideoBroadcastSwitchesToTheNewOneWithVoice() {
        // The shadow player only accepts data sources registered here; MediaInfo(1000, 0) gives a
        // 1000 ms duration and no preparation delay, so preparing completes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/v/sea.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/v/rain.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ServiceController<VideoWallpaperService> controller = Robolectric.buildService(VideoWallpaperService.class).create();
        VideoWallpaperService service = controller.get();
        assertTrue(VideoWallpaperService.running);
        // The path is saved after the service exists but before the engine opens it on surface
        // creation.
        service.getSharedPreferences("video_path_name", Context.MODE_MULTI_PROCESS).edit()
                .putString("video_path", "/v/sea.mp4").commit();

        VideoWallpaperEngine engine = (VideoWallpaperEngine) service.onCreateEngine();
        // Surface first, then visibility: this order brings the player to STARTED.
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);
        MediaPlayer first = engine.mediaPlayer;
        ShadowMediaPlayer firstShadow = shadowOf(first);
        assertEquals(DataSource.toDataSource("/v/sea.mp4"), firstShadow.getDataSource());
        // A left volume of 0 means the first video plays muted.
        assertEquals(0f, firstShadow.getLeftVolume(), 0f);
        assertEquals(ShadowMediaPlayer.State.STARTED, firstShadow.getState());

        // What the video preview does when this wallpaper is already the current one.
        service.getSharedPreferences("video_path_name", Context.MODE_MULTI_PROCESS).edit()
                .putString("video_path", "/v/rain.mp4").commit();
        // Turning voice on here sets the volume of the next player.
        PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean("wallpaper_has_voice", true).commit();
        service.sendBroadcast(new Intent("change_video").setPackage(service.getPackageName()));
        ShadowLooper.idleMainLooper();
        // The broadcast swaps in a new player object rather than reusing the old one.
        assertNotSame(first, engine.mediaPlayer);
        // END is the state reached once the old player has been released.
        assertEquals(ShadowMediaPlayer.State.END, firstShadow.getState());
        ShadowMediaPlayer next = shadowOf(engine.mediaPlayer);
        assertEquals(DataSource.toDataSource("/v/rain.mp4"), next.getDataSource());
        // With voice on, the new player's volume is 0.5 rather than 0.
        assertEquals(0.5f, next.getLeftVolume(), 0f);
        // The new player is only prepared here; no visibility change follows the swap to start it.
        assertEquals(ShadowMediaPlayer.State.PREPARED, next.getState());

        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        // Destroying the surface releases the player and clears the field.
        assertEquals(null, engine.mediaPlayer);
        controller.destroy();
        assertFalse(VideoWallpaperService.running);
    }

    @Test
    public void aSavedVideoThatIsGoneLeavesNoBrokenPlayer() {
        // Makes setDataSource throw an IOException for this path, standing for a saved video that
        // has been deleted.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/v/gone.mp4"), new java.io.IOException("gone"));
        VideoWallpaperService service = Robolectric.buildService(VideoWallpaperService.class).create().get();
        service.getSharedPreferences("video_path_name", Context.MODE_MULTI_PROCESS).edit()
                .putString("video_path", "/v/gone.mp4").commit();

        VideoWallpaperEngine engine = (VideoWallpaperEngine) service.onCreateEngine();
        // The failure comes when the surface is created, at the moment the engine opens the saved
        // path.
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        // Released, so a touch on the wallpaper falls back to clearing it.
        assertEquals(null, engine.mediaPlayer);
    }
}
