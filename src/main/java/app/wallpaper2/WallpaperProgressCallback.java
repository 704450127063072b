/*
 * Forwards each progress value to ProgressUpdater through runOnUiThread, so the progress bar is
 * changed on the UI thread whichever thread reports progress.
 */
package app.wallpaper2;

import com.welrovan.theme.store.WallpaperSetActivity;

import progress.ProgressCallback;

public final class WallpaperProgressCallback implements ProgressCallback {
    public final WallpaperSetActivity activity;
    
    public WallpaperProgressCallback(WallpaperSetActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onProgress(int progress) {
        ProgressUpdater result = new ProgressUpdater(this, progress);
        this.activity.runOnUiThread(result);
    }
}
