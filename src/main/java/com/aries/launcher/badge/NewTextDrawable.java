/*
 * Draws a white "New" label centered on a red pill that fills the drawable's bounds. The shape is
 * only known after the bounds are set: onBoundsChange stores the rectangle and a radius of half
 * its height, which gives fully rounded ends. Alpha and color filter act through the one paint
 * used for both fill and text.
 */
package com.aries.launcher.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class NewTextDrawable extends Drawable {
    private final Paint mPaint;
    private final String mText;
    private final int mTextSize;
    private final int mTextColor;
    private final int mBackgroundColor;
    private final Context mContext;

    /**
     * Stays null until bounds are first set; draw skips drawing until then.
     */
    private Rect mRect;
    private int mRadius;

    public NewTextDrawable(Context context) {
        mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mTextSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9f,
                mContext.getResources().getDisplayMetrics()));
        mText = "New";
        mTextColor = Color.WHITE;
        mBackgroundColor = 0xFFEA2425;
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mRect = bounds;
        mRadius = bounds.height() / 2;
        invalidateSelf();
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        if (mRect != null) {
            mPaint.setColor(mBackgroundColor);
            canvas.drawRoundRect(mRect.left, mRect.top, mRect.right, mRect.bottom, mRadius, mRadius, mPaint);
            // Text size and color are set after the fill, because the same paint draws both the
            // background and the label.
            mPaint.setTextSize(mTextSize);
            mPaint.setColor(mTextColor);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Centers the font's full top-to-bottom box on the pill's middle; for example, top -10
            // and bottom 3 give 13/2 - 3 = 3.5, so the baseline sits 3.5 px below center and the
            // glyph box spans center-6.5 to center+6.5.
            float baseline = (float) mRect.centerY() + ((fm.bottom - fm.top) / 2 - fm.bottom);
            mPaint.setTextAlign(Paint.Align.CENTER);
            float centerX = (float) mRect.centerX();
            canvas.drawText(mText, centerX, baseline, mPaint);
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    /**
     * Translucent because the area outside the rounded ends is left transparent.
     */
    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
