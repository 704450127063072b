package com.aries.launcher;

import android.view.View;
import android.view.ViewConfiguration;

/**
 * Detects a long press on a view that handles its own touches: after the timeout, a view that is
 * still attached and focused gets its long click (or the listener's, if one is set).
 */
public class CheckLongPressHelper {
    final View mView;
    final View.OnLongClickListener mListener;
    boolean mHasPerformedLongPress;
    private int mLongPressTimeout = ViewConfiguration.getLongPressTimeout();
    private Runnable mPendingCheckForLongPress;

    public CheckLongPressHelper(View v) {
        this(v, null);
    }

    public CheckLongPressHelper(View v, View.OnLongClickListener listener) {
        mView = v;
        mListener = listener;
    }

    public void setLongPressTimeout(int longPressTimeout) {
        mLongPressTimeout = longPressTimeout;
    }

    /** Starts waiting for the long press (on touch down). */
    public void postCheckForLongPress() {
        mHasPerformedLongPress = false;
        if (mPendingCheckForLongPress == null) {
            mPendingCheckForLongPress = this::checkForLongPress;
        }
        mView.postDelayed(mPendingCheckForLongPress, mLongPressTimeout);
    }

    private void checkForLongPress() {
        if (mView.getParent() != null && mView.hasWindowFocus() && !mHasPerformedLongPress) {
            boolean handled = mListener != null ? mListener.onLongClick(mView) : mView.performLongClick();
            if (handled) {
                mView.setPressed(false);
                mHasPerformedLongPress = true;
            }
        }
    }

    /** Stops waiting (the touch moved away or ended). */
    public void cancelLongPress() {
        mHasPerformedLongPress = false;
        if (mPendingCheckForLongPress != null) {
            mView.removeCallbacks(mPendingCheckForLongPress);
            mPendingCheckForLongPress = null;
        }
    }

    public boolean hasPerformedLongPress() {
        return mHasPerformedLongPress;
    }
}
