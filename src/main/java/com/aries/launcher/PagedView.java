/*
 * Lays child views side by side in one row, each sized to the padded view, and shows one at a time
 * by moving the ViewGroup's own horizontal scroll. A drag past the paging slop moves the scroll
 * with the finger. On release it snaps through the OverScroller to the next or previous page if
 * the drag was long or fast enough, else back to the same page. While a snap runs, mNextPage holds
 * its target, and computeScroll makes that target mCurrentPage once the scroller finishes.
 * scrollTo keeps the scroll between 0 and the mMaxScrollX found by onLayout, and passes each
 * position to the page indicator and to the screenScrolled hook for subclasses.
 */
package com.aries.launcher;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.aries.launcher.pageindicators.PageIndicator;

/** A row of pages, one in view at a time, swiped or snapped from one to the next. */
public abstract class PagedView extends ViewGroup {
    /**
     * Value of mNextPage when no snap is pending; getNextPage then falls back to mCurrentPage.
     */
    public static final int INVALID_PAGE = -1;
    protected static final int PAGE_SNAP_ANIMATION_DURATION = 750;
    /**
     * Scaled by density in the constructor: at density 2, a release faster than 500 px/s turns the
     * page even after a short drag.
     */
    private static final int MIN_FLING_VELOCITY_DP = 250;
    /**
     * onInterceptTouchEvent returns true only in the scrolling state, so children keep a touch
     * until it passes the slop.
     */
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    /**
     * Index of the page the scroll has settled on; setCurrentPage, computeScroll and onViewRemoved
     * keep it in range through validateNewPage.
     */
    protected int mCurrentPage;
    /**
     * Target of a running snap, set in snapToPage and cleared when computeScroll commits it or
     * setCurrentPage runs.
     */
    protected int mNextPage = INVALID_PAGE;
    /**
     * Largest allowed scrollX, set in onLayout to the scroll of the rightmost page; it stays 0
     * until the first layout, so scrollTo holds the scroll at 0 until then.
     */
    protected int mMaxScrollX;
    /**
     * Read once in the constructor; it reverses the page order in onLayout and the swipe direction
     * in onTouchEvent.
     */
    protected boolean mIsRtl;
    /** Whether the pages' content may be rebuilt (syncPages) when the data changes. */
    protected boolean mContentIsRefreshable = true;
    private boolean mIsDataReady;
    protected PageIndicator mPageIndicator;
    protected int mPageSpacing;
    protected final int[] mTempVisiblePagesRange = new int[2];
    protected final OverScroller mScroller;
    private final float mDensity;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    /**
     * Obtained on the first event in onTouchEvent and recycled on up or cancel.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * X at the down event: the slop test and the total drag distance at release are measured from
     * it, while mLastMotionX is the previous move's x for step-by-step scrolling.
     */
    private float mDownMotionX;
    private float mLastMotionX;
    private int mTouchState = TOUCH_STATE_REST;
    private boolean mEnableLooper;
    /**
     * Id that initParentViews looks up in the parent; NO_ID leaves the indicator unset.
     */
    private int mPageIndicatorViewId = View.NO_ID;

    /** A page that can say how many items it shows and drop them all. */
    public interface Page {
        int getPageChildCount();

