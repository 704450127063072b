/*
 * Moves the guide's finger diagonally, starting from the vertical offset where the background
 * scroll left it.
 */
package com.aries.launcher.guidepage;

import android.animation.ValueAnimator;

final class FingerMoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final float fingerScrollDis;
    final GuideEnableNotificationAccessView outer;

    public FingerMoveUpdateListener(GuideEnableNotificationAccessView outer, float fingerScrollDis) {
        this.outer = outer;
        this.fingerScrollDis = fingerScrollDis;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();
        // For val from 0 to 15 dp, Y runs from -45 dp to -30 dp while X runs from 0 to 15 dp.
        GuideEnableNotificationAccessView.getIvFinger(outer).setTranslationY(fingerScrollDis + val);
        GuideEnableNotificationAccessView.getIvFinger(outer).setTranslationX(val);
    }
}
