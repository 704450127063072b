/*
 * Applies each frame of a ValueAnimator to a guide screen, with mode choosing both the property
 * and the class the stored callback is cast to. Modes 0 and 1 move the finger image of a
 * GuideEnableUsageAccessView, and any other mode scales both axes of a
 * GuideEnableNotificationAccessActivity's scale view. If the target is not of the class its mode
 * expects, the cast throws ClassCastException on the first frame.
 */
package com.aries.launcher.guidepage;

import android.animation.ValueAnimator;
import android.view.KeyEvent;

final
class FingerOrScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    final KeyEvent.Callback target;

    public FingerOrScaleUpdateListener(KeyEvent.Callback callback, int mode) {
        super();
        this.mode = mode;
        this.target = callback;
    }

    @Override  // android.animation.ValueAnimator$AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch(this.mode) {
            case 0: {
                float value = ((float)(animation.getAnimatedValue()));
                GuideEnableUsageAccessView.getFingerView(((GuideEnableUsageAccessView)this.target)).setTranslationX(value);
                return;
            }
            case 1: {
                GuideEnableUsageAccessView view = (GuideEnableUsageAccessView)this.target;
                float offsetX = GuideEnableUsageAccessView.getFingerView(view).getTranslationX();
                float offsetY = GuideEnableUsageAccessView.getFingerView(view).getTranslationY();
                float value = ((float)(animation.getAnimatedValue()));
                // Adding the value to the current translation makes the move cumulative, so frame
                // values 10 then 20 shift the finger 30 along each axis.
                GuideEnableUsageAccessView.getFingerView(view).setTranslationX(offsetX + value);
                GuideEnableUsageAccessView.getFingerView(view).setTranslationY(offsetY + value);
                return;
            }
            default: {
                GuideEnableNotificationAccessActivity activity = (GuideEnableNotificationAccessActivity)this.target;
                // The scale is read from the activity's own scale animator, not from the animation
                // passed in.
                float value = ((float)(GuideEnableNotificationAccessActivity.getScaleAnim(activity).getAnimatedValue()));
                GuideEnableNotificationAccessActivity.getScaleView(activity).setScaleX(value);
                GuideEnableNotificationAccessActivity.getScaleView(activity).setScaleY(value);
            }
        }
    }
}
