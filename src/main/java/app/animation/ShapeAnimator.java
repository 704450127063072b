/*
 * Sets how an element moves, turns, scales and fades, and how long it lives, in one of six
 * behaviours chosen by variant2. Every AnimatorBase hook switches on variant2 and either fills
 * start and end values, interpolators or lifetime bounds itself or defers to the base; values
 * outside 0 to 5 take each hook's default, which in most hooks calls super. Variants 0 to 3 finish
 * by age, while variant 4 finishes by position or scale. Variant 5, made by the six-argument
 * constructor, holds the element at a frame-relative spot chosen by the base variant field, sets
 * targetHeight on pause, steps rotation by the fieldScale drawn in onStart for some sub-variants,
 * and never finishes.
 */
package app.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.effects.ClampedInterpolator;
import app.physics.GaussianRandom;

/**
 * Animator whose behaviour is selected by a variant number (0 to 5).
 */
public final class ShapeAnimator extends AnimatorBase {

    /**
     * Fixed at construction, either from the variant argument or as 5 by the six-argument
     * constructor.
     */
    public final int variant2;

    public ShapeAnimator(int variant, int[] res, int[] variants, int[] styles) {
        super(res, variants, styles);
        variant2 = variant;
    }

    // ===================================================================
    // AnimatorBase hooks – dispatched by variant
    // ===================================================================

    // ----------------------------------------------------------------
    // onStart
    // ----------------------------------------------------------------
    @Override
    public void onStart() {
        switch (variant2) {
            default:
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            case 5:
                // Variant 5 picks a random spin direction once; for sub-variants 2 to 6,
                // updateRotation adds this 0.5 step on each call.
                fieldScale = AnimatorBase.random.nextBoolean() ? 0.5f : -0.5f;
                break;
        }
    }

