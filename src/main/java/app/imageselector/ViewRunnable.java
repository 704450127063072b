/*
 * Runnable posted against the image selector activity. Type 0 puts the folder list into its hidden
 * state; any other type fades out the tip view once.
 */
package app.imageselector;

import android.animation.ObjectAnimator;
import android.view.View;

import com.gallery.imageselector.ImageSelectorActivity;

public final class ViewRunnable implements Runnable {
    public final int type;
    public final ImageSelectorActivity activity;

    public ViewRunnable(ImageSelectorActivity imageSelectorActivity, int type) {
        this.type = type;
        this.activity = imageSelectorActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // Moves the folder list below its own height and hides it.
                View view = activity.folderListView;
                // One height down is the start value of the slide-up in PreviewClickListener, so
                // the list begins its next show from here.
                view.setTranslationY((float) view.getHeight());
                activity.folderListView.setVisibility(View.GONE);
                return;
            default:
                // Fades out the tip view if it is showing.
                if (activity.tipShowing) {
                    // Fades from fully opaque to transparent over 300 ms; the view is not hidden
                    // afterwards.
                    ObjectAnimator.ofFloat(activity.tipView, "alpha", new float[]{1.0f, 0.0f}).setDuration(300).start();
                    // Cleared at once, so a second run does not start another fade.
                    activity.tipShowing = false;
                    return;
                }
                return;
        }
    }
}
