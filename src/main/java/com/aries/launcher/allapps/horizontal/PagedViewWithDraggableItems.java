package com.aries.launcher.allapps.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.aries.launcher.PagedView;

import aries.horoscope.launcher.R;

/**
 * A paged view whose item views can be picked up and dragged: one drag at a time (beginDragging
 * answers false while one is under way; a new touch ends it). Pages are filled lazily: the pages
 * associated with the current one are filled when they are still empty (loadAssociatedPages).
 */
public abstract class PagedViewWithDraggableItems extends PagedView implements View.OnTouchListener {
    private boolean mIsDragging;

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** Set-up once the view is constructed; subclasses add theirs (page effects). */
    public void init() {
        mIsDragging = false;
    }

    /** Starts dragging the item view unless a drag is under way already. */
    public boolean beginDragging(View v) {
        boolean wasDragging = mIsDragging;
        mIsDragging = true;
        return !wasDragging;
    }

    /** A move of the touch that may start a drag: a long press on an item starts it here. */
    public void determineDraggingStart(MotionEvent ev) {
        if (!mIsDragging && isTouchActive() && ev.getEventTime() - ev.getDownTime() > 500) {
            mIsDragging = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mIsDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            determineDraggingStart(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** A touch on an item goes on to its click and long-click handlers. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        mIsDragging = false;
        super.onDetachedFromWindow();
    }

    /** The page of child index: the same by default. */
    public int indexToPage(int index) {
        return index;
    }

    public int getAssociatedLowerPageBound(int page) {
        return Math.max(0, page - 1);
    }

    public int getAssociatedUpperPageBound(int page) {
        return Math.min(page + 1, getChildCount() - 1);
    }

    /** Fills the pages around the page that are still empty. */
    public void loadAssociatedPages(int page, boolean immediateAndOnly) {
        for (int i = getAssociatedLowerPageBound(page); i <= getAssociatedUpperPageBound(page); i++) {
            View p = getPageAt(i);
            if (p instanceof Page && ((Page) p).getPageChildCount() == 0) {
                syncPageItems(i, immediateAndOnly);
            }
        }
    }

    /** "Page 2 of 5", read out for accessibility. */
    public String getCurrentPageDescription() {
        return String.format(getContext().getString(R.string.default_scroll_format), getNextPage() + 1, getChildCount());
    }

    public void snapToPage(int whichPage, int delta, int duration) {
        snapToPage(whichPage, delta, duration, false, null);
    }

    /** Scrolled past the first or last page by amount (a fraction of the page width). */
    public void overScroll(float amount) {
        setTranslationX(-amount * getMeasuredWidth() / 4f);
    }
}