    // ----------------------------------------------------------------
    // randomizeRotation
    // ----------------------------------------------------------------
    @Override
    public void randomizeRotation() {
        switch (variant2) {
            default: {
                super.randomizeRotation();
                break;
            }
            case 0:
            case 1: {
                // Variants 0 and 1 leave the rotation range as it was; updateRotation pins their
                // rotation to 0 anyway.
                break;
            }
            case 2: {
                startRotation = 0;
                endRotation = 0;
                break;
            }
            case 3: {
                // Start and end are drawn independently, each with bounds -360 and 360.
                startRotation = AnimatorBase.randomInRange(-360.0f, 360.0f);
                endRotation = AnimatorBase.randomInRange(-360.0f, 360.0f);
                break;
            }
            case 4: {
                super.randomizeRotation();
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // initializeMotion
    // ----------------------------------------------------------------
    @Override
    public void initializeMotion() {
        switch (variant2) {
            default: {
                super.initializeMotion();
                break;
            }
            case 2: {
                // Variant 2 keeps x at one draw with bounds -speed and speed, and moves from y =
                // 1.5 * size to y = -size.
                float spx1 = AnimatorBase.randomInRange(-speed, speed);
                startX = spx1;
                endX = spx1;
                startY = size * 1.5f;
                endY = -size;
                // Variant 2 sets its alpha here, while its randomizeAlpha goes to the base; which
                // value is kept depends on the order in which the base calls the two hooks.
                float b1 = AnimatorBase.randomInRange(0.0f, alphaRange);
                endAlpha = b1;
                startAlpha = b1;
                break;
            }
            case 3: {
                float spx = speed;
                float paramsSize = size;
                // Variant 3 draws each bound separately: with speed 100 and size 200, the bounds
                // passed are -150 and -40 for startX, -50 and 0 for endX, 240 and 260 for startY,
                // and 0 and 120 for endY.
                startX = AnimatorBase.randomInRange(-spx * 1.5f, -spx * 0.4f);
                endX = AnimatorBase.randomInRange(-spx * 0.5f, 0.0f);
                startY = AnimatorBase.randomInRange(paramsSize * 1.2f, paramsSize * 1.3f);
                endY = AnimatorBase.randomInRange(0.0f, paramsSize * 0.6f);
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // randomizeScale
    // ----------------------------------------------------------------
    @Override
    public void randomizeScale() {
        switch (variant2) {
            default: {
                super.randomizeScale();
                break;
            }
            case 0: {
                // Variant 0 uses one GaussianRandom.sample draw with arguments 0.6 and 0.5 for
                // both ends. Variant 1 leaves both scales untouched, 2 pins them at 1, and 4 at
                // 1.5.
                float smallElementScaleVariant = 0.6f;
                float rs2 = smallElementScaleVariant;
                float sr2 = GaussianRandom.sample(AnimatorBase.random, rs2, 0.5f);
                endScale = sr2;
                startScale = sr2;
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                startScale = 1.0f;
                endScale = 1.0f;
                break;
            }
            case 4: {
                startScale = 1.5f;
                endScale = 1.5f;
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // randomizeSpeed
    // ----------------------------------------------------------------
    @Override
    public void randomizeSpeed() {
        switch (variant2) {
            default: {
                super.randomizeSpeed();
                break;
            }
            case 0:
            case 1: {
                // Variants 0 and 1 start at a speed-scaled randomSpread roll and build endX from a
                // second roll through mulDivAdd with the constant 2; variant 4 passes 6 instead.
                float xStart = androidx.core.graphics.CommonHelpers.randomSpread(AnimatorBase.random, 2.0f, 1.0f) * speed;
                startX = xStart;
                endX = android.support.v4.media.SharedHelpers.mulDivAdd(androidx.core.graphics.CommonHelpers.randomSpread(AnimatorBase.random, 2.0f, 1.0f), speed, 2.0f, xStart);
                break;
            }
            case 4: {
                float startXFrac = androidx.core.graphics.CommonHelpers.randomSpread(AnimatorBase.random, 2.0f, 1.0f) * speed;
                startX = startXFrac;
                endX = android.support.v4.media.SharedHelpers.mulDivAdd(androidx.core.graphics.CommonHelpers.randomSpread(AnimatorBase.random, 2.0f, 1.0f), speed, 6.0f, startXFrac);
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // randomizePosition
    // ----------------------------------------------------------------
    @Override
    public void randomizePosition() {
        switch (variant2) {
            default: {
                super.randomizePosition();
                break;
            }
            case 0: {
                // Variant 0 runs from -size up to 1.1 * size, the opposite direction to variant 2.
                startY = -size;
                endY = size * 1.1f;
                break;
            }
            case 1: {
                // Variant 1 starts at a size-scaled roll and derives endY the same way
                // randomizeSpeed derives endX.
                float sry = androidx.core.graphics.CommonHelpers.randomSpread(AnimatorBase.random, 2.0f, 1.0f) * size;
                startY = sry;
                endY = android.support.v4.media.SharedHelpers.mulDivAdd(androidx.core.graphics.CommonHelpers.randomSpread(AnimatorBase.random, 2.0f, 1.0f), size, 2.0f, sry);
                break;
            }
            case 4: {
                super.randomizePosition();
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // randomizeAlpha
    // ----------------------------------------------------------------
    @Override
    public void randomizeAlpha() {
        switch (variant2) {
            default: {
                super.randomizeAlpha();
                break;
            }
            case 0: {
                // Variants 0, 1 and 4 use one draw for both start and end alpha; the others go to
                // the base.
                float a0 = AnimatorBase.randomInRange(0.0f, alphaRange);
                startAlpha = a0;
                endAlpha = a0;
                break;
            }
            case 1: {
                float a1 = AnimatorBase.randomInRange(0.0f, alphaRange);
                startAlpha = a1;
                endAlpha = a1;
                break;
            }
            case 4: {
                float a4 = AnimatorBase.randomInRange(0.0f, alphaRange);
                startAlpha = a4;
                endAlpha = a4;
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // resetEase
    // ----------------------------------------------------------------
    @Override
    public void resetEase() {
        switch (variant2) {
            default: {
                super.resetEase();
                break;
            }
            case 0: {
                // Variants 0, 1 and 3 map elapsedFraction through the ClampedInterpolator set in
                // initInterpolators.
                easedTime = easeInterpolator.getInterpolation(elapsedFraction);
                break;
            }
            case 1: {
                easedTime = easeInterpolator.getInterpolation(elapsedFraction);
                break;
            }
            case 2: {
                // Variant 2 leaves easedTime at the value onReset drew from randomInRange(0.3,
                // 1.0), so its easing does not follow elapsedFraction.
                break;
            }
            case 3: {
                easedTime = easeInterpolator.getInterpolation(elapsedFraction);
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // updateRotation
    // ----------------------------------------------------------------
    @Override
    public void updateRotation() {
        switch (variant2) {
            default: {
                super.updateRotation();
                break;
            }
            case 0: {
                rotation = 0f;
                break;
            }
            case 1: {
                rotation = 0f;
                break;
            }
            case 5: {
                // Only variant 5 spins here: sub-variants 0 and 1 stay at 0, 2 to 6 add fieldScale
                // each call, and any other value keeps its rotation. With a step of 0.5 starting
                // from 0, the 721st call reaches 360.5 and resets to 0.
                float spinScale = fieldScale;
                switch (variant) {
                    case 0:
                    case 1: {
                        rotation = 0f;
                        break;
                    }
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6: {
                        float spun = rotation + spinScale;
                        rotation = spun;
                        if (Math.abs(spun) <= 360f) break;
                        // a full turn is done: start the spin again
                        rotation = 0f;
                        break;
                    }
                }
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // updatePositionAndAlpha
    // ----------------------------------------------------------------
    @Override
    public void updatePositionAndAlpha() {
        switch (variant2) {
            default: {
                super.updatePositionAndAlpha();
                break;
            }
            case 5: {
                // elapsedFraction reads 0 after every position update, so it never advances for
                // variant 5.
                elapsedFraction = 0.0f;
                int variantCategories = variant;
                switch (variantCategories) {
                    case 0: {
                        // Each sub-variant anchors near (+speed, +size) for 0, 2, 3 and 4, or near
                        // (-speed, -size) for 1, 5 and 6, offset by a multiple of the frame size
                        // scaled into speed and size units. With speed 100, width 1000 and a frame
                        // width of 80, positionX = 100 - 0.08 * 100 * 7/8 = 93; size 200, height
                        // 2000 and a frame height of 100 give positionY = 190. Values above 6
                        // leave the position unchanged.
                        positionX = (speed - (getFrameWidth() * 1.0f) / width * speed * 7.0f / 8.0f);
                        positionY = (size - (getFrameHeight() * 1.0f) / height * size);
                        break;
                    }
                    case 1: {
                        positionX = (-speed + (getFrameWidth() * 1.0f) / width * speed * 7.0f / 8.0f);
                        positionY = (-size + (getFrameHeight() * 1.0f) / height * size);
                        break;
                    }
                    case 2: {
                        positionX = (speed - (getFrameWidth() * 1.5f) / width * speed);
                        positionY = (size - (getFrameHeight() * 3.0f) / height * size);
                        break;
                    }
                    case 3: {
                        positionX = (speed - (getFrameWidth() * 1.2f) / width * speed);
                        positionY = (size - (getFrameHeight() * 4.0f) / height * size);
                        break;
                    }
                    case 4: {
                        positionX = (speed - (getFrameWidth() * 3.5f) / width * speed);
                        positionY = (size - (getFrameHeight() * 1.5f) / height * size);
                        break;
                    }
                    case 5: {
                        positionX = (-speed + (getFrameWidth() * 0.8f) / width * speed);
                        positionY = (-size + (getFrameHeight() * 3.0f) / height * size);
                        break;
                    }
                    case 6: {
                        positionX = (-speed + (getFrameWidth() * 1.0f) / width * speed);
                        positionY = (-size + (getFrameHeight() * 1.2f) / height * size);
                        break;
                    }
                }
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // updateScale
    // ----------------------------------------------------------------
    @Override
    public void updateScale() {
        switch (variant2) {
            default: {
                super.updateScale();
                break;
            }
            case 0: {
                super.updateScale();
                break;
            }
            case 1: {
                // Variant 1 always draws at 1.5 and ignores startScale, while variants 3 and 5
                // stay at 1; variants 0, 2 and 4 go to the base.
                scale = 1.5f;
                break;
            }
            case 3: {
                scale = 1.0f;
                break;
            }
            case 5: {
                scale = 1f;
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // initInterpolators
    // ----------------------------------------------------------------
    @Override
    public void initInterpolators() {
        switch (variant2) {
            default: {
                super.initInterpolators();
                break;
            }
            case 0: {
                // One LinearInterpolator instance serves every channel; variant 1 differs only in
                // its single-argument ClampedInterpolator.
                xInterpolator = new LinearInterpolator();
                yInterpolator = xInterpolator;
                alphaInterpolator = xInterpolator;
                scaleInterpolator = xInterpolator;
                rotationInterpolator = xInterpolator;
                easeInterpolator = new ClampedInterpolator(0.125f, 1.0f);
                break;
            }
            case 1: {
                xInterpolator = new LinearInterpolator();
                yInterpolator = xInterpolator;
                alphaInterpolator = xInterpolator;
                scaleInterpolator = xInterpolator;
                rotationInterpolator = xInterpolator;
                easeInterpolator = new ClampedInterpolator(0.125f);
                break;
            }
            case 2: {
                xInterpolator = new LinearInterpolator();
                // AccelerateInterpolator(2.0f) returns t to the fourth power, so the y
                // interpolator gives 0.0625 at half time. Variant 2 sets no easeInterpolator, and
                // its resetEase never reads one.
                yInterpolator = new AccelerateInterpolator(2.0f);
                alphaInterpolator = xInterpolator;
                scaleInterpolator = xInterpolator;
                rotationInterpolator = xInterpolator;
                break;
            }
            case 3: {
                // This local speed is only the acceleration factor and hides the speed field
                // inside the block.
                float speed = 2.0f;
                AccelerateInterpolator accelerateInterpolatorVariant3 = new AccelerateInterpolator(speed);
                xInterpolator = accelerateInterpolatorVariant3;
                yInterpolator = accelerateInterpolatorVariant3;
                alphaInterpolator = accelerateInterpolatorVariant3;
                scaleInterpolator = accelerateInterpolatorVariant3;
                // x, y, alpha and scale share one accelerating instance, while rotation stays
                // linear.
                easeInterpolator = new ClampedInterpolator(0.0f, 0.9f);
                rotationInterpolator = new LinearInterpolator();
                break;
            }
            case 4: {
                xInterpolator = new LinearInterpolator();
                yInterpolator = new LinearInterpolator();
                alphaInterpolator = xInterpolator;
                // Variant 4 sets no easeInterpolator, and its resetEase goes to the base.
                scaleInterpolator = new AccelerateDecelerateInterpolator();
                rotationInterpolator = new LinearInterpolator();
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // initDurations
    // ----------------------------------------------------------------
    @Override
    public void initDurations() {
        // Lifetime bounds by variant: 0 gets 8000 to 16000, 1 gets 4000 to 8000, 2 gets 2000 to
        // 5000, 3 gets 3000 to 8000 and 4 gets 5000 to 11000; 5 and unknown values use the base.
        switch (variant2) {
            default: {
                super.initDurations();
                break;
            }
            case 0: {
                int dl = 8000;
                int dlv13 = 16000;
                minLifetime = dl;
                maxLifetime = dlv13;
                break;
            }
            case 1: {
                int dlv2 = 4000;
                int dlv22 = 8000;
                minLifetime = dlv2;
                maxLifetime = dlv22;
                break;
            }
            case 2: {
                minLifetime = 2000;
                maxLifetime = 5000;
                break;
            }
            case 3: {
                int dl = 3000;
                maxLifetime = 8000;
                minLifetime = dl;
                break;
            }
            case 4: {
                int dl = 5000;
                int dlv83 = 11000;
                minLifetime = dl;
                maxLifetime = dlv83;
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // isCircleType
    // ----------------------------------------------------------------
    @Override
    public boolean isCircleType() {
        switch (variant2) {
            default: {
                return super.isCircleType();
            }
            case 5: {
                return true;
            }
        }
    }

    // ----------------------------------------------------------------
    // isFinished
    // ----------------------------------------------------------------
    @Override
    public final boolean isFinished() {
        switch (variant2) {
            default: {
                // Variant 5 and unknown values never finish.
                return false;
            }
            case 0: {
                // Variants 0, 1 and 3 end only once age exceeds lifetime, and variant 2 as soon as
                // age reaches it: with both at 5000, variant 2 is done and the others are not.
                return age > lifetime;
            }
            case 1: {
                return age > lifetime;
            }
            case 2: {
                return age >= lifetime;
            }
            case 3: {
                return age > lifetime;
            }
            case 4: {
                // Variant 4 ignores age and ends when it drops below -size or its scale falls to 0
                // or below.
                return positionY < -size || scale <= 0.0f;
            }
            case 5: {
                return false;
            }
        }
    }

    // ----------------------------------------------------------------
    // onReset
    // ----------------------------------------------------------------
    @Override
    public void onReset() {
        switch (variant2) {
            default: {
                break;
            }
            case 2: {
                // Each run of variant 2 begins with a random easedTime, which its resetEase then
                // leaves alone.
                easedTime = AnimatorBase.randomInRange(0.3f, 1.0f);
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // onPause
    // ----------------------------------------------------------------
    @Override
    public void onPause() {
        switch (variant2) {
            default: {
                break;
            }
            case 5: {
                // Starts at an eighth of the smaller side, and sub-variants change the divisor;
                // any value outside 0 to 6 returns without touching targetHeight. With a smaller
                // side of 1080, 0 gives 540, 1 gives 469, 2 and 5 keep 135, 3 and 6 give 166, and
                // 4 gives 127.
                int h = (int) (Math.min(width, height) / 8.0f);
                int variantCategories2 = variant;
                switch (variantCategories2) {
                    default: {
                        return;
                    }
                    case 0: {
                        h = (int) (Math.min(width, height) / 2.0f);
                        break;
                    }
                    case 1: {
                        h = (int) (Math.min(width, height) / 2.3f);
                        break;
                    }
                    case 2:
                    case 5: {
                        break;
                    }
                    case 3:
                    case 6: {
                        h = (int) (Math.min(width, height) / 6.5f);
                        break;
                    }
                    case 4: {
                        h = (int) (Math.min(width, height) / 8.5f);
                        break;
                    }
                }
                targetHeight = h;
                break;
            }
        }
    }

    private void resetPhase() {}

    private void resetStage() {}

    private void resetGlow() {
    }

    private void resetSlot() {
    }

    // ===================================================================
    // Constructor for variant 5
    // ===================================================================
    public ShapeAnimator(int[] res, int[] colors, int[] styles, int baseSize,
                         int[] paramTable, boolean isRareFont) {
        super(res, colors, styles, baseSize, paramTable, isRareFont);
        variant2 = 5;
    }
}