        void removeAllViewsOnPage();
    }

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new OverScroller(context);
        mDensity = getResources().getDisplayMetrics().density;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The paging slop from ViewConfiguration, already in pixels for this screen.
        mTouchSlop = configuration.getScaledPagingTouchSlop();
        // The int cast drops the fraction, for example 250 * 2.625 gives 656.
        mMinFlingVelocity = (int) (MIN_FLING_VELOCITY_DP * mDensity);
        mIsRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        setHapticFeedbackEnabled(false);
    }

    /** Finds the page indicator among the parent's views. */
    protected void initParentViews(View parent) {
        // Looks the indicator up once only; one already found is kept.
        if (mPageIndicatorViewId != View.NO_ID && mPageIndicator == null) {
            mPageIndicator = parent.findViewById(mPageIndicatorViewId);
        }
        if (mPageIndicator != null) {
            // Brings the indicator in line with the pages present now and the page being moved to.
            mPageIndicator.setMarkersCount(getChildCount());
            mPageIndicator.setActiveMarker(getNextPage());
        }
    }

    public void setPageIndicatorViewId(int id) {
        mPageIndicatorViewId = id;
    }

    public PageIndicator getPageIndicator() {
        return mPageIndicator;
    }

    public void setPageSpacing(int pageSpacing) {
        mPageSpacing = pageSpacing;
        requestLayout();
    }

    /** Whether swiping past the last page comes round to the first. */
    public void setEnableLooper(boolean enable) {
        mEnableLooper = enable;
    }

    public float getDensity() {
        return mDensity;
    }

    public int getPageCount() {
        return getChildCount();
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    public int indexOfPage(View page) {
        return indexOfChild(page);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /** The page the view is moving to, else the current one. */
    public int getNextPage() {
        return mNextPage != INVALID_PAGE ? mNextPage : mCurrentPage;
    }

    public int getViewportWidth() {
        return getMeasuredWidth();
    }

    public int getViewportHeight() {
        return getMeasuredHeight();
    }

    protected int validateNewPage(int newPage) {
        // Clamps to a valid index: with 5 pages, -1 gives 0 and 7 gives 4; with no pages,
        // min(newPage, -1) is then raised to 0.
        return Math.max(0, Math.min(newPage, getPageCount() - 1));
    }

    public int getScrollForPage(int index) {
        View page = getPageAt(index);
        // onLayout places pages from the left padding, so a page's scroll is its left edge minus
        // that padding; an index with no child gives 0.
        return page == null ? 0 : page.getLeft() - getPaddingLeft();
    }

    /** Shows the page at once, without animation. */
    public void setCurrentPage(int currentPage) {
        // Stops a running snap so it cannot carry on scrolling after the jump; mNextPage is also
        // cleared below, so computeScroll will not commit the old target.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // With no pages, mCurrentPage keeps its old value.
        if (getPageCount() == 0) {
            return;
        }
        int prevPage = mCurrentPage;
        mCurrentPage = validateNewPage(currentPage);
        mNextPage = INVALID_PAGE;
        scrollTo(getScrollForPage(mCurrentPage), 0);
        updatePageIndicator();
        // Listeners hear only of a real change of page.
        if (prevPage != mCurrentPage) {
            notifyPageSwitchListener(prevPage);
        }
        invalidate();
    }

    public void snapToPage(int whichPage) {
        snapToPage(whichPage, PAGE_SNAP_ANIMATION_DURATION);
    }

    public void snapToPage(int whichPage, int duration) {
        // The distance is measured from the current scroll: with 1080 px pages and no spacing,
        // going from scroll 200 to page 1 gives a delta of 1080 - 200 = 880.
        whichPage = validateNewPage(whichPage);
        snapToPage(whichPage, getScrollForPage(whichPage) - getScrollX(), duration, false, null);
    }

    /** Scrolls by delta to the page in duration ms, or at once if immediate (the scroller keeps its own curve). */
    public void snapToPage(int whichPage, int delta, int duration, boolean immediate, TimeInterpolator interpolator) {
        // The target is set before the scroll starts, so computeScroll can commit it when the
        // scroller ends, and the indicator shows it at once.
        mNextPage = whichPage;
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        pageBeginMoving();
        // A zero duration makes the scroller finish at the next computeScroll, so the page is
        // committed on the next frame.
        mScroller.startScroll(getScrollX(), 0, delta, 0, immediate ? 0 : duration);
        updatePageIndicator();
        invalidate();
    }

    public void scrollLeft() {
        // Steps from the snap target rather than the settled page, so quick repeated calls move
        // several pages; snapToPage clamps the result at either end.
        snapToPage(getNextPage() - 1);
    }

    public void scrollRight() {
        snapToPage(getNextPage() + 1);
    }

    @Override
    public void computeScroll() {
        // On each frame, a running scroller moves the view and asks for another frame; once it
        // stops, a pending target becomes the current page.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (mNextPage != INVALID_PAGE) {
            int prevPage = mCurrentPage;
            mCurrentPage = validateNewPage(mNextPage);
            mNextPage = INVALID_PAGE;
            // Unlike setCurrentPage, this notifies even when the snap returned to the same page.
            notifyPageSwitchListener(prevPage);
            pageEndMoving();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, drag steps included, is clamped here, so the row cannot be dragged past
        // the first or the last page.
        super.scrollTo(Math.max(0, Math.min(x, mMaxScrollX)), y);
        if (mPageIndicator != null) {
            mPageIndicator.setScroll(getScrollX(), mMaxScrollX);
        }
        // Passes the screen centre in scroll coordinates: at scroll 1080 with a width of 1080,
        // that is 1620.
        screenScrolled(getScrollX() + getViewportWidth() / 2);
    }

    /** Lets subclasses transform the pages for the scroll position (page effects). */
    protected void screenScrolled(int screenCenter) {
    }

    /**
     * How far the page is from the centre of the screen: 0 when centred, -1 or 1 when a whole
     * page away on the left or right.
     */
    public float getScrollProgress(int screenCenter, int page, View v) {
        int halfScreenSize = getViewportWidth() / 2;
        int totalDistance = v.getMeasuredWidth() + mPageSpacing;
        // Guards against dividing by zero when the page and the spacing have no width.
        if (totalDistance == 0) {
            return 0;
        }
        // Example: width 1080, no spacing, page 1 at scroll 1080 with its centre at 1620; a scroll
        // of 1350 puts the screen centre at 1890, so delta is 270 and progress is 0.25.
        int delta = screenCenter - (getScrollForPage(page) + halfScreenSize);
        float scrollProgress = delta / (float) totalDistance;
        return Math.max(-1f, Math.min(scrollProgress, 1f));
    }

    public float getScrollProgress(View v, int screenCenter, int page) {
        // Same result as the other overload, with its arguments in a different order.
        return getScrollProgress(screenCenter, page, v);
    }

    /** The first and last page that show on screen now. */
    public void getVisiblePages(int[] range) {
        int count = getPageCount();
        // Both stay -1 when no page overlaps the viewport.
        range[0] = -1;
        range[1] = -1;
        int left = getScrollX(), right = left + getViewportWidth();
        for (int i = 0; i < count; i++) {
            View page = getPageAt(i);
            // The test is strict, so a page whose edge only touches the viewport edge is not
            // counted.
            if (page.getRight() > left && page.getLeft() < right) {
                if (range[0] < 0) {
                    range[0] = i;
                }
                range[1] = i;
            }
        }
    }

    protected void updatePageIndicator() {
        if (mPageIndicator != null) {
            mPageIndicator.setActiveMarker(getNextPage());
        }
    }

    protected void notifyPageSwitchListener(int prevPage) {
        // The base class only moves the indicator; subclasses extend this to react to the switch.
        updatePageIndicator();
    }

    protected void pageBeginMoving() {
    }

    protected void pageEndMoving() {
    }

    /** Makes the pages for the current data; views whose pages hold their own children make none. */
    public void syncPages() {
    }

    /** Fills one page from the current data. */
    public void syncPageItems(int page, boolean immediate) {
    }

    /** Set once the view's data has loaded: its pages are then built from it (invalidatePageData). */
    public boolean isDataReady() {
        return mIsDataReady;
    }

    public void setDataIsReady() {
        mIsDataReady = true;
    }

    /** Rebuilds every page from the data, where the content may be refreshed or has just loaded. */
    public void invalidatePageData() {
        // Skips the rebuild only when the content may not be refreshed and the data has not loaded
        // yet.
        if (!mContentIsRefreshable && !mIsDataReady) {
            return;
        }
        syncPages();
        for (int i = 0; i < getChildCount(); i++) {
            syncPageItems(i, true);
        }
        // Clamps the current page to the rebuilt page count and jumps to it, which also stops any
        // snap in progress.
        setCurrentPage(mCurrentPage);
        requestLayout();
    }

    /** A page was added under parent: the indicator shows one marker a page. */
    public void onChildViewAdded(View parent, View child) {
        if (mPageIndicator != null) {
            // Keeps one indicator marker per page.
            mPageIndicator.setMarkersCount(getChildCount());
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mPageIndicator != null) {
            mPageIndicator.setMarkersCount(getChildCount());
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Removing a page can leave the index past the end, so it is clamped here.
        mCurrentPage = validateNewPage(mCurrentPage);
        if (mPageIndicator != null) {
            mPageIndicator.setMarkersCount(getChildCount());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Every page gets exactly the padded size, whatever its own layout params say: a width of
        // 1080 with 24 px padding on each side gives 1032.
        int childWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int childHeight = heightSize - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // In RTL, the last page is placed leftmost, so page 0 ends up on the right.
            View child = getPageAt(mIsRtl ? count - 1 - i : i);
            if (child.getVisibility() != GONE) {
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                        childTop + child.getMeasuredHeight());
                // Pages set to GONE take no space in the row.
                childLeft += child.getMeasuredWidth() + mPageSpacing;
            }
        }
        // The rightmost page is the last one in LTR and page 0 in RTL; its scroll is the limit
        // that scrollTo clamps to.
        mMaxScrollX = count > 0 ? getScrollForPage(mIsRtl ? 0 : count - 1) : 0;
        // Moves the scroll back onto the current page only when no snap is running or pending, so
        // a layout during a snap does not make it jump.
        if (mScroller.isFinished() && mNextPage == INVALID_PAGE) {
            scrollTo(getScrollForPage(validateNewPage(mCurrentPage)), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownMotionX = mLastMotionX = ev.getX();
                // A down event while a snap is still moving is taken at once, so the user catches
                // the moving pages.
                mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop is measured from the down point, not from the last move.
                if (Math.abs(ev.getX() - mDownMotionX) > mTouchSlop) {
                    mTouchState = TOUCH_STATE_SCROLLING;
                    mLastMotionX = ev.getX();
                    pageBeginMoving();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchState = TOUCH_STATE_REST;
                break;
        }
        // Returning true takes the rest of the gesture away from the children and sends it to
        // onTouchEvent.
        return mTouchState == TOUCH_STATE_SCROLLING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no pages there is nothing to swipe, so the default handling applies.
        if (getPageCount() == 0) {
            return super.onTouchEvent(ev);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mDownMotionX = mLastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                // A down event that no child took arrives here directly, so the slop is checked
                // again here.
                if (mTouchState != TOUCH_STATE_SCROLLING && Math.abs(x - mDownMotionX) > mTouchSlop) {
                    mTouchState = TOUCH_STATE_SCROLLING;
                    pageBeginMoving();
                }
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // The scroll moves against the finger: a finger moving 30 px to the left
                    // scrolls 30 px to the right.
                    scrollBy((int) (mLastMotionX - x), 0);
                    mLastMotionX = x;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // The argument 1000 makes the velocity come out in pixels per second.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getXVelocity();
                    float delta = ev.getX() - mDownMotionX;
                    int page = getCurrentPage();
                    // The drag must cover more than 40% of the width, for example more than 432 px
                    // on a 1080 px screen.
                    boolean farEnough = Math.abs(delta) > getViewportWidth() * 0.4f;
                    if (farEnough || Math.abs(velocity) > mMinFlingVelocity) {
                        // The direction comes from the drag distance, not from the velocity: a
                        // leftward drag goes to the next page in LTR and to the previous one in
                        // RTL.
                        boolean toNext = (delta < 0) != mIsRtl;
                        page = toNext ? page + 1 : page - 1;
                        if (mEnableLooper && getPageCount() > 1) {
                            // Wraps around: with 5 pages, -1 becomes 4 and 5 becomes 0; without
                            // the looper, snapToPage clamps the index instead.
                            page = (page + getPageCount()) % getPageCount();
                        }
                    }
                    // Runs even when neither test passed, and then snaps back to the current page.
                    snapToPage(page);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Both up and cancel end the gesture and release the tracker.
                mTouchState = TOUCH_STATE_REST;
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
        }
        // Takes every event while there are pages, so the gesture keeps reaching this view.
        return true;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params are converted through generateLayoutParams.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Pages fill the view by default; onMeasure gives them the full padded size anyway.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** Whether a touch is turning the pages now. */
    public boolean isTouchActive() {
        // True both while dragging and from a down event that caught a running snap.
        return mTouchState != TOUCH_STATE_REST;
    }
}
