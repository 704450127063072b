/*
 * Once inflated, the view builds one sequence: the finger slides up 60 dp over 800 ms, narrows for
 * 200 ms and widens back for 200 ms. The foreground picture is swapped when the sequence starts,
 * after the press and when it ends. play starts the sequence, and each end posts another run 600
 * ms later while repeatCount is above zero, counting it down. stop and detaching zero the count
 * and cancel, so no further replay is posted.
 */
package com.midelor.launcherguide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import aries.horoscope.launcher.R;

/**
 * The animated picture of the set-default guide: a finger moves to this launcher in the system's
 * list and taps it; the list then shows it chosen. It plays {@code repeatCount} more times.
 */
public class GuideSetDefaultView extends FrameLayout {

    public View foregroundView;
    public View fingerView;
    public AnimatorSet animatorSet;
    /** How many more times the animation replays after the first run. */
    public int repeatCount = 2;

    public GuideSetDefaultView(Context context) {
        this(context, null);
    }

    public GuideSetDefaultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        foregroundView = findViewById(R.id.guide_set_default_foreground);
        fingerView = findViewById(R.id.guide_set_default_finger);
        // Converts the 60 dp start offset into pixels, e.g. 180 px at density 3.
        float density = getResources().getDisplayMetrics().density;
        ObjectAnimator move = ObjectAnimator.ofFloat(fingerView, "translationY", 60 * density, 0f);
        move.setDuration(800);
        ObjectAnimator pressDown = ObjectAnimator.ofFloat(fingerView, "scaleX", 1f, 0.8f);
        pressDown.setDuration(200);
        ObjectAnimator pressUp = ObjectAnimator.ofFloat(fingerView, "scaleX", 0.8f, 1f);
        pressUp.setDuration(200);
        // Swapping on the press's end makes the chosen-item picture show while the finger lifts.
        pressDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                foregroundView.setBackgroundResource(R.drawable.guide_set_default_desktop_foreground2);
            }
        });
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(move, pressDown, pressUp);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                foregroundView.setBackgroundResource(R.drawable.guide_set_default_desktop_foreground);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                foregroundView.setBackgroundResource(R.drawable.guide_set_default_desktop_foreground3);
                // With the default of 2 the set runs three times: ends one and two count down to 1
                // and 0 and post a replay, and end three finds 0 and stops. The attached check
                // keeps a detached view from queueing runs.
                if (repeatCount != 0 && isAttachedToWindow()) {
                    repeatCount--;
                    postDelayed(GuideSetDefaultView.this::play, 600);
                }
            }
        });
    }

    public void play() {
        // Stays null for a view built in code without inflation, so play then does nothing.
        if (animatorSet != null) animatorSet.start();
    }

    public void stop() {
        if (animatorSet != null) {
            // The count is zeroed before cancel because cancelling fires onAnimationEnd, which
            // would otherwise post another play.
            repeatCount = 0;
            animatorSet.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops before detaching, so no replay is queued for a view that has left the window.
        stop();
        super.onDetachedFromWindow();
    }
}
