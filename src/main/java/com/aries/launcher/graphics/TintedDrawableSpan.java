/*
 * Draws the all-apps search icon inline with text, as a square as tall as the font's line and
 * tinted to the text paint's color. getSize sizes the drawable from the font metrics before the
 * base class measures it, and draw re-tints only when the paint color differs from the one applied
 * last.
 */
package com.aries.launcher.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import aries.horoscope.launcher.R;

public class TintedDrawableSpan extends DynamicDrawableSpan {

    private final Drawable mDrawable;
    private int mOldTint;

    public TintedDrawableSpan(Context context) {
        // Alignment 0 is DynamicDrawableSpan.ALIGN_BOTTOM.
        super(0);
        mDrawable = context.getDrawable(R.drawable.ic_allapps_search);
        mOldTint = 0;
        mDrawable.setTint(0);
    }

    @Override
    public final Drawable getDrawable() {
        return mDrawable;
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm == null) {
            fm = paint.getFontMetricsInt();
        }

        // The square's side is the font's full height; for example, top -30 and bottom 8 give a 38
        // px square.
        int size = fm.bottom - fm.top;
        mDrawable.setBounds(0, 0, size, size);
        return super.getSize(paint, text, start, end, fm);
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        if (mOldTint != color) {
            mOldTint = color;
            mDrawable.setTint(mOldTint);
        }
        super.draw(canvas, text, start, end, x, top, y, bottom, paint);
    }
}
