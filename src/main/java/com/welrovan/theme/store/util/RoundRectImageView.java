/*
 * The clip path is built on the first clipped draw from the view's size and corner radius, cached
 * in clipPath and reused until pathDirty is set. The drawable is then drawn inside the padding
 * with the image matrix applied.
 */
package com.welrovan.theme.store.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import aries.horoscope.launcher.R;

import wallpaper2.WallpaperUtils;

/**
 * Image view that clips its drawable to a rounded rectangle while
 * WallpaperUtils.ENABLED_FLAG_C is set, and otherwise draws like a plain ImageView.
 */
public class RoundRectImageView extends ImageView {

    public Path clipPath;
    /**
     * Holds 14 only long enough for the constructor to copy it into the three final radii; it is
     * then replaced by R.dimen.preview_corner truncated to whole pixels.
     */
    public int cornerRadius = 14;
    public boolean pathDirty = false;

    /**
     * These three always hold 14 and are used only when cornerRadius is 0.
     */
    public final int radiusBottom;
    public final int radiusTopLeft;
    public final int radiusTopRight;

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        radiusTopLeft = cornerRadius;
        radiusTopRight = cornerRadius;
        radiusBottom = cornerRadius;

        Resources resources = context.getResources();
        // e.g. a dimension of 28.7px gives 28, and one below 1px gives 0, which makes onDraw use
        // the fallback radius of 14.
        cornerRadius = (int) resources.getDimension(R.dimen.preview_corner);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (!WallpaperUtils.ENABLED_FLAG_C) {
            super.onDraw(canvas);
            return;
        }

        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        // A drawable with zero intrinsic width or height also draws nothing.
        if (drawable.getIntrinsicWidth() == 0 ||
                drawable.getIntrinsicHeight() == 0) {
            return;
        }

        Matrix imageMatrix = getImageMatrix();
        if (imageMatrix == null && getPaddingTop() == 0 && getPaddingTop() == 0) {
            drawable.draw(canvas);
        } else {
            int saveCount = canvas.getSaveCount();
            canvas.save();

            // The path uses the view size at the moment it is built, so it stays fixed until
            // pathDirty is set or clipPath is set to null.
            if (pathDirty || clipPath == null) {
                clipPath = new Path();

                // Both bottom corners share radiusBottom.
                int radiusTopLeft = cornerRadius != 0 ? cornerRadius : this.radiusTopLeft;
                int radiusTopRight = cornerRadius != 0 ? cornerRadius : this.radiusTopRight;
                int radiusBottom = cornerRadius != 0 ? cornerRadius : this.radiusBottom;

                int width = getWidth();
                int height = getHeight();
                clipPath.reset();
                // For a 200 by 100 view with radius 14, the outline runs from (14,0), curves to
                // (0,14), goes down to (0,86) and curves to (14,100). It runs across to (186,100),
                // curves to (200,86), goes up to (200,14) and curves to (186,0). Each curve uses
                // the corner point as its control point.
                clipPath.moveTo(radiusTopLeft, 0);
                clipPath.quadTo(0, 0, 0, radiusTopLeft);
                clipPath.lineTo(0, height - radiusBottom);
                clipPath.quadTo(0, height, radiusBottom, height);
                clipPath.lineTo(width - radiusBottom, height);
                clipPath.quadTo(width, height, width, height - radiusBottom);
                clipPath.lineTo(width, radiusTopRight);
                clipPath.quadTo(width, 0, width - radiusTopRight, 0);
                clipPath.lineTo(radiusTopLeft, 0);
                clipPath.close();

                pathDirty = false;
            }

            // The clip is applied before translating, so it covers the whole view including the
            // padding while the drawable is placed inside the padding.
            canvas.clipPath(clipPath);
            canvas.translate(getPaddingLeft(), getPaddingTop());
            if (imageMatrix != null) {
                canvas.concat(imageMatrix);
            }
            drawable.draw(canvas);
            // Restores to the count taken before save(), undoing the clip, the translation and the
            // matrix together.
            canvas.restoreToCount(saveCount);
        }
    }
}
