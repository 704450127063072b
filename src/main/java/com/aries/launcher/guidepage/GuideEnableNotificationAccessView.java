/*
 * Animates a finger image and a scrolling background image to guide the user. onFinishInflate
 * looks up the two images, reads the display metrics from the hosting Activity and builds four
 * animations that play in sequence. First the background scrolls up 120 dp, with the finger
 * following for the first 45 dp. Then the finger moves 15 dp diagonally, slides a further 30 px
 * sideways, and a final 0 to 150 animator runs. startAnim plays the set, destroy cancels and drops
 * every animator, and the update listeners reach the two images through the static getters.
 */
package com.aries.launcher.guidepage;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.aries.launcher.Utilities;

public class GuideEnableNotificationAccessView extends FrameLayout {

    private final Context mContext;

    private View ivBackground;
    private ImageView ivFinger;

    private ValueAnimator scrollAnim;
    private ValueAnimator fingerMoveAnim;
    private ObjectAnimator fingerOpenSwitchAnim;
    private ValueAnimator fingerLeave;
    private AnimatorSet animatorSet;

    public GuideEnableNotificationAccessView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideEnableNotificationAccessView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        ivBackground = findViewById(R.id.iv_background);
        ivFinger = findViewById(R.id.iv_finger);
        ivBackground.setBackgroundResource(R.drawable.guide_enable_notification_access_scroll_off);
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The offsets are negative, so the views move upward.
        float scrollDis = -Utilities.pxFromDp(120, metrics);
        float fingerScrollDis = -Utilities.pxFromDp(45, metrics);
        scrollAnim = ValueAnimator.ofFloat(0, scrollDis);
        scrollAnim.addUpdateListener(new BackgroundScrollUpdateListener(this, fingerScrollDis));

        float fingerMoveDis = Utilities.pxFromDp(15, metrics);
        fingerMoveAnim = ValueAnimator.ofFloat(0, fingerMoveDis);
        fingerMoveAnim.addUpdateListener(new FingerMoveUpdateListener(this, fingerScrollDis));
        // The extra 30 is in raw pixels, not converted from dp.
        fingerOpenSwitchAnim = ObjectAnimator.ofFloat(ivFinger, "translationX", fingerMoveDis, fingerMoveDis + 30);
        fingerOpenSwitchAnim.addListener(new GuideBackgroundSwapListener(this, 1));
        fingerLeave = ValueAnimator.ofFloat(0, 150);
        fingerLeave.addUpdateListener(new RippleAnimUpdateListener(this, 1));

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(scrollAnim, fingerMoveAnim, fingerOpenSwitchAnim, fingerLeave);
        // AnimatorSet.setDuration applies to each child, so each of the four steps takes 1000 ms,
        // 4 s in all.
        animatorSet.setDuration(1000);
        animatorSet.addListener(new GuideBackgroundSwapListener(this, 2));
    }

    public final void destroy() {
        animatorSet.removeAllListeners();
        animatorSet.cancel();
        scrollAnim.removeAllListeners();
        scrollAnim.cancel();
        fingerMoveAnim.removeAllUpdateListeners();
        fingerMoveAnim.cancel();
        fingerOpenSwitchAnim.removeAllListeners();
        fingerOpenSwitchAnim.cancel();
        fingerLeave.removeAllUpdateListeners();
        fingerLeave.cancel();
        // With the set null, startAnim does nothing, so a restart after destroy cannot run.
        animatorSet = null;
        scrollAnim = null;
        fingerMoveAnim = null;
        fingerOpenSwitchAnim = null;
        fingerLeave = null;
    }

    public final void startAnim() {
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    public static View getIvBackground(GuideEnableNotificationAccessView view) {
        return view.ivBackground;
    }

    public static ImageView getIvFinger(GuideEnableNotificationAccessView view) {
        return view.ivFinger;
    }
}
