package com.material.widget;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import app.click.ClickHandler;
import app.concurrent.AnimatorHolder;

/**
 * A round main button (centerView, the first child) over action buttons (the other children). A tap
 * on the main button opens the menu through ClickHandler case 1: the spring turns the main button
 * from startValue to endValue degrees and the action buttons appear one after another, delay ms
 * apart; close() turns it back and hides them.
 */
public class FloatingActionMenu extends FrameLayout {
    /** Holds the running animator of the spring in animatorHolder. */
    public static final class AnimatorRef {
        public Object animatorHolder;
    }

    public static final class Spring {
        public final AnimatorRef animatorRef = new AnimatorRef();
        public float startValue = 0f;
        public float endValue = 135f;
        public TimeInterpolator interpolator = new OvershootInterpolator();
    }

    public boolean isOpen;
    public final Spring spring = new Spring();
    public int duration = 300;
    public int delay = 50;
    public View centerView;
    public final Handler animationHandler = new Handler(Looper.getMainLooper());

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        ValueAnimator animator = new ValueAnimator();
        animator.addUpdateListener(a -> {
            if (centerView != null) centerView.setRotation((Float) a.getAnimatedValue());
        });
        AnimatorHolder holder = new AnimatorHolder(1, false);
        holder.animator = animator;
        spring.animatorRef.animatorHolder = holder;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            centerView = getChildAt(0);
            centerView.setOnClickListener(new ClickHandler(this, 1));
            for (int i = 1; i < getChildCount(); i++) {
                getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    public int getButtonCount() {
        return getChildCount();
    }

    /** Turns the main button back and hides the action buttons. */
    public void close() {
        isOpen = false;
        animationHandler.removeCallbacksAndMessages(null);
        ValueAnimator animator = (ValueAnimator) ((AnimatorHolder) spring.animatorRef.animatorHolder).animator;
        animator.cancel();
        animator.setFloatValues(spring.endValue, spring.startValue);
        animator.setDuration(duration);
        animator.start();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != centerView) child.setVisibility(View.GONE);
        }
    }
}
