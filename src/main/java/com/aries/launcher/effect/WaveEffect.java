/*
 * Scales pages up and down as they scroll, shrinking each visible page by its distance from the
 * screen center. A nonzero type scales every visible page, while type 0 keeps the current page at
 * full size.
 */
package com.aries.launcher.effect;

import android.view.View;

import com.aries.launcher.PagedView;

public final class WaveEffect implements IEffect {
    public final int type;

    @Override // com.aries.launcher.effect.IEffect
    public final void screenScrolled(PagedView view, int screenCenter) {
        int type = this.type;
        if (type != 0) {
            int w = view.getViewportWidth();
            int scx = view.getScrollX();
            for (int page = 0; page < view.getChildCount(); page++) {
                int ws = page * w;
                // A page spanning page*w to page*w+w counts as visible if it overlaps the
                // viewport; overscroll to the left also includes the last page, and overscroll
                // past the last page includes the first. With w=1000 and scrollX=1500, pages 1 and
                // 2 qualify.
                if ((ws <= scx + w && ws + w >= scx) || ((scx < 0 && page == view.getChildCount() - 1) || (scx > (view.getChildCount() - 1) * w && page == 0))) {
                    View pageAt = view.getPageAt(page);
                    // Progress 0.4 gives scale 0.6 on both axes.
                    float scrollProgress = 1.0f - Math.abs(view.getScrollProgress(pageAt, screenCenter, page));
                    pageAt.setScaleX(Math.abs(scrollProgress));
                    pageAt.setScaleY(Math.abs(scrollProgress));
                }
            }
        } else {
            int w2 = view.getViewportWidth();
            int scx2 = view.getScrollX();
            int currentPage = view.getCurrentPage();
            for (int page = 0; page < view.getChildCount(); page++) {
                int ws2 = page * w2;
                if ((ws2 <= scx2 + w2 && ws2 + w2 >= scx2) || ((scx2 < 0 && page == view.getChildCount() - 1) || (scx2 > (view.getChildCount() - 1) * w2 && page == 0))) {
                    View pageAt2 = view.getPageAt(page);
                    float scrollProgress2 = 1.0f;
                    // The current page keeps scale 1 whatever its progress.
                    if (page != currentPage) {
                        scrollProgress2 = 1.0f - Math.abs(view.getScrollProgress(pageAt2, screenCenter, page));
                    }
                    pageAt2.setScaleX(Math.abs(scrollProgress2));
                    pageAt2.setScaleY(Math.abs(scrollProgress2));
                }
            }
        }
    }

    public WaveEffect(int type) {
        this.type = type;
    }
}
