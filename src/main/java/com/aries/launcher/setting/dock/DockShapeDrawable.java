/*
 * Paints the dock background as one filled shape picked by a numeric code, in a colour whose own
 * alpha is scaled by a separate opacity. Each setter stores one value and invalidates, and draw
 * rebuilds the rectangle and path from the current bounds on every call. The navigation bar height
 * is read once from the platform dimension, or taken as 0 when that dimension is missing.
 */
package com.aries.launcher.setting.dock;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The dock background in the shape the user chose (the codes stored under
 * ui_dock_background_shape): 1 a platform (a flat band along the bottom), 2 a rectangle, 3 a
 * rectangle with round corners, 4 a half-round top, 5 an arched top; in the chosen colour at the
 * given opacity. Unless the navigation-bar background is on, the band under the navigation bar is
 * left clear; in the settings preview the bounds include that band.
 */
public class DockShapeDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final Path mPath = new Path();
    private final float mDensity;
    /**
     * Pixel height of the navigation bar. It is 0 when the platform dimension is not found, and
     * draw subtracts it only in settings mode.
     */
    private final int mNavBarHeight;
    private int mShape;
    private int mColor;
    private int mAlpha;
    private boolean mNavEnable;
    private boolean mIsSetting;

    public DockShapeDrawable(Context context, int shape, int color, int alpha, boolean navEnable) {
        Resources res = context.getResources();
        mDensity = res.getDisplayMetrics().density;
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        mNavBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        mShape = shape;
        mColor = color;
        mAlpha = alpha;
        mNavEnable = navEnable;
    }

    public void setShape(int shape) {
        mShape = shape;
        invalidateSelf();
    }

    public void setColor(int color) {
        mColor = color;
        invalidateSelf();
    }

    public void setNavEnable(boolean navEnable) {
        mNavEnable = navEnable;
        invalidateSelf();
    }

    public void setIsSetting(boolean isSetting) {
        mIsSetting = isSetting;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        mRect.set(getBounds());
        // The bottom band is trimmed only in the settings preview with the nav background off. For
        // example, bounds 0 to 300 with a 126 px bar leave 0 to 174.
        if (mIsSetting && !mNavEnable) {
            mRect.bottom -= mNavBarHeight;
        }
        // A zero or negative height after trimming draws nothing.
        if (mRect.height() <= 0) {
            return;
        }
        mPaint.setColor(mColor);
        // Both alphas are combined. A colour alpha of 128 at mAlpha 255 stays 128, and at mAlpha
        // 128 it gives 128*128/255 = 64.
        mPaint.setAlpha(mAlpha * (mColor >>> 24) / 255);
        float r = 16 * mDensity;
        mPath.reset();
        switch (mShape) {
            case 1:
                // Only a bottom band at most 24 dp tall is kept, which is 48 px at density 2.
                mRect.top = mRect.bottom - Math.min(mRect.height(), 24 * mDensity);
                canvas.drawRect(mRect, mPaint);
                return;
            case 3:
                canvas.drawRoundRect(mRect, r, r, mPaint);
                return;
            case 4: {
                // The top corner radius is half the smaller side, so a 400 by 100 rect gets 50 and
                // a half-round cap.
                float h = Math.min(mRect.height() / 2F, mRect.width() / 2F);
                mPath.addRoundRect(mRect, new float[]{h, h, h, h, 0, 0, 0, 0}, Path.Direction.CW);
                canvas.drawPath(mPath, mPaint);
                return;
            }
            case 5: {
                // The ends sit a quarter-height below the top and the control point a
                // quarter-height above it, so the curve's apex lands on the top edge. For a height
                // of 80, the ends are at top+20 and the apex is at top.
                float rise = mRect.height() / 4F;
                mPath.moveTo(mRect.left, mRect.top + rise);
                mPath.quadTo(mRect.centerX(), mRect.top - rise, mRect.right, mRect.top + rise);
                mPath.lineTo(mRect.right, mRect.bottom);
                mPath.lineTo(mRect.left, mRect.bottom);
                mPath.close();
                canvas.drawPath(mPath, mPaint);
                return;
            }
            // Shape 2 and any unknown code draw a plain rectangle.
            default:
                canvas.drawRect(mRect, mPaint);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
