/*
 * Updates a Folder on each animation frame in one of two reveal styles chosen by mode. Mode 0
 * scales the folder uniformly from 0.9 to 1 and fades it in with the raw animated value. Any other
 * mode uses the reveal interpolator to move the folder from its start scale and offset to its
 * natural size and place. In that mode the preview view moves toward its end scale and offset and
 * fades out at twice the raw rate.
 */
package com.aries.launcher.folder;

import android.animation.ValueAnimator;

    final class FolderRevealUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final int mode;

        final Folder folder;

        public FolderRevealUpdateListener(Folder folder, int i) {
            this.mode = i;
            this.folder = folder;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            switch (this.mode) {
                case 0:
                    float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    float interpolation = Folder.getOpenInterpolator(this.folder).getInterpolation(floatValue);
                    // Eases the scale from 0.9 at interpolation 0 to 1 at interpolation 1; e.g.
                    // interpolation 0.5 gives 0.5 + 0.5*0.9 = 0.95.
                    float f2 = interpolation + ((1.0f - interpolation) * 0.9f);
                    this.folder.setScaleX(f2);
                    this.folder.setScaleY(f2);
                    this.folder.setAlpha(floatValue);
                    return;
                default:
                    float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    // Preview alpha is 1 minus this value, so the preview is gone once the raw
                    // value passes 0.5; e.g. a raw value of 0.25 leaves it at 0.5.
                    float min = Math.min(floatValue2 * 2.0f, 1.0f);
                    float interpolation2 = Folder.getRevealInterpolator(this.folder).getInterpolation(floatValue2);
                    float f3 = 1.0f - interpolation2;
                    float scaleX = (Folder.getFolderStartScaleX(this.folder) * f3) + interpolation2;
                    float scaleY = (Folder.getFolderStartScaleY(this.folder) * f3) + interpolation2;
                    float translationX = Folder.getFolderStartTranslationX(this.folder) * f3;
                    float translationY = f3 * Folder.getFolderStartTranslationY(this.folder);
                    this.folder.setScaleX(scaleX);
                    this.folder.setScaleY(scaleY);
                    this.folder.setTranslationX(translationX);
                    this.folder.setTranslationY(translationY);
                    // The folder's alpha follows the raw value linearly, not the interpolated one.
                    this.folder.setAlpha(floatValue2);
                    float previewScaleX = (Folder.getPreviewEndScaleX(this.folder) * interpolation2) + f3;
                    float previewScaleY = (Folder.getPreviewEndScaleY(this.folder) * interpolation2) + f3;
                    float previewTranslationX = Folder.getPreviewEndTranslationX(this.folder) * interpolation2;
                    float previewTranslationY = interpolation2 * Folder.getPreviewEndTranslationY(this.folder);
                    Folder.getPreviewView(this.folder).setScaleX(previewScaleX);
                    Folder.getPreviewView(this.folder).setScaleY(previewScaleY);
                    Folder.getPreviewView(this.folder).setTranslationX(previewTranslationX);
                    Folder.getPreviewView(this.folder).setTranslationY(previewTranslationY);
                    Folder.getPreviewView(this.folder).setAlpha(1.0f - min);
                    return;
            }
        }
    }
