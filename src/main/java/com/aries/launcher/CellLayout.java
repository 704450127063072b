package com.aries.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

/** A page of the home screen: a grid of cells that icons and widgets take, one or more each. */
public class CellLayout extends ViewGroup {
    protected int mCellWidth;
    protected int mCellHeight;
    private int mFixedCellWidth = -1;
    private int mFixedCellHeight = -1;
    protected int mCountX;
    protected int mCountY;
    protected boolean[][] mOccupied;
    protected final ShortcutAndWidgetContainer mShortcutsAndWidgets;
    protected final HashMap<LayoutParams, Animator> mReorderAnimators = new HashMap<>();
    private final int[] mTmpPoint = new int[2];
    private float mBackgroundAlpha = 1f;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setClipToPadding(false);
        InvariantDeviceProfile idp = LauncherAppState.getIDP(context);
        mCountX = idp.numColumns;
        mCountY = idp.numRows;
        mOccupied = new boolean[mCountX][mCountY];
        mShortcutsAndWidgets = new ShortcutAndWidgetContainer(context);
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mCountX);
        addView(mShortcutsAndWidgets);
    }

    public void setShortcutAndWidgetAlpha(float alpha) {
        mShortcutsAndWidgets.setAlpha(alpha);
    }

    public void setCustomBackground(Drawable background) {
        background.setAlpha((int) (mBackgroundAlpha * 255));
        setBackground(background);
    }

    /** Alpha of the page background (page transition effects tint the pages they turn). */
    public void setBackgroundAlpha(float alpha) {
        if (mBackgroundAlpha != alpha) {
            mBackgroundAlpha = alpha;
            Drawable bg = getBackground();
            if (bg != null) {
                bg.setAlpha((int) (alpha * 255));
            }
            invalidate();
        }
    }

    /** Shows the page background and fades it out, as a page settles after a scroll. */
    public void setBackgroundAlphaWithAnim() {
        ValueAnimator anim = ValueAnimator.ofFloat(1f, 0f);
        anim.setDuration(350);
        anim.addUpdateListener(a -> setBackgroundAlpha((float) a.getAnimatedValue()));
        anim.start();
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return mShortcutsAndWidgets;
    }

    public int getCountX() {
        return mCountX;
    }

    public int getCountY() {
        return mCountY;
    }

    public int getCellWidth() {
        return mCellWidth;
    }

    public int getCellHeight() {
        return mCellHeight;
    }

    public void setCellDimensions(int width, int height) {
        mFixedCellWidth = mCellWidth = width;
        mFixedCellHeight = mCellHeight = height;
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mCountX);
    }

    public void setGridSize(int x, int y) {
        setGridSizeWithoutInvalidate(x, y);
        requestLayout();
    }

    /** Changes the grid, keeping what is marked occupied inside the new bounds. */
    public void setGridSizeWithoutInvalidate(int x, int y) {
        boolean[][] occupied = new boolean[x][y];
        for (int i = 0; i < Math.min(x, mCountX); i++) {
            for (int j = 0; j < Math.min(y, mCountY); j++) {
                occupied[i][j] = mOccupied[i][j];
            }
        }
        mCountX = x;
        mCountY = y;
        mOccupied = occupied;
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mCountX);
    }

    public void setInvertIfRtl(boolean invert) {
        mShortcutsAndWidgets.setInvertIfRtl(invert);
    }

    /** The cells run from right to left in a right-to-left language. */
    public void setInvertIfRtl() {
        setInvertIfRtl(true);
    }

    /** What kind of page this is (3: a page of the horizontal all-apps drawer). */
    protected int mContainerType;
    /** Sees the page's touches first (the apps drawer); true from it keeps them from the icons. */
    private View.OnTouchListener mInterceptTouchListener;

    public void setOnInterceptTouchListener(View.OnTouchListener listener) {
        mInterceptTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return (mInterceptTouchListener != null && mInterceptTouchListener.onTouch(this, ev)) || super.onInterceptTouchEvent(ev);
    }

    /** Takes every view off the page and hands back the icon views among them, to be used again. */
    public java.util.ArrayList<BubbleTextView> removeAllViewAndCacheBubbleTextView() {
        java.util.ArrayList<BubbleTextView> icons = new java.util.ArrayList<>();
        for (int i = 0; i < mShortcutsAndWidgets.getChildCount(); i++) {
            if (mShortcutsAndWidgets.getChildAt(i) instanceof BubbleTextView) {
                icons.add((BubbleTextView) mShortcutsAndWidgets.getChildAt(i));
            }
        }
        removeAllViews();
        return icons;
    }

    /** Adds the view in the cells its layout params name; false if they lie outside the grid. */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params, boolean markCells) {
        if (params.cellX < 0 || params.cellX > mCountX - 1 || params.cellY < 0 || params.cellY > mCountY - 1) {
            return false;
        }
        if (params.cellHSpan < 0) {
            params.cellHSpan = mCountX;
        }
        if (params.cellVSpan < 0) {
            params.cellVSpan = mCountY;
        }
        child.setId(childId);
        mShortcutsAndWidgets.addView(child, index, params);
        if (markCells) {
            markCellsAsOccupiedForView(child);
        }
        return true;
    }

    /** The view that covers the cell, or null. */
    public View getChildAt(int x, int y) {
        return mShortcutsAndWidgets.getChildAt(x, y);
    }

    public boolean isOccupied(int x, int y) {
        if (x < mCountX && y < mCountY && x >= 0 && y >= 0) {
            return mOccupied[x][y];
        }
        throw new IllegalArgumentException("Position exceeds the bound of this CellLayout");
    }

    private void markCells(LayoutParams lp, boolean value) {
        for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan && x < mCountX; x++) {
            for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan && y < mCountY; y++) {
                if (x >= 0 && y >= 0) {
                    mOccupied[x][y] = value;
                }
            }
        }
    }

    public void markCellsAsOccupiedForView(View view) {
        if (view == null || view.getParent() != mShortcutsAndWidgets) {
            return;
        }
        markCells((LayoutParams) view.getLayoutParams(), true);
    }

    public void markCellsAsUnoccupiedForView(View view) {
        if (view == null || view.getParent() != mShortcutsAndWidgets) {
            return;
        }
        markCells((LayoutParams) view.getLayoutParams(), false);
    }

    /** Finds the first free area of the span in reading order; false if there is none. */
    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        for (int y = 0; y + spanY <= mCountY; y++) {
            for (int x = 0; x + spanX <= mCountX; x++) {
                boolean free = true;
                for (int i = x; i < x + spanX && free; i++) {
                    for (int j = y; j < y + spanY; j++) {
                        if (mOccupied[i][j]) {
                            free = false;
                            break;
                        }
                    }
                }
                if (free) {
                    if (cellXY != null) {
                        cellXY[0] = x;
                        cellXY[1] = y;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public boolean existsEmptyCell() {
        return findCellForSpan(null, 1, 1);
    }

    /** The cell that holds the point (in this view's coordinates), clamped to the grid. */
    public void pointToCellExact(int x, int y, int[] result) {
        int hStartPadding = getPaddingLeft();
        int vStartPadding = getPaddingTop();
        result[0] = mCellWidth == 0 ? 0 : (x - hStartPadding) / mCellWidth;
        result[1] = mCellHeight == 0 ? 0 : (y - vStartPadding) / mCellHeight;
        result[0] = Math.max(0, Math.min(result[0], mCountX - 1));
        result[1] = Math.max(0, Math.min(result[1], mCountY - 1));
    }

    /** The top-left corner of the cell, in this view's coordinates. */
    public void cellToPoint(int cellX, int cellY, int[] result) {
        result[0] = getPaddingLeft() + cellX * mCellWidth;
        result[1] = getPaddingTop() + cellY * mCellHeight;
    }

    @Override
    public void removeAllViews() {
        mOccupied = new boolean[mCountX][mCountY];
        mShortcutsAndWidgets.removeAllViews();
    }

    @Override
    public void removeAllViewsInLayout() {
        if (mShortcutsAndWidgets.getChildCount() > 0) {
            mOccupied = new boolean[mCountX][mCountY];
            mShortcutsAndWidgets.removeAllViewsInLayout();
        }
    }

    @Override
    public void removeView(View view) {
        markCellsAsUnoccupiedForView(view);
        mShortcutsAndWidgets.removeView(view);
    }

    @Override
    public void removeViewInLayout(View view) {
        markCellsAsUnoccupiedForView(view);
        mShortcutsAndWidgets.removeViewInLayout(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSize = widthSize - (getPaddingLeft() + getPaddingRight());
        int childHeightSize = heightSize - (getPaddingTop() + getPaddingBottom());
        if (mFixedCellWidth < 0 || mFixedCellHeight < 0) {
            int cw = mCountX == 0 ? 0 : childWidthSize / mCountX;
            int ch = mCountY == 0 ? 0 : childHeightSize / mCountY;
            if (cw != mCellWidth || ch != mCellHeight) {
                mCellWidth = cw;
                mCellHeight = ch;
            }
        }
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mCountX);
        mShortcutsAndWidgets.measure(MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY));
        if (getGalaxyPage() != null) {
            getGalaxyPage().measure(MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mShortcutsAndWidgets.layout(getPaddingLeft(), getPaddingTop(),
                r - l - getPaddingRight(), b - t - getPaddingBottom());
        if (getGalaxyPage() != null) {
            getGalaxyPage().layout(getPaddingLeft(), getPaddingTop(),
                    r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /** Where a child lies: its cell, its span and, once laid out, its pixel position. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int tmpCellX;
        public int tmpCellY;
        public boolean useTmpCoords;
        public int cellHSpan;
        public int cellVSpan;
        /** Off while an animation moves the child freely. */
        public boolean isLockedToGrid = true;
        public boolean canReorder = true;
        public int x;
        public int y;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            cellHSpan = 1;
            cellVSpan = 1;
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            cellX = source.cellX;
            cellY = source.cellY;
            cellHSpan = source.cellHSpan;
            cellVSpan = source.cellVSpan;
        }

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        /** Works out the pixel size and position of the cells (from the tmp cells if in use). */
        public void setup(int cellWidth, int cellHeight, int colCount, boolean invertHorizontally) {
            if (isLockedToGrid) {
                final int myCellHSpan = cellHSpan;
                final int myCellVSpan = cellVSpan;
                int myCellX = useTmpCoords ? tmpCellX : cellX;
                int myCellY = useTmpCoords ? tmpCellY : cellY;
                if (invertHorizontally) {
                    myCellX = colCount - myCellX - cellHSpan;
                }
                width = myCellHSpan * cellWidth - leftMargin - rightMargin;
                height = myCellVSpan * cellHeight - topMargin - bottomMargin;
                x = myCellX * cellWidth + leftMargin;
                y = myCellY * cellHeight + topMargin;
            }
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getX() {
            return x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getY() {
            return y;
        }

        @Override
        public String toString() {
            return "(" + cellX + ", " + cellY + ")";
        }
    }

    /**
     * While an accessible drag runs, the layout stands for its cells to accessibility services
     * (its items are hidden from them); off gives the items back.
     */
    public void enableAccessibleDrag(boolean enable) {
        setImportantForAccessibility(enable ? IMPORTANT_FOR_ACCESSIBILITY_YES : IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        mShortcutsAndWidgets.setImportantForAccessibility(enable
                ? IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS : IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }

    /** The galaxy page over the grid (its stars hold apps and folders), or null on a plain page. */
    public com.aries.launcher.galaxy.GalaxyPage getGalaxyPage() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof com.aries.launcher.galaxy.GalaxyPage) {
                return (com.aries.launcher.galaxy.GalaxyPage) getChildAt(i);
            }
        }
        return null;
    }

    /** The view of an item and the cells it took when a drag started. */
    public static class CellInfo {
        public final View cell;
        public final int cellX;
        public final int cellY;
        public final int spanX;
        public final int spanY;
        public final long screenId;
        public final long container;

        public CellInfo(View v, ItemInfo info) {
            cell = v;
            cellX = info.cellX;
            cellY = info.cellY;
            spanX = info.spanX;
            spanY = info.spanY;
            screenId = info.screenId;
            container = info.container;
        }
    }

    /**
     * The reorder preview of an item of a CellLayout: while a dragged item is over the item's cell,
     * the item leans toward the free cell it moves to on the drop and shrinks a little, back and forth
     * (WorkspaceAnimatorUpdateListener kind 1 moves it) until the preview is completed. In mode 0 (a hint) the lean holds
     * once it has run a whole period; mode 1 previews the move.
     */
    public static class ReorderPreviewAnimation {
        public static final int MODE_PREVIEW = 1;
        private static final int PREVIEW_DURATION = 300;
        /** How far the item leans, as a part of a cell. */
        private static final float LEAN = 0.12f;
        /** How much of its size the item loses at the far end of the lean. */
        private static final float SHRINK = 0.08f;

        final View child;
        final int mode;
        /** Set once the first period has run (on the repeat). */
        boolean repeating;
        float initDeltaX;
        float initDeltaY;
        float initScale;
        float finalDeltaX;
        float finalDeltaY;
        float finalScale;
        private ValueAnimator mAnimator;

        /** The child leans from its cell (fromX, fromY) toward the cell (toX, toY) of the layout. */
        public ReorderPreviewAnimation(CellLayout layout, View child, int mode,
                int fromX, int fromY, int toX, int toY) {
            this.child = child;
            this.mode = mode;
            setInitialAnimationValues(false);
            finalScale = (1f - SHRINK) * initScale;
            finalDeltaX = initDeltaX + Math.signum(toX - fromX) * LEAN * layout.getCellWidth();
            finalDeltaY = initDeltaY + Math.signum(toY - fromY) * LEAN * layout.getCellHeight();
        }

        /** The values the lean starts from: the child's own (at rest) or those it has now. */
        void setInitialAnimationValues(boolean restoreOriginalValues) {
            if (restoreOriginalValues) {
                initScale = 1f;
                initDeltaX = 0f;
                initDeltaY = 0f;
            } else {
                initScale = child.getScaleX();
                initDeltaX = child.getTranslationX();
                initDeltaY = child.getTranslationY();
            }
        }

        /** Starts the lean, repeated back and forth. */
        public void animate() {
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setRepeatMode(ValueAnimator.REVERSE);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setDuration(PREVIEW_DURATION);
            mAnimator.addUpdateListener(new WorkspaceAnimatorUpdateListener(this, 1));
            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    repeating = true;
                }
            });
            mAnimator.start();
        }

        /** Ends the lean: the child is back at rest in its cell. */
        public void completeAnimationImmediately() {
            if (mAnimator != null) {
                mAnimator.cancel();
            }
            setInitialAnimationValues(true);
            child.setTranslationX(initDeltaX);
            child.setTranslationY(initDeltaY);
            child.setScaleX(initScale);
            child.setScaleY(initScale);
        }
    }
}
