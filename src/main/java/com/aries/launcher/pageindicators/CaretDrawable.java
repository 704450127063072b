/*
 * Draws an open upward chevron as a stroked path inside the drawable's bounds, so its color and
 * alpha come from a single Paint.
 */
package com.aries.launcher.pageindicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** An upward caret (^) that hints at the all-apps drawer above the page indicator. */
public class CaretDrawable extends Drawable {
    private final Paint mCaretPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public CaretDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mCaretPaint.setColor(Color.WHITE);
        mCaretPaint.setStyle(Paint.Style.STROKE);
        mCaretPaint.setStrokeCap(Paint.Cap.ROUND);
        mCaretPaint.setStrokeJoin(Paint.Join.ROUND);
        // 2 dp in pixels, e.g. 6 px at density 3.
        mCaretPaint.setStrokeWidth(2 * density);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float stroke = mCaretPaint.getStrokeWidth();
        // Inset by the full stroke width so the round caps and the apex stay inside the bounds;
        // bounds 0 to 48 with a 6 px stroke give points at x 6, 24 and 42.
        float left = b.left + stroke, right = b.right - stroke;
        float top = b.top + stroke, bottom = b.bottom - stroke;
        mPath.reset();
        mPath.moveTo(left, bottom);
        mPath.lineTo((left + right) / 2, top);
        mPath.lineTo(right, bottom);
        canvas.drawPath(mPath, mCaretPaint);
    }

    public void setColor(int color) {
        // A color carries its own alpha, so this replaces any alpha set earlier.
        mCaretPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        mCaretPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mCaretPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // Always translucent, whatever color and alpha are set.
        return PixelFormat.TRANSLUCENT;
    }
}
