/*
 * Wraps a launcher icon drawable and, once flagged, overlays a "New" pill in its top-right corner.
 * Bounds, alpha, color filter, opacity and intrinsic size all go to the wrapped drawable, so the
 * wrapper lays out exactly like the icon it holds. The pill is a NewTextDrawable that is
 * re-positioned on every draw.
 */
package com.aries.launcher.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aries.launcher.FastBitmapDrawable;
import com.aries.launcher.util.UIUtils;

public final class NewAppDrawable extends Drawable {
    private final Drawable mDrawable;
    private final NewTextDrawable mNewTextDrawable;
    /**
     * Reused on each draw to avoid allocating a rectangle per frame.
     */
    private final Rect mTextBounds;
    private final int mNewTextDrawableWidth;
    private final int mNewTextDrawableHeight;

    private boolean mShowNewBadge;
    private final Context mContext;

    public NewAppDrawable(Context context, FastBitmapDrawable original) {
        mContext = context;
        mDrawable = original;

        Paint mNumberBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mNumberBackgroundPaint.setColor(Color.RED);

        mNewTextDrawable = new NewTextDrawable(context);
        mTextBounds = new Rect();

        // Fixed 30 by 15 dp pill size, converted to pixels once at construction.
        mNewTextDrawableWidth = UIUtils.dip2px(mContext, 30);
        mNewTextDrawableHeight = UIUtils.dip2px(mContext, 15);
    }

    /**
     * One-way switch: nothing clears the flag, so the pill stays until this drawable is replaced.
     */
    public final void setShowNewBadge() {
        mShowNewBadge = true;
        this.invalidateSelf();
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Both the wrapper and the wrapped icon must share bounds, because draw reads getBounds()
        // for the pill while the icon draws into its own bounds.
        mDrawable.setBounds(left, top, right, bottom);
    }

    @Override
    public final void setBounds(@NonNull Rect bounds) {
        super.setBounds(bounds);
        mDrawable.setBounds(bounds);
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        mDrawable.draw(canvas);
        if (mShowNewBadge) {
            // The pill's right and top edges line up with the icon's, and it extends left and down
            // by its fixed size; for example, bounds (0, 0, 144, 144) with a 90 by 45 px pill give
            // (54, 0, 144, 45).
            int right = getBounds().right;
            int left = right - mNewTextDrawableWidth;
            int top = getBounds().top;
            int bottom = top + mNewTextDrawableHeight;
            mTextBounds.set(left, top, right, bottom);
            // Setting bounds triggers NewTextDrawable.onBoundsChange, which stores the rectangle
            // and recomputes the corner radius before drawing.
            mNewTextDrawable.setBounds(mTextBounds);
            mNewTextDrawable.draw(canvas);
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        return mDrawable.getOpacity();
    }

    @Override
    public final int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public final int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }
}
