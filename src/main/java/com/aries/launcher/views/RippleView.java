/*
 * Draws a circle that grows from the touch point over the children. Each event goes to a
 * GestureDetector; when it reports a gesture, the ripple starts and a click is requested. The
 * click is held in clickAfterRipple until the animator ends. At the end the radius resets, the
 * held click is performed, and only then is the complete listener told.
 */
package com.aries.launcher.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import app.ripple.RippleGestureListener;

/**
 * A button-like layout that answers a tap with a ripple growing from the touch point; when the
 * ripple has filled the view it tells its {@link OnRippleCompleteListener} (and performs its click).
 */
public class RippleView extends LinearLayout {

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    /**
     * Milliseconds for the circle to grow from 0 to its full radius.
     */
    private static final int DURATION = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private OnRippleCompleteListener onCompleteListener;
    private ValueAnimator animator;
    private float x;
    private float y;
    private float radius;
    /**
     * Set by dispatchClick(FALSE) and consumed once at the ripple's end.
     */
    private boolean clickAfterRipple;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        paint.setColor(0x40FFFFFF);
        gestureDetector = new GestureDetector(context, new RippleGestureListener(this, 0));
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        onCompleteListener = listener;
    }

    public void setRippleColor(int color) {
        paint.setColor(color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, LinearLayout handles the event and no ripple or click is started.
        if (!isEnabled()) return super.onTouchEvent(event);
        if (gestureDetector.onTouchEvent(event)) {
            animateRipple(event);
            dispatchClick(Boolean.FALSE);
        }
        // Consuming every event lets the detector see the whole gesture.
        return true;
    }

    /** Starts the ripple at the event's point (a running ripple is not restarted). */
    public void animateRipple(MotionEvent event) {
        animateRipple(event.getX(), event.getY());
    }

    public void animateRipple(float px, float py) {
        // A tap during a running ripple neither restarts it nor moves its centre.
        if (animator != null && animator.isRunning()) return;
        x = px;
        y = py;
        // The full radius is the distance to the farthest corner. Example: 200x100 view, point
        // (50,20): hypot(150, 80) = 170.
        float max = (float) Math.hypot(Math.max(px, getWidth() - px), Math.max(py, getHeight() - py));
        animator = ValueAnimator.ofFloat(0f, max);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> {
            radius = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator a) {
                // With radius back at 0, dispatchDraw stops drawing the circle.
                radius = 0f;
                invalidate();
                if (clickAfterRipple) {
                    // The flag is cleared before performClick, so one request gives one click.
                    clickAfterRipple = false;
                    performClick();
                }
                if (onCompleteListener != null) onCompleteListener.onComplete(RippleView.this);
            }
        });
        animator.start();
    }

    /** Asks for the click once the ripple ends; {@code longPress} is TRUE for a long press. */
    public void dispatchClick(Boolean longPress) {
        // A long press acts at once; FALSE or null waits for the ripple.
        if (Boolean.TRUE.equals(longPress)) {
            performLongClick();
        } else {
            clickAfterRipple = true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the circle lies on top of them.
        if (radius > 0f) canvas.drawCircle(x, y, radius, paint);
    }
}
