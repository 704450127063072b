/*
 * Animator update callback with three behaviours chosen by mode. Mode 0 stores an int animated
 * value as a RippleAnimView's ripple radius. Mode 1 shifts a GuideEnableNotificationAccessView's
 * finger image diagonally, and any other value scales a GuideEnableUsageAccessActivity's center
 * view. The owner is held as a KeyEvent.Callback so that views and an activity fit one field, and
 * each branch casts it back.
 */
package com.aries.launcher.guidepage;

import android.animation.ValueAnimator;
import android.view.KeyEvent;

final class RippleAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    final KeyEvent.Callback owner;

    public RippleAnimUpdateListener(KeyEvent.Callback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator anim) {
        switch (mode) {
            case 0 :
                // No invalidate here: the view redraws when the paired alpha animator's
                // RippleAlphaUpdateListener in mode 0 calls invalidate.
                float radius = (int) anim.getAnimatedValue();
                RippleAnimView.setRadius((RippleAnimView) owner, radius);
                break;
            case 1 :
                GuideEnableNotificationAccessView v = (GuideEnableNotificationAccessView) owner;
                float dx = GuideEnableNotificationAccessView.getIvFinger(v).getTranslationX(), dy = GuideEnableNotificationAccessView.getIvFinger(v).getTranslationY();
                // The value is added to the current translation on every frame, so movement
                // accumulates: values 1, 2 and 3 on three frames move the finger 6 pixels along
                // both axes, not 3.
                float aniDeltaF = (float) anim.getAnimatedValue();
                GuideEnableNotificationAccessView.getIvFinger(v).setTranslationX(dx + aniDeltaF);
                GuideEnableNotificationAccessView.getIvFinger(v).setTranslationY(dy + aniDeltaF);
                break;
            default:
                GuideEnableUsageAccessActivity activity = ((GuideEnableUsageAccessActivity) owner);
                // Reads the activity's own animator rather than the anim argument, so the scale
                // always follows that animator.
                float scale = (float) GuideEnableUsageAccessActivity.getValueAnimator(activity).getAnimatedValue();
                GuideEnableUsageAccessActivity.getCenterView(activity).setScaleX(scale);
                GuideEnableUsageAccessActivity.getCenterView(activity).setScaleY(scale);
                break;
        }
    }

}
