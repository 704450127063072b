/*
 * Applies a page transition while a PagedView scrolls, and the style given to the constructor
 * selects the transform. On each scroll callback it walks the pages and uses getScrollProgress to
 * shrink them (style 0) or squash them sideways (style 1).
 */
package com.aries.launcher.effect;

import android.view.View;

import com.aries.launcher.PagedView;

public final class InAndOutEffect implements IEffect {
    public final int effectStyle;

    public InAndOutEffect(final int pattern) {
        this.effectStyle = pattern;
    }

    @Override
    public final void screenScrolled(final PagedView pagedView, final int scrollX) {
        switch (this.effectStyle) {
            case 0:
                final int w = pagedView.getViewportWidth();
                final int width = pagedView.getScrollX();
                for (int i = 0; i < pagedView.getChildCount(); ++i) {
                    final int la = i * w;
                    // Picks pages overlapping the viewport [scroll, scroll + w]. It also picks the
                    // last page when scrolled before the start and the first page when scrolled
                    // past the end. Example: with w 1000 and scroll 1500, pages 1 (1000 to 2000)
                    // and 2 (2000 to 3000) match, but page 0 (0 to 1000) does not.
                    if ((la <= width + w && la + w >= width) || ((width < 0 && i == pagedView.getChildCount() - 1) || (width > (pagedView.getChildCount() - 1) * w && i == 0))) {
                        final View view = pagedView.getPageAt(i);
                        // Scale is 1 at progress 0 and 0 at progress ±1; the abs calls keep it
                        // non-negative if progress goes beyond ±1.
                        final float scale = 1 - Math.abs(pagedView.getScrollProgress(view, scrollX, i));
                        view.setScaleX(Math.abs(scale));
                        view.setScaleY(Math.abs(scale));
                    }
                }
                return;
            case 1:
                for (int i = 0; i < pagedView.getChildCount(); ++i) {
                    final View view = pagedView.getPageAt(i);
                    if (view == null) {
                        continue;
                    }
                    final float scrollProgress = pagedView.getScrollProgress(view, scrollX, i);
                    view.setScaleX(1.0f - Math.abs(scrollProgress));
                    // Pins the edge on the scroll side: the left edge for negative progress, the
                    // right edge otherwise. The page squashes toward that edge while its height
                    // stays unchanged.
                    view.setPivotX(scrollProgress < 0 ? 0 : view.getMeasuredWidth());
                    view.setPivotY(view.getMeasuredHeight() / 2.0f);
                }
                return;
            default:
                // Any other style only queries progress and sets no transform.
                for (int i = 0; i < pagedView.getChildCount(); ++i) {
                    final View view = pagedView.getPageAt(i);
                    if (view == null) {
                        continue;
                    }
                    pagedView.getScrollProgress(view, scrollX, i);
                }
        }
    }
}
