/*
 * Start and end callbacks for guide animations, with mode choosing the action and the class the
 * stored ViewGroup is cast to. Mode 0 resets the finger of a HideAppsGuideAnimView at start. Mode
 * 1 resets a GuideEnableUsageAccessView at start and restarts it a second after the end, which
 * forms a loop. Modes 2 and 3 swap that view's foreground image at end. Any other pairing of mode
 * and callback falls through to the adapter's empty defaults.
 */
package com.aries.launcher.guidepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import aries.horoscope.launcher.R;

final
class GuideDemoAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    final ViewGroup target;

    public GuideDemoAnimatorListener(ViewGroup group, int mode) {
        super();
        this.mode = mode;
        this.target = group;
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animation) {
        switch(this.mode) {
            case 1: {
                // The restart runs through startAnim, so it does nothing once the view's animator
                // set has been cleared by destroy.
                Runnable restart = () -> ((GuideEnableUsageAccessView)this.target).startAnim();
                ((GuideEnableUsageAccessView)this.target).postDelayed(restart, 1000L);
                return;
            }
            case 2: {
                GuideEnableUsageAccessView.getForegroundView(((GuideEnableUsageAccessView)this.target)).setImageResource(R.drawable.guide_enable_usage_access_foreground2);
                return;
            }
            case 3: {
                GuideEnableUsageAccessView.getForegroundView(((GuideEnableUsageAccessView)this.target)).setImageResource(R.drawable.guide_enable_usage_access_foreground3);
                return;
            }
            default: {
                super.onAnimationEnd(animation);
            }
        }
    }

    @Override  // android.animation.AnimatorListenerAdapter
    public void onAnimationStart(Animator animation) {
        switch(this.mode) {
            case 0: {
                HideAppsGuideAnimView.getFinger(((HideAppsGuideAnimView)this.target)).setTranslationY(0f);
                HideAppsGuideAnimView.getFinger(((HideAppsGuideAnimView)this.target)).setAlpha(1f);
                return;
            }
            case 1: {
                // This is the same reset as the start listener inside GuideEnableUsageAccessView:
                // an untranslated and unscaled finger, the background at rest with the first
                // scroll image, and the first foreground, so every loop begins from one frame.
                GuideEnableUsageAccessView view = (GuideEnableUsageAccessView)this.target;
                GuideEnableUsageAccessView.getFingerView(view).setTranslationX(0f);
                GuideEnableUsageAccessView.getFingerView(view).setTranslationY(0f);
                GuideEnableUsageAccessView.getFingerView(view).setScaleY(1f);
                GuideEnableUsageAccessView.getFingerView(view).setScaleX(1f);
                GuideEnableUsageAccessView.getBackgroundView(view).setTranslationY(0f);
                GuideEnableUsageAccessView.getBackgroundView(view).setImageResource(R.drawable.guide_enable_usage_access_scroll);
                GuideEnableUsageAccessView.getForegroundView(view).setImageResource(R.drawable.guide_enable_usage_access_foreground);
                return;
            }
            default: {
                super.onAnimationStart(animation);
            }
        }
    }
}
