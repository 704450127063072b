/*
 * Lays out children in a fixed grid of mColumns by mRows cells, 5 by 2 unless setRowAndColumn
 * changes it. onMeasure picks one cell size for all children and stores it in mGridWidth and
 * mGridHeight, then onLayout reads those fields to place the children row by row, so layout
 * depends on a measure pass having run first. Child layout params are cast to MyLayoutParams in
 * both passes to read margins.
 */
package com.aries.launcher.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class GridView extends ViewGroup {

    private Context mContext;
    private int mColumns = 5;
    private int mRows = 2;

    public GridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * The three generateLayoutParams overrides make every child carry MyLayoutParams, which the
     * casts in onMeasure and onLayout and the call to measureChildWithMargins rely on.
     */
    @Override
    protected final LayoutParams generateDefaultLayoutParams() {

        return new MyLayoutParams();
    }

    @Override
    public final LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MyLayoutParams(this.getContext(), attrs);
    }

    @Override
    protected final LayoutParams generateLayoutParams(LayoutParams p) {
        return new MyLayoutParams(p);
    }


    /*
     *
     * 测量和摆放子组件
     * @see android.view.ViewGroup#onMeasure(int, int)
     *
     */
    private int mGridWidth;//单个格子的宽度
    private int mGridHeight;//单个格子的高度

    /**
     * The cell size is the largest child's measured size plus its margins; with an EXACTLY spec it
     * is instead the space inside padding divided evenly, e.g. width 1000, padding 40 and 5
     * columns give 192.
     */
    @Override
    final protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int count = getChildCount();

        int criticalWidth = 0;
        int criticalHeight = 0;
        for (int i = 0; i < count; i++) {
            View itemView = getChildAt(i);
            measureChildWithMargins(itemView, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }

        for (int i = 0; i < count; i++) {

            View itemView = getChildAt(i);

            int innerWidth = itemView.getMeasuredWidth();
            int innerHeight = itemView.getMeasuredHeight();

            MyLayoutParams params = (MyLayoutParams) itemView.getLayoutParams();

            if (innerWidth > mGridWidth) {
                mGridWidth = innerWidth;
            }
            if (innerHeight > mGridHeight) {
                mGridHeight = innerHeight;
            }

            int itemWidth = innerWidth + params.leftMargin + params.rightMargin;
            int itemHeight = innerHeight + params.topMargin + params.bottomMargin;

            if (itemWidth > criticalWidth) {

                criticalWidth = itemWidth;

            }

            if (itemHeight > criticalHeight) {

                criticalHeight = itemHeight;

            }

        }
        int paddingWidth = getPaddingStart() + getPaddingEnd();
        int paddingHeight = getPaddingTop() + getPaddingBottom();

        mGridWidth = criticalWidth;
        mGridHeight = criticalHeight;

        if (widthMode == MeasureSpec.EXACTLY){
            mGridWidth = (width - paddingWidth)/mColumns;
        }

        if (heightMode == MeasureSpec.EXACTLY){
            mGridHeight = (height - paddingHeight)/mRows;
        }

        // Every child is remeasured EXACTLY to its cell minus its margins, e.g. a 192 cell with 8
        // margins on each side gives 176, so all children get the same size.
        for (int j = 0; j < getChildCount(); j++) {

            View childView = getChildAt(j);

            MyLayoutParams params = (MyLayoutParams) childView.getLayoutParams();

            int itemMeasuredWidth = mGridWidth - params.leftMargin - params.rightMargin;
            int itemMeasuredHeight = mGridHeight - params.topMargin - params.bottomMargin;

            childView.measure(MeasureSpec.makeMeasureSpec(itemMeasuredWidth,
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemMeasuredHeight,
                    MeasureSpec.EXACTLY));

        }

        // Without an exact spec the view asks for the largest cell times the column or row count
        // plus padding, e.g. 120 × 5 + 40 = 640.
        criticalWidth = criticalWidth * mColumns + paddingWidth;
        criticalHeight = criticalHeight * mRows + paddingHeight;

        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? width : criticalWidth, heightMode == MeasureSpec.EXACTLY ? height : criticalHeight );

    }//end of method onMeasure

    /**
     * 摆放子组件
     */
    @Override
    final protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Children fill cells left to right from the top-left padding corner, each offset by its
        // own left and top margin.
        int count = getChildCount();

        int lastPointX = getPaddingStart();
        int lastPointY = getPaddingTop();

        for (int i = 0; i < count; i++) {

            // The row wraps after every mColumns children: with 5 columns, child 7 lands in row 1,
            // column 2, at x = paddingStart + 2 × mGridWidth + leftMargin.
            View childView = getChildAt(i);

            int measureWidth = childView.getMeasuredWidth();
            int measureHeight = childView.getMeasuredHeight();

            MyLayoutParams childLayoutParams = (MyLayoutParams) childView
                    .getLayoutParams();

            //换行控制
            if (i !=0 &&i % mColumns == 0){
                lastPointX = getPaddingStart();
                lastPointY += mGridHeight;
            }

            int currentX = lastPointX + childLayoutParams.leftMargin;
            int currentY = lastPointY + childLayoutParams.topMargin;

            lastPointX += mGridWidth;

            childView.layout(currentX, currentY, currentX + measureWidth, currentY + measureHeight);

        }//end of for

    }//end of method onLayout

    /**
     * Plain margin params; the no-argument form defaults both sizes to WRAP_CONTENT.
     */
    public static class MyLayoutParams extends MarginLayoutParams {

        public MyLayoutParams() {
            super(WRAP_CONTENT, WRAP_CONTENT);
        }

        public MyLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public MyLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

    }//end of inner class

    /**
     * Sets the grid shape and requests a new measure and layout; column must not be 0, since
     * onLayout takes i % mColumns and onMeasure divides by it under an EXACTLY spec, and row
     * likewise must not be 0 for an exact height.
     */
    public final void setRowAndColumn(int row , int column){
        mRows = row;
        mColumns = column;

        requestLayout();
    }

}//end of class GridView
