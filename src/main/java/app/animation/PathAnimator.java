/*
 * Moves an element along a curve held in a TaggedHolder. initialize creates the two end points and
 * two control points, and initInterpolators wraps the control points in the holder. randomizeSpeed
 * then fills the x coordinates and rerolls the control points, randomizePosition fills the y
 * coordinates, and each updatePositionAndAlpha asks bezier.cubicBezier for the point at
 * elapsedFraction. variant4, fixed by the constructor, changes only how far below -size the path
 * ends, whether alpha uses the decelerating or the linear interpolator, and the lifetime bounds.
 * The element is done once it drops below -size or strays beyond speed horizontally.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.effects.ClampedInterpolator;
import app.io.TaggedHolder;

/**
 * Animator for elements that travel along a curve given by start and end
 * points and two randomized control points.
 */
public final class PathAnimator extends AnimatorBase {

    // ----------------------------------------------------------------
    // Path state
    // ----------------------------------------------------------------
    public PointF startPoints;
    /**
     * startPoints and endPoints hold the path's two ends: randomizeSpeed writes their x and
     * randomizePosition their y. All four points stay null until initialize runs.
     */
    public PointF endPoints;
    public PointF startControl;
    public PointF endControl;
    /**
     * Built in initInterpolators; randomizeSpeed and updatePositionAndAlpha dereference it, so it
     * must exist before either runs.
     */
    public TaggedHolder bezier;

    /**
     * Set once by the constructor. 0 picks each hook's case 0 and any other value the default,
     * except in randomizeSpeed, which has its own case 1 with the same steps.
     */
    public final int variant4;

    public PathAnimator(int variant, int[] res, int[] colors, int[] styles) {
        super(res, colors, styles);
        variant4 = variant;
    }

    // ===================================================================
    // AnimatorBase hooks – dispatched by variant
    // ===================================================================

