/*
 * A ViewPager whose swipe paging can be switched off. While scrolling is disabled, the pager
 * neither intercepts touches from its child pages nor pages on touches it receives itself.
 * setScroll switches this at any time.
 */
package com.aries.launcher.fullscreendisplay.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 不可滑动的ViewPager
 **/
public class NoScrollViewPager extends ViewPager {
    // true if we can scroll (are in a scrollable mode), false if we currently
    // can't.
    private boolean isScroll = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves the touch stream with the child pages instead of taking it for a
        // swipe.
        if (isScroll) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the event without paging, so no parent handles it as a touch
        // either.
        if (isScroll) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }
}
