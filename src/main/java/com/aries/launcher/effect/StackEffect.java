/*
 * Makes pages look stacked. A page with negative progress slides by its width times that progress,
 * shrinks and fades, while a page with positive progress stays at full scale with no shift and
 * only fades. The first page, at negative progress, and the last page, at positive progress,
 * instead rotate about Y around an off-centre pivot and stay unscaled and opaque. All three
 * interpolators are made once per instance and reused on every pass.
 */
package com.aries.launcher.effect;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.aries.launcher.PagedView;

public final class StackEffect implements IEffect {
    private final ZInterpolator mZInterpolator = new ZInterpolator(0.5f);
    private final AccelerateInterpolator mAlphaInterpolator = new AccelerateInterpolator(0.9f);
    private final DecelerateInterpolator mLeftScreenAlphaInterpolator = new DecelerateInterpolator(4.0f);
    @Override
    public void screenScrolled(PagedView pagedView, int screenCenter) {
        for (int i2 = 0; i2 < pagedView.getChildCount(); i2++) {
            View pageAt = pagedView.getPageAt(i2);
            if (pageAt != null) {
                float scrollProgress = pagedView.getScrollProgress(screenCenter, i2, pageAt);
                // Clamping at 0 means translation and scale respond only to negative progress.
                float min = Math.min(0.0f, scrollProgress);
                // Width 1080 at p = -0.5 shifts the page -540 px.
                float measuredWidth = pageAt.getMeasuredWidth() * min;
                float interpolation = this.mZInterpolator.getInterpolation(Math.abs(min));
                float scale = 1.0f;
                float f = 1.0f - interpolation;
                // Blends 1 and 0.74 by the interpolated depth z, as 1 - 0.26z, so z = 1 gives a
                // scale of 0.74.
                float f2 = (interpolation * 0.74f) + f;
                // AccelerateInterpolator(0.9) computes t^1.8 and DecelerateInterpolator(4)
                // computes 1-(1-t)^8: p = -0.5 gives an alpha of about 0.29, and p = 0.5 about
                // 0.996.
                float interpolation2 = scrollProgress < 0.0f ? this.mAlphaInterpolator.getInterpolation(1.0f - Math.abs(scrollProgress)) : this.mLeftScreenAlphaInterpolator.getInterpolation(1.0f - scrollProgress);
                pageAt.setCameraDistance(pagedView.getDensity() * 6500.0f);
                int measuredWidth2 = pageAt.getMeasuredWidth();
                int measuredHeight = pageAt.getMeasuredHeight();
                boolean z = scrollProgress < 0.0f;
                boolean z2 = scrollProgress > 0.0f;
                // In both edge branches the scale stays 1 and pivot Y keeps whatever value the
                // page already had.
                if (i2 == 0 && z) {
                    pageAt.setPivotX(measuredWidth2 * 0.65f);
                    pageAt.setRotationY(-22.0f * scrollProgress);
                    measuredWidth = 0.0f;
                    interpolation2 = 1.0f;
                } else if (i2 != pagedView.getChildCount() - 1 || !z2) {
                    pageAt.setPivotY(measuredHeight / 2.0f);
                    pageAt.setPivotX(measuredWidth2 / 2.0f);
                    pageAt.setRotationY(0.0f);
                    scale = f2;
                } else {
                    pageAt.setPivotX(measuredWidth2 * 0.35000002f);
                    pageAt.setRotationY(-22.0f * scrollProgress);
                    measuredWidth = 0.0f;
                    interpolation2 = 1.0f;
                }
                pageAt.setTranslationX(measuredWidth);
                pageAt.setScaleX(scale);
                pageAt.setScaleY(scale);
                pageAt.setAlpha(interpolation2);
                // A fully transparent page also loses its shift, and any page with non-zero alpha
                // is forced back to VISIBLE.
                if (interpolation2 == 0.0f) {
                    pageAt.setTranslationX(0.0f);
                } else if (pageAt.getVisibility() != View.VISIBLE) {
                    pageAt.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
