/*
 * Hosts a pull-down curtain above a wind-bell view. Child 1 is the curtain and child 0 the
 * WindBellView, and the bell is kept right under the curtain's bottom edge (bell Y = curtain Y +
 * curtain height). Vertical drags that begin on the bell's image layout move both views together.
 * On release they settle fully open or closed through scrollKnow, and a near-still release plays
 * the bell animation. isOpen is set on release and makes later move events pass through. currY
 * carries the curtain position between measure, drag and release.
 */
package com.aries.launcher.windbellview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class WindBellScrollView extends RelativeLayout {
    private View mDropView;
    private WindBellView mWindBellView;
    /**
     * Curtain Y offset: 0 when fully shown, -mDropHeight when hidden. The bell offset is always
     * this plus mDropHeight.
     */
    private float currY;
    /**
     * ableDown and ableUp gate downward and upward drag deltas during a move. They are cleared at
     * the bound that was overshot.
     */
    private boolean ableDown = true;
    private boolean ableUp = false;
    private boolean isOpen = false;
    /**
     * Animation duration in milliseconds, set to 300 before each animation.
     */
    private Integer mDropSpeed;
    private int mDropHeight;     //窗帘高度
    private FrameLayout mWindBellImageViewLayout;

    public float mLastKnowScrollY = 0;
    private boolean isScroll = false;
    private boolean mScrolling;
    public float touchDownX;
    public float touchDownY;

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            //取得窗帘
            mDropView = getChildAt(1);
            mDropHeight = mDropView.getMeasuredHeight();
            // Every measure pass puts the drop view back in the position that matches isOpen.
            currY = isOpen ? 0 : -mDropHeight;
            mDropView.setY(currY);
            mWindBellView = (WindBellView)getChildAt(0);
            mWindBellImageViewLayout = (FrameLayout) mWindBellView.getChildAt(1);
            // Example with mDropHeight 400: closed puts the curtain at -400 and the bell at 0;
            // open puts the curtain at 0 and the bell at 400.
            mWindBellView.setY(currY + mDropHeight);
        }
    }

    public WindBellScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public WindBellScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 1 = collapse the drop view, 2 = expand it */
    public final void scrollKnow(int mode) {
        // Mode values other than 1 and 2 only set the speed and start no animation.
        mDropSpeed = 300;
        if (mode == 1) {
            // Collapsing moves the curtain up to -mDropHeight and the bell up to 0. Each animation
            // starts from the position implied by currY.
            int consume = -mDropHeight;

            ObjectAnimator animator = ObjectAnimator.ofFloat(mDropView,
                    "translationY", currY, consume);
            animator.setDuration(mDropSpeed);
            animator.start();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mWindBellView,
                    "translationY", currY + mDropHeight, 0);
            animator1.setDuration(mDropSpeed);
            animator1.start();
            currY = -mDropHeight;
        }
        // Expanding moves the curtain down to 0 and the bell down to mDropHeight.
        if (mode == 2) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mDropView,
                    "translationY", currY, 0);
            animator.setDuration(mDropSpeed);
            animator.start();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mWindBellView,
                    "translationY", currY + mDropHeight, mDropHeight);
            animator1.setDuration(mDropSpeed);
            animator1.start();
            currY = 0;
        }
    }

    /**
     * Y of the last down event. ACTION_UP uses it to measure the whole drag.
     */
    public float y;
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // The down position is stored here so that moves can be classified. While open, moves are
        // never intercepted.
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (isOpen) {
                    return false;
                }
                final float xDiff = Math.abs(touchDownX - ev.getX());
                final float yDiff = Math.abs(touchDownY - ev.getY());
                // Example: down at (100, 100), move to (110, 140). yDiff 40 > xDiff 10, so the
                // gesture is taken from the children.
                if (yDiff>xDiff) {
                    mScrolling = true;
                }else {
                    mScrolling = false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;
            default:
                break;
        }
        boolean isScrolling = mScrolling;
        // The flag is cleared after it is read, so only the current call reports interception.
        mScrolling = false;
        return isScrolling;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean isDarg = false;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mLastKnowScrollY = event.getY();
                y = event.getY();

                int[] location = new int[2];
                // Hit test uses screen coordinates: a down outside the bell's image layout returns
                // false, and the rest of that gesture is not delivered here.
                mWindBellImageViewLayout.getLocationOnScreen(location);

                if (event.getRawX() < location[0] || event.getRawX() > location[0] + mWindBellImageViewLayout.getWidth() || event.getRawY() < location[1] || event.getRawY() > location[1] + mWindBellImageViewLayout.getHeight()) {
                    return false;
                }
                isDarg = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // While open, drags are ignored.
                if (isOpen) {
                    return false;
                }
                // Moves with no Y change since the last event are skipped.
                if (mLastKnowScrollY != event.getY()) {
                    float dx = event.getY() - mLastKnowScrollY;
                    mDropSpeed = 300;
                    float currY1 = currY;
                    // Both directions are re-enabled whenever the curtain is within [-mDropHeight,
                    // 0]. The flags stay cleared only while currY remains past a bound.
                    if (currY <= 0 && currY >= -mDropHeight) {
                        ableUp = true;
                        ableDown = true;
                    }
                    // A delta in a blocked direction becomes 0, so the animators are started
                    // without moving the views.
                    if (dx > 0) {
                        if (!ableDown) {
                            dx = 0;
                        }
                    } else {
                        if (!ableUp) {
                            dx = 0;
                        }
                    }
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mDropView,
                            "translationY", currY1, currY1 + dx);
                    animator.setDuration(mDropSpeed);
                    // Auto-cancel makes each new animator on the same property cancel the one
                    // still running, so rapid moves do not stack.
                    animator.setAutoCancel(true);
                    animator.start();
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(mWindBellView,
                            "translationY", currY1 + mDropHeight, currY1 + mDropHeight + dx);
                    animator1.setDuration(mDropSpeed);
                    animator1.setAutoCancel(true);
                    animator1.start();
                    currY = currY1 + dx;
                    // Example with mDropHeight 400: currY -10 plus dx 30 gives 20. The animations
                    // are cancelled, the curtain is snapped to 0 and the bell to 400, and further
                    // downward moves are blocked.
                    if (currY > 0) {
                        ableDown = false;
                        ableUp = true;
                        animator.cancel();
                        animator1.cancel();
                        mDropView.setY(0);
                        mWindBellView.setY(mDropHeight);
                    }
                    // Overshooting the top snaps the curtain to -mDropHeight and the bell to 0,
                    // and blocks further upward moves.
                    if (currY < -mDropHeight) {
                        ableDown = true;
                        ableUp = false;
                        animator.cancel();
                        animator1.cancel();
                        mDropView.setY(-mDropHeight);
                        mWindBellView.setY(0);
                    }
                }
                isDarg = true;
                mLastKnowScrollY = event.getY();
                break;
            case MotionEvent.ACTION_UP:

                if (!isScroll) {
                    // Settles by total drag from the down Y. Up more than 200 px collapses and up
                    // less expands; down more than 200 px expands and down less collapses.
                    // Example: down at 500, up at 400 is 100 px up, so the curtain expands. An
                    // unchanged Y settles nothing.
                    if (y > event.getY()) {
                        if (y - event.getY() > 200) {
                            //往上滑
                            isScroll = true;
                            scrollKnow(1);
                            isScroll = false;
                            isOpen = false;
                        } else {
                            isScroll = true;
                            scrollKnow(2);
                            isScroll = false;
                            isOpen = true;
                        }
                    } else if (event.getY() > y) {
                        if (event.getY() - y > 200) {
                            //往下滑
                            isScroll = true;
                            scrollKnow(2);
                            isScroll = false;
                            isOpen = true;
                        } else {
                            isScroll = true;
                            scrollKnow(1);
                            isScroll = false;
                            isOpen = false;
                        }
                    }
                }

                // Under 30 px of total movement counts as a tap: the bell animation plays and the
                // stored Y values are reset to 0.
                if (Math.abs(event.getY() - y) < 30) {
                    mWindBellView.startAnim();
                    y = 0;
                    mLastKnowScrollY = 0;
                }

                isDarg = true;
                break;
            default:
                break;
        }
        return isDarg;
    }

}
