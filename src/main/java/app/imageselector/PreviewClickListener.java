package app.imageselector;

import android.animation.ObjectAnimator;
import android.view.View;

import com.gallery.imageselector.ImageSelectorActivity;

import java.util.ArrayList;

/**
 * Behavior depends on type: 0 hides the confirm layout and drops the current image from the grid
 * selection, 1 toggles the folder list, and any other value fills the selection.
 */
public final class PreviewClickListener implements View.OnClickListener {
    public final int type;
    public final ImageSelectorActivity activity;

    public PreviewClickListener(ImageSelectorActivity imageSelectorActivity, int i) {
        this.type = i;
        this.activity = imageSelectorActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                ImageSelectorActivity imageSelectorActivity = this.activity;
                imageSelectorActivity.confirmLayout.setVisibility(View.GONE);
                // Only the grid adapter's selection changes here; selectedImages and cropItems are
                // left as they are.
                imageSelectorActivity.gridAdapter.selection.remove(imageSelectorActivity.currentImage);
                return;
            case 1:
                // Toggles the folder list: closes it when shown, otherwise slides it up into view.
                ImageSelectorActivity imageSelectorActivity2 = this.activity;
                // Clicks are ignored until the folders have loaded.
                if (imageSelectorActivity2.foldersLoaded) {
                    boolean z = imageSelectorActivity2.folderListShown;
                    if (z) {
                        imageSelectorActivity2.closeFolderList();
                    } else if (!z) {
                        imageSelectorActivity2.folderMask.setVisibility(View.VISIBLE);
                        View view2 = imageSelectorActivity2.folderListView;
                        // Slides from its own height (fully below) to 0 over 300 ms. The listener
                        // makes the list visible when the slide starts.
                        ObjectAnimator duration = ObjectAnimator.ofFloat(view2, "translationY", new float[]{(float) view2.getHeight(), 0.0f}).setDuration(300);
                        duration.addListener(new AnimatorListener(imageSelectorActivity2, 0));
                        duration.start();
                        // Set right away, not when the animation ends, so a second click during
                        // the slide closes the list.
                        imageSelectorActivity2.folderListShown = true;
                    }
                }
                return;
            default:
                // Selects images in order until the maximum count is reached.
                ImageSelectorActivity imageSelectorActivity3 = this.activity;
                ArrayList arrayList = imageSelectorActivity3.selectedImages;
                // The loop stops as soon as the grid selection reaches maxCount. For example, with
                // maxCount 9 and 3 already selected, at most 6 more are added.
                if (arrayList != null && arrayList.size() < imageSelectorActivity3.maxCount && imageSelectorActivity3.images != null) {
                    for (int i = 0; i < imageSelectorActivity3.images.size(); i++) {
                        imageSelectorActivity3.gridAdapter.select(imageSelectorActivity3.images.get(i));
                        if (imageSelectorActivity3.gridAdapter.selection.size() == imageSelectorActivity3.maxCount) {
                            break;
                        }
                    }
                    // The grid is refreshed once after the loop, not once per image.
                    imageSelectorActivity3.gridAdapter.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }
}
