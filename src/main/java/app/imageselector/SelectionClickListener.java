package app.imageselector;

import android.content.Intent;
import android.view.View;

import com.gallery.imageselector.CropBitmapItem;
import com.gallery.imageselector.ImageSelectorActivity;
import com.gallery.imageselector.entry.Image;

import java.util.ArrayList;

/**
 * Behavior depends on type: 0 selects the current image, 1 broadcasts finish_activity and closes,
 * and any other value closes the folder list.
 */
public final class SelectionClickListener implements View.OnClickListener {
    public final int type;
    public final ImageSelectorActivity activity;

    public SelectionClickListener(ImageSelectorActivity imageSelectorActivity, int i) {
        this.type = i;
        this.activity = imageSelectorActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ImageSelectorActivity imageSelectorActivity = this.activity;
                imageSelectorActivity.refreshItem(imageSelectorActivity.currentPosition);
                // The image is added to selectedImages, globalSelection and cropItems together.
                // The preview adapter reads selectedImages and cropItems by the same position, so
                // they must stay aligned.
                imageSelectorActivity.selectedImages.add(imageSelectorActivity.currentImage);
                ImageSelectorActivity.globalSelection.add(imageSelectorActivity.currentImage);
                Image image = imageSelectorActivity.currentImage;
                imageSelectorActivity.cropItems.add(new CropBitmapItem(image.path, image.uri));
                imageSelectorActivity.previewAdapter.notifyDataSetChanged();
                imageSelectorActivity.previewRecyclerView.setNestedScrollingEnabled(false);
                imageSelectorActivity.handler.sendEmptyMessageDelayed(1, 100);
                imageSelectorActivity.confirmLayout.setVisibility(View.GONE);
                return;
            case 1:
                ImageSelectorActivity imageSelectorActivity2 = this.activity;
                // setPackage limits the broadcast to receivers in this app.
                imageSelectorActivity2.sendBroadcast(new Intent("finish_activity").setPackage(imageSelectorActivity2.getPackageName()));
                imageSelectorActivity2.finish();
                return;
            default:
                ArrayList selection = ImageSelectorActivity.globalSelection;
                ImageSelectorActivity imageSelectorActivity3 = this.activity;
                imageSelectorActivity3.closeFolderList();
                return;
        }
    }
}
