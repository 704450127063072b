/*
 * A horizontal strip of equal-width title tabs with a line drawn under the selected one.
 * setCurrentTab marks the chosen child selected and moves the line. As a ViewPager listener the
 * strip slides the line between tabs during a scroll and reselects when a page is chosen. The
 * line's edges are kept in pixels and placed again after each layout.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * The tab strip over a store page's pager: one title a tab, the current one selected and
 * underlined. Once attached to the pager (pagerAttached) the line follows the pages as they move.
 */
public class ThemeTab extends LinearLayout implements ViewPager.OnPageChangeListener {
    public int currentPosition;
    public boolean pagerAttached;
    private final Paint indicatorPaint = new Paint();
    private float indicatorLeft;
    private float indicatorRight;

    public ThemeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this the line is never painted.
        setWillNotDraw(false);
        indicatorPaint.setColor(0xFF3F51B5);
    }

    public void addTab(int index, String title, View.OnClickListener listener) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(listener);
        // Width 0 with weight 1 gives each tab an equal share of the strip.
        addView(tab, index, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    public void setCurrentTab(int position) {
        currentPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        moveIndicator(getChildAt(position));
    }

    /** Puts the line under the given tab. */
    public void moveIndicator(View tab) {
        if (tab != null) {
            indicatorLeft = tab.getLeft();
            indicatorRight = tab.getRight();
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A child's bounds are 0 until it is laid out, so the line is placed again here, for
        // example when setCurrentTab ran before the first layout.
        moveIndicator(getChildAt(currentPosition));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line is 3 dp thick, along the strip's bottom edge.
        float height = getResources().getDisplayMetrics().density * 3;
        canvas.drawRect(indicatorLeft, getHeight() - height, indicatorRight, getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        View tab = getChildAt(position);
        View next = getChildAt(position + 1);
        if (tab != null && next != null) {
            // Interpolates between this tab and the next by the scroll offset: with tabs at 0–360
            // and 360–720, an offset of 0.5 puts the line at 180–540. On the last tab there is no
            // next one, so the line stays where it is.
            indicatorLeft = tab.getLeft() + (next.getLeft() - tab.getLeft()) * offset;
            indicatorRight = tab.getRight() + (next.getRight() - tab.getRight()) * offset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
