/*
 * Swings each page in the screen plane around a pivot far above the page when the flag is set, or
 * far below it otherwise, at 12.5 degrees per unit of progress. It also shifts the page sideways
 * by its width times progress.
 */
package com.aries.launcher.effect;

import android.view.View;

import com.aries.launcher.PagedView;

public final class RotateEffect implements IEffect {
    private final boolean mRotateUp;

    public RotateEffect(boolean rotateUp) {
        this.mRotateUp = rotateUp;
    }

    @Override
    public final void screenScrolled(PagedView pagedView, int screenCenter) {
        EffectManager effectManager = EffectManager.getInstance();
        for (int i2 = 0; i2 < pagedView.getChildCount(); i2++) {
            View pageAt = pagedView.getPageAt(i2);
            if (pageAt != null) {
                float scrollProgress = pagedView.getScrollProgress(screenCenter, i2, pageAt);
                float f = this.mRotateUp ? 12.5f : -12.5f;
                float measuredWidth = pageAt.getMeasuredWidth() * scrollProgress;
                // This is the distance at which half the page width spans 6.25 degrees, half the
                // full-progress angle; width 1000 gives about 4565 px.
                float measuredWidth2 = (pageAt.getMeasuredWidth() * 0.5f) / ((float) Math.tan(Math.toRadians(6.25d)));
                float measuredWidth3 = pageAt.getMeasuredWidth() * 0.5f;
                if (!this.mRotateUp) {
                    // Pivot Y is measured from the page top, so a pivot below the page adds the
                    // height, and a pivot above negates the distance.
                    measuredWidth2 = pageAt.getMeasuredHeight() + measuredWidth2;
                } else {
                    measuredWidth2 = -measuredWidth2;
                }
                pageAt.setPivotX(measuredWidth3);
                pageAt.setPivotY(measuredWidth2);
                pageAt.setRotation(f * scrollProgress);
                pageAt.setTranslationX(measuredWidth);
            }
        }
    }
}
