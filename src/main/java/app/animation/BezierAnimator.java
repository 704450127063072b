/*
 * Moves a particle along a cubic Bézier curve from y = size to a point below -size, with a random
 * spin, eased scale and constant alpha. randomizeSpeed builds the four points and then calls
 * initializeHorizontalMotion, which sets their x values and both control points and stores the
 * controls in the curve holder, so curve must already exist from initInterpolators. Each frame,
 * updatePositionAndAlpha samples the curve at elapsedFraction. isFinished ends the particle once
 * it drops under -size or strays beyond ±speed horizontally.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.effects.ClampedInterpolator;
import app.io.TaggedHolder;

/**
 * 贝塞尔曲线轨迹
 */
public final class BezierAnimator extends AnimatorBase {
    public PointF startPoint, endPoint;
    public PointF controlPoint1, controlPoint2;
    public TaggedHolder curve;

    public BezierAnimator(int[] ids, int[] widths, int[] heights) {
        super(ids, widths, heights);
    }

    @Override
    public final void initDurations() {
        minLifetime = 6000;
        maxLifetime = 12000;
    }

    @Override
    public final void initInterpolators() {
        xInterpolator = new DecelerateInterpolator();
        LinearInterpolator linear = new LinearInterpolator();
        yInterpolator = linear;
        alphaInterpolator = linear;
        scaleInterpolator = linear;
        rotationInterpolator = linear;
        // Built with whatever control points exist at this moment; initializeHorizontalMotion
        // later writes the ones made in randomizeSpeed into it.
        curve = new TaggedHolder(9, controlPoint1, controlPoint2);
        easeInterpolator = new ClampedInterpolator(0.083333336f, 1.0f);
    }

    /** Picks the horizontal start, end and control points; randomizeSpeed calls it once the points exist. */
    public final void initializeHorizontalMotion() {
        startX = speed * androidx.core.graphics.CommonHelpers.randomSpread(random, 2.0f, 1.0f);
        endX = startX + speed * androidx.core.graphics.CommonHelpers.randomSpread(random, 2.0f, 1.0f);
        startPoint.x = startX;
        endPoint.x = endX;
        controlPoint1.x = speed * androidx.core.graphics.CommonHelpers.randomSpread(random, 2.0f, 1.0f);
        controlPoint1.y = size * androidx.core.graphics.CommonHelpers.randomSpread(random, 2.0f, 1.0f);
        controlPoint2.x = speed * androidx.core.graphics.CommonHelpers.randomSpread(random, 2.0f, 1.0f);
        controlPoint2.y = size * androidx.core.graphics.CommonHelpers.randomSpread(random, 2.0f, 1.0f);
        curve.first = controlPoint1;
        curve.second = controlPoint2;
    }

    @Override
    public final void randomizePosition() {
        startY = size;
        startPoint.y = startY;
        // The end lies below the -size cutoff in isFinished by twice the frame height scaled to
        // the view; e.g. size 1, frame height 100 and view height 1000 give endY -1.2.
        endY = -(startY) - (getFrameHeight() * 2.0f) / viewHeight * size;
        endPoint.y = endY;
    }

    @Override
    public final void randomizeScale() {
        endScale = startScale = 1.0f;
    }

    @Override
    public final void randomizeRotation() {
        startRotation = 0.0f;
        endRotation = 720.0f * random.nextFloat();
    }

    @Override
    public final void updatePositionAndAlpha() {
        PointF currentPoint = curve.cubicBezier(elapsedFraction, startPoint, endPoint);
        positionX = currentPoint.x;
        positionY = currentPoint.y;
        if (alphaInterpolator != null) {
            alpha = lerp(startAlpha, endAlpha, alphaInterpolator.getInterpolation(elapsedFraction));
        }
    }

    @Override
    public final void updateScale() {
        // Scale comes only from the clamped ease of elapsedFraction; the start and end scale are
        // not read here.
        scale = easeInterpolator.getInterpolation(elapsedFraction);
    }

    @Override
    public final boolean isFinished() {
        return positionY < -size || Math.abs(positionX) > speed;
    }

    @Override
    public final void randomizeSpeed() {
        super.randomizeSpeed();
        startPoint = new PointF();
        endPoint = new PointF();
        // Starting values only; initializeHorizontalMotion overwrites every coordinate of both
        // control points right after.
        controlPoint1 = new PointF(-speed, size);
        controlPoint2 = new PointF(speed, -size);
        initializeHorizontalMotion();
    }

    @Override
    public final void randomizeAlpha() {
        // Start and end are the same randomInRange value between 0 and alphaRange/8, so the
        // interpolated alpha never changes.
        endAlpha = randomInRange(0.0f, alphaRange / 8.0f);
        startAlpha = endAlpha;
    }
}
