/*
 * On any playback error in the video preview, asks the activity to delete its video file, whatever
 * the error codes are.
 */
package app.wallpaper.video;

import android.media.MediaPlayer;

import com.welrovan.theme.store.livewallpaper.videowallpaper.VideoPreviewActivity;

/** Calls the activity's deleteVideoFile on any playback error. */
public final class VideoErrorListener
        implements MediaPlayer.OnErrorListener {
    public final VideoPreviewActivity activity;

    public VideoErrorListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer player, int i, int i2) {
        int i3 = VideoPreviewActivity.defaultPrimeTag;
        activity.deleteVideoFile();
        // Returning false tells MediaPlayer the error was not handled, so its completion listener
        // is called as well.
        return false;
    }
}
