/*
 * A caller fills a Builder's public fields (bounds, corner radius, blur, key shadow offset,
 * alphas, fill color) and calls drawShadow on a canvas; one paint is reused, so its filter and
 * alpha are reset between steps.
 */
package com.aries.launcher.graphics;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/** Draws a rounded shape with a soft ambient and a dropped key shadow, as badge backgrounds use. */
public final class ShadowGenerator {

    public static final class Builder {
        public final RectF bounds = new RectF();
        public int color = Color.WHITE;
        public int ambientShadowAlpha = 30;
        public int keyShadowAlpha = 61;
        public float shadowBlur;
        public float keyShadowDistance;
        public float radius;

        /** Draws both shadows, then the shape itself, into bounds. */
        public void drawShadow(Canvas c) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            p.setColor(Color.BLACK);
            // With shadowBlur at its default of 0, no shadow is drawn, only the fill.
            if (shadowBlur > 0) {
                p.setMaskFilter(new BlurMaskFilter(shadowBlur, BlurMaskFilter.Blur.NORMAL));
                p.setAlpha(ambientShadowAlpha);
                c.drawRoundRect(bounds, radius, radius, p);
                c.save();
                // The key shadow is the same blurred shape shifted down by keyShadowDistance.
                c.translate(0, keyShadowDistance);
                p.setAlpha(keyShadowAlpha);
                c.drawRoundRect(bounds, radius, radius, p);
                c.restore();
                p.setMaskFilter(null);
            }
            p.setColor(color);
            // setColor also sets the color's alpha, so this forces an opaque fill.
            p.setAlpha(255);
            c.drawRoundRect(bounds, radius, radius, p);
        }
    }
}
