/*
 * Builds a circular alpha mask once, at the renderer's badge size, and later paints a notification
 * icon shader through it, centered on the canvas origin. The padding shrinks the circle, and
 * getPadding hands the same value to callers so they can size the icon to match.
 */
package com.aries.launcher.badge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Draws a notification icon shader clipped to a circle of the badge's size.
 */
final class IconDrawer {

    private final Paint mPaint;
    private final int mPadding;

    /**
     * Alpha-only mask holding a circle of radius size/2 - padding, centered in a size-by-size
     * bitmap; for example, size 36 and padding 4 give a radius-14 circle centered at (18, 18).
     */
    private final Bitmap mCircleClipBitmap;
    final BadgeRenderer renderer;

    public IconDrawer(BadgeRenderer renderer, int padding) {
        this.renderer = renderer;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        mPadding = padding;

        mCircleClipBitmap = Bitmap.createBitmap(
                BadgeRenderer.getSize(renderer),
                BadgeRenderer.getSize(renderer), Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas();
        canvas.setBitmap(mCircleClipBitmap);
        // No shader is set yet, so the circle is filled opaque and only its coverage is kept.
        canvas.drawCircle(
                BadgeRenderer.getSize(renderer) / 2,
                BadgeRenderer.getSize(renderer) / 2, BadgeRenderer.getSize(renderer) / 2 - mPadding, mPaint);
    }

    public static int getPadding(IconDrawer iconDrawer) {
        return iconDrawer.mPadding;
    }

    /**
     * The caller must already have translated the canvas so the badge center is at the origin, as
     * BadgeRenderer.draw does. Drawing an alpha bitmap with a shader paint fills the mask's
     * covered pixels with the shader's colors.
     */
    public final void drawIcon(Shader icon, Canvas canvas) {
        mPaint.setShader(icon);

        canvas.drawBitmap(mCircleClipBitmap,
                -BadgeRenderer.getSize(renderer) / 2, -BadgeRenderer.getSize(renderer) / 2, mPaint);
        // Clearing the shader stops the shared paint from holding on to the last icon between
        // calls.
        mPaint.setShader(null);
    }
}
