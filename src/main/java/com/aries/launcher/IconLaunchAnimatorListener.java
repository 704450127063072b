/*
 * One animator listener whose behaviour is picked by type. For type 1 it drives a BubbleTextView
 * icon animation: a hardware layer is set at start, and on end or cancel the scale is reset to 1.
 * For type 0 the end posts a ClickableToggleRunnable onto the Launcher's UI thread; other types
 * defer to the base adapter or do nothing.
 */
package com.aries.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class IconLaunchAnimatorListener extends AnimatorListenerAdapter {
    public final int type;
    final Object target;

    public IconLaunchAnimatorListener(Object target, int type) {
        super();
        this.type = type;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (this.type) {
            case 1:
                BubbleTextView bubbleTextView = (BubbleTextView) this.target;
                // Cancel resets the scale but leaves the hardware layer; the end callback, which
                // Android also delivers after a cancel, clears it.
                bubbleTextView.setScaleX(1);
                bubbleTextView.setScaleY(1);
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
                ((Launcher) this.target).runOnUiThread(new ClickableToggleRunnable(this, 0));
                return;
            case 1:
                BubbleTextView bubbleTextView = (BubbleTextView) this.target;
                bubbleTextView.setScaleX(1);
                bubbleTextView.setScaleY(1);
                // Undoes the hardware layer set at start.
                bubbleTextView.setLayerType(View.LAYER_TYPE_NONE, null);
                return;
            default:
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (this.type) {
            case 1:
                super.onAnimationStart(animator);
                ((BubbleTextView) this.target).setLayerType(View.LAYER_TYPE_HARDWARE, null);
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
