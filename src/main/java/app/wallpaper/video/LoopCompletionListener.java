/*
 * When playback finishes, detaches the player from its display, resets it, and attaches the
 * preview video view's surface holder again.
 */
package app.wallpaper.video;

import android.media.MediaPlayer;

import com.welrovan.theme.store.livewallpaper.videowallpaper.VideoPreviewActivity;

/** Resets the player on completion and reattaches the preview surface. */
public final class LoopCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VideoPreviewActivity activity;

    public LoopCompletionListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        // A null player is ignored; after reset the player is idle and needs a new data source and
        // prepare before it can play again.
        if (player != null) {
            player.setDisplay(null);
            player.reset();
            player.setDisplay(activity.videoView.getHolder());
        }
    }
}
