/*
 * Lays out one page of the hidden-apps grid as fixed-size cells with gaps between them. The
 * constructor picks columns and rows from the screen diagonal and orientation, the same rule
 * SimpleHideAppsView.initApps uses to count pages. It then derives the gaps from the parent view's
 * size. syncPageItems builds an icon view for each app in this page's slice of the parent's
 * mShowApps and assigns it a cell. onMeasure turns each cell into a pixel origin stored in the
 * child's LayoutParams, and onLayout places children there, shifted to center the grid
 * horizontally.
 */
package com.aries.launcher.hideapp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import aries.horoscope.launcher.R;

import com.aries.launcher.AppInfo;
import com.aries.launcher.FastBitmapDrawable;
import com.aries.launcher.PagedView;
import com.aries.launcher.Utilities;

import java.util.ArrayList;

public final class SimpleHideCellLayout extends ViewGroup implements PagedView.Page {
    /**
     * Columns and rows, fixed in the constructor: 3 or 4 columns and 2 to 4 rows.
     */
    private final int mCellCountX;
    private final int mCellCountY;
    private final int mCellHeight;
    private final int mCellWidth;
    /**
     * Pixels between rows; its final value comes from the parent view's height in the constructor.
     */
    private int mHeightGap;
    private final SimpleHideAppsView mParent;
    /**
     * Pixels between columns; its final value comes from the parent view's width in the
     * constructor.
     */
    private int mWidthGap;