    // ----------------------------------------------------------------
    // randomizeRotation
    // ----------------------------------------------------------------
    @Override
    public final void randomizeRotation() {
        int variantValue = variant4;
        switch (variantValue) {
            case 0: {
                startRotation = 0.0f;
                // endRotation is nextFloat() * 720, so from 0 to just under two full turns; every
                // variant does the same.
                endRotation = AnimatorBase.random.nextFloat() * 720.0f;
                break;
            }
            default: {
                startRotation = 0.0f;
                endRotation = AnimatorBase.random.nextFloat() * 720.0f;
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // randomizeScale
    // ----------------------------------------------------------------
    @Override
    public final void randomizeScale() {
        int variantValue = variant4;
        switch (variantValue) {
            case 0: {
                // Scale stays at 1 from start to end in every variant.
                startScale = 1.0f;
                endScale = 1.0f;
                break;
            }
            default: {
                startScale = 1.0f;
                endScale = 1.0f;
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // randomizeSpeed
    // ----------------------------------------------------------------
    @Override
    public final void randomizeSpeed() {
        int variantValue = variant4;
        switch (variantValue) {
            // default is stacked on case 0, so any variant4 other than 1 runs the case 0 block.
            default:
            case 0: {
                float roll = androidx.core.graphics.CommonHelpers.randomSpread(AnimatorBase.random, 2.0f, 1.0f);
                // Each coordinate is a fresh randomSpread roll, scaled by speed for x and by size
                // for y.
                float xval = speed * roll;
                startX = xval;
                float roll2 = androidx.core.graphics.CommonHelpers.randomSpread(AnimatorBase.random, 2.0f, 1.0f);
                float xval2 = speed * roll2;
                // endX is startX plus a second speed-scaled roll: with speed 100 and rolls of 0.5
                // and -0.2, startX is 50 and endX is 30.
                endX = xval + xval2;
                startPoints.x = startX;
                endPoints.x = endX;
                float roll3 = androidx.core.graphics.CommonHelpers.randomSpread(AnimatorBase.random, 2.0f, 1.0f);
                float sx1 = speed * roll3;
                // Both control points are overwritten here, replacing the fixed defaults from
                // initialize.
                startControl.x = sx1;
                float roll4 = androidx.core.graphics.CommonHelpers.randomSpread(AnimatorBase.random, 2.0f, 1.0f);
                float sy1 = size * roll4;
                startControl.y = sy1;
                float roll5 = androidx.core.graphics.CommonHelpers.randomSpread(AnimatorBase.random, 2.0f, 1.0f);
                float endRollX1 = speed * roll5;
                endControl.x = endRollX1;
                float roll6 = androidx.core.graphics.CommonHelpers.randomSpread(AnimatorBase.random, 2.0f, 1.0f);
                float endRollY1 = size * roll6;
                endControl.y = endRollY1;
                TaggedHolder bezier2 = bezier;
                PointF first = startControl;
                PointF second = endControl;
                // Pointing bezier at startControl and endControl again keeps its first and second
                // on the current control objects, even if initialize replaced them after the
                // holder was built.
                bezier2.first = first;
                bezier2.second = second;
                break;
            }
            case 1: {
                float roll4 = androidx.core.graphics.CommonHelpers.randomSpread(AnimatorBase.random, 2.0f, 1.0f);
                float xval = speed * roll4;
                startX = xval;
                float roll5 = androidx.core.graphics.CommonHelpers.randomSpread(AnimatorBase.random, 2.0f, 1.0f);
                float xval2 = speed * roll5;
                endX = xval + xval2;
                startPoints.x = startX;
                endPoints.x = endX;
                float roll6 = androidx.core.graphics.CommonHelpers.randomSpread(AnimatorBase.random, 2.0f, 1.0f);
                float sx1 = speed * roll6;
                startControl.x = sx1;
                float roll7 = androidx.core.graphics.CommonHelpers.randomSpread(AnimatorBase.random, 2.0f, 1.0f);
                float sy1 = size * roll7;
                startControl.y = sy1;
                float roll8 = androidx.core.graphics.CommonHelpers.randomSpread(AnimatorBase.random, 2.0f, 1.0f);
                float endRoll2X1 = speed * roll8;
                endControl.x = endRoll2X1;
                float roll9 = androidx.core.graphics.CommonHelpers.randomSpread(AnimatorBase.random, 2.0f, 1.0f);
                float endRoll2Y1 = size * roll9;
                endControl.y = endRoll2Y1;
                TaggedHolder bezier3 = bezier;
                PointF bezier3StartPoint = startControl;
                PointF bezier3EndPoint = endControl;
                bezier3.first = bezier3StartPoint;
                bezier3.second = bezier3EndPoint;
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // randomizePosition
    // ----------------------------------------------------------------
    @Override
    public final void randomizePosition() {
        int variantValue = variant4;
        switch (variantValue) {
            case 0: {
                // Variant 0 runs from y = size down to y = -size.
                startY = size;
                endY = -size;
                startPoints.y = startY;
                endPoints.y = endY;
                break;
            }
            default: {
                startY = size;
                // Other variants end further down by twice the frame height as a share of height,
                // times size: size 1000, height 2000 and a frame height of 100 give 100, so endY
                // is -1100, past the -size limit in isFinished.
                float hortScreen2 = getFrameHeight() * 2.0f / height * size;
                endY = -startY - hortScreen2;
                startPoints.y = startY;
                endPoints.y = endY;
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // randomizeAlpha
    // ----------------------------------------------------------------
    @Override
    public final void randomizeAlpha() {
        int variantValue = variant4;
        switch (variantValue) {
            case 0: {
                // One draw serves as both start and end alpha in every variant.
                float r = AnimatorBase.randomInRange(0.0f, alphaRange);
                startAlpha = r;
                endAlpha = r;
                break;
            }
            default: {
                float r2 = AnimatorBase.randomInRange(0.0f, alphaRange);
                endAlpha = r2;
                startAlpha = r2;
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // resetEase
    // ----------------------------------------------------------------
    @Override
    public final void resetEase() {
        int variantValue = variant4;
        switch (variantValue) {
            case 0: {
                // easeInterpolator is the ClampedInterpolator from initInterpolators, and both
                // variants map elapsedFraction through it the same way.
                easedTime = easeInterpolator.getInterpolation(elapsedFraction);
                break;
            }
            default: {
                easedTime = easeInterpolator.getInterpolation(elapsedFraction);
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // updatePositionAndAlpha
    // ----------------------------------------------------------------
    @Override
    public final void updatePositionAndAlpha() {
        int variantValue = variant4;
        switch (variantValue) {
            case 0: {
                // The position comes from cubicBezier at elapsedFraction between startPoints and
                // endPoints, using bezier's control points.
                PointF point = bezier.cubicBezier(elapsedFraction, startPoints, endPoints);
                positionX = point.x;
                positionY = point.y;
                TimeInterpolator ai = alphaInterpolator;
                // alpha changes only when an alpha interpolator exists; initInterpolators sets one
                // in every variant.
                if (ai != null) {
                    float vals = ai.getInterpolation(elapsedFraction);
                    alpha = AnimatorBase.lerp(startAlpha, endAlpha, vals);
                }
                break;
            }
            default: {
                PointF point2 = bezier.cubicBezier(elapsedFraction, startPoints, endPoints);
                positionX = point2.x;
                positionY = point2.y;
                TimeInterpolator ais = alphaInterpolator;
                if (ais != null) {
                    float valss = ais.getInterpolation(elapsedFraction);
                    alpha = AnimatorBase.lerp(startAlpha, endAlpha, valss);
                }
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // initialize
    // ----------------------------------------------------------------
    @Override
    public final void initialize() {
        int variantValue = variant4;
        switch (variantValue) {
            case 0: {
                // super.initialize runs first, then the points are made. The control points start
                // at (-speed, size) and (speed, -size) until randomizeSpeed replaces them.
                super.initialize();
                startPoints = new PointF();
                endPoints = new PointF();
                startControl = new PointF(-speed, size);
                endControl = new PointF(speed, -size);
                break;
            }
            default: {
                super.initialize();
                startPoints = new PointF();
                endPoints = new PointF();
                startControl = new PointF(-speed, size);
                endControl = new PointF(speed, -size);
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // initInterpolators
    // ----------------------------------------------------------------
    @Override
    public final void initInterpolators() {
        int variantValue = variant4;
        switch (variantValue) {
            case 0: {
                // Variant 0 drives alpha with the decelerating interpolator, while scale and
                // rotation share the linear one.
                xInterpolator = new DecelerateInterpolator();
                yInterpolator = new LinearInterpolator();
                alphaInterpolator = xInterpolator;
                scaleInterpolator = yInterpolator;
                rotationInterpolator = yInterpolator;
                // Captures startControl and endControl as they are now, so initialize must run
                // first or the holder receives null control points.
                bezier = new TaggedHolder(9, startControl, endControl);
                easeInterpolator = new ClampedInterpolator(0.083333336f, 1.0f);
                break;
            }
            default: {
                xInterpolator = new DecelerateInterpolator();
                yInterpolator = new LinearInterpolator();
                // Other variants drive alpha linearly; everything else matches variant 0.
                alphaInterpolator = yInterpolator;
                scaleInterpolator = yInterpolator;
                rotationInterpolator = yInterpolator;
                bezier = new TaggedHolder(9, startControl, endControl);
                easeInterpolator = new ClampedInterpolator(0.083333336f, 1.0f);
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // initDurations
    // ----------------------------------------------------------------
    @Override
    public final void initDurations() {
        int variantValue = variant4;
        switch (variantValue) {
            // default is listed before case 0 but matches only values other than 0: those get
            // lifetimes of 6000 to 12000, while variant 0 gets 8000 to 16000.
            default: {
                int dlv2 = 6000;
                int dlv22 = 12000;
                minLifetime = dlv2;
                maxLifetime = dlv22;
                break;
            }
            case 0: {
                int dl = 8000;
                int dlv13 = 16000;
                minLifetime = dl;
                maxLifetime = dlv13;
                break;
            }
        }
    }

    // ----------------------------------------------------------------
    // isFinished
    // ----------------------------------------------------------------
    @Override
    public final boolean isFinished() {
        int variantValue = variant4;
        switch (variantValue) {
            default: {
                // Done once the element is below -size or further than speed from 0 horizontally:
                // with speed 500, an x of -501 ends it and -500 does not.
                return positionY < -size || Math.abs(positionX) > speed;
            }
            case 0: {
                return positionY < -size || Math.abs(positionX) > speed;
            }
        }
    }
}
