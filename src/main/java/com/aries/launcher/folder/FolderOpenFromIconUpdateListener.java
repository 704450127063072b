package com.aries.launcher.folder;

import android.animation.ValueAnimator;

    final class FolderOpenFromIconUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final Folder this$0;

        public FolderOpenFromIconUpdateListener(Folder folder) {
            this.this$0 = folder;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            float animatedValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
            // The folder is fully opaque by 20% of the run, e.g. fraction 0.1 gives alpha 0.5.
            float min = Math.min(animatedValue * 5.0f, 1.0f);
            float interpolation = Folder.getOpenInterpolator(this.this$0).getInterpolation(animatedValue);
            float f = 1.0f - interpolation;
            // Scale and translation blend from the folder's start values toward scale 1 and
            // translation 0 along the open curve.
            float scaleX = (Folder.getFolderStartScaleX(this.this$0) * f) + interpolation;
            float scaleY = (Folder.getFolderStartScaleY(this.this$0) * f) + interpolation;
            float translationX = Folder.getFolderStartTranslationX(this.this$0) * f;
            float translationY = f * Folder.getFolderStartTranslationY(this.this$0);
            this.this$0.setScaleX(scaleX);
            this.this$0.setScaleY(scaleY);
            this.this$0.setTranslationX(translationX);
            this.this$0.setTranslationY(translationY);
            this.this$0.setAlpha(min);
            // The preview heads from scale 1 toward its end values, reaching them exactly when
            // interpolation is 1.
            float previewScaleX = (Folder.getPreviewEndScaleX(this.this$0) * interpolation) + f;
            float previewScaleY = (Folder.getPreviewEndScaleY(this.this$0) * interpolation) + f;
            float previewTranslationX = Folder.getPreviewEndTranslationX(this.this$0) * interpolation;
            float previewTranslationY = interpolation * Folder.getPreviewEndTranslationY(this.this$0);
            Folder.getPreviewView(this.this$0).setScaleX(previewScaleX);
            Folder.getPreviewView(this.this$0).setScaleY(previewScaleY);
            Folder.getPreviewView(this.this$0).setTranslationX(previewTranslationX);
            Folder.getPreviewView(this.this$0).setTranslationY(previewTranslationY);
            // The preview is gone once interpolation passes one third, e.g. 0.2 gives alpha 1 -
            // 0.6 = 0.4.
            Folder.getPreviewView(this.this$0).setAlpha(1.0f - Math.min(interpolation * 3.0f, 1.0f));
        }
    }