    @Override
    public final android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet set) {
        // Used when children are inflated from XML, so they get the cell-aware LayoutParams.
        return new LayoutParams(getContext(), set);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        int size2 = MeasureSpec.getSize(heightMeasureSpec);
        // The grid needs a bound in both directions.
        if (mode == MeasureSpec.UNSPECIFIED || mode2 == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("SimpleCellLayout cannot have UNSPECIFIED dimensions");
        }
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int i = this.mHeightGap;
        int i2 = this.mCellHeight;
        int i3 = this.mWidthGap;
        int i4 = this.mCellWidth;
        // With AT_MOST the size shrinks to wrap the grid exactly; with EXACTLY the given sizes
        // stay. Example: 3 columns of 100 px with 20 px gaps and no padding give 3*100 + 2*20 =
        // 340 px.
        if (mode == MeasureSpec.AT_MOST) {
            size = (this.mCellCountX * i4) + ((paddingLeft + paddingRight) + ((this.mCellCountX - 1) * i3));
            size2 = (this.mCellCountY * i2) + ((paddingTop + paddingBottom) + ((this.mCellCountY - 1) * i));
        }
        int childCount = getChildCount();
        for (int i5 = 0; i5 < childCount; i5++) {
            View childAt = getChildAt(i5);
            LayoutParams simpleHideCellLayoutParams = (LayoutParams) childAt.getLayoutParams();
            // Each child is forced to exactly its cell size minus margins.
            // Its pixel origin is cached in x and y for onLayout.
            simpleHideCellLayoutParams.width = (i4 - simpleHideCellLayoutParams.leftMargin) - simpleHideCellLayoutParams.rightMargin;
            simpleHideCellLayoutParams.height = (i2 - simpleHideCellLayoutParams.topMargin) - simpleHideCellLayoutParams.bottomMargin;
            // Example: cellX 2, cell width 100, gap 20, left padding 10 and no margin give x =
            // 2*120 + 10 = 250.
            simpleHideCellLayoutParams.x = ((simpleHideCellLayoutParams.cellX * (i4 + i3)) + paddingLeft) + simpleHideCellLayoutParams.leftMargin;
            simpleHideCellLayoutParams.y = ((simpleHideCellLayoutParams.cellY * (i2 + i)) + paddingTop) + simpleHideCellLayoutParams.topMargin;
            childAt.measure(MeasureSpec.makeMeasureSpec(simpleHideCellLayoutParams.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(simpleHideCellLayoutParams.height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(size, size2);
    }

    public final void syncPageItems(int page) {
        removeAllViewsInLayout();
        int min;
        // Index of this page's first app; with a 3x3 grid page 2 starts at 18.
        int i = (this.mCellCountX * this.mCellCountY) * page;
        SimpleHideAppsView simpleHideAppsView = this.mParent;
        ArrayList arrayList = simpleHideAppsView.mShowApps;
        // With no list in the parent yet, resetInitApps is called on the hosting activity, then
        // mShowApps is read again.
        if (arrayList == null) {
            ((HideAppsShowActivity) simpleHideAppsView.mContext).resetInitApps();
            arrayList = this.mParent.mShowApps;
        }
        LayoutParams simpleHideCellLayoutParams;
        // Stops at the page's last cell or at the end of the list, so the last page may be partly
        // filled and pages past the end stay empty.
        for (min = i; min < Math.min((this.mCellCountX * this.mCellCountY) + i, arrayList.size()); min++) {
            AppInfo appInfo = (AppInfo) arrayList.get(min);
            HideAppItemLayout hideAppItemLayout = new HideAppItemLayout(getContext(), null);
            hideAppItemLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            hideAppItemLayout.setMaxLines(1);
            hideAppItemLayout.setEllipsize(TextUtils.TruncateAt.END);
            hideAppItemLayout.setCompoundDrawablesWithIntrinsicBounds(null, new FastBitmapDrawable(appInfo.iconBitmap), null, null);
            // Titles are only set when the large-tablet flag is false, so large tablets show icons
            // alone.
            if (!getResources().getBoolean(R.bool.is_large_tablet)) {
                CharSequence charSequence = appInfo.title;
                hideAppItemLayout.setText(charSequence);
                hideAppItemLayout.setTextSize(12.0f);
                if (charSequence != null) {
                    hideAppItemLayout.setTextColor(getResources().getColor(android.R.color.white));
                }
            }
            // Click and touch go to the parent, which launches and animates; both handlers look
            // for this AppInfo tag.
            hideAppItemLayout.setOnClickListener(this.mParent);
            hideAppItemLayout.setOnTouchListener(this.mParent);
            hideAppItemLayout.setTag(appInfo);
            // Offsets fill row by row. Example: with 3 columns, offset 4 on the page goes to cellX
            // 1, cellY 1.
            int i3 = (min - i) % this.mCellCountX;
            int i2 = (min - i) / this.mCellCountX;
            simpleHideCellLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            simpleHideCellLayoutParams.cellX = i3;
            simpleHideCellLayoutParams.cellY = i2;
            if (simpleHideCellLayoutParams.cellX >= 0 && simpleHideCellLayoutParams.cellX <= this.mCellCountX - 1 && simpleHideCellLayoutParams.cellY >= 0 && simpleHideCellLayoutParams.cellY <= this.mCellCountY - 1) {
                addView(hideAppItemLayout, simpleHideCellLayoutParams);
            }
        }
        invalidate();
    }

    @Override
    public final android.view.ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new LayoutParams(layoutParams);
    }

    @Override
    public final boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Rejecting other types makes addView convert them through generateLayoutParams, so the
        // casts in onMeasure and onLayout hold.
        return layoutParams instanceof LayoutParams;
    }

    @Override
    public final int getPageChildCount() {
        return 0;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        // The name aside, this is the horizontal offset: half the width left after padding, cells
        // and gaps, which centers the grid. Example: 1000 px measured, 340 px grid, no padding
        // gives 330. Rows are not centered vertically.
        int measuredWidth = (getMeasuredWidth() - (((paddingLeft + getPaddingRight()) + (this.mCellWidth * this.mCellCountX)) + (this.mWidthGap * (this.mCellCountX - 1)))) / 2;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            // GONE children keep no space and are not positioned.
            if (childAt.getVisibility() != View.GONE) {
                LayoutParams simpleHideCellLayoutParams = (LayoutParams) childAt.getLayoutParams();
                int i2 = measuredWidth + simpleHideCellLayoutParams.x;
                int i3 = simpleHideCellLayoutParams.y;
                childAt.layout(i2, i3, simpleHideCellLayoutParams.width + i2, simpleHideCellLayoutParams.height + i3);
            }
        }
    }

    @Override
    public final void removeAllViewsOnPage() {
        removeAllViewsInLayout();
    }

    @Override
    public final void requestChildFocus(View child, View focused) {
        // After the normal focus handling, asks for the focused child's drawing bounds to be
        // brought on screen.
        super.requestChildFocus(child, focused);
        if (child != null) {
            Rect rect = new Rect();
            child.getDrawingRect(rect);
            requestRectangleOnScreen(rect);
        }
    }

    public SimpleHideCellLayout(Context context, SimpleHideAppsView simpleHideAppsView) {
        super(context);
        this.mParent = simpleHideAppsView;
        Resources resources = context.getResources();
        // Large tablets take their cell sizes from the *_large dimensions.
        boolean isLargeTablet = resources.getBoolean(R.bool.is_large_tablet);
        if (isLargeTablet) {
            this.mCellWidth = resources.getDimensionPixelSize(R.dimen.apps_select_cell_width_large);
            this.mCellHeight = resources.getDimensionPixelSize(R.dimen.apps_select_cell_height_large);
        } else {
            this.mCellWidth = resources.getDimensionPixelSize(R.dimen.apps_select_cell_width);
            this.mCellHeight = resources.getDimensionPixelSize(R.dimen.apps_select_cell_height);
        }
        // i is 1 in landscape and 0 otherwise.
        int i = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
        Display defaultDisplay = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        int i2 = displayMetrics.densityDpi;
        // screen diagonal in inches decides the grid size
        float sqrt = ((float) Math.sqrt((double) ((defaultDisplay.getHeight() * defaultDisplay.getHeight()) + (defaultDisplay.getWidth() * defaultDisplay.getWidth())))) / ((float) i2);
        // i4 is 1 for screens under 4.1 inches and 0 otherwise.
        int i4;
        // Below 4.1 inches the grid is 4x2 in landscape or 3x3 in portrait; otherwise 4x3 in
        // landscape or 4x4 in portrait. The product must match the cells per page counted by
        // SimpleHideAppsView.initApps.
        if (sqrt < 4.1f) {
            if (i != 0) {
                this.mCellCountX = 4;
                this.mCellCountY = 2;
            } else {
                this.mCellCountX = 3;
                this.mCellCountY = 3;
            }
            i4 = 1;
        } else {
            this.mCellCountX = 4;
            this.mCellCountY = i != 0 ? 3 : 4;
            i4 = 0;
        }
        // Off large tablets, the gaps first spread the shorter screen side, minus all cell widths,
        // over mCellCountX+10 slots. On landscape screens of 4.1 inches or more, twice the title
        // height is also subtracted for the row gap.
        if (!isLargeTablet) {
            Point point = new Point();
            Display defaultDisplay2 = ((Activity) context).getWindowManager().getDefaultDisplay();
            // getRealSize is tried first; if it throws an Error, getSize is used instead.
            try {
                defaultDisplay2.getRealSize(point);
            } catch (Error e) {
                defaultDisplay2.getSize(point);
            }
            defaultDisplay2.getMetrics(new DisplayMetrics());
            int min = Math.min(point.x, point.y);
            int i5 = (i != 0 && i4 == 0) ? resources.getDimensionPixelSize(R.dimen.hide_app_title_height) * 2 : 0;
            this.mWidthGap = (min - (this.mCellCountX * this.mCellWidth)) / (this.mCellCountX + 10);
            this.mHeightGap = ((min - i5) - (this.mCellWidth * this.mCellCountX)) / (this.mCellCountX + 10);
        } else {
            this.mHeightGap = resources.getDimensionPixelSize(R.dimen.hide_apps_select_icon_gap);
            this.mWidthGap = this.mHeightGap * 2;
        }
        // Both gaps are then recomputed from the parent view's current size. Width: the parent
        // width minus 21 dp on each side minus all cell widths, shared over the column gaps.
        // Height: the parent height minus all cell heights, shared over the row gaps. Example:
        // 1080 px wide, 21 dp = 63 px, 4 cells of 200 px give (1080 - 126 - 800)/3 = 51.
        this.mWidthGap = (simpleHideAppsView.getWidth() - (Utilities.pxFromDp(21.0f, getResources().getDisplayMetrics()) * 2)) - (this.mCellWidth * this.mCellCountX);
        // Every grid has at least two columns and two rows, so neither division is by zero.
        this.mWidthGap /= this.mCellCountX - 1;
        this.mHeightGap = simpleHideAppsView.getHeight() - (this.mCellHeight * this.mCellCountY);
        this.mHeightGap /= this.mCellCountY - 1;
    }

    /**
     * cellX and cellY are the grid slot set by syncPageItems. x and y are pixel origins that
     * onMeasure writes and onLayout reads.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        int x;
        int y;

        @Override
        public final String toString() {
            // Shows the cell slot only, for example "(1, 2)".
            return "(" + this.cellX + ", " + this.cellY + ")";
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
