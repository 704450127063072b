/*
 * Update listener used in two ways. For type 0 it copies a 0 to 1 animated value into a drawable's
 * alpha. For other types it pushes the value into a PreviewItemManager as animation progress and
 * asks the manager to recompute its parameters.
 */
package com.aries.launcher.folder;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

final class FolderBgUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    final Object target;

    public FolderBgUpdateListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (type) {
            case 0:
                Drawable bg = (Drawable) target;
                if (bg != null) {
                    // Scales progress to 0 to 255; for example, 0.5 becomes 127. A null drawable
                    // is skipped.
                    bg.setAlpha((int) (255 * (float) valueAnimator.getAnimatedValue()));
                }
                return;
            default:
                float progress = (float) valueAnimator.getAnimatedValue();
                PreviewItemManager manager = (PreviewItemManager) target;
                PreviewItemManager.setAnimationProgress(manager, progress);
                manager.onParamsChanged();
                return;
        }
    }
}
