/*
 * AsyncTask that sets the image shown in WallpaperSetActivity as the wallpaper. onPreExecute shows
 * the waiting view and takes the bitmap on the UI thread. doInBackground scales the bitmap to
 * twice the screen width by the screen height and applies it to the chosen target. It sends 1002
 * to the activity's helper handler once the wallpaper is set, or 1001 on failure. It then caches
 * the wallpaper from its URI or saves the scaled bitmap to the item's savePath.
 */
package app.wallpaper2;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import aries.horoscope.launcher.R;

import app.concurrent.FileUtils;

import com.welrovan.theme.store.WallpaperSetActivity;

import java.io.IOException;

import wallpaper2.WallpaperBitmaps;
import model.WallpaperItem;

public final class WallpaperSaveTask extends AsyncTask<Void, Void, Boolean> {

    public final WallpaperSetActivity activity;

    public final Context context;

    /**
     * 3 means both system and lock screen; any other value goes straight to setWallpaperForTarget
     * as a WallpaperManager flag.
     */
    public final int target;

    /**
     * Filled in onPreExecute while still on the UI thread; it stays null if the image view has no
     * BitmapDrawable.
     */
    public Bitmap bitmap = null;

    public WallpaperSaveTask(WallpaperSetActivity activity, Context context, int target) {
        this.activity = activity;
        this.context = context;
        this.target = target;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        WallpaperSetActivity activity = this.activity;
        activity.findViewById(R.id.watting).setVisibility(View.VISIBLE);
        try {
            // A null drawable or one that is not a BitmapDrawable throws here, and the exception
            // is printed and ignored.
            this.bitmap = ((BitmapDrawable) activity.transformImageView.getDrawable()).getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Boolean doInBackground(Void... voids) {
        WallpaperSetActivity activity = this.activity;
        Throwable error;
        try {
            // Double the screen width by one screen height; for example, a 1080×2340 screen gives
            // a size of 2160×2340.
            PointF size = new PointF(FileUtils.screenWidth * 2, FileUtils.screenHeight);
            Bitmap scaled = WallpaperBitmaps.scaleToFit(this.bitmap, size);
            WallpaperBitmaps.sendWallpaperSizeBroadcast(activity);
            int target = this.target;
            // 3 applies the wallpaper to both targets 1 and 2
            if (target == 3) {
                WallpaperBitmaps.setWallpaperForTarget(activity, scaled, size, WallpaperManager.FLAG_SYSTEM);
                WallpaperBitmaps.setWallpaperForTarget(activity, scaled, size, WallpaperManager.FLAG_LOCK);
            } else {
                WallpaperBitmaps.setWallpaperForTarget(activity, scaled, size, target);
            }
            // 1002 goes out as soon as the wallpaper is set, before the cache or save step runs.
            Handler handler = activity.helper;
            if (handler != null) {
                handler.sendEmptyMessage(1002);
            }
            // A wallpaper opened from a URI is cached from that URI; otherwise the scaled bitmap
            // is saved to the item's savePath, and with neither nothing is stored.
            Uri uri = activity.wallpaperUri;
            if (uri != null) {
                WallpaperSetActivity.cacheWallpaper(activity, uri);
            } else {
                WallpaperItem item = activity.wallpaperData;
                if (item != null) {
                    WallpaperSetActivity.saveBitmap(scaled, item.savePath);
                }
            }
            return Boolean.TRUE;
        } catch (OutOfMemoryError e) {
            // IOException returns FALSE without sending 1001. Out of memory and other
            // exceptions send it.
            error = e;
            System.gc();
            Handler failHandler = activity.helper;
            if (failHandler != null) {
                failHandler.sendEmptyMessage(1001);
            }
        } catch (IOException e) {
            error = e;
        } catch (Exception e) {
            e.printStackTrace();
            activity.helper.sendEmptyMessage(1001);
            return Boolean.FALSE;
        }
        error.printStackTrace();
        return Boolean.FALSE;
    }

    @Override
    public final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
    }
}
