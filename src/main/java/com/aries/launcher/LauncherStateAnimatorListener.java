/*
 * An animator listener multiplexed by type. Type 0 follows a Launcher state animation: end or
 * cancel both call Launcher.onStateAnimationEnd, and end also posts a DeferredActionRunnable to
 * the UI thread. Type 1 resets a BubbleTextView's icon animation, type 2 restarts a cell-layout
 * reorder preview on each repeat, and type 3 hides a view when its animation ends.
 */
package com.aries.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class LauncherStateAnimatorListener extends AnimatorListenerAdapter {
    public final int type;
    final Object target;

    public LauncherStateAnimatorListener(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (this.type) {
            case 0:
                super.onAnimationCancel(animator);
                Launcher.onStateAnimationEnd((Launcher) this.target);
                return;
            case 1:
                BubbleTextView bubbleTextView = (BubbleTextView) this.target;
                // Removes every listener from the icon's current animator, then resets the icon
                // animation; the end callback does the same.
                BubbleTextView.getCurrentAnimator(bubbleTextView).removeAllListeners();
                BubbleTextView.resetIconAnimation(bubbleTextView);
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (this.type) {
            case 0:
                super.onAnimationEnd(animator);
                Launcher launcher = (Launcher) this.target;
                Launcher.onStateAnimationEnd(launcher);
                launcher.runOnUiThread(new DeferredActionRunnable(this, 0));
                return;
            case 1:
                BubbleTextView bubbleTextView = (BubbleTextView) this.target;
                BubbleTextView.getCurrentAnimator(bubbleTextView).removeAllListeners();
                BubbleTextView.resetIconAnimation(bubbleTextView);
                return;
            case 3:
                ((View) this.target).setVisibility(View.INVISIBLE);
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        switch (this.type) {
            case 2:
                CellLayout.ReorderPreviewAnimation reorderPreview = (CellLayout.ReorderPreviewAnimation) this.target;
                // On each repeat the preview's starting values are set again and it is marked as
                // repeating.
                reorderPreview.setInitialAnimationValues(true);
                reorderPreview.repeating = true;
                return;
            default:
                super.onAnimationRepeat(animator);
                return;
        }
    }
}
