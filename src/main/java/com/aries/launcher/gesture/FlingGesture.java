package com.aries.launcher.gesture;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Turns a finished touch sequence into a fling code and passes it to the listener (the
 * workspace).
 */
public final class FlingGesture {
    private VelocityTracker mVelocityTracker = null;
    private FlingListener mListener = null;
    private final int mMaximumVelocity = ViewConfiguration.getMaximumFlingVelocity();

    public final void ForwardTouchEvent(MotionEvent evt) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(evt);

        if (evt.getAction() == MotionEvent.ACTION_UP) {
            // Velocities are in pixels per second, capped at the platform's maximum fling
            // velocity.
            mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
            int velocityX = (int) mVelocityTracker.getXVelocity();
            int velocityY = (int) mVelocityTracker.getYVelocity();
            if (mListener != null) {
                int gesture = 0;
                // The vertical speed must beat the horizontal magnitude. For example, vx=100,
                // vy=500 gives 4; vx=0, vy=-300 gives 3; vx=-800, vy=300 gives 0.
                if (velocityY > Math.abs(velocityX)) {
                    if (velocityY > 200) {
                        gesture = 4;
                    }
                } else if ((-velocityY <= Math.abs(velocityX)) || (velocityY >= -200)) {
                    gesture = 0;
                } else {
                    gesture = 3;
                }
                mListener.OnFling(gesture);
            }
            // Recycling after ACTION_UP makes the next gesture start with an empty tracker.
            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
        }
    }

    public final void setListener(FlingListener listener) {
        mListener = listener;
    }

    public interface FlingListener {
        void OnFling(int gesture);
    }
}
