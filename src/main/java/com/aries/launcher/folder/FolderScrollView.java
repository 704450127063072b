/*
 * Lets the user drag the whole scroll view down along Y by up to 500 pixels, then snaps it fully
 * open or closed when the finger lifts, while ordinary scrolling runs only when the view is not
 * moved down. On a down event, dispatchTouchEvent records the start point. onInterceptTouchEvent
 * takes over vertical moves once the content is at its top. onTouchEvent and onTouch both send
 * events to handleTranslationEvent, which moves the view and animates the snap. The drag fields
 * are shared across these calls and hold state from one event to the next within a gesture.
 */
package com.aries.launcher.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

import androidx.core.view.ViewConfigurationCompat;

public class FolderScrollView extends ScrollView implements View.OnTouchListener {

    /**
     * The translationY when the current drag segment began, in whole pixels. A down event resets
     * it, and so does a drag that reaches either limit.
     */
    private int mBeginTranslationY;
    private ViewPropertyAnimator mCurrentAnimation;
    /**
     * Raw screen Y of the anchor for the current drag segment; the drag distance is measured from
     * this point.
     */
    private float mFirstMotionY;
    private float mLastMotionY1;

    private float mInitialMotionX;
    private float mInitialMotionY;

    private float mLastMotionX;
    private float mLastMotionY;

    private boolean mIsDraggingDown;
    private final DecelerateInterpolator mInterpolator;
    /**
     * The fully open offset in pixels. The snap thresholds are fractions of this value.
     */
    private final int mMaxTranslationY = 500;
    private final int mTouchSlop;

    public FolderScrollView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Uses raw screen coordinates because getRawY is not changed by this view's own translation,
     * so moving the view cannot feed back into the measured drag distance.
     */
    private void handleTranslationEvent(MotionEvent motionEvent) {
        motionEvent.getRawX();
        mLastMotionY1 = motionEvent.getRawY();
        int targetTranslation = 0;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clears any touch listener set on this view, so onTouch stops routing events here
                // after the gesture ends.
                setOnTouchListener(null);
                // Snap fully open or closed; the threshold depends on the last drag direction.
                float snapFraction = mIsDraggingDown ? 0.25f : 0.75f;
                // Worked example: the view is at 200 and the last move went down, so the threshold
                // is 125, 200 is above it, and the view opens to 500. If the last move went up,
                // the threshold is 375 and the view closes to 0.
                if (getTranslationY() > ((float) mMaxTranslationY) * snapFraction) {
                    targetTranslation = mMaxTranslationY;
                }
                mCurrentAnimation = animate().translationY((float) targetTranslation).setInterpolator(mInterpolator).setDuration(150);
                mCurrentAnimation.start();
                return;
            case MotionEvent.ACTION_DOWN:
                if (mCurrentAnimation != null) {
                    // Stops any snap still running so it does not fight the new drag. The next
                    // line then reads the translation wherever the animation stopped.
                    mCurrentAnimation.cancel();
                    mCurrentAnimation = null;
                }
                motionEvent.getRawX();
                mFirstMotionY = motionEvent.getRawY();
                mBeginTranslationY = (int) getTranslationY();
                return;
            case MotionEvent.ACTION_MOVE:
                float deltaY = mLastMotionY1 - mFirstMotionY;
                // Drag distance is added to the starting offset. A negative result stays at 0, and
                // anything above 500 is clamped to 500.
                int translation = (int) (((float) mBeginTranslationY) + deltaY);
                mIsDraggingDown = deltaY > 0.0f;
                if (translation >= 0) {
                    targetTranslation = translation > mMaxTranslationY ? mMaxTranslationY : translation;
                }
                // Re-anchors at a limit, so reversing direction responds at once. For example,
                // start at 100 and drag 450 down: 550 clamps to 500 and the anchor moves here.
                // Dragging 30 back up then gives 470, not 520 clamped.
                if (targetTranslation == 0 || targetTranslation == mMaxTranslationY) {
                    motionEvent.getRawX();
                    float rawY = motionEvent.getRawY();
                    mFirstMotionY = rawY;
                    mLastMotionY1 = rawY;
                    mBeginTranslationY = targetTranslation;
                }
                // Moves the view only while the content is scrolled to the top, and skips
                // redundant sets.
                if (getScrollY() == 0 && targetTranslation != (int) getTranslationY()) {
                    setTranslationY((float) targetTranslation);
                }
        }
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        handleTranslationEvent(motionEvent);
        // ScrollView scrolling gets the event only when the view is not moved down and the content
        // can scroll in some direction.
        if (getTranslationY() <= 0.0f && (canScrollVertically(-1) || canScrollVertically(1))) {
            super.onTouchEvent(motionEvent);
        }
        // Always consumes the event, so the rest of the gesture keeps arriving here.
        return true;
    }

    public FolderScrollView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        mIsDraggingDown = true;
        mInterpolator = new DecelerateInterpolator();
        // The paging slop is the distance a vertical move must exceed before this view intercepts
        // it.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Sets the anchor before any child sees the down event, so the drag baseline is set even
        // when a child handles the start of the gesture.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            motionEvent.getRawX();
            float rawY = motionEvent.getRawY();
            mFirstMotionY = rawY;
            mLastMotionY1 = rawY;
            mBeginTranslationY = (int) getTranslationY();
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = motionEvent.getX();
                mLastMotionX = mInitialMotionX;
                mInitialMotionY = motionEvent.getY();
                mLastMotionY = mInitialMotionY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Take over vertical drags while the content is scrolled to the top.
                float deltaY = Math.abs(mInitialMotionY - mLastMotionY);
                // The distance compares the first Y with the Y stored at the previous event. Once
                // intercepted, ancestors are asked not to take the rest of the gesture.
                if (deltaY > ((float) mTouchSlop) && getScrollY() == 0) {
                    onInterceptTouchEvent = true;
                    requestDisallowInterceptTouchEvent(true);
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

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        handleTranslationEvent(motionEvent);
        return true;
    }
}
