/*
 * Wraps a launcher icon drawable and, once flagged, draws a badge drawable resource as a square in
 * the icon's top-right corner. Everything except draw is forwarded to the wrapped icon, so size,
 * alpha and filters behave as the icon's own. The badge resource is loaded and sized on each draw
 * rather than cached.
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

public final class NewBadgeDrawable extends Drawable {
    private final Drawable mDrawable;

    private boolean mShowNewBadge;
    private final Context mContext;

    public NewBadgeDrawable(Context context, FastBitmapDrawable original) {
        mContext = context;
        mDrawable = original;

        Paint mNumberBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mNumberBackgroundPaint.setColor(Color.RED);
    }

    /**
     * One-way switch: nothing resets the flag, so the badge stays visible for this drawable's
     * lifetime.
     */
    public final void setShowNewBadge() {
        mShowNewBadge = true;
        this.invalidateSelf();
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Wrapper and icon share bounds; draw uses the wrapper's bounds to place the badge over
        // the icon's corner.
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
            // Side length of the square badge in dp; at density 3 this becomes about 51 px.
            int newTextSize = 17;

            // Fetched fresh on each draw, so the resource lookup and density conversion cost a
            // little every frame while the badge is shown.
            Drawable badge = mContext.getDrawable(R.drawable.ic_toolbox_new);
            int newTextSizePx = Utilities.pxFromDp(newTextSize, mContext.getResources().getDisplayMetrics());

            // The square hugs the top-right corner; with bounds right 200 and top 0 and a 51 px
            // side, the box is (149, 0, 200, 51).
            int left = getBounds().right - newTextSizePx;
            int top = getBounds().top;
            int right = getBounds().right;
            int bottom = getBounds().top + newTextSizePx;
            // A missing resource leaves only the icon drawn.
            if (badge != null) {
                // The corner box is written straight into the rectangle getBounds returns, then
                // the badge is drawn with it.
                badge.getBounds().set(left, top, right, bottom);
                badge.draw(canvas);
            }
        }
    }

    @Override
    public final void setAlpha(@IntRange int alpha) {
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
