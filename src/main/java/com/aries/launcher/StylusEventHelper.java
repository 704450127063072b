package com.aries.launcher;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/** Tells when the stylus button is pressed on a view and hands the press to a listener. */
public class StylusEventHelper {
    /** What a stylus button press does on the view. */
    public interface StylusButtonListener {
        boolean onPressed();
    }

    private final StylusButtonListener mListener;
    private final View mView;
    private final float mSlop;
    private boolean mIsButtonPressed;

    public StylusEventHelper(StylusButtonListener listener, View view) {
        mListener = listener;
        mView = view;
        mSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    /** Follows the touch; true when a stylus button press was handed to the listener. */
    public boolean onMotionEvent(MotionEvent event) {
        boolean stylusButtonPressed = event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS
                && (event.getButtonState() & MotionEvent.BUTTON_STYLUS_PRIMARY) != 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsButtonPressed = stylusButtonPressed;
                return mIsButtonPressed && mListener.onPressed();
            case MotionEvent.ACTION_MOVE:
                boolean inView = event.getX() >= -mSlop && event.getY() >= -mSlop
                        && event.getX() < mView.getWidth() + mSlop && event.getY() < mView.getHeight() + mSlop;
                if (!mIsButtonPressed && stylusButtonPressed && inView) {
                    mIsButtonPressed = true;
                    return mListener.onPressed();
                }
                if (mIsButtonPressed && !stylusButtonPressed) {
                    mIsButtonPressed = false;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsButtonPressed = false;
                return false;
            default:
                return false;
        }
    }

    public boolean inStylusButtonPressed() {
        return mIsButtonPressed;
    }
}
