/*
 * Arranges child views row by row in a grid of equal cells, columns across, with rows used only
 * when sizing the grid. onMeasure measures each child, derives one cell size into cellWidth and
 * cellHeight, then re-measures every child to exactly fill its cell minus margins. onLayout reads
 * those fields to place children, so it depends on a measure pass having run first. Children carry
 * MyLayoutParams so their margins can be read in both passes.
 */
package com.lib.jalraro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class GridView extends ViewGroup {
    public final Context context;
    /**
     * Cell size handed from onMeasure to onLayout; it holds the values of the last measure.
     */
    public int cellWidth;
    public int cellHeight;
    /**
     * Defaults to 5 columns by 2 rows; both are read during measure and columns also during
     * layout.
     */
    public int columns = 5;
    public int rows = 2;

    public GridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridView(Context context, AttributeSet attrs, int defStyleRes) {

        super(context, attrs, defStyleRes);
        this.context = context;
    }


    /**
     * Children added without params get WRAP_CONTENT MyLayoutParams with zero margins.
     */
    @Override
    public final LayoutParams generateDefaultLayoutParams() {
        return new MyLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Converts other params to MyLayoutParams, copying width and height; margins start at zero.
     */
    @Override
    public final LayoutParams generateLayoutParams(LayoutParams layoutParams) {
        return new MyLayoutParams(layoutParams);
    }

    /**
     * Reads width, height and margins from XML attributes for children inflated into this view.
     */
    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new GridView.MyLayoutParams(getContext(), attrs);
    }

    /**
     * Places each child cellWidth right of the last and starts a new row every columns children,
     * e.g. zero-based child 7 with 5 columns lands in row 1, column 2. Children past columns *
     * rows continue in further rows below the measured height.
     */
    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int cc = getChildCount();
        int currentX = getPaddingStart();
        int currentY = getPaddingTop();

        // 布置每一个child
        for (int i = 0; i < cc; i++) {
            final View child = getChildAt(i);
            final int cw = child.getMeasuredWidth();
            final int ch = child.getMeasuredHeight();
            final MyLayoutParams lp = (MyLayoutParams) child.getLayoutParams();
            // Skipping i == 0 keeps the first child in row 0, since 0 % columns is also 0.
            if (i != 0) {
                if (i % columns == 0) {
                    currentX = getPaddingStart();
                    currentY += cellHeight;
                }
            }
            // Only left and top margins offset the child; its measured size already has all four
            // margins removed, so it fits the cell.
            int cl = currentX + lp.leftMargin;
            int ct = currentY + lp.topMargin;
            child.layout(cl, ct, cl + cw, ct + ch);
            currentX += cellWidth;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // read the measure specs
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // measure children down here
        int cc = getChildCount();
        // 必须测量每一个child
        for (int i = 0; i < cc; i++) {
            final View child = getChildAt(i);
            // The first pass lets each child choose its size against this view's specs, margins
            // removed, to find the largest.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
        // after children measure, calculates out biggest size on cell unit
        // 接下来计算每一个cell的实际大小
        // cell最终有统一的大小，所以取计算出一个最大的（宽度和高度）即可
        int biggestWidth = 0;
        int biggestHeight = 0;
        for (int i = 0; i < cc; i++) {
            // calc item size
            final View child = getChildAt(i);
            final int w = child.getMeasuredWidth();
            final int h = child.getMeasuredHeight();
            final MyLayoutParams lp = (MyLayoutParams) child.getLayoutParams();
            if (w > cellWidth) {
                cellWidth = w;
            }
            if (h > cellHeight) {
                cellHeight = h;
            }
            // calc it's real size
            final int cw = w + lp.leftMargin + lp.rightMargin;
            final int ch = h + lp.topMargin + lp.bottomMargin;
            if (cw > biggestWidth) {
                biggestWidth = cw;
            }
            if (ch > biggestHeight) {
                biggestHeight = ch;
            }
        }
        // A cell holds the biggest child with its margins, unless an EXACTLY spec sets it below.
        cellWidth = biggestWidth;
        cellHeight = biggestHeight;
        // re-measure children
        int horiPadding = getPaddingStart() + getPaddingEnd();
        int vertiPadding = getPaddingTop() + getPaddingBottom();
        // Content size inside padding, used only when a spec is EXACTLY.
        int cleanWidth = widthSize - horiPadding;
        int cleanHeight = heightSize - vertiPadding;
        // An exact spec overrides the child-based size by splitting the content evenly, e.g. width
        // 500 with 10 padding per side gives 480 / 5 = 96; integer division leaves any remainder
        // unused at the row's end.
        if (widthMode == MeasureSpec.EXACTLY) {
            cellWidth = cleanWidth / columns;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            cellHeight = cleanHeight / rows;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Do the children's own margins
            MyLayoutParams lp = (MyLayoutParams) child.getLayoutParams();
            // The second pass forces every child to exactly its cell minus margins, so all
            // children end up the same size.
            int cw = cellWidth - lp.leftMargin - lp.rightMargin;
            int ch = cellHeight - lp.topMargin - lp.bottomMargin;
            int cws = MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY);
            int chs = MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY);
            child.measure(cws, chs);
        }
        // update sizes
        int expectWidth = biggestWidth * columns + horiPadding;
        int expectHeight = biggestHeight * rows + vertiPadding;
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : expectWidth,
                heightMode == MeasureSpec.EXACTLY ? heightSize : expectHeight);
    }

    /**
     * Measure and layout cast each child's params to this type to read its margins.
     */
    public static class MyLayoutParams extends MarginLayoutParams {
        public MyLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public MyLayoutParams(int w, int h) {
            super(w, h);
        }

        public MyLayoutParams(ViewGroup.LayoutParams vlp) {
            super(vlp);
        }
    }
}
