/*
 * Drives one animated element in one of two behaviours picked by variant3, which the constructor
 * fixes: 1 from the three-argument constructor, 0 from the six-argument one. Under variant3 1,
 * start and end positions coincide at one random draw, scale follows the easing curve times
 * startScale, rotation is left untouched on update, and the lifetime bounds are 3000 to 8000.
 * Under variant3 0, the base variant field picks a frame-relative placement, a target height and,
 * for some sub-variants, rotation from the easing curve; lifetime is fixed at 10000 and the
 * element finishes once age reaches it. initInterpolators must run before resetEase,
 * updateRotation or updateScale, since they read the curves it builds.
 */
package app.animation;

import app.effects.MultiStopInterpolator;
import app.physics.GaussianRandom;

/**
 * Animator with two variants: 0 and 1.
 */
public final class GlowAnimator extends AnimatorBase {

    /**
     * Set once at construction and read by every hook; under 0 the base variant field further
     * picks a sub-behaviour.
     */
    public final int variant3;
    /**
     * Built by initInterpolators. resetEase under variant3 1 and updateRotation under variant3 0
     * read it, so either would throw NullPointerException if called while it is still null.
     */
    public MultiStopInterpolator easing;

    public GlowAnimator(int[] res, int[] colors, int[] styles) {
        super(res, colors, styles);
        variant3 = 1;
    }

    // ----------------------------------------------------------------
    // randomizeRotation
    // ----------------------------------------------------------------
    @Override
    public void randomizeRotation() {
        int variantCategories = variant3;
        switch (variantCategories) {
            case 0: {
                int mode = variant;
                // Base variant 1 spins from 0, variant 2 stays at 0, and any other variant leaves
                // both rotation fields as they were.
                if (mode != 1) {
                    if (mode == 2) {
                        endRotation = 0.0f;
                        startRotation = 0.0f;
                    }
                } else {
                    startRotation = 0.0f;
                    // nextFloat() * 2 - 1 lies in [-1, 1), so endRotation spans up to three turns
                    // either way; a draw of 0.25 gives 360 * -0.5 * 3 = -540.
                    endRotation = 360.0f * (AnimatorBase.random.nextFloat() * 2.0f - 1.0f) * 3.0f;
                }
                return;
            }
            default: {
                super.randomizeRotation();
                return;
            }
        }
    }

