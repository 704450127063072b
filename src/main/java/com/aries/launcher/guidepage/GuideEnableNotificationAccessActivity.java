/*
 * Shows the notification-access guide as a card that starts hidden at half scale over a tappable
 * backdrop. onCreate prepares a 150 ms linear animator from 0.5 to 1.0 and posts a ScreenTask on
 * the card to run after 800 ms. revealCenterView makes the card opaque, starts that animator and
 * starts the guide view's finger animation. The static getters give code outside the class access
 * to the card and the animator. Tapping the backdrop or the button closes the screen without an
 * exit animation. onDestroy removes the pending task, tears down the guide view's animations and
 * cancels the animator.
 */
package com.aries.launcher.guidepage;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ScreenTask;
import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.umeng.analytics.MobclickAgent;

public class GuideEnableNotificationAccessActivity extends Activity implements View.OnClickListener {

    private LinearLayout centerView;
    private LinearLayout llRoot;
    private TextView tvGotit;
    private GuideEnableNotificationAccessView guideEnableNotificationAccessView;
    private ValueAnimator valueAnimator;
    private ScreenTask mDelayRunnable;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_enable_notification_access);
        llRoot = findViewById(R.id.ll_root);
        centerView = findViewById(R.id.ll_center);
        tvGotit = findViewById(R.id.tv_got_it);
        TextView tvTip = findViewById(R.id.tv_tip);
        guideEnableNotificationAccessView = findViewById(R.id.guid_enable_notification_access_view);
        llRoot.setOnClickListener(this);
        tvGotit.setOnClickListener(this);

        // The card stays hidden and at half size until it is revealed; the animator below covers
        // the same 0.5 to 1.0 range.
        centerView.setAlpha(0.0f);
        centerView.setScaleX(0.5f);
        centerView.setScaleY(0.5f);
        valueAnimator = ValueAnimator.ofFloat(0.5f, 1.0f);
        valueAnimator.addUpdateListener(new FingerOrScaleUpdateListener(this, 2));
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(150);

        mDelayRunnable = new ScreenTask(this, 9);
        // The task is posted on the card itself so that onDestroy can remove the same runnable
        // from the same view.
        centerView.postDelayed(mDelayRunnable, 800);
    }

    @Override
    public final void finish() {
        super.finish();
        // Passing 0, 0 right after finish turns off the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_got_it || id == R.id.ll_root) {
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        centerView.removeCallbacks(mDelayRunnable);
        guideEnableNotificationAccessView.destroy();
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.cancel();
        // Setting this to null makes a later revealCenterView skip both animations.
        valueAnimator = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Umeng analytics session tracking; each onPause call pairs with the onResume below.
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public static void revealCenterView(GuideEnableNotificationAccessActivity activity) {
        activity.centerView.setAlpha(1.0f);
        if (activity.valueAnimator != null) {
            activity.valueAnimator.start();
            if (activity.guideEnableNotificationAccessView != null) {
                activity.guideEnableNotificationAccessView.startAnim();
            }
        }
    }

    public static LinearLayout getScaleView(GuideEnableNotificationAccessActivity activity) {
        return activity.centerView;
    }

    public static ValueAnimator getScaleAnim(GuideEnableNotificationAccessActivity activity) {
        return activity.valueAnimator;
    }
}
