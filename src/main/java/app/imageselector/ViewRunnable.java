package app.imageselector;

import android.animation.ObjectAnimator;
import android.view.View;

import com.gallery.imageselector.ImageSelectorActivity;

/**
 * Type 0 parks and hides the folder list. Any other value fades out the tip.
 */
public final class ViewRunnable implements Runnable {
    public final int type;
    public final ImageSelectorActivity activity;

    public ViewRunnable(ImageSelectorActivity imageSelectorActivity, int i) {
        this.type = i;
        this.activity = imageSelectorActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // Moves the folder list below its own height and hides it.
                ImageSelectorActivity imageSelectorActivity = this.activity;
                View view = imageSelectorActivity.folderListView;
                // Offset by its height, which matches the start value of the open slide in
                // PreviewClickListener.
                view.setTranslationY((float) view.getHeight());
                imageSelectorActivity.folderListView.setVisibility(View.GONE);
                return;
            default:
                // Fades out the tip view if it is showing.
                ImageSelectorActivity imageSelectorActivity2 = this.activity;
                if (imageSelectorActivity2.tipShowing) {
                    ObjectAnimator.ofFloat(imageSelectorActivity2.tipView, "alpha", new float[]{1.0f, 0.0f}).setDuration(300).start();
                    // Cleared right away, so another run does not start a second fade.
                    imageSelectorActivity2.tipShowing = false;
                    return;
                }
                return;
        }
    }
}
