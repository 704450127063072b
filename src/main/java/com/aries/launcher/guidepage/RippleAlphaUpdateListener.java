/*
 * Animator update callback whose mode picks the target. Mode 0 copies an integer animated value
 * into a RippleAnimView's alpha and redraws it. Any other mode reads a float and applies it as
 * both the X and Y scale of a GuideEnableUsageAccessView's finger view.
 */
package com.aries.launcher.guidepage;

import android.animation.ValueAnimator;
import android.view.View;

final class RippleAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    final View owner;

    public RippleAlphaUpdateListener(int mode, View owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator anim) {
        switch (mode) {
            case 0 :
                // The casts assume mode 0 is paired with an int animator and a RippleAnimView
                // owner; any other pairing throws ClassCastException.
                int alphaAnim = (int) anim.getAnimatedValue();
                RippleAnimView.setAlphaValue((RippleAnimView) owner, alphaAnim);
                ((RippleAnimView) owner).invalidate();
                break;
            default:
                float animatedFraction = (float) anim.getAnimatedValue();
                GuideEnableUsageAccessView.getFingerView((GuideEnableUsageAccessView) owner).setScaleX(animatedFraction);
                GuideEnableUsageAccessView.getFingerView((GuideEnableUsageAccessView) owner).setScaleY(animatedFraction);

        }
    }
}
