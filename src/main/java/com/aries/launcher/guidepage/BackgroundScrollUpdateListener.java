/*
 * On each frame, moves the guide's background up by the animated offset and drags the finger along
 * for the first part of the scroll.
 */
package com.aries.launcher.guidepage;

import android.animation.ValueAnimator;

final class BackgroundScrollUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final float fingerScrollDis;
    final GuideEnableNotificationAccessView outer;

    public BackgroundScrollUpdateListener(GuideEnableNotificationAccessView outer, float fingerScrollDis) {
        this.outer = outer;
        this.fingerScrollDis = fingerScrollDis;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float val = (float) animation.getAnimatedValue();
        GuideEnableNotificationAccessView.getIvBackground(outer).setTranslationY(val);
        // Both values are negative: with fingerScrollDis at -45 dp, a value of -30 dp still moves
        // the finger but -60 dp does not.
        if (val > fingerScrollDis) {
            GuideEnableNotificationAccessView.getIvFinger(outer).setTranslationY(val);
        }
    }
}
