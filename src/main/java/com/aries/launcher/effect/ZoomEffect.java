/*
 * Scales each page by its absolute progress: with the zoom-in flag pages shrink by 0.2 per unit;
 * otherwise they grow by 0.1 per unit and also shift against the sign of their progress.
 */
package com.aries.launcher.effect;

import android.view.View;

import com.aries.launcher.PagedView;

public final class ZoomEffect implements IEffect {
    private final boolean mZoomIn;

    public ZoomEffect(boolean value) {
        this.mZoomIn = value;
    }

    @Override
    public final void screenScrolled(PagedView pagedView, int screenCenter) {
        for (int i2 = 0; i2 < pagedView.getChildCount(); i2++) {
            View pageAt = pagedView.getPageAt(i2);
            if (pageAt != null) {
                float scrollProgress = pagedView.getScrollProgress(screenCenter, i2, pageAt);
                float f = Math.abs(scrollProgress);
                float f2 = this.mZoomIn ? -0.2f : 0.1f;
                // At p = 0.5 the scale is 0.9 when zooming in and 1.05 otherwise.
                float f3 = (f * f2) + 1.0f;
                int measuredWidth = pageAt.getMeasuredWidth();
                float f4 = measuredWidth;
                float f5 = f4 * 0.1f;
                if (!this.mZoomIn) {
                    // Width 1080 at p = 0.5 shifts the page -54 px; zoom-in sets no translation.
                    pageAt.setTranslationX(f5 * -scrollProgress);
                }
                pageAt.setScaleX(f3);
                pageAt.setScaleY(f3);
            }
        }
    }
}
