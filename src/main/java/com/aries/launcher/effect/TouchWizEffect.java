/*
 * Tilts pages slightly about Y while they scroll and sets each CellLayout's background alpha from
 * its tilt. When the scroll lands exactly on a page boundary, it clears every tilt and either
 * animates or clears the backgrounds. Because the instance remembers the last centre it handled
 * and skips repeated calls, its state persists through the instance cached by EffectManager.
 */
package com.aries.launcher.effect;

import android.view.View;

import com.aries.launcher.CellLayout;
import com.aries.launcher.PagedView;

public final class TouchWizEffect implements IEffect {
    /**
     * Static divisor, recomputed as 8/9 of the viewport width on every call that gets past the
     * early returns; 480 is only its starting value.
     */
    private static float allDegree = 480.0f;
    private int mScreenScoll;

    @Override
    public void screenScrolled(PagedView pagedView, int screenCenter) {
        float cos;
        int width = pagedView.getViewportWidth();
        if (width == 0) {
            return;
        }
        // The field starts at 0, so a first call with a centre of 0 also returns here.
        if (this.mScreenScoll == screenCenter) {
            return;
        }
        this.mScreenScoll = screenCenter;
        allDegree = (float) (width * 8 / 9.0);
        View child = null;
        int xscroll = pagedView.getScrollX();
        for (int i3 = 0; i3 < pagedView.getChildCount(); i3++) {
            int childWidth = i3 * width;
            if (childWidth <= xscroll + width && childWidth + width >= xscroll) {
                child = pagedView.getChildAt(i3);
                // Width 1080 gives a divisor of 960; a page starting 480 px left of scrollX gets
                // -5 degrees and is turned to 5.
                float curDegree = -10.0f * (((xscroll - childWidth) / allDegree));
                if (!(curDegree > 90.0f || curDegree < -90.0f)) {
                    child.setRotationY(-curDegree);
                    // At -5 degrees cosCenter is 0.5 and alpha is sqrt(0.5) ≈ 0.71, never below
                    // 0.3; any exception from the cast or call is ignored, leaving only the
                    // rotation.
                    try {
                        float cosCenter = Math.abs(curDegree) / 10.0f;
                        cos = cosCenter > 1.0f ? (float) (cosCenter - 1.0d) : cosCenter;
                        float alpha = Math.max((float) Math.sqrt(cos), 0.3f);
                        ((CellLayout) child).setBackgroundAlpha(alpha);
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Java's remainder is 0 for every multiple of width, negative ones included, so this runs
        // whenever scrollX sits exactly on a page boundary.
        if (xscroll % width == 0) {
            boolean animFlag;
            // no background animation when settled near either end
            if (screenCenter - (width / 2.0d) <= 0.0d && (pagedView.getCurrentPage() == 0 || pagedView.getCurrentPage() == 1)) {
                animFlag = false;
            } else if (screenCenter - ((pagedView.getChildCount() * width) - (width / 2.0d)) >= 0.0d && (pagedView.getCurrentPage() == pagedView.getChildCount() - 1 || pagedView.getCurrentPage() == pagedView.getChildCount() - 2)) {
                animFlag = false;
            } else {
                animFlag = true;
            }
            // Rotation is cleared on every page; the current page and its two neighbours animate
            // their background only when animFlag is set, and all other pages get alpha 0.
            for (int j = 0; j < pagedView.getChildCount(); j++) {
                child = pagedView.getChildAt(j);
                child.setRotationY(0.0f);
                try {
                    if (animFlag && (j == pagedView.getCurrentPage() || j == pagedView.getCurrentPage() - 1 || j == pagedView.getCurrentPage() + 1)) {
                        ((CellLayout) child).setBackgroundAlphaWithAnim();
                    } else {
                        ((CellLayout) child).setBackgroundAlpha(0.0f);
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
