/*
 * Plays a looping demo in which a finger image scrolls a background, moves and taps twice, with
 * the background and foreground images changing along the way. onFinishInflate finds the three
 * image views and builds seven ValueAnimators that drive their translation and scale. It chains
 * them into one AnimatorSet whose start listener resets every view and whose end listener calls
 * startAnim again after a second. startAnim plays the set and destroy tears it down, while the
 * static getters expose the image views to the package's separate listener classes, which repeat
 * parts of this wiring.
 */
package com.aries.launcher.guidepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;

/**
 * 开启使用情况权限指引View
 */
public class GuideEnableUsageAccessView extends FrameLayout {
    /**
     * These are built once in onFinishInflate and cleared by destroy, and startAnim checks only
     * animatorSet for null.
     */
    private ValueAnimator fingerMoveAnim1, fingerMoveAnim2;
    private ValueAnimator fingerClickAnim1, fingerClickAnim2, fingerClickAnim3;
    private ValueAnimator scrollAnim, fingerLeave;
    private AnimatorSet animatorSet;
    private ImageView ivBackground, ivFinger, ivForeground;

    public GuideEnableUsageAccessView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideEnableUsageAccessView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * These static accessors give the package's listener classes access to the private image
     * views, and they return null before onFinishInflate has run.
     */
    public static ImageView getBackgroundView(GuideEnableUsageAccessView view) {
        return view.ivBackground;
    }

    public static ImageView getFingerView(GuideEnableUsageAccessView view) {
        return view.ivFinger;
    }

    public static ImageView getForegroundView(GuideEnableUsageAccessView view) {
        return view.ivForeground;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        ivBackground = findViewById(R.id.iv_background);
        ivFinger = findViewById(R.id.iv_finger);
        ivForeground = findViewById(R.id.iv_foreground);
        // The context must be an Activity, because its window manager supplies the display metrics
        // that turn the dp offsets into pixels.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //滚动背景动画
        float scrollTranslationY = -Utilities.pxFromDp(90, metrics);
        float fingerTranslationX = -Utilities.pxFromDp(35, metrics);
        scrollAnim = ValueAnimator.ofFloat(0, scrollTranslationY);
        scrollAnim.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            ivBackground.setTranslationY(value);
            // The finger follows the background upward only during the first 35 dp of the scroll.
            // Past that point the check fails and the finger stays at the last value set, roughly
            // 35 dp up, while the background carries on to 90 dp.
            if (value > fingerTranslationX) {
                ivFinger.setTranslationY(value);
            }
        });

        /**
         * 手指第一次移动
         */
        float fingerMoveTranslationX = -Utilities.pxFromDp(40, metrics);
        fingerMoveAnim1 = ValueAnimator.ofFloat(0, fingerMoveTranslationX);
        fingerMoveAnim1.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            ivFinger.setTranslationX(value);
        });
        fingerClickAnim1 = ValueAnimator.ofFloat(1, 0.9F);
        fingerClickAnim1.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            ivFinger.setScaleX(value);
            ivFinger.setScaleY(value);
        });
        fingerClickAnim1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ivBackground.setImageResource(R.drawable.guide_enable_usage_access_scroll2);
            }
        });

        /**
         * 手指第一次点击
         */
        fingerClickAnim2 = ValueAnimator.ofFloat(0.9F, 1);
        fingerClickAnim2.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            ivFinger.setScaleX(value);
            ivFinger.setScaleY(value);
        });
        fingerClickAnim2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ivForeground.setImageResource(R.drawable.guide_enable_usage_access_foreground2);
            }
        });

        float fingerMoveTranslationX2 = Utilities.pxFromDp(14, metrics);
        // This starts from the end point of fingerMoveAnim1, so the finger moves on from 40 dp
        // left to 14 dp right of its rest position without a jump.
        fingerMoveAnim2 = ValueAnimator.ofFloat(fingerMoveTranslationX, fingerMoveTranslationX2);
        fingerMoveAnim2.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            ivFinger.setTranslationX(value);
        });

        /**
         * 手指第二次点击（打开了使用情况权限）
         */
        fingerClickAnim3 = ValueAnimator.ofFloat(1, 0.9F);
        fingerClickAnim3.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            ivFinger.setScaleX(value);
            ivFinger.setScaleY(value);
        });
        fingerClickAnim3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ivForeground.setImageResource(R.drawable.guide_enable_usage_access_foreground3);
            }
        });

        // Each frame adds the current value to the translation, so the offset grows by the sum of
        // all frame values rather than by 150 pixels, and the finger speeds off toward the lower
        // right.
        fingerLeave = ValueAnimator.ofFloat(0, 150);
        fingerLeave.addUpdateListener(animation -> {
            float offsetX = ivFinger.getTranslationX();
            float offsetY = ivFinger.getTranslationY();
            float value = (float) animation.getAnimatedValue();
            ivFinger.setTranslationX(offsetX + value);
            ivFinger.setTranslationY(offsetY + value);
        });

        animatorSet = new AnimatorSet();
        // The seven steps run one after another, and setDuration on the set gives each child 1000
        // ms, so one pass takes seven seconds.
        animatorSet.playSequentially(scrollAnim, fingerMoveAnim1, fingerClickAnim1, fingerClickAnim2, fingerMoveAnim2, fingerClickAnim3, fingerLeave);
        animatorSet.setDuration(1000);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            //每次开始前重置到初始状态
            @Override
            public void onAnimationStart(Animator animation) {
                ivFinger.setTranslationX(0);
                ivFinger.setTranslationY(0);
                ivFinger.setScaleY(1);
                ivFinger.setScaleX(1);
                ivBackground.setTranslationY(0);
                ivBackground.setImageResource(R.drawable.guide_enable_usage_access_scroll);
                ivForeground.setImageResource(R.drawable.guide_enable_usage_access_foreground);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting one second after the end makes the demo loop until destroy removes
                // this listener.
                postDelayed(() -> {
                    startAnim();
                }, 1000);
            }
        });
    }

    /**
     * After destroy has set animatorSet to null this does nothing, so a restart posted before
     * destroy ends quietly.
     */
    public final void startAnim() {
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    /**
     * Call this only after onFinishInflate and only once, because every animator is dereferenced
     * without a null check. The set's listeners are removed before cancel because cancel fires
     * onAnimationEnd, which would otherwise post another startAnim.
     */
    public final void destroy() {
        animatorSet.removeAllListeners();
        animatorSet.cancel();
        scrollAnim.removeAllListeners();
        scrollAnim.cancel();
        fingerMoveAnim1.removeAllUpdateListeners();
        fingerMoveAnim1.cancel();
        fingerMoveAnim2.removeAllUpdateListeners();
        fingerMoveAnim2.cancel();
        fingerClickAnim1.removeAllUpdateListeners();
        fingerClickAnim1.cancel();
        fingerClickAnim2.removeAllUpdateListeners();
        fingerClickAnim2.cancel();
        fingerClickAnim3.removeAllListeners();
        fingerClickAnim3.cancel();
        fingerLeave.removeAllUpdateListeners();
        fingerLeave.cancel();
        animatorSet = null;
        scrollAnim = null;
        fingerMoveAnim1 = null;
        fingerMoveAnim2 = null;
        fingerClickAnim1 = null;
        fingerClickAnim2 = null;
        fingerClickAnim3 = null;
        fingerLeave = null;
    }
}
