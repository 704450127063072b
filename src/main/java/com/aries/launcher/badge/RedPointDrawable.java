/*
 * Wraps another drawable and, once flagged, paints a small exclamation image over its top-right
 * corner. Size, bounds, alpha, color filter and opacity pass through to the wrapped drawable, so
 * the badge only adds to what that drawable already draws.
 */
package com.aries.launcher.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.aries.launcher.FastBitmapDrawable;
import com.aries.launcher.Utilities;

public final class RedPointDrawable extends Drawable {
    private final Context mContext;
    private final Drawable mDrawable;
    private boolean mShowRedPoint;

    /**
     * The wrapped drawable must be non-null, because every overridden method calls it without a
     * check.
     */
    public RedPointDrawable(Context context, FastBitmapDrawable drawable) {
        mContext = context;
        mDrawable = drawable;
        final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setColor(Color.RED);
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        // Bounds go to both this drawable and the wrapped one, so getBounds, which draw uses to
        // place the badge, matches the area the wrapped drawable fills.
        super.setBounds(left, top, right, bottom);

        mDrawable.setBounds(left, top, right, bottom);
    }

    /**
     * The flag is only ever set here and nothing in this class clears it, so the badge stays on
     * for this instance; invalidateSelf asks the host to redraw.
     */
    public final void setShowRedPoint() {
        mShowRedPoint = true;
        invalidateSelf();
    }

    @Override
    public final void setBounds(@NonNull Rect bounds) {
        super.setBounds(bounds);

        mDrawable.setBounds(bounds);
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        mDrawable.draw(canvas);

        if (mShowRedPoint) {
            // Exclamation mark in the top right corner
            Drawable mDrawable = mContext.getDrawable(R.drawable.setting_exclamation);
            // The badge is a square 17 dp on each side, converted to pixels and anchored at the
            // top-right corner; for bounds (0, 0, 100, 100) and a 34-pixel side it spans (66, 0)
            // to (100, 34).
            int pxFromDp = Utilities.pxFromDp(17.0F, mContext.getResources().getDisplayMetrics());
            int mLeft = getBounds().right - pxFromDp;
            int mTop = getBounds().top;
            int mRight = getBounds().right;
            int mBottom = getBounds().top + pxFromDp;

            if (mDrawable != null) {
                // The resource drawable is fetched again on every draw, and its bounds rect is
                // written in place before drawing.
                mDrawable.getBounds().set(mLeft, mTop, mRight, mBottom);
                mDrawable.draw(canvas);
            }
        }
    }

    @Override
    public final int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public final int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public final int getOpacity() {
        return mDrawable.getOpacity();
    }

    @Override
    public final void setAlpha(@IntRange int alpha) {
        mDrawable.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
    }
}
