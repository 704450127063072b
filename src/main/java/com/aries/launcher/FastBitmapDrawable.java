/*
 * Draws a fixed bitmap stretched into the drawable's bounds through one Paint. Disabling swaps a
 * shared zero-saturation filter onto that paint, alpha goes to both a field and the paint, and a
 * badge palette is built once from the bitmap's average colour. A null bitmap draws nothing and
 * reports a 0x0 size.
 */
package com.aries.launcher;

import android.animation.TimeInterpolator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.aries.launcher.graphics.IconPalette;

/** An icon bitmap drawn scaled to its bounds, greyed out while its app is disabled. */
public class FastBitmapDrawable extends Drawable {
    /** How a pressed icon fades in and out. */
    public static final TimeInterpolator CLICK_FEEDBACK_INTERPOLATOR = input -> {
        // Rises linearly over the first 5% (0.025 gives 0.5), holds at 1 until 30%, then falls
        // linearly to 0 at the end (0.65 gives 0.5); at 0.3 both pieces give 1.
        if (input < 0.05f) {
            return input / 0.05f;
        } else if (input < 0.3f) {
            return 1;
        } else {
            return (1 - input) / 0.7f;
        }
    };
    private static final ColorMatrixColorFilter DISABLED_FILTER;
    static {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        DISABLED_FILTER = new ColorMatrixColorFilter(matrix);
    }

    protected final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Bitmap mBitmap;
    private boolean mIsDisabled;
    private IconPalette mIconPalette;
    private int mAlpha = 255;

    public FastBitmapDrawable(Bitmap b) {
        mBitmap = b;
        setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap != null) {
            Rect r = getBounds();
            canvas.drawBitmap(mBitmap, null, r, mPaint);
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** The palette of the icon's badge, from the icon's average colour. */
    public IconPalette getIconPalette() {
        if (mIconPalette == null) {
            // Shrinking the bitmap to one pixel with filtering blends the whole icon into one
            // colour, and the OR makes that colour opaque; the result is cached, so this runs
            // once.
            int color = mBitmap == null ? Color.RED
                    : Bitmap.createScaledBitmap(mBitmap, 1, 1, true).getPixel(0, 0) | 0xFF000000;
            mIconPalette = new IconPalette(color);
        }
        return mIconPalette;
    }

    public void setIsDisabled(boolean isDisabled) {
        if (mIsDisabled != isDisabled) {
            mIsDisabled = isDisabled;
            mPaint.setColorFilter(isDisabled ? DISABLED_FILTER : null);
            invalidateSelf();
        }
    }

    public boolean isDisabled() {
        return mIsDisabled;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // This replaces the grey filter too without touching mIsDisabled, so a setIsDisabled call
        // with the unchanged value will not restore it.
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        mPaint.setAlpha(alpha);
    }

    @Override
    public int getAlpha() {
        return mAlpha;
    }

    @Override
    public void setFilterBitmap(boolean filterBitmap) {
        mPaint.setFilterBitmap(filterBitmap);
        // Bitmap smoothing and anti-aliasing are switched together.
        mPaint.setAntiAlias(filterBitmap);
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap == null ? 0 : mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap == null ? 0 : mBitmap.getHeight();
    }
}
