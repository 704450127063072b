/*
 * Offers three page treatments, chosen by the variant number given at construction, each driven by
 * the progress the pager reports for every page. Variant 0 turns each page half a turn about its
 * vertical centre line and shifts it while it still faces forward. Variant 1 only queries
 * progress. Every other variant shrinks pages that overlap the viewport, plus wrap-around
 * neighbours, and leaves the current page at full size.
 */
package com.aries.launcher.effect;

import android.view.View;

import com.aries.launcher.PagedView;

public final class FlipEffect implements IEffect {
    public final int variant;

    public FlipEffect(int variant) {
        this.variant = variant;
    }

    @Override
    public void screenScrolled(PagedView pagedView, int screen) {
        switch (variant) {
            case 0: {
                EffectManager effectManager = EffectManager.getInstance();
                for (int i = 0; i < pagedView.getChildCount(); i++) {
                    View pageAt = pagedView.getPageAt(i);
                    if (pageAt != null){
                        float scrollProgress = pagedView.getScrollProgress(screen, i, pageAt);
                        pageAt.setCameraDistance(pagedView.getDensity() * EffectManager.getInstance().getCameraDistance());
                        pageAt.setPivotX(pageAt.getMeasuredWidth() * 0.5f);
                        pageAt.setPivotY(pageAt.getMeasuredHeight() * 0.5f);
                        // Progress 0.5 gives -90 degrees, the edge-on point at which the next test
                        // starts hiding the page.
                        pageAt.setRotationY(-180 * scrollProgress);
                        // Outside -0.5 to 0.5 the page would show its back, so it is made
                        // transparent and its shift is cleared.
                        if (!(scrollProgress >= -0.5f && scrollProgress <= 0.5f)) {
                            pageAt.setAlpha(0.0f);
                            pageAt.setTranslationX(0.0f);
                        } else {
                            // The shift is width times progress: width 1080 at p = 0.25 moves the
                            // page 270 px.
                            pageAt.setTranslationX(pageAt.getMeasuredWidth() * scrollProgress);
                            pageAt.setAlpha(1.0f);
                            if (pageAt.getVisibility() != View.VISIBLE) {
                                pageAt.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                return;
            }
            case 1:
                for (int i = 0; i < pagedView.getChildCount(); i++) {
                    View pageAt = pagedView.getPageAt(i);
                    if (pageAt != null) {
                        // The returned progress is discarded, and this variant changes no page
                        // property.
                        pagedView.getScrollProgress(screen, i, pageAt);
                    }
                }
                return;
            default: {
                int viewportWidth = pagedView.getViewportWidth();
                int scrollX = pagedView.getScrollX();
                int currentPage = pagedView.getCurrentPage();
                for (int i = 0; i < pagedView.getChildCount(); i++) {
                    // Page i is taken to start at i viewport widths, and the test below compares
                    // that span with the window [scrollX, scrollX + viewportWidth]; with 4 pages
                    // 1000 px wide and scrollX -200, page 3 also qualifies.
                    int pageLeft = i * viewportWidth;
                    // only pages on screen, plus the wrap-around neighbours when overscrolled
                    if (pageLeft <= scrollX + viewportWidth && pageLeft + viewportWidth >= scrollX
                            || scrollX < 0 && i == pagedView.getChildCount() - 1
                            || scrollX > (pagedView.getChildCount() - 1) * viewportWidth && i == 0) {
                        View pageAt = pagedView.getPageAt(i);
                        float scaleX = 1.0f;
                        float scaleY;
                        if (i != currentPage) {
                            // A non-current page scales by its remaining progress: p = 0.3 gives
                            // 0.7 on both axes.
                            scaleX = 1.0f - Math.abs(pagedView.getScrollProgress(screen, i, pageAt));
                            scaleY = scaleX;
                        } else {
                            scaleY = 1.0f;
                        }
                        // The absolute values keep the scale positive once |progress| passes 1;
                        // for example, 1.2 gives 0.2 instead of -0.2.
                        pageAt.setScaleX(Math.abs(scaleX));
                        pageAt.setScaleY(Math.abs(scaleY));
                    }
                }
                return;
            }
        }
    }
}
