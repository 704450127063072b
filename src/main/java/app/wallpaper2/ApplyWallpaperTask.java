/*
 * Applies the image cropped in WallpaperCropperActivity as the wallpaper without blocking the UI
 * thread. onPreExecute runs on the UI thread: it shows the progress bar and stores the cropped
 * bitmap and the checked crop-type button in fields. doInBackground uses those fields to suggest
 * dimensions, scale and set the bitmap, notify the activity's loadingHelper and cache the source.
 * onPostExecute hides the progress bar. AsyncTask's fixed order of these steps is what lets the
 * fields carry state between them.
 */
package app.wallpaper2;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import aries.horoscope.launcher.R;

import app.concurrent.FileUtils;

import com.welrovan.theme.store.WallpaperCropperActivity;
import com.welrovan.theme.store.WallpaperSetActivity;

import java.io.IOException;

import wallpaper2.WallpaperBitmaps;

public final class ApplyWallpaperTask extends AsyncTask<Void, Integer, Boolean> {

    public Context context;
    public Bitmap bitmap = null;
    public ProgressBar progressBar;

    /**
     * Stays -1 if reading the radio group fails, which matches no crop type, so no dimensions are
     * suggested.
     */
    public int radioChecked = -1;

    public final int type;

    public final WallpaperCropperActivity activity;

    public ApplyWallpaperTask(WallpaperCropperActivity activity,  WallpaperCropperActivity ctx, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        progressBar = activity.findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        try {
            // Read here because the background step must not touch views; if this throws, bitmap
            // stays null and radioChecked stays -1.
            bitmap = activity.cropImageView.getCroppedImage();
            radioChecked = activity.cropperTypeGroup.getCheckedRadioButtonId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Boolean doInBackground(Void... params) {
        PointF pointF = null;
        WallpaperCropperActivity instance = activity;

        try {
            int checkRadioButtonId = radioChecked;
            // The suggested width is the screen width times 1, 1.1 or 2; with width 1080,
            // static_scroll_type gives (int)(1080 * 1.1) = 1188 and scroll_type gives 2160. Height
            // is always the screen height. CropTypeListener uses the same factors for the crop
            // frame.
            if (checkRadioButtonId == R.id.static_type) {
                pointF = new PointF(FileUtils.width, FileUtils.height);
                instance.wallpaperManager.suggestDesiredDimensions(FileUtils.width, FileUtils.height);
                WallpaperBitmaps.sendWallpaperSizeBroadcast(instance.getApplicationContext());
            } else if (checkRadioButtonId == R.id.static_scroll_type) {
                pointF = new PointF(FileUtils.width * 1.1F, FileUtils.height);
                instance.wallpaperManager.suggestDesiredDimensions((int) (FileUtils.width * 1.1F), FileUtils.height);
                WallpaperBitmaps.sendWallpaperSizeBroadcast(instance.getApplicationContext());
            } else if (checkRadioButtonId == R.id.scroll_type) {
                pointF = new PointF((float) FileUtils.width * 2, (float) FileUtils.height);
                instance.wallpaperManager.suggestDesiredDimensions(FileUtils.width * 2, FileUtils.height);
                WallpaperBitmaps.sendWallpaperSizeBroadcast(instance.getApplicationContext());
            }

            bitmap = instance.scaleBitmap(bitmap);

            int type = this.type;
            // Type 3 calls setBitmap and then sets the lock-screen target. Type 1 calls only
            // setBitmap. Any other value is passed through as the target flag.
            if (type == 3) {
                instance.wallpaperManager.setBitmap(bitmap);
                WallpaperBitmaps.setWallpaperForTarget(instance, bitmap, pointF, WallpaperManager.FLAG_LOCK);
            } else if (type == 1) {
                instance.wallpaperManager.setBitmap(bitmap);
            } else {
                WallpaperBitmaps.setWallpaperForTarget(instance, bitmap, pointF, type);
            }

            // 1002 follows a successful apply. The generic failure branch sends 1001, while
            // out-of-memory and IO failures send nothing.
            if (instance.loadingHelper != null) {
                instance.loadingHelper.sendEmptyMessage(1002);
            }

            // A picked image URI takes precedence; otherwise the bitmap loaded for a catalogue
            // item is saved under that item's file name.
            if (instance.imageUri != null) {
                WallpaperSetActivity.cacheWallpaper(instance, instance.imageUri);
            } else if (instance.wallpaperItem != null) {
                WallpaperSetActivity.saveBitmap(instance.cachedBitmap, instance.wallpaperItem.fileName);
            }
        } catch (OutOfMemoryError ex) {
            System.gc();
            ex.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            if (instance.loadingHelper != null) {
                instance.loadingHelper.sendEmptyMessage(1001);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        progressBar.setVisibility(View.INVISIBLE);
    }
}
