/*
 * Lays children out in a grid of mColumns by mRows cells, 5 by 2 by default, each cell sized from
 * the largest child. onMeasure measures every child with its margins and records the largest
 * measured width and height. When a dimension is not EXACTLY, it wraps to that largest size times
 * the column or row count plus padding. onLayout spreads the spare space evenly into gaps before,
 * between and after the cells, placing each child at its cell's top-left offset by its left and
 * top margins. Children must carry MyLayoutParams, which the generate methods supply.
 */
package com.aries.launcher.fingerslideanim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CalteZaPage extends ViewGroup {

    private Context mContext;
    private int intervalX, intervalY;
    private int mColumns = 5, mRows = 2;
    private int mChildMaxW, mChildMaxH;

    public CalteZaPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalteZaPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected final android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MyLayoutParams();
    }

    @Override
    public final android.view.ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MyLayoutParams(getContext(), attrs);
    }

    @Override
    protected final android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
        return new MyLayoutParams(p);
    }

    @Override
    protected final void onLayout(boolean changed, int left0, int top0, int right0, int bottom0) {
        int childCount = getChildCount();
        // Spare width is split into mColumns + 1 equal gaps. For example, width 1080 with no
        // padding and 5 columns of 180 gives (1080 - 900) / 6 = 30 px per gap; the vertical gap is
        // derived the same way.
        intervalX = (getWidth() - mColumns * mChildMaxW - getPaddingStart() - getPaddingEnd()) / (mColumns + 1);
        intervalY = (getHeight() - mRows * mChildMaxH - getPaddingTop() - getPaddingBottom()) / (mRows + 1);
        final int paddingLeft = getPaddingStart();
        int currentLeft = intervalX + paddingLeft;
        int currentTop = intervalY + getPaddingTop();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            MyLayoutParams params = (MyLayoutParams) child.getLayoutParams();

            // Children fill rows left to right. Every child whose index is a multiple of mColumns,
            // except the first, starts a new row, so with 5 columns child 5 begins row two. Rows
            // beyond mRows keep stacking downward.
            if (i == 0 || i % mColumns != 0) {
                int left = currentLeft + params.leftMargin;
                int top = currentTop + params.topMargin;
                int right = left + width;
                int bottom = top + height;
                child.layout(left, top, right, bottom);
                // Steps by the largest child width, not this child's own, so cells line up even
                // when children differ in size.
                currentLeft += mChildMaxW + intervalX;
            } else {
                currentLeft = intervalX + paddingLeft;
                currentTop += mChildMaxH + intervalY;
                int left = currentLeft + params.leftMargin;
                int top = currentTop + params.topMargin;
                int right = left + width;
                int bottom = top + height;
                child.layout(left, top, right, bottom);
                currentLeft += mChildMaxW + intervalX;
            }
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = 0;
        int parentHeight = 0;
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int width = childView.getMeasuredWidth();
            int height = childView.getMeasuredHeight();
            MyLayoutParams params = (MyLayoutParams) childView.getLayoutParams();
            // These are only raised here, so they hold the largest size measured so far and become
            // the cell size onLayout uses.
            if (width > mChildMaxW) {
                mChildMaxW = width;
            }
            if (height > mChildMaxH) {
                mChildMaxH = height;
            }
            int childWidth = width + params.leftMargin + params.rightMargin;
            int childHeight = height + params.topMargin + params.bottomMargin;

            if (childWidth > parentWidth) {
                parentWidth = childWidth;
            }
            if (childHeight > parentHeight) {
                parentHeight = childHeight;
            }

        }

        // Wrapped size is the largest margined child times the column or row count plus padding.
        // For example, a 100 px child with 10 px side margins and 5 columns gives 600 px plus
        // padding.
        parentWidth = parentWidth * mColumns + getPaddingStart() + getPaddingEnd();
        parentHeight = parentHeight * mRows + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(widthSpecMode == MeasureSpec.EXACTLY ? widthSpecSize : parentWidth,
                heightSpecMode == MeasureSpec.EXACTLY ? heightSpecSize : parentHeight);
    }

    public final void setColumns() {
        // Restores the default of 5 columns and requests a new measure and layout pass.
        mColumns = 5;
        requestLayout();
    }

    public final void setRows() {
        // Restores the default of 2 rows and requests a new measure and layout pass.
        mRows = 2;
        requestLayout();
    }

    /**
     * onLayout casts every child's params to this type. onLayout applies only the left and top
     * margins, while onMeasure counts all four.
     */
    public static class MyLayoutParams extends ViewGroup.MarginLayoutParams {

        public MyLayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }

        public MyLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public MyLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
