/*
 * Keeps the image selector activity's selection lists in step when an image is added or removed,
 * and hands loaded image lists to the UI thread. selectedImages, the static globalSelection and
 * cropItems change together, so cropItems index i always belongs to selectedImages index i. Each
 * change refreshes the preview strip and posts delayed handler message 1.
 */
package app.imageselector;

import com.gallery.imageselector.CropBitmapItem;
import com.gallery.imageselector.ImageSelectorActivity;
import com.gallery.imageselector.entry.Image;

import app.snow.DispatchTask;
import imageloader.ImageSelectCallback;

import java.util.ArrayList;

public final class SelectionCallback implements ImageSelectCallback {
    public final ImageSelectorActivity activity;

    public SelectionCallback(ImageSelectorActivity imageSelectorActivity) {
        this.activity = imageSelectorActivity;
    }

    /**
     * selected true adds the image and false removes it. position is passed to refreshItem.
     */
    public void updateSelection(Image image, boolean selected, int position) {
        ImageSelectorActivity imageSelectorActivity = this.activity;
        // The grid row is refreshed before the lists change.
        imageSelectorActivity.refreshItem(position);
        if (selected) {
            imageSelectorActivity.selectedImages.add(image);
            ImageSelectorActivity.globalSelection.add(image);
            // Added at the end, like the image, so the new crop item shares the image's index.
            imageSelectorActivity.cropItems.add(new CropBitmapItem(image.path, image.uri));
        } else {
            // The crop items are kept parallel to the selected images, so remove by the same index.
            int indexOf = imageSelectorActivity.selectedImages.indexOf(image);
            imageSelectorActivity.selectedImages.remove(image);
            ImageSelectorActivity.globalSelection.remove(image);
            if (indexOf >= 0 && indexOf < imageSelectorActivity.cropItems.size()) {
                imageSelectorActivity.cropItems.remove(indexOf);
            }
            // Removing at position 0 also posts handler message 0 after 100 ms.
            if (position == 0) {
                imageSelectorActivity.handler.sendEmptyMessageDelayed(0, 100);
            }
        }
        imageSelectorActivity.previewAdapter.notifyDataSetChanged();
        imageSelectorActivity.previewRecyclerView.setNestedScrollingEnabled(false);
        // Posted after every add or remove, 100 ms later, once the strip has been told to refresh.
        imageSelectorActivity.handler.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    public void onImagesLoaded(ArrayList arrayList) {
        ImageSelectorActivity imageSelectorActivity = this.activity;
        imageSelectorActivity.loadedItems = arrayList;
        // The list is stored before posting, so the task run on the UI thread sees it.
        imageSelectorActivity.runOnUiThread(new DispatchTask(this, 5));
    }
}
