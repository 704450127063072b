/*
 * Handles the image picker's result by decoding each image from up to maxCount returned URIs, then
 * rebuilds the activity's pickedPaths, thumbnails and loadedPaths lists and refreshes the style
 * selection and preview. pickedPaths and thumbnails grow together, one entry per decoded image, so
 * thumbnails[i] is the save format for pickedPaths[i]. loadedPaths receives resized copies only
 * outside the picture_disc effect.
 */
package app.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultCallback;

import app.concurrent.FileUtils;

import com.lib.jalraro.PictureEffectSettingActivity;

import java.util.List;

public final class PickedImagesCallback implements ActivityResultCallback {
    public final PictureEffectSettingActivity activity;
    public final int maxCount;

    public PickedImagesCallback(PictureEffectSettingActivity activity, int maxCount) {
        this.activity = activity;
        this.maxCount = maxCount;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object picked) {
        PictureEffectSettingActivity settingActivity = this.activity;
        int count = this.maxCount;
        Bitmap inSampleSize;

        List<Uri> result = (List<Uri>) picked;
        // A null list leaves the previous selection and preview untouched.
        if (result != null) {
            // The three lists are cleared and refilled while holding the pendingItems monitor, so
            // code synchronizing on that object never sees them half rebuilt.
            synchronized (settingActivity.pendingItems) {
                settingActivity.pickedPaths.clear();
                settingActivity.loadedPaths.clear();
                settingActivity.thumbnails.clear();
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
                // The loop stops at whichever limit is smaller: maxCount 3 with five URIs reads
                // only the first three.
                for (int i = 0; i < count && i < result.size(); i++) {
                    Uri uri = result.get(i);
                    inSampleSize = null;
                    compressFormat = Bitmap.CompressFormat.PNG;
                    try {
                        ParcelFileDescriptor descriptor = settingActivity.getContentResolver().openFileDescriptor(uri, "r");
                        if (descriptor != null) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Default options decode the full-size image, and a decode that fails
                            // returns null.
                            inSampleSize = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);

                            descriptor.close();
                            if (TextUtils.equals(settingActivity.getContentResolver().getType(uri), "image/jpeg")) {
                                compressFormat = Bitmap.CompressFormat.JPEG;
                            }
                        }
                    } catch (Exception ignored) {
                    }
                    if (inSampleSize != null) {
                        // The disc effect stores only a resized disc image, as PNG. Other effects
                        // keep the original with its source format and add a copy resized by
                        // itemSize.
                        if (TextUtils.equals(settingActivity.pictureEffectName, "picture_disc")) {
                            settingActivity.pickedPaths.add(FileUtils.toDiscBitmap(FileUtils.resizeBitmap(inSampleSize, settingActivity.itemSize)));
                            settingActivity.thumbnails.add(Bitmap.CompressFormat.PNG);
                        } else {
                            settingActivity.pickedPaths.add(inSampleSize);
                            settingActivity.thumbnails.add(compressFormat);
                            settingActivity.loadedPaths.add(FileUtils.resizeBitmap(inSampleSize, settingActivity.itemSize));
                        }
                    }
                }
            }
            EffectAdapter effectAdapter = settingActivity.styleAdapter;
            String str = android.support.v4.media.SharedHelpers.appendAndBuild(new StringBuilder(), settingActivity.pictureNumber, "");
            // The style adapter is redrawn only when its selected value, the pictureNumber as
            // text, actually changes.
            if (!TextUtils.equals(effectAdapter.selectedValue, str)) {
                effectAdapter.selectedValue = str;
                effectAdapter.notifyDataSetChanged();
            }
            settingActivity.showLoadingAndRefresh();
            settingActivity.refreshPreview();
            return;
        }
        return;
    }
}
