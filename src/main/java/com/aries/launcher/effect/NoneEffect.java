/*
 * Variant 0 leaves pages untouched. Any other variant squeezes each page horizontally by its
 * remaining progress, anchored at its left edge for negative progress and at its right edge
 * otherwise.
 */
package com.aries.launcher.effect;

import android.view.View;

import com.aries.launcher.PagedView;

public final class NoneEffect implements IEffect {
    public final int variant;

    public NoneEffect(int variant) {
        this.variant = variant;
    }

    @Override
    public final void screenScrolled(PagedView view, int screen) {
        switch (variant) {
            case 0:
                return;
            default:
                for (int i = 0; i < view.getChildCount(); i++) {
                    View page = view.getPageAt(i);
                    if (page != null) {
                        float scrollProgress = view.getScrollProgress(screen, i, page);
                        // p = -0.25 gives scaleX 0.75, pivoted at x = 0.
                        page.setScaleX(1.0F - Math.abs(scrollProgress));
                        page.setPivotX(scrollProgress < 0.0F ? 0.0f : page.getMeasuredWidth());
                        page.setPivotY(page.getMeasuredHeight() / 2.0f);
                    }
                }
                return;
        }
    }
}
