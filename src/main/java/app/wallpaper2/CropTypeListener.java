/*
 * Keeps the crop frame's aspect ratio in line with the crop type chosen in the activity's radio
 * group, using the same width factors as ApplyWallpaperTask.
 */
package app.wallpaper2;

import android.widget.RadioGroup;

import aries.horoscope.launcher.R;

import app.concurrent.FileUtils;

import com.welrovan.theme.store.WallpaperCropperActivity;

public final class CropTypeListener implements RadioGroup.OnCheckedChangeListener {
    public final WallpaperCropperActivity activity;

    public CropTypeListener(WallpaperCropperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int w = FileUtils.width;
        int h = FileUtils.height;
        // Screen size is filled in lazily. If it is still unknown after initSize, the current
        // ratio is left as it is rather than set from a zero or negative size.
        if (w <= 0 || h <= 0) {
            FileUtils.initSize(activity);
            if (FileUtils.width <= 0 || FileUtils.height <= 0) {
                return;
            }
        }
        if (checkedId == R.id.static_type) {
            activity.cropImageView.setAspectRatio(FileUtils.width, FileUtils.height);
        } else if (checkedId == R.id.static_scroll_type) {
            activity.cropImageView.setAspectRatio((int)(FileUtils.width * 1.1F), FileUtils.height);
        } else if (checkedId == R.id.scroll_type) {
            activity.cropImageView.setAspectRatio(FileUtils.width * 2, FileUtils.height);
        }
    }
}
