package app.wallpaper.video;

import android.media.MediaPlayer;

/** Mutes the player once prepared and sets its info listener. */
public final class MutePreparedListener
        implements MediaPlayer.OnPreparedListener {

    @Override
    public final void onPrepared(MediaPlayer p) {
        // Zero volume on both channels; the info listener then enables looping.
        p.setVolume(0.0f, 0.0f);
        p.setOnInfoListener(new LoopInfoListener());
    }
}
