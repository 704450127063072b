/*
 * Feeds each animated value into one slot of a BallPulseIndicator's scale array and requests a
 * redraw, so one listener drives one ball's size.
 */
package com.aries.launcher.allapps;

import android.animation.ValueAnimator;

final class BallPulseIndicatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final BallPulseIndicator owner;
    final int index;

    public BallPulseIndicatorUpdateListener(BallPulseIndicator indicator, int index) {
        this.owner = indicator;
        this.index = index;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        BallPulseIndicator indicator = this.owner;
        float[] floats = BallPulseIndicator.getScaleFloats(indicator);
        // The animator must produce Float values; any other type fails this cast.
        float newScaleFloat = (Float) animator.getAnimatedValue();
        floats[this.index] = newScaleFloat;
        indicator.invalidateSelf();
    }
}