    // ----------------------------------------------------------------
    // initializeMotion
    // ----------------------------------------------------------------
    @Override
    public final void initializeMotion() {
        int variantBase = variant3;
        switch (variantBase) {
            case 0: {
                // absWidth is the smaller view side over 1.5, and variantOffset scales it by
                // heights[0] / widths[0]; both feed the start of sub-variants 0 and 1.
                float absWidth = Math.min(width, height) / 1.5f;
                float variantOffset = absWidth * heights[0] / widths[0];
                float variantHeight = (float) 1.21;
                int variantSlot = variant;
                // Sub-variants 0 and 2 put start and end on the same point, while sub-variant 1
                // also moves to the left of -speed; values above 2 assign nothing.
                if (variantSlot != 0) {
                    switch (variantSlot) {
                        case 1: {
                            float sxCategory = speed;
                            // With speed 100, width 1000 and a smaller side of 1000, absWidth is
                            // 666.67 and startX = 100 - 0.6667 * 100 * 1.1, about 26.67.
                            startX = sxCategory - absWidth * 1.0f / width * sxCategory * 1.1f;
                            float syCategory = size;
                            float variantHort = variantOffset * 1.0f / height;
                            startY = syCategory - variantHort * syCategory * variantHeight;
                            // The end sits 10% beyond -speed, e.g. -110 for speed 100.
                            endX = -sxCategory * 1.1f;
                            float r1a = -AnimatorBase.random.nextFloat();
                            endY = android.support.v4.media.SharedHelpers.subtractMulDiv(size, 3.0f, 4.0f, r1a * size / 4.0f);
                            break;
                        }
                        case 2: {
                            float sxCategory = speed;
                            // Multiplying by 1.0f before dividing keeps the ratio fractional even
                            // when both operands are whole numbers.
                            float screenWidth1 = getFrameWidth() * 1.0f / width * sxCategory;
                            startX = sxCategory - screenWidth1;
                            endX = startX;
                            float syCategory = size;
                            float hortScreen2 = getFrameHeight() * 1.0f / height;
                            startY = syCategory - hortScreen2 * syCategory;
                            endY = startY;
                            break;
                        }
                    }
                } else {
                    float sxCategory = speed;
                    startX = sxCategory - absWidth / width * sxCategory * 1.1f;
                    endX = startX;
                    float syCategory = size;
                    float variantHort = variantOffset / height;
                    startY = syCategory - variantHort * syCategory * variantHeight;
                    endY = startY;
                }
                break;
            }
            default: {
                // Variant3 1 gives start and end one shared randomSpread draw, scaled by speed for
                // x and by size for y, so the two coincide.
                float xStart = androidx.core.graphics.CommonHelpers.randomSpread(AnimatorBase.random, 2.0f, 1.0f) * speed;
                startX = xStart;
                endX = xStart;
                float yStart = androidx.core.graphics.CommonHelpers.randomSpread(AnimatorBase.random, 2.0f, 1.0f) * size;
                startY = yStart;
                endY = yStart;
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // randomizeScale
    // ----------------------------------------------------------------
    @Override
    public void randomizeScale() {
        int variantBase = variant3;
        switch (variantBase) {
            case 1: {
                float variantWidth = 0.3f;
                float variantPause = 0.3f;
                // Both ends get one GaussianRandom.sample draw with arguments 0.3 and 0.3, so
                // scale varies only through scaleInterpolator in updateScale.
                float relativeFactor = GaussianRandom.sample(AnimatorBase.random, variantWidth, variantPause);
                endScale = relativeFactor;
                startScale = relativeFactor;
                break;
            }
            default: {
                super.randomizeScale();
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // resetEase
    // ----------------------------------------------------------------
    @Override
    public final void resetEase() {
        int variantBase = variant3;
        switch (variantBase) {
            case 0: {
                easedTime = 1.0f;
                break;
            }
            default: {
                easedTime = easing.getInterpolation(elapsedFraction);
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // updateRotation
    // ----------------------------------------------------------------
    @Override
    public final void updateRotation() {
        int variantBase = variant3;
        switch (variantBase) {
            case 0: {
                int skewVariant = variant;
                switch (skewVariant) {
                    case 0: {
                        // Sub-variant 0 takes rotation straight from the easing curve that
                        // initInterpolators builds from 0, -15, 0, 10, 0.
                        rotation = easing.getInterpolation(elapsedFraction);
                        break;
                    }
                    case 1: {
                        // Up to and including the halfway point, rotation follows easing; after
                        // that, the base rotation update takes over.
                        if (!(elapsedFraction <= 0.5f)) {
                            super.updateRotation();
                            break;
                        }
                        rotation = easing.getInterpolation(elapsedFraction);
                        break;
                    }
                    case 2: {
                        rotation = 0.0f;
                        break;
                    }
                }
                break;
            }
            default: {
                // Variant3 1 leaves rotation unchanged on every update.
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // updateScale
    // ----------------------------------------------------------------
    @Override
    public final void updateScale() {
        int variantBase = variant3;
        switch (variantBase) {
            case 0: {
                scale = 1.0f;
                break;
            }
            default: {
                // Under variant3 1, scaleInterpolator is the easing curve, so scale is
                // easing(elapsedFraction) times the startScale drawn in randomizeScale.
                scale = scaleInterpolator.getInterpolation(elapsedFraction) * startScale;
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // initInterpolators
    // ----------------------------------------------------------------
    @Override
    public final void initInterpolators() {
        int variantBase = variant3;
        switch (variantBase) {
            case 0: {
                // x, y and rotation share one interpolator instance; the alpha and scale
                // interpolators are not set here.
                xInterpolator = new MultiStopInterpolator(0.0f, 0.0f, 1.0f);
                yInterpolator = xInterpolator;
                rotationInterpolator = xInterpolator;
                easing = new MultiStopInterpolator(0.0f, -15.0f, 0.0f, 10.0f, 0.0f);
                break;
            }
            default: {
                super.initInterpolators();
                // easing is assigned after super, so it replaces whatever scaleInterpolator the
                // base set.
                easing = new MultiStopInterpolator(0.0f, 1.0f, 0.5f, 0.0f);
                scaleInterpolator = easing;
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // initDurations
    // ----------------------------------------------------------------
    @Override
    public void initDurations() {
        int variantBase = variant3;
        switch (variantBase) {
            case 1: {
                int dl = 3000;
                int dlv2 = 8000;
                // Variant3 0 keeps the base bounds, but its randomizeLifetime pins lifetime at
                // 10000 anyway.
                minLifetime = dl;
                maxLifetime = dlv2;
                break;
            }
            default: {
                super.initDurations();
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // isLineType
    // ----------------------------------------------------------------
    @Override
    public boolean isLineType() {
        int variantBase = variant3;
        switch (variantBase) {
            case 0: {
                // Sub-variant 0 always counts as a line, sub-variant 1 only before the halfway
                // point, and any other value only when this is a SpinGrowAnimation.
                boolean result = true;
                int mode = variant;
                if (mode != 0) {
                    if (mode != 1) {
                        result = (Object) this instanceof app.animation.SpinGrowAnimation;
                    } else {
                        boolean progressFlag = elapsedFraction < 0.5f;
                        result = progressFlag;
                    }
                }
                return result;
            }
            default: {
                return super.isLineType();
            }
        }
    }

    // ----------------------------------------------------------------
    // isCircleType
    // ----------------------------------------------------------------
    @Override
    public boolean isCircleType() {
        int variantBase = variant3;
        switch (variantBase) {
            case 0: {
                return true;

            }
            default: {
                return super.isCircleType();
            }
        }
    }

    // ----------------------------------------------------------------
    // isFinished
    // ----------------------------------------------------------------
    @Override
    public final boolean isFinished() {
        // Variant3 0 ends when age reaches lifetime, variant3 1 only once age exceeds it: with age
        // and lifetime both 10000, the first is finished and the second is not.
        return variant3 != 0 ? age > lifetime : age >= lifetime;
    }

    // ----------------------------------------------------------------
    // randomizeLifetime
    // ----------------------------------------------------------------
    @Override
    public void randomizeLifetime() {
        int variantBase = variant3;
        switch (variantBase) {
            case 0: {
                lifetime = 10000;
                break;
            }
            default: {
                super.randomizeLifetime();
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // onBegin
    // ----------------------------------------------------------------
    @Override
    public void onBegin() {
        int variantBase = variant3;
        switch (variantBase) {
            case 0: {
                trailX = 0.0f;
                trailScale = 0.0f;
                // trailAlpha and trailY both get the frame height as a share of the view height,
                // e.g. 200 / 2000 = 0.1.
                trailAlpha = getFrameHeight() * 1.0f / height;
                trailY = trailAlpha;
                trailRotation = (float) 1;
                break;
            }
            default: {
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // onPause
    // ----------------------------------------------------------------
    @Override
    public void onPause() {
        int variantBase = variant3;
        switch (variantBase) {
            case 0: {
                // Starts from a seventh of the smaller side, truncated. Sub-variant 2 uses the
                // side over 1.5 instead, and any value above 2 returns without touching
                // targetHeight. With a smaller side of 1080 this gives 154 or 720.
                float h = (int) (Math.min(width, height) / 7.0f);
                int mode = variant;
                switch (mode) {
                    case 0:
                    case 1: {
                        break;
                    }
                    case 2: {
                        h = (int) (Math.min(width, height) / 1.5f);
                        break;
                    }
                    default: {
                        return;
                    }
                }
                targetHeight = (int) h;
                break;
            }
            default: {
                break;
            }
        }
    }

    private void resetSlot() {
    }

    // Constructor for variant 0
    public GlowAnimator(int[] res, int[] colors, int[] styles, int baseSize,
                        int[] paramTable, boolean isRareFont) {
        super(res, colors, styles, baseSize, paramTable, isRareFont);
        variant3 = 0;
    }
}
