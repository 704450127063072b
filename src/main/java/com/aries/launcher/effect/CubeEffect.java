/*
 * Rotates each page about a vertical axis just outside one side edge, so neighbouring pages turn
 * like faces of a box. The constructor flag sets the turning direction and whether the camera is
 * pushed back. Each pass turns a page's progress into a Y rotation and hides the page once it
 * reaches the limit angle.
 */
package com.aries.launcher.effect;

import android.os.Build;
import android.view.View;

import com.aries.launcher.PagedView;

public final class CubeEffect implements IEffect {
    private final boolean mCubeIn;
    /**
     * Limit angle in degrees; the constructor lowers it to 89 on API levels above 28.
     */
    private float maxRotation = 90.0f;
    public CubeEffect(boolean isIn) {
        this.mCubeIn = isIn;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            this.maxRotation = 89.0f;
        }
    }

    @Override
    public final void screenScrolled(PagedView pagedView, int screenCenter) {
        for (int i2 = 0; i2 < pagedView.getChildCount(); i2++) {
            View pageAt = pagedView.getPageAt(i2);
            if (pageAt != null) {
                float scrollProgress = pagedView.getScrollProgress(screenCenter, i2, pageAt);
                float abs = 1.1f * scrollProgress;
                // |1.1p|·p keeps the sign of p but grows quadratically: p = 0.5 gives 0.275, and p
                // = -1 gives -1.1, which the next lines clamp to -1.
                float abs2 = Math.abs(abs) * scrollProgress;
                float f = abs2 < -1.0f ? -1.0f : abs2;
                if (abs2 > 1.0f) {
                    f = 1.0f;
                }
                float f2 = this.maxRotation;
                if (!this.mCubeIn) {
                    f2 = -f2;
                }
                float f3 = f2 * f;
                if (this.mCubeIn) {
                    // Only the inward cube moves the camera back, to three times the EffectManager
                    // distance scaled by density.
                    pageAt.setCameraDistance(pagedView.getDensity() * EffectManager.getInstance().getCameraDistance() * 3.0f);
                }
                // The pivot sits 20 px left of the page for negative progress and otherwise 20 px
                // past the right edge (width + 20).
                pageAt.setPivotX(scrollProgress < 0.0f ? -20.0f : pageAt.getMeasuredWidth() - -20.0f);
                pageAt.setPivotY(pageAt.getMeasuredHeight() * 0.5f);
                // At full clamped progress the angle equals the limit, so the page is made
                // transparent rather than drawn edge-on.
                if (Math.abs(f3) >= this.maxRotation) {
                    pageAt.setAlpha(0.0f);
                } else {
                    pageAt.setAlpha(1.0f);
                }
                pageAt.setRotationY(f3);
            }
        }
    }
}
