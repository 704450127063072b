/*
 * Folds pages like an accordion while the pager scrolls, shrinking each page's width by how far it
 * is from the screen center.
 */
package com.aries.launcher.effect;

import android.view.View;

import com.aries.launcher.PagedView;

public final class AccordianEffect implements IEffect {
    @Override // com.aries.launcher.effect.IEffect
    public final void screenScrolled(PagedView view, int screenCenter) {
        for (int page = 0; page < view.getChildCount(); page++) {
            View pageAt = view.getPageAt(page);
            if (pageAt != null) {
                float scrollProgress = view.getScrollProgress(pageAt, screenCenter, page);
                float abs = Math.abs(scrollProgress);
                // Progress 0.25 gives scale 0.75, and at magnitude 1 the page is flattened to zero
                // width.
                pageAt.setScaleX(1.0f - abs);
                float f = 0.0f;
                // Negative progress pivots on the left edge, otherwise on the measured right edge,
                // so the page collapses toward that side.
                if (!(scrollProgress < 0.0f)) {
                    f = (float) pageAt.getMeasuredWidth();
                }
                pageAt.setPivotX(f);
                pageAt.setPivotY(((float) pageAt.getMeasuredHeight()) / 2.0f);
            }
        }
    }
}
