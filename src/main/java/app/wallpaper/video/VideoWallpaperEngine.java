/*
 * Wallpaper engine that reads a saved video path when its surface is created, then builds a
 * looping MediaPlayer that draws onto the wallpaper surface and prepares it. Later visibility
 * changes start and pause that player. Destroying the surface or a playback error releases the
 * player and sets the field to null, and an error also clears the current wallpaper. A touch while
 * no player exists clears the wallpaper too. Each callback that uses mediaPlayer checks it for
 * null first.
 */
package app.wallpaper.video;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import aries.horoscope.launcher.R;

import com.welrovan.theme.store.livewallpaper.videowallpaper.VideoWallpaperService;

import java.io.IOException;

import app.wallpaper.util.ToastUtils;

/**
 * Plays the video saved under "video_path" on the wallpaper surface; volume
 * follows the "wallpaper_has_voice" preference.
 */
public final class VideoWallpaperEngine extends WallpaperService.Engine implements MediaPlayer.OnErrorListener {
    public final VideoWallpaperService service;
    /**
     * Null until a surface is created with a saved path, and null again after each release.
     */
    public MediaPlayer mediaPlayer;

    public VideoWallpaperEngine(VideoWallpaperService service) {
        // WallpaperService.Engine is an inner class, so service.super() binds this engine to the
        // given service instance.
        service.super();
        this.service = service;
    }

    /**
     * Stops and releases any player. An exception from stop is ignored so that release still runs,
     * and finally sets the field to null even if release throws.
     */
    public final void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (Exception stopEx) {
                }
                mediaPlayer.release();
            }
        } catch (Exception ex) {
        } finally {
            mediaPlayer = null;
        }
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The toast is shown before cleanup. clear may throw IOException, which is only printed.
        // Returning true marks the error handled, so no completion callback follows.
        ToastUtils.makeText(service.context, R.string.video_error, Toast.LENGTH_LONG).show();
        try {
            releasePlayer();
            WallpaperManager.getInstance(service.context).clear();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return true;
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        super.onSurfaceChanged(surfaceHolder, format, width, height);
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        super.onSurfaceCreated(surfaceHolder);

        String videoPath = null;
        try {
            // Blocks the calling thread for 200 ms before the read; an interrupt skips the read
            // and leaves the path null, so no player is built.
            Thread.sleep(200);
            // MODE_MULTI_PROCESS asks the preferences to be reloaded if another process has
            // changed the file.
            videoPath = service.context.getSharedPreferences("video_path_name",
                    Context.MODE_MULTI_PROCESS).getString("video_path",
                    null);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        // With no saved path no player exists, so the first touch clears the wallpaper.
        if (videoPath != null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(this);
            try {
                // Video frames are drawn onto the engine's own surface.
                mediaPlayer.setSurface(getSurfaceHolder().getSurface());
                mediaPlayer.setDataSource(videoPath);
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(service.context);
                // The preference defaults to false, which gives volume 0 on both channels; true
                // gives 0.5 on both.
                boolean hasVoice = pref.getBoolean("wallpaper_has_voice", false);
                if (hasVoice) {
                    mediaPlayer.setVolume(0.5f, 0.5f);
                } else {
                    mediaPlayer.setVolume(0.0f, 0.0f);
                }
                mediaPlayer.setLooping(true);
                // prepare blocks; any failure is printed and the player is released.
                mediaPlayer.prepare();
            } catch (Exception ex) {
                ex.printStackTrace();
                releasePlayer();
                return;
            }
            // Logged only when setup succeeded.
            ToastUtils.logEvent(service.getApplicationContext(), "video_wp_click_system_set_wp_succ");
        }
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
        // After this release, the next onSurfaceCreated builds a fresh player from the saved path.
        releasePlayer();
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // Without a player (no path, failed setup, an error or a destroyed surface), every touch
        // clears the wallpaper; the event still reaches the base engine.
        if (mediaPlayer == null) {
            try {
                WallpaperManager.getInstance(service.context).clear();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        super.onTouchEvent(event);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);

        // Playback starts only here; onSurfaceCreated prepares the player but never calls start.
        if (visible) {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } else {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        }
    }
}
