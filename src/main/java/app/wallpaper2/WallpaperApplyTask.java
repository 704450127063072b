/*
 * Applies an image file as the wallpaper off the UI thread. doInBackground loads the bitmap at
 * strArr[0], scales it to the screen size and sets it as the wallpaper, and from Android N on also
 * as the lock-screen wallpaper. It then passes the path and size to saveSuggestedDimensions and
 * calls sendWallpaperSizeBroadcast. activityRef must be assigned before execute; both methods skip
 * their work once the activity is gone or finishing, and nothing is applied when the bitmap cannot
 * be loaded.
 */
package app.wallpaper2;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Build;
import android.view.WindowManager;

import com.welrovan.theme.store.ThemeDownloadActivity;

import config.FeatureFlags;

import java.lang.ref.WeakReference;

import theme.ThemeResolver;

import wallpaper2.WallpaperBitmaps;

public final class WallpaperApplyTask extends AsyncTask<String, Void, Void> {

    public WeakReference activityRef;

    @Override
    public final Void doInBackground(String... strArr) {
        ThemeDownloadActivity activity = (ThemeDownloadActivity) this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            String path = strArr[0];
            Bitmap bitmap = ThemeResolver.loadBitmap(path);
            if (bitmap != null) {
                if (FeatureFlags.isEnabled()) {
                    try {
                        // When the flag is on, the task waits two seconds before applying; an
                        // interrupt just ends the wait early.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                    }
                }
                activity.getResources();
                PointF size = WallpaperBitmaps.getScreenSize(
                        (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
                Bitmap scaled = WallpaperBitmaps.scaleToFit(bitmap, size);
                WallpaperBitmaps.setWallpaper(activity, scaled, size);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    WallpaperBitmaps.setWallpaperForTarget(activity, scaled, size, WallpaperManager.FLAG_LOCK);
                }
                WallpaperBitmaps.saveSuggestedDimensions(activity, path, size);
                WallpaperBitmaps.sendWallpaperSizeBroadcast(activity);
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        Activity activity = (ThemeDownloadActivity) this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            super.onPostExecute(result);
        }
    }

}
