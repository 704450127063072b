/*
 * Paints both layers inside one cached clip path, so draw does no shape work. The mask is rebuilt
 * only when the bounds or the shape change, and both layers are kept at the drawable's own bounds.
 */
package com.aries.launcher.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.aries.launcher.icon.AdaptiveIconShape;

/**
 * A background and a foreground layer drawn one over the other and clipped to an icon shape,
 * on any API level. The shape's path (0–100 box) is stretched to the bounds.
 */
public class AdaptiveIconDrawableCompat extends Drawable {
    private final Drawable mBackground;
    private final Drawable mForeground;
    private final Path mMask = new Path();
    private AdaptiveIconShape mShape = AdaptiveIconShape.sNone;

    public AdaptiveIconDrawableCompat(Drawable background, Drawable foreground) {
        mBackground = background;
        mForeground = foreground;
    }

    public void setAdaptiveIconShape(AdaptiveIconShape shape) {
        mShape = shape;
        // Rebuilds the mask at the current bounds, so a new shape shows without waiting for a
        // bounds change.
        updateMask(getBounds());
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (mBackground != null) mBackground.setBounds(bounds);
        if (mForeground != null) mForeground.setBounds(bounds);
        updateMask(bounds);
    }

    private void updateMask(Rect bounds) {
        Matrix matrix = new Matrix();
        // Scale first and translate after, so the offset is not scaled: for bounds (10, 20, 58,
        // 68) the scale is 0.48 and path point (100, 100) lands at (58, 68).
        matrix.setScale(bounds.width() / 100f, bounds.height() / 100f);
        matrix.postTranslate(bounds.left, bounds.top);
        mShape.getPath().transform(matrix, mMask);
    }

    @Override
    public void draw(Canvas canvas) {
        // The clip is undone by restoreToCount, so it does not leak into later drawing on the same
        // canvas.
        int save = canvas.save();
        canvas.clipPath(mMask);
        // Background first, so the foreground is painted over it.
        if (mBackground != null) mBackground.draw(canvas);
        if (mForeground != null) mForeground.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and colour filter are only forwarded to the layers; a null layer is skipped.
        if (mBackground != null) mBackground.setAlpha(alpha);
        if (mForeground != null) mForeground.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (mBackground != null) mBackground.setColorFilter(colorFilter);
        if (mForeground != null) mForeground.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
