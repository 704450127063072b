/*
 * Applies a per-page transform to a PagedView while it scrolls, driven by each page's scroll
 * progress. Type 0 tilts every page around the Y axis and shifts it sideways by an offset from
 * EffectManager. Any other type scales only the pages near the viewport. The type is fixed at
 * construction.
 */
package com.aries.launcher.effect;

import android.view.View;

import com.aries.launcher.PagedView;

public final class TabletEffect implements IEffect {
    /**
     * 0 selects the rotation effect; every other value selects the scale effect.
     */
    public final int type;

    public TabletEffect(int type) {
        this.type = type;
    }

    /**
     * @param pagedView 当前可滚动View
     */
    @Override public void screenScrolled(PagedView pagedView, int currentPage) {
        switch (this.type) {
            case 0:
                EffectManager.getInstance();
                for (int i = 0; i < pagedView.getChildCount(); i++) {
                    View v = pagedView.getPageAt(i);
                    if (v != null) {
                        float scrollProgress = pagedView.getScrollProgress(v,
                                                                           currentPage,
                                                                           i);
                        // A page one full page away (progress 1) tilts by 12.5 degrees; progress
                        // 0.5 gives 6.25 degrees.
                        float rotation = scrollProgress * 12.5f;
                        v.setTranslationX(EffectManager.getInstance()
                                                       .getOffsetXForRotation(rotation,
                                                                              v.getWidth(),
                                                                              v.getHeight()));
                        v.setRotationY(rotation);
                    }
                }
                break;
            default:  // 把动画做在scale上
                int pageWidth = pagedView.getViewportWidth();
                int screenCenter = pagedView.getScrollX();
                for (int i = 0; i < pagedView.getChildCount(); i++) {
                    int left = pageWidth * i;
                    int right = left + pageWidth;
                    // The first test keeps pages overlapping the range from scrollX to scrollX
                    // plus one page width. With width 1000 and scrollX 1500, pages 1 and 2 pass
                    // and page 0 (right edge 1000) fails. The other two tests keep the last page
                    // while overscrolled left and the first page while scrolled past the end.
                    if ((left <= screenCenter + pageWidth && right >= screenCenter) ||
                            (screenCenter < 0 && i == pagedView.getChildCount() - 1) ||
                            (screenCenter > (pagedView.getChildCount() - 1) * pageWidth &&
                                    i == 0)) {
                        View v = pagedView.getPageAt(i);
                        float scrollProgress = pagedView.getScrollProgress(v,
                                                                           currentPage,
                                                                           i);
                        // Scale shrinks with distance: progress 0.25 gives 0.75. Taking the
                        // absolute value keeps the scale positive past one page: progress 1.5
                        // gives f = -0.5 and a scale of 0.5.
                        float f = 1.0f - Math.abs(scrollProgress);
                        v.setScaleX(Math.abs(f));
                        v.setScaleY(Math.abs(f));
                    }
                }
        }
    }
}
