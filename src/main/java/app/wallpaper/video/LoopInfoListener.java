package app.wallpaper.video;

import android.media.MediaPlayer;

/** Turns on looping and reports whether video rendering has started. */
public final class LoopInfoListener
        implements MediaPlayer.OnInfoListener {
    @Override
    public final boolean onInfo(MediaPlayer player, int what, int extra) {
        // Looping is set on every info event, not only at rendering start.
        player.setLooping(true);
        return what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START /* 3 */;
    }
}
