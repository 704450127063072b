/*
 * Loader callback that hands the loaded image list to the image selector activity and then runs a
 * follow-up task on its UI thread.
 */
package app.imageselector;

import com.gallery.imageselector.ImageSelectorActivity;

import app.io.DelayedAppOpenShowTask;
import imageloader.ImageSelectCallback;

import java.util.ArrayList;

public final class ImageListCallback implements ImageSelectCallback {
    public final ImageSelectorActivity activity;

    public ImageListCallback(ImageSelectorActivity imageSelectorActivity) {
        this.activity = imageSelectorActivity;
    }

    @Override
    public void onImagesLoaded(ArrayList arrayList) {
        ImageSelectorActivity imageSelectorActivity = this.activity;
        // Stored before posting, so the task on the UI thread reads the new list.
        imageSelectorActivity.loadedItems = arrayList;
        imageSelectorActivity.runOnUiThread(new DelayedAppOpenShowTask(this, 7));
    }
}
