/*
 * Applies one progress value to WallpaperSetActivity's progress bar. WallpaperProgressCallback
 * posts it to the UI thread, and the bar is hidden when the value is exactly 100.
 */
package app.wallpaper2;

import android.view.View;

import com.welrovan.theme.store.WallpaperSetActivity;
import com.welrovan.theme.store.progress.MyProgressBar;

public final class ProgressUpdater implements Runnable {
    public final WallpaperProgressCallback owner;
    public final int progress;
    
    public ProgressUpdater(WallpaperProgressCallback owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }
    
    @Override
    public final void run() {
        final WallpaperSetActivity activity = this.owner.activity;
        MyProgressBar progressBar = activity.progressBar;
        int progress = this.progress;
        progressBar.setProgress(progress);
        // Only exactly 100 hides the bar, so a progress stream that skips 100 or goes past it
        // leaves the bar visible.
        if (progress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
