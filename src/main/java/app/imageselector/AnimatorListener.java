/*
 * Animator listener whose type picks the target class and the reaction. Type 0 targets the image
 * selector activity and shows its folder list when an animation starts. Type 1 targets a
 * TransformSetImageView and clears its running animator when one ends.
 */
package app.imageselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.KeyEvent;
import android.view.View;

import com.gallery.imageselector.ImageSelectorActivity;
import com.welrovan.theme.store.TransformSetImageView;

public final class AnimatorListener extends AnimatorListenerAdapter {
    /**
     * The type selects both the cast of target and the branch in each callback.
     */
    public final int type;
    public final KeyEvent.Callback target;

    public AnimatorListener(KeyEvent.Callback callback, int type) {
        this.type = type;
        this.target = callback;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.type) {
            case 1:
                ((TransformSetImageView) this.target).runningAnimator = null;
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        switch (this.type) {
            case 0:
                ((ImageSelectorActivity) this.target).folderListView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
