package com.midelor.launcherguide;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import aries.horoscope.launcher.R;

/**
 * Shown over the system's default-apps screen (started by the settings' "set as default
 * launcher"): shows how to pick this launcher as the home app. Any tap closes it.
 */
public class GuideSetDefaultActivity extends Activity implements View.OnClickListener {

    /** How long after the settings screen opens the guide appears. */
    static final long SHOW_DELAY_MS = 400L;

    public View contentView;
    public GuideSetDefaultView guideView;
    public Animator firstAnimator;
    public Animator secondAnimator;
    private final Runnable showGuide = this::showGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_set_default);
        contentView = findViewById(R.id.guide_set_default_content);
        guideView = findViewById(R.id.guide_set_default_view);
        View tip = findViewById(R.id.guide_set_default_tip);
        contentView.setAlpha(0f);
        firstAnimator = ObjectAnimator.ofFloat(tip, "alpha", 0f, 1f).setDuration(300);
        secondAnimator = ObjectAnimator.ofFloat(guideView, "translationY",
                40 * getResources().getDisplayMetrics().density, 0f).setDuration(300);
        findViewById(R.id.guide_set_default_root).setOnClickListener(this);
        contentView.postDelayed(showGuide, SHOW_DELAY_MS);
    }

    /** Shows the guide and plays its animation. */
    void showGuide() {
        contentView.setAlpha(1f);
        firstAnimator.start();
        secondAnimator.start();
        guideView.play();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        contentView.removeCallbacks(showGuide);
        firstAnimator.cancel();
        secondAnimator.cancel();
        guideView.stop();
        super.onDestroy();
    }
}
