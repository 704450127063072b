package com.aries.launcher.pageindicators;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Shows which page of a paged view is in front, one marker a page. */
public abstract class PageIndicator extends View {
    protected int mNumPages = 1;
    /** The page marked as the home page. */
    protected int mHomePageIndex = 0;
    private CaretDrawable mCaretDrawable;

    public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The view scrolled to currentScroll of totalScroll. */
    public abstract void setScroll(int currentScroll, int totalScroll);

    public abstract void setActiveMarker(int activePage);

    public void addMarker() {
        mNumPages++;
        onPageCountChanged();
    }

    public void removeMarker() {
        mNumPages--;
        onPageCountChanged();
    }

    public void setMarkersCount(int numMarkers) {
        mNumPages = numMarkers;
        onPageCountChanged();
    }

    public void setHomePageIndex(int index) {
        mHomePageIndex = index;
        invalidate();
    }

    /** Whether the indicator hides itself once the pages stop moving (the dots of the drawer never do). */
    public void setShouldAutoHide(boolean shouldAutoHide) {
        setVisibility(VISIBLE);
    }

    /** Takes the colour that stands out against the wallpaper and redraws in it. */
    public void setNewColorAndReflash(int color) {
        invalidate();
    }

    protected void onPageCountChanged() {
        requestLayout();
        invalidate();
    }

    public CaretDrawable getCaretDrawable() {
        return mCaretDrawable;
    }

    public void setCaretDrawable(CaretDrawable caretDrawable) {
        mCaretDrawable = caretDrawable;
    }
}
