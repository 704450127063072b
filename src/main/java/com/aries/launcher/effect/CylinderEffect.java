/*
 * Tilts each page about a vertical axis by 12.5 degrees per unit of scroll progress, inward or
 * outward by the constructor flag, with the pivot sliding across the page as it scrolls.
 */
package com.aries.launcher.effect;

import android.view.View;

import com.aries.launcher.PagedView;

public final class CylinderEffect implements IEffect {
    private final boolean mCylinderIn;

    public CylinderEffect(boolean isIn) {
        this.mCylinderIn = isIn;
    }

    @Override
    public final void screenScrolled(PagedView pagedView, int screenCenter) {
        for (int i2 = 0; i2 < pagedView.getChildCount(); i2++) {
            View pageAt = pagedView.getPageAt(i2);
            if (pageAt != null) {
                float scrollProgress = pagedView.getScrollProgress(screenCenter, i2, pageAt);
                float f = this.mCylinderIn ? 12.5f : -12.5f;
                // Progress -1, 0 and 1 put the pivot at the left edge, the centre and the right
                // edge; width 1000 at p = 0.5 gives 750.
                float f2 = (scrollProgress + 1.0f) * pageAt.getMeasuredWidth() * 0.5f;
                float measuredHeight = pageAt.getMeasuredHeight() * 0.5f;
                pageAt.setPivotX(f2);
                pageAt.setPivotY(measuredHeight);
                pageAt.setRotationY(f * scrollProgress);
            }
        }
    }
}
