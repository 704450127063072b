package com.aries.launcher.folder;

import android.animation.ValueAnimator;

    final class FolderRevealUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final int mode;

        final Folder this$0;

        public FolderRevealUpdateListener(Folder folder, int i) {
            this.mode = i;
            this.this$0 = folder;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            // The mode picks the animation: 0 scales the folder in by itself, any other value also
            // morphs the preview view.
            switch (this.mode) {
                case 0:
                    float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    float interpolation = Folder.getOpenInterpolator(this.this$0).getInterpolation(floatValue);
                    // Scale runs from 0.9 to 1, e.g. interpolation 0.5 gives 0.5 + 0.5 * 0.9 =
                    // 0.95; alpha follows the raw fraction, not the curve.
                    float f2 = interpolation + ((1.0f - interpolation) * 0.9f);
                    this.this$0.setScaleX(f2);
                    this.this$0.setScaleY(f2);
                    this.this$0.setAlpha(floatValue);
                    return;
                default:
                    float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    // The preview fades out over the first half of the run, e.g. fraction 0.25
                    // gives min 0.5 and preview alpha 0.5.
                    float min = Math.min(floatValue2 * 2.0f, 1.0f);
                    float interpolation2 = Folder.getRevealInterpolator(this.this$0).getInterpolation(floatValue2);
                    float f3 = 1.0f - interpolation2;
                    // Folder scale and translation blend from the recorded start values toward
                    // scale 1 and translation 0 as interpolation reaches 1.
                    float scaleX = (Folder.getFolderStartScaleX(this.this$0) * f3) + interpolation2;
                    float scaleY = (Folder.getFolderStartScaleY(this.this$0) * f3) + interpolation2;
                    float translationX = Folder.getFolderStartTranslationX(this.this$0) * f3;
                    float translationY = f3 * Folder.getFolderStartTranslationY(this.this$0);
                    this.this$0.setScaleX(scaleX);
                    this.this$0.setScaleY(scaleY);
                    this.this$0.setTranslationX(translationX);
                    this.this$0.setTranslationY(translationY);
                    this.this$0.setAlpha(floatValue2);
                    // The preview moves the other way, from scale 1 toward its end values,
                    // reaching them exactly at interpolation 1.
                    float previewScaleX = (Folder.getPreviewEndScaleX(this.this$0) * interpolation2) + f3;
                    float previewScaleY = (Folder.getPreviewEndScaleY(this.this$0) * interpolation2) + f3;
                    float previewTranslationX = Folder.getPreviewEndTranslationX(this.this$0) * interpolation2;
                    float previewTranslationY = interpolation2 * Folder.getPreviewEndTranslationY(this.this$0);
                    Folder.getPreviewView(this.this$0).setScaleX(previewScaleX);
                    Folder.getPreviewView(this.this$0).setScaleY(previewScaleY);
                    Folder.getPreviewView(this.this$0).setTranslationX(previewTranslationX);
                    Folder.getPreviewView(this.this$0).setTranslationY(previewTranslationY);
                    Folder.getPreviewView(this.this$0).setAlpha(1.0f - min);
                    return;
            }
        }
    }
