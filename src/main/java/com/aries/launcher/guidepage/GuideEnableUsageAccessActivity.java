/*
 * Shows the usage-access guide as a card that starts hidden at half scale over a tappable
 * backdrop. onCreate builds a 150 ms linear animator from 0.5 to 1.0. After 800 ms, a
 * ShowGuideOrRestartRunnable of kind 0 makes the card opaque, starts that animator and starts the
 * guide view's animation. Tapping the backdrop or the button closes the screen with no exit
 * animation. onDestroy tears down the guide view and cancels and drops the animator.
 */
package com.aries.launcher.guidepage;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.umeng.analytics.MobclickAgent;

public class GuideEnableUsageAccessActivity extends Activity implements View.OnClickListener {

    private LinearLayout centerView;
    private LinearLayout llRoot;
    private TextView tvGotit;
    private GuideEnableUsageAccessView guideEnableUsageAccessView;
    private ValueAnimator valueAnimator;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_enable_usage_access);
        llRoot = findViewById(R.id.ll_root);
        centerView = findViewById(R.id.ll_center);
        tvGotit = findViewById(R.id.tv_got_it);
        guideEnableUsageAccessView = findViewById(R.id.guide_enable_usage_access_view);
        llRoot.setOnClickListener(this);
        tvGotit.setOnClickListener(this);

        centerView.setAlpha(0.0f);
        centerView.setScaleX(0.5f);
        centerView.setScaleY(0.5f);
        valueAnimator = ValueAnimator.ofFloat(0.5f, 1.0f);
        valueAnimator.addUpdateListener(new RippleAnimUpdateListener(this, 2));
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(150);
        // If this runs after onDestroy, the null animator limits it to setting the card's alpha.
        centerView.postDelayed(new ShowGuideOrRestartRunnable(this, 0), 800);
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
        guideEnableUsageAccessView.destroy();
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.cancel();
        // The delayed runnable checks for this null before it starts any animation.
        valueAnimator = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Umeng analytics session tracking, paired with onResume below.
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Static accessors let ShowGuideOrRestartRunnable reach the activity's private fields.
     */
    public static LinearLayout getCenterView(GuideEnableUsageAccessActivity activity) {
        return activity.centerView;
    }

    public static GuideEnableUsageAccessView getGuideEnableUsageAccessView(GuideEnableUsageAccessActivity activity) {
        return activity.guideEnableUsageAccessView;
    }

    public static ValueAnimator getValueAnimator(GuideEnableUsageAccessActivity activity) {
        return activity.valueAnimator;
    }
}
