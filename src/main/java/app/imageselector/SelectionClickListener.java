/*
 * Click listener on the image selector activity, with three behaviours picked by type. Type 0 adds
 * the previewed image to the selection, doing the same list updates as the add path of
 * SelectionCallback.updateSelection, and hides the confirm layout. Type 1 broadcasts a finish
 * signal and closes the activity. Any other type closes the folder list.
 */
package app.imageselector;

import android.content.Intent;
import android.view.View;

import com.gallery.imageselector.CropBitmapItem;
import com.gallery.imageselector.ImageSelectorActivity;
import com.gallery.imageselector.entry.Image;

public final class SelectionClickListener implements View.OnClickListener {
    public final int type;
    public final ImageSelectorActivity activity;

    public SelectionClickListener(ImageSelectorActivity imageSelectorActivity, int type) {
        this.type = type;
        this.activity = imageSelectorActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                activity.refreshItem(activity.currentPosition);
                // Adds to all three lists together, keeping cropItems aligned with selectedImages
                // by index.
                activity.selectedImages.add(activity.currentImage);
                ImageSelectorActivity.globalSelection.add(activity.currentImage);
                Image image = activity.currentImage;
                activity.cropItems.add(new CropBitmapItem(image.path, image.uri));
                activity.previewAdapter.notifyDataSetChanged();
                activity.previewRecyclerView.setNestedScrollingEnabled(false);
                activity.handler.sendEmptyMessageDelayed(1, 100);
                activity.confirmLayout.setVisibility(View.GONE);
                return;
            case 1:
                // The package is set on the broadcast so only this app's receivers get it; the
                // activity then finishes itself.
                activity.sendBroadcast(new Intent("finish_activity").setPackage(activity.getPackageName()));
                activity.finish();
                return;
            default:
                activity.closeFolderList();
                return;
        }
    }
}
