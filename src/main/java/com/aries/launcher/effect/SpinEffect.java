/*
 * Chooses among three spin-like treatments by the variant number given at construction, each
 * reading per-page progress from the pager. Variant 0 turns pages in the screen plane by up to
 * half a turn. Variant 1 scales visible and wrap-around pages by their remaining progress. Other
 * variants tilt pages about Y by 12.5 degrees per unit of progress and use EffectManager for a
 * matching horizontal shift.
 */
package com.aries.launcher.effect;

import android.view.View;

import com.aries.launcher.PagedView;

public final class SpinEffect implements IEffect {
    public final int variant;

    public SpinEffect(int variant) {
        this.variant = variant;
    }

    @Override
    public void screenScrolled(PagedView pagedView, int screen) {
        switch (variant) {
            case 0:
                for (int i = 0; i < pagedView.getChildCount(); i++) {
                    View pageAt = pagedView.getPageAt(i);
                    if (pageAt != null){
                        float scrollProgress = pagedView.getScrollProgress(screen, i, pageAt);
                        // Progress 0.5 gives 90 degrees, a quarter turn.
                        pageAt.setRotation(180 * scrollProgress);
                        // In a pager taller than it is wide, the page shifts by half the
                        // height-width gap times -progress: 1920 by 1080 at p = 0.5 moves it -210
                        // px.
                        if (pagedView.getMeasuredHeight() > pagedView.getMeasuredWidth()) {
                            pageAt.setTranslationX((pagedView.getMeasuredHeight() - pagedView.getMeasuredWidth()) / 2.0f * -1 * scrollProgress);
                        }
                    }
                }
                return;
            case 1:
                int windowWidth = pagedView.getViewportWidth();
                int xscrool = pagedView.getScrollX();
                float scroolPos, childWidth;
                for (int i2 = 0; i2 < pagedView.getChildCount(); i2++) {
                    childWidth = windowWidth;
                    scroolPos = i2 * childWidth;
                    // Uses the same window test as FlipEffect's default variant, but here the
                    // current page is scaled as well.
                    if (scroolPos <= xscrool + childWidth && scroolPos + childWidth >= xscrool
                            || xscrool < 0 && i2 == pagedView.getChildCount() - 1
                            || xscrool > (pagedView.getChildCount() - 1) * childWidth && i2 == 0) {
                        View pageAt2 = pagedView.getPageAt(i2);
                        // p = -0.4 gives 0.6; the abs calls keep the scale positive once |p|
                        // passes 1.
                        float scale = 1 - Math.abs(pagedView.getScrollProgress(screen, i2, pageAt2));
                        pageAt2.setScaleX(Math.abs(scale));
                        pageAt2.setScaleY(Math.abs(scale));
                    }
                }
                return;
            default:
                EffectManager effectManager = EffectManager.getInstance();
                for (int i3 = 0; i3 < pagedView.getChildCount(); i3++) {
                    View pageAt3 = pagedView.getPageAt(i3);
                    if (pageAt3 != null) {
                        float scrollProgress3 = pagedView.getScrollProgress(screen, i3, pageAt3) * 12.5f;
                        // The offset uses the page's laid-out width and height, and it must use
                        // the same angle as the rotation set on the next line.
                        pageAt3.setTranslationX(EffectManager.getInstance().getOffsetXForRotation(scrollProgress3, pageAt3.getWidth(), pageAt3.getHeight()));
                        pageAt3.setRotationY(scrollProgress3);
                    }
                }
        }
    }
}
