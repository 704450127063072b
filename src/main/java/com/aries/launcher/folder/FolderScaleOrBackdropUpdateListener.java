/*
 * Per-frame updater with two modes chosen at construction. Mode 0 animates a Folder opening: the
 * open interpolator blends the scale from 0.9 to 1 and the translation from (transX, transY) to
 * zero, while alpha follows the raw animated value. Any other mode feeds a PreviewBackground a
 * value blended across the animated fraction, then invalidates it so it redraws.
 */
package com.aries.launcher.folder;

import android.animation.ValueAnimator;

    final class FolderScaleOrBackdropUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final int mode;
        final Object owner;
        /**
         * In mode 0 this is the starting x offset; in other modes it is the value reached at the
         * end of the animation.
         */
        final float transX;
        /**
         * In mode 0 this is the starting y offset; in other modes it is the value at the start of
         * the animation.
         */
        final float transY;

        public FolderScaleOrBackdropUpdateListener(float f, float f2, int i, Object obj) {
            this.mode = i;
            this.owner = obj;
            this.transX = f;
            this.transY = f2;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Mode 0 needs a Folder as owner; any other mode needs a PreviewBackground.
            switch (this.mode) {
                case 0:
                    float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    Folder folder = (Folder) this.owner;
                    float interpolation = Folder.getOpenInterpolator(folder).getInterpolation(floatValue);
                    float f = 1.0f - interpolation;
                    // E.g. interpolation 0.5 gives scale 0.95 and translations equal to half of
                    // transX and transY.
                    float f2 = (0.9f * f) + interpolation;
                    float f3 = this.transX * f;
                    float f4 = f * this.transY;
                    folder.setTranslationX(f3);
                    folder.setTranslationY(f4);
                    folder.setScaleX(f2);
                    folder.setScaleY(f2);
                    folder.setAlpha(floatValue);
                    return;
                default:
                    float animatedFraction = valueAnimator.getAnimatedFraction();
                    float f5 = this.transX;
                    float f6 = f5 * animatedFraction;
                    // Blends from transY at the start to transX at the end, e.g. transX 1,
                    // transY 0 and fraction 0.25 give 0.25.
                    float f7 = f6 + ((1.0f - animatedFraction) * this.transY);
                    PreviewBackground previewBackground = (PreviewBackground) this.owner;
                    PreviewBackground.setAnimatedValue(previewBackground, f7);
                    previewBackground.invalidate();
                    return;
            }
        }
    }
