/*
 * Draws the page indicator as a centred row of equal dots, filling the dot at mActivePage with the
 * active colour and every other dot with the inactive colour. setScroll turns a scroll position
 * into a page and passes it to setActiveMarker, which redraws only when the page really changes.
 * onMeasure sizes the row from the page count when the parent leaves the size open, and onDraw
 * lays the dots out with the same step of one diameter plus one gap.
 */
package com.aries.launcher.pageindicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/** A row of dots, the one of the current page filled in the active colour. */
public class PageIndicatorDots extends PageIndicator {
    private static final float DOT_RADIUS_DP = 3f;
    private static final float DOT_GAP_DP = 12f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDotRadius;
    private final float mDotGap;
    private int mActiveColor = Color.WHITE;
    private int mInActiveColor = 0x88FFFFFF;
    private int mActivePage;

    public PageIndicatorDots(Context context) {
        this(context, null);
    }

    public PageIndicatorDots(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorDots(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Dot sizes are given in dp and turned into pixels once here; at density 2 the radius is
        // 6px and the gap 24px.
        float density = getResources().getDisplayMetrics().density;
        mDotRadius = DOT_RADIUS_DP * density;
        mDotGap = DOT_GAP_DP * density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setActiveColor(int color) {
        mActiveColor = color;
        invalidate();
    }

    public void setInActiveColor(int color) {
        mInActiveColor = color;
        invalidate();
    }

    @Override
    public void setScroll(int currentScroll, int totalScroll) {
        if (mNumPages > 1 && totalScroll > 0) {
            // Rounds the scroll fraction to the nearest page: 500 of 1000 with 5 pages gives 0.5 ×
            // 4 = 2. With one page or no scroll range the active page stays as it is.
            int page = Math.round((float) currentScroll / totalScroll * (mNumPages - 1));
            setActiveMarker(page);
        }
    }

    @Override
    public void setActiveMarker(int activePage) {
        if (mActivePage != activePage) {
            mActivePage = activePage;
            invalidate();
        }
    }

    public int getActivePage() {
        return mActivePage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : (int) (mNumPages * (mDotRadius * 2 + mDotGap));
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (mDotRadius * 4);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = mDotRadius * 2 + mDotGap;
        // Centres the row and puts x on the first dot's centre: in a 300px view with 5 steps of
        // 36px, (300 − 180) / 2 + 18 = 78, so the dots fall at 78, 114, 150, 186 and 222.
        float x = (getWidth() - step * mNumPages) / 2 + step / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < mNumPages; i++) {
            mPaint.setColor(i == mActivePage ? mActiveColor : mInActiveColor);
            canvas.drawCircle(x + i * step, y, mDotRadius, mPaint);
        }
    }

    /** The dots grow in from nothing (a folder of several pages shows them so the first time it opens). */
    public void playEntryAnimation() {
        // Starting from scale 0, the view animator grows the dots back to full size over 400 ms
        // about the view's pivot.
        setScaleX(0f);
        setScaleY(0f);
        animate().scaleX(1f).scaleY(1f).setDuration(ENTRY_ANIMATION_DURATION).start();
    }

    private static final long ENTRY_ANIMATION_DURATION = 400;
}
