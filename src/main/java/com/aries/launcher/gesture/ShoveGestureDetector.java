package com.aries.launcher.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows a shove: two fingers moving up or down together. It reports the start, when a second
 * finger comes down, and the end, when a finger lifts or the gesture is cancelled; between them
 * getPrevAverageY and getCurrAverageY give the fingers' mean height at the last two events.
 */
public class ShoveGestureDetector {

    public interface OnShoveGestureListener {
        void onShoveBegin(ShoveGestureDetector detector);

        void onShoveEnd(ShoveGestureDetector detector);
    }

    private final OnShoveGestureListener mListener;
    private boolean mInProgress;
    private float mPrevAverageY;
    private float mCurrAverageY;

    public ShoveGestureDetector(Context context, OnShoveGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!mInProgress && event.getPointerCount() >= 2) {
                    mPrevAverageY = mCurrAverageY = averageY(event);
                    mInProgress = true;
                    mListener.onShoveBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mInProgress && event.getPointerCount() >= 2) {
                    mPrevAverageY = mCurrAverageY;
                    mCurrAverageY = averageY(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mInProgress) {
                    if (event.getPointerCount() >= 2) {
                        mPrevAverageY = mCurrAverageY;
                        mCurrAverageY = averageY(event);
                    }
                    mInProgress = false;
                    mListener.onShoveEnd(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** The mean height of the first two fingers. */
    private static float averageY(MotionEvent event) {
        return (event.getY(0) + event.getY(1)) / 2f;
    }

    public float getPrevAverageY() {
        return mPrevAverageY;
    }

    public float getCurrAverageY() {
        return mCurrAverageY;
    }
}
