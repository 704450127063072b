/*
 * Swaps guide drawables when an animation ends or starts, with mode choosing the action and
 * whether the FrameLayout is cast to a GuideEnableUsageAccessView or a
 * GuideEnableNotificationAccessView. At end, mode 0 sets the usage view's background image and
 * mode 1 sets the notification view's background resource. Any other mode posts a
 * ShowGuideOrRestartRunnable one second after the end. At start, mode 2 resets the notification
 * view, and the other modes fall through to the adapter's empty default.
 */
package com.aries.launcher.guidepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;

import aries.horoscope.launcher.R;

final
class GuideBackgroundSwapListener extends AnimatorListenerAdapter {
    public final int mode;
    final FrameLayout target;

    public GuideBackgroundSwapListener(FrameLayout layout, int mode) {
        super();
        this.mode = mode;
        this.target = layout;
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public final void onAnimationEnd(Animator animation) {
        switch(this.mode) {
            case 0: {
                GuideEnableUsageAccessView.getBackgroundView(((GuideEnableUsageAccessView)this.target)).setImageResource(R.drawable.guide_enable_usage_access_scroll2);
                return;
            }
            case 1: {
                GuideEnableNotificationAccessView.getIvBackground(((GuideEnableNotificationAccessView)this.target)).setBackgroundResource(R.drawable.guide_enable_notification_access_scroll_on);
                return;
            }
            default: {
                // The listener passes itself to the runnable, and posting on the view delays that
                // follow-up by one second after the end instead of running it inside the end
                // callback.
                Runnable restart = new ShowGuideOrRestartRunnable(this, 1);
                ((GuideEnableNotificationAccessView)this.target).postDelayed(restart, 1000L);
            }
        }
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public void onAnimationStart(Animator animation) {
        switch(this.mode) {
            case 2: {
                // Before each run, the finger and background go back to untranslated positions and
                // the off drawable, so a replay starts from the same frame wherever the last run
                // stopped.
                GuideEnableNotificationAccessView view = (GuideEnableNotificationAccessView)this.target;
                GuideEnableNotificationAccessView.getIvFinger(view).setTranslationX(0f);
                GuideEnableNotificationAccessView.getIvFinger(view).setTranslationY(0f);
                GuideEnableNotificationAccessView.getIvBackground(view).setTranslationY(0f);
                GuideEnableNotificationAccessView.getIvBackground(view).setBackgroundResource(R.drawable.guide_enable_notification_access_scroll_off);
                return;
            }
            default: {
                super.onAnimationStart(animation);
                return;
            }
        }
    }
}
