package com.aries.launcher.folder;

import android.animation.ValueAnimator;

    final class FolderScaleOrBackdropUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final int mode;
        final Object this$0;
        final float val$transX;
        final float val$transY;

        /**
         * Arguments come in the order transX, transY, mode, target, unlike the other listeners,
         * where the target comes first.
         */
        public FolderScaleOrBackdropUpdateListener(float f, float f2, int i, Object obj) {
            this.mode = i;
            this.this$0 = obj;
            this.val$transX = f;
            this.val$transY = f2;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Mode 0 needs a Folder as this$0; any other mode needs a PreviewBackground.
            switch (this.mode) {
                case 0:
                    float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    Folder folder = (Folder) this.this$0;
                    float interpolation = Folder.getOpenInterpolator(folder).getInterpolation(floatValue);
                    float f = 1.0f - interpolation;
                    // Scale runs from 0.9 to 1 and translation from (transX, transY) to 0 along
                    // the open curve; alpha follows the raw fraction.
                    float f2 = (0.9f * f) + interpolation;
                    float f3 = this.val$transX * f;
                    float f4 = f * this.val$transY;
                    folder.setTranslationX(f3);
                    folder.setTranslationY(f4);
                    folder.setScaleX(f2);
                    folder.setScaleY(f2);
                    folder.setAlpha(floatValue);
                    return;
                default:
                    float animatedFraction = valueAnimator.getAnimatedFraction();
                    float f5 = this.val$transX;
                    float f6 = f5 * animatedFraction;
                    // Blends from val$transY at the start to val$transX at the end, e.g. transX 1,
                    // transY 0 and fraction 0.25 give 0.25.
                    float f7 = f6 + ((1.0f - animatedFraction) * this.val$transY);
                    PreviewBackground previewBackground = (PreviewBackground) this.this$0;
                    // Redraw is requested after each value change so the new value shows on
                    // screen.
                    PreviewBackground.setAnimatedValue(previewBackground, f7);
                    previewBackground.invalidate();
                    return;
            }
        }
    }
