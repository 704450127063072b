/*
 * Animator listener whose type picks the target class and the reaction. Type 0 hides the image
 * selector's folder list when its animation ends. Type 1 swaps the foreground drawable of a
 * GuideSetDefaultView at the end. Type 2 drives a StateListAnimator: the view is shown with a
 * hardware layer while animating, then hidden with the layer removed, and isAnimating follows
 * start, cancel and end.
 */
package app.imageselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import aries.horoscope.launcher.R;

import app.anim.StateListAnimator;

import com.gallery.imageselector.ImageSelectorActivity;
import com.midelor.launcherguide.GuideSetDefaultView;

public final class ViewAnimatorListener extends AnimatorListenerAdapter {
    public final int type;
    public final Object target;

    public ViewAnimatorListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (this.type) {
            case 2:
                ((StateListAnimator) this.target).isAnimating = false;
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.type) {
            case 0:
                super.onAnimationEnd(animator);
                ((ImageSelectorActivity) this.target).folderListView.setVisibility(View.GONE);
                return;
            case 1:
                super.onAnimationEnd(animator);
                ((GuideSetDefaultView) this.target).foregroundView.setBackgroundResource(R.drawable.guide_set_default_desktop_foreground3);
                return;
            default:
                // Every type other than 0 and 1 reaches here and is cast to StateListAnimator, so
                // only type 2 may use this path.
                StateListAnimator stateListAnimator = (StateListAnimator) this.target;
                stateListAnimator.isAnimating = false;
                stateListAnimator.view.setVisibility(View.GONE);
                // Clear the layer after hiding. The hardware layer is used only while
                // animating (see onAnimationStart).
                stateListAnimator.view.setLayerType(View.LAYER_TYPE_NONE, null);
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.type) {
            case 2:
                StateListAnimator stateListAnimator = (StateListAnimator) this.target;
                // The view is made visible before the animation draws its first frame, and the
                // hardware layer is kept for the length of the animation.
                stateListAnimator.isAnimating = true;
                stateListAnimator.view.setVisibility(View.VISIBLE);
                stateListAnimator.view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
