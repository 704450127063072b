/*
 * Computes one frame of opening a folder from its icon. The folder moves from its start scale and
 * offset to full size at its own position, while the preview view moves toward its end scale and
 * offset and fades out. Both are linear blends weighted by the folder's open interpolator applied
 * to the animated value.
 */
package com.aries.launcher.folder;

import android.animation.ValueAnimator;

    final class FolderOpenFromIconUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final Folder folder;

        public FolderOpenFromIconUpdateListener(Folder folder) {
            this.folder = folder;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            float animatedValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            // The folder's alpha is a separate, faster ramp on the raw value and reaches 1 once
            // the value hits 0.2; e.g. 0.1 gives alpha 0.5.
            float min = Math.min(animatedValue * 5.0f, 1.0f);
            float interpolation = Folder.getOpenInterpolator(this.folder).getInterpolation(animatedValue);
            float f = 1.0f - interpolation;
            // Blends from the start scale at interpolation 0 to 1 at interpolation 1; e.g. start
            // scale 0.5 at interpolation 0.5 gives 0.5*0.5 + 0.5 = 0.75.
            float scaleX = (Folder.getFolderStartScaleX(this.folder) * f) + interpolation;
            float scaleY = (Folder.getFolderStartScaleY(this.folder) * f) + interpolation;
            float translationX = Folder.getFolderStartTranslationX(this.folder) * f;
            float translationY = f * Folder.getFolderStartTranslationY(this.folder);
            this.folder.setScaleX(scaleX);
            this.folder.setScaleY(scaleY);
            this.folder.setTranslationX(translationX);
            this.folder.setTranslationY(translationY);
            this.folder.setAlpha(min);
            // The preview runs the other way: its scale is 1 at interpolation 0 and reaches the
            // end scale at 1.
            float previewScaleX = (Folder.getPreviewEndScaleX(this.folder) * interpolation) + f;
            float previewScaleY = (Folder.getPreviewEndScaleY(this.folder) * interpolation) + f;
            float previewTranslationX = Folder.getPreviewEndTranslationX(this.folder) * interpolation;
            float previewTranslationY = interpolation * Folder.getPreviewEndTranslationY(this.folder);
            Folder.getPreviewView(this.folder).setScaleX(previewScaleX);
            Folder.getPreviewView(this.folder).setScaleY(previewScaleY);
            Folder.getPreviewView(this.folder).setTranslationX(previewTranslationX);
            Folder.getPreviewView(this.folder).setTranslationY(previewTranslationY);
            // The preview fades three times as fast as the interpolation and is fully transparent
            // from 1/3 onward; e.g. interpolation 0.2 leaves alpha 0.4.
            Folder.getPreviewView(this.folder).setAlpha(1.0f - Math.min(interpolation * 3.0f, 1.0f));
        }
    }
