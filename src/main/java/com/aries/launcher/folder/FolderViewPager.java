/*
 * Limits a ViewPager's interception to clearly horizontal drags, and lets callers turn
 * interception off through setCanDrag. A down event stores the start point. Each move compares it
 * with the position saved at the previous event, and once the horizontal distance wins, the pager
 * claims the gesture from its ancestors.
 */
package com.aries.launcher.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.ViewPager;

public class FolderViewPager extends ViewPager {

    /**
     * When false, onInterceptTouchEvent returns at once without asking ViewPager, so the pager
     * never takes events away from its children.
     */
    private boolean mCanDrag = true;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private float mLastMotionX;
    private float mLastMotionY;
    private final int mTouchSlop;

    public FolderViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Paging slop is the horizontal distance that must be passed before a drag counts.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (!mCanDrag) {
            return false;
        }
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = motionEvent.getX();
                mLastMotionX = mInitialMotionX;
                mInitialMotionY = motionEvent.getY();
                mLastMotionY = mInitialMotionY;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = mInitialMotionX - mLastMotionX;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(mInitialMotionY - mLastMotionY);
                int touchSlop = mTouchSlop;
                // Intercept clearly horizontal drags.
                if (absDeltaX > ((float) touchSlop) && absDeltaX * 0.5f > absDeltaY) {
                    onInterceptTouchEvent = true;
                    // Stops ancestors, such as an enclosing scroll view, from intercepting later
                    // events in this gesture.
                    requestDisallowInterceptTouchEvent(true);
                    mLastMotionX = deltaX > 0.0f ? mInitialMotionX + ((float) touchSlop) : mInitialMotionX - ((float) touchSlop);
                    mLastMotionY = mInitialMotionY;
                }
                mLastMotionX = motionEvent.getX();
                mLastMotionY = motionEvent.getY();
                return onInterceptTouchEvent;
            default:
                mLastMotionX = motionEvent.getX();
                mLastMotionY = motionEvent.getY();
                return onInterceptTouchEvent;
        }
        mLastMotionX = motionEvent.getX();
        mLastMotionY = motionEvent.getY();
        return onInterceptTouchEvent;
    }

    /**
     * Takes effect from the next intercept call, so it can be switched in the middle of a gesture.
     */
    public final void setCanDrag(boolean canDrag) {
        mCanDrag = canDrag;
    }
}
