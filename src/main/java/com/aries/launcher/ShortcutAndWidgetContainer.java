/*
 * Lays out a grid of child views whose CellLayout.LayoutParams give cell positions and spans. Call
 * setCellDimensions before measuring, because measureChild hands each child's params the stored
 * cell size, column count and mirroring flag through lp.setup. onLayout then places each visible
 * child at the params' x, y, width and height. setInvertIfRtl(true) lets right-to-left layouts
 * mirror the grid horizontally. getChildAt(x, y) maps a cell back to the child that covers it.
 */
package com.aries.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** The child of a CellLayout that holds and places its icons and widgets. */
public class ShortcutAndWidgetContainer extends ViewGroup {
    private int mCellWidth;
    private int mCellHeight;
    private int mCountX;
    private boolean mInvertIfRtl = false;

    public ShortcutAndWidgetContainer(Context context) {
        super(context);
    }

    public void setCellDimensions(int cellWidth, int cellHeight, int countX) {
        mCellWidth = cellWidth;
        mCellHeight = cellHeight;
        mCountX = countX;
    }

    /** The child that covers the cell, or null. */
    public View getChildAt(int x, int y) {
        // Scans from the highest index, so where spans overlap the later child wins. For example,
        // cellX 1 with cellHSpan 2 covers x 1 and 2 but not 3.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            if (lp.cellX <= x && x < lp.cellX + lp.cellHSpan && lp.cellY <= y && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the spec sizes whatever their mode, so the container always fills what the parent
        // offers.
        setMeasuredDimension(widthSpecSize, heightSpecSize);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child);
            }
        }
    }

    public void measureChild(View child) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
        lp.setup(mCellWidth, mCellHeight, mCountX, invertLayoutHorizontally());
        // EXACTLY forces the child to the pixel size its params hold, whatever size the child
        // would choose.
        child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
    }

    public void setInvertIfRtl(boolean invert) {
        mInvertIfRtl = invert;
    }

    public boolean invertLayoutHorizontally() {
        // Mirroring needs both the flag and an RTL direction; either one alone keeps left-to-right
        // placement.
        return mInvertIfRtl && getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
