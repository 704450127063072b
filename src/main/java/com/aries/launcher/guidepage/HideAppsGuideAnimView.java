/*
 * Shows an overlay with a finger image that repeatedly rises and fades. It closes when the close
 * view is clicked, or when a multi-finger upward shove of more than 200 px is made, which also
 * opens HideAppsShowActivity. onFinishInflate wires the close view, a ShoveGestureDetector that
 * reports to ShoveListener, and an endlessly repeating ValueAnimator. Every exit goes through the
 * static dismiss, which saves two preference flags, stops the animator and removes the view from
 * its parent.
 */
package com.aries.launcher.guidepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import aries.horoscope.launcher.R;

import com.aries.launcher.Insettable;
import com.aries.launcher.gesture.ShoveGestureDetector;
import com.aries.launcher.hideapp.HideAppsShowActivity;

import prefs.PrefsHelper;

import app.effects.ClampedInterpolator;

/**
 * 隐藏应用指引View
 */
public class HideAppsGuideAnimView extends ConstraintLayout implements Insettable {
    private View mFinger, mClose;
    private final int mHeight;
    private ValueAnimator mAnimator;
    private ShoveGestureDetector mShoveDetector;

    public HideAppsGuideAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HideAppsGuideAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setClickable(true);
        setFocusable(true);

        int height = context.getResources().getDisplayMetrics().heightPixels;
        // The finger travels 30 percent of the screen height in pixels, so a 2000 px screen gives
        // 600.
        mHeight = (int) (height * 0.3f);
    }

    public static View getFinger(HideAppsGuideAnimView view) {
        return view.mFinger;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        mShoveDetector = new ShoveGestureDetector(getContext(), new ShoveListener(this));
        mFinger = findViewById(R.id.finger);
        mClose = findViewById(R.id.close);
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(HideAppsGuideAnimView.this);
            }
        });
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(3000);
        animator.setInterpolator(new DecelerateInterpolator());
        // The animator runs from 0 to 1 every three seconds without end, and only dismiss stops
        // it.
        animator.setRepeatCount(ValueAnimator.INFINITE);

        ClampedInterpolator yInterpolator = new ClampedInterpolator(0.7f, 1);
        final ClampedInterpolator alphaInterpolator = new ClampedInterpolator(0, 0.9f);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // The finger rises by the interpolated fraction of mHeight: a fraction of 0.5 with
                // mHeight 600 puts it 300 px above its start, while alpha follows a separate
                // interpolator.
                mFinger.setTranslationY(-yInterpolator.getInterpolation(value) * mHeight);
                mFinger.setAlpha(alphaInterpolator.getInterpolation(value));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // onAnimationStart fires once when the animator starts and not on each repeat, so
                // this reset applies only to the first cycle.
                mFinger.setTranslationY(0);
                mFinger.setAlpha(1);
            }
        });
        mAnimator = animator;
        mAnimator.start();
    }

    /**
     * Records in preferences that the guide has been shown and no longer needs showing, then hides
     * the view, stops and clears the animator, and detaches the view. The view must still have a
     * ViewGroup parent, or the last line throws.
     */
    public static void dismiss(HideAppsGuideAnimView view) {
        Context context = view.getContext();
        PrefsHelper.getInstance(context).putBoolean(PrefsHelper.getPrefsName(context), "pre_already_show_hide_app_guide_page", true);
        Context context2 = view.getContext();
        PrefsHelper.getInstance(context2).putBoolean(PrefsHelper.getPrefsName(context2), "pre_need_show_hide_app_guide_page", false);
        view.setVisibility(View.GONE);
        if (view.mAnimator != null) {
            view.mAnimator.cancel();
            view.mAnimator.removeAllListeners();
            view.mAnimator.removeAllUpdateListeners();
            view.mAnimator = null;
        }
        ((ViewGroup) view.getParent()).removeView(view);
    }

    @Override
    public final void setInsets(Rect insets) {

    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only multi-finger events reach the shove detector, and single touches go through the
        // normal interception.
        if (ev.getPointerCount() > 1) {
            mShoveDetector.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            mShoveDetector.onTouchEvent(event);
        }
        // Returning true consumes every touch, single-finger ones included, so nothing beneath the
        // overlay receives them.
        return true;
    }

    static final class ShoveListener implements ShoveGestureDetector.OnShoveGestureListener {
        private float mPrePixels;
        final HideAppsGuideAnimView guideView;

        public ShoveListener(HideAppsGuideAnimView view) {
            super();
            this.guideView = view;
        }

        @Override
        public final void onShoveBegin(ShoveGestureDetector detector) {
            // The average Y at the start of the gesture is the reference for the distance measured
            // at the end.
            this.mPrePixels = detector.getPrevAverageY();
        }

        @Override
        public final void onShoveEnd(ShoveGestureDetector detector) {
            float totalDistance = detector.getCurrAverageY() - this.mPrePixels;
            // Only an upward move of more than 200 px passes both checks. A start at 900 and an
            // end at 650 gives -250 and dismisses, while -150 or any downward move returns early.
            if(totalDistance > 200f) {
                return;
            }

            if(totalDistance >= -200f) {
                return;
            }

            // dismiss runs first, so the flags are written and the overlay is gone before the
            // activity is started with the view's context, which must be an Activity.
            HideAppsGuideAnimView.dismiss(this.guideView);
            HideAppsShowActivity.startActivity(false, (Activity) this.guideView.getContext());
        }
    }
}
