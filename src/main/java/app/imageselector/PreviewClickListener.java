/*
 * Click listener on the image selector activity, with three behaviours picked by type. Type 0
 * dismisses the confirm layout and drops the current image from the grid adapter's selection. Type
 * 1 toggles the folder list with a slide animation. Any other type fills the selection from the
 * top of the image list up to maxCount and refreshes the grid.
 */
package app.imageselector;

import android.animation.ObjectAnimator;
import android.view.View;

import com.gallery.imageselector.ImageSelectorActivity;

import java.util.ArrayList;

public final class PreviewClickListener implements View.OnClickListener {
    public final int type;
    public final ImageSelectorActivity activity;

    public PreviewClickListener(ImageSelectorActivity imageSelectorActivity, int type) {
        this.type = type;
        this.activity = imageSelectorActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                activity.confirmLayout.setVisibility(View.GONE);
                // Only the grid adapter's selection is changed here; the activity's selectedImages
                // and cropItems lists are left unchanged.
                activity.gridAdapter.selection.remove(activity.currentImage);
                return;
            case 1:
                // Toggles the folder list: closes it when shown, otherwise slides it up into view.
                // Clicks are ignored until the folders have loaded.
                if (activity.foldersLoaded) {
                    boolean z = activity.folderListShown;
                    if (z) {
                        activity.closeFolderList();
                    } else if (!z) {
                        activity.folderMask.setVisibility(View.VISIBLE);
                        View view2 = activity.folderListView;
                        // Starts one list height below its resting place and slides to 0 over 300
                        // ms. AnimatorListener type 0 makes the list visible as the slide begins.
                        ObjectAnimator slideUp = ObjectAnimator.ofFloat(view2, "translationY", new float[]{(float) view2.getHeight(), 0.0f}).setDuration(300);
                        slideUp.addListener(new AnimatorListener(activity, 0));
                        slideUp.start();
                        // Set as soon as the animation starts, so a second click closes the list
                        // even mid-slide.
                        activity.folderListShown = true;
                    }
                }
                return;
            default:
                // Selects images in order until the maximum count is reached.
                ArrayList arrayList = activity.selectedImages;
                // Does nothing when the selection is already full or no images are loaded.
                if (arrayList != null && arrayList.size() < activity.maxCount && activity.images != null) {
                    for (int i = 0; i < activity.images.size(); i++) {
                        activity.gridAdapter.select(activity.images.get(i));
                        // Stops as soon as the grid adapter's selection holds maxCount images. If
                        // the images run out first, the selection is left short.
                        if (activity.gridAdapter.selection.size() == activity.maxCount) {
                            break;
                        }
                    }
                    // One full refresh after the loop, instead of one per selected image.
                    activity.gridAdapter.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }
}
