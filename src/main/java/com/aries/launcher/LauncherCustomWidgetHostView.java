/*
 * Turns a press held still on this frame for the platform's long-press timeout into one long click
 * of the frame itself, even while a child view is handling the touches. It does this by watching
 * the gesture in onInterceptTouchEvent without taking it. A delayed runnable fires the long click.
 * Moving past the touch slop, lifting, cancelling or calling cancelLongPress removes that
 * runnable. Once the long click is handled, every later event of that gesture is intercepted, so
 * the children get a cancel and see no more of it, until the gesture's up or cancel clears the
 * flag.
 */
package com.aries.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The frame of a widget the launcher itself draws (CustomAppWidget: boost, clock...). A long press
 * anywhere on it goes to its own long-click listener (the workspace then picks the widget up), even
 * when a child takes the touches; the rest of the gesture is then kept from the children.
 */
public class LauncherCustomWidgetHostView extends FrameLayout {
    private final float mTouchSlop;
    private final Runnable mLongPress = this::onLongPressTimeout;
    private float mDownX, mDownY;
    /**
     * True while mLongPress is posted and has neither run nor been removed; lets
     * cancelLongPressCheck skip removeCallbacks when nothing is queued.
     */
    private boolean mPending;
    /**
     * Set only when performLongClick was handled; while it is true, onInterceptTouchEvent takes
     * every event of the current gesture.
     */
    private boolean mLongPressed;

    public LauncherCustomWidgetHostView(Context context) {
        this(context, null);
    }

    public LauncherCustomWidgetHostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void onLongPressTimeout() {
        mPending = false;
        // No long click if the view was detached or its window lost focus during the wait; if no
        // listener handles it, the flag stays false and the gesture stays with the children.
        if (getParent() != null && hasWindowFocus() && performLongClick()) {
            mLongPressed = true;
        }
    }

    private void cancelLongPressCheck() {
        if (mPending) {
            removeCallbacks(mLongPress);
            mPending = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mLongPressed) {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mLongPressed = false;
            }
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // A new down drops any check still queued from an earlier gesture before posting a
                // fresh one.
                cancelLongPressCheck();
                mPending = true;
                postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                // Straight-line distance from the down point: a move of 6 px right and 8 px down
                // is 10 px, and the check is dropped only if that exceeds the scaled slop.
                if (Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop) {
                    cancelLongPressCheck();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelLongPressCheck();
                break;
        }
        // Returning false leaves the events with the children while the timer runs.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events reach here when no child took the gesture, so up or cancel must also stop the
        // timer and clear the taken state here.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            cancelLongPressCheck();
            mLongPressed = false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();
        cancelLongPressCheck();
    }
}
