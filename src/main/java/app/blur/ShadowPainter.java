/*
 * Prepares a reusable canvas and two anti-aliased, bitmap-filtering paints for drawing shadows;
 * only blurPaint carries a normal blur mask, whose radius scales with the blurRadius passed in,
 * while paint draws without blur.
 */
package app.blur;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class ShadowPainter {

    public final int[] offsets = new int[2];
    public final int blurRadius;
    public final Canvas canvas;
    public final Paint blurPaint;
    public final Paint paint;

    public ShadowPainter(final int blurRadius) {
        new Rect();
        this.blurRadius = blurRadius;
        canvas = new Canvas();
        blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Linear scaling: doubling blurRadius doubles the mask radius.
        final float factor = blurRadius * 0.010416667f;
        blurPaint.setMaskFilter(new BlurMaskFilter(factor, BlurMaskFilter.Blur.NORMAL));
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

}
