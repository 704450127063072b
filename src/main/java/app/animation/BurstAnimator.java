/*
 * Drives two particle variants picked by the variant index. Variant 0 starts offset from (-speed,
 * -size), flies to a random point on the line x = 1.1·speed or y = 1.1·size and spins up to five
 * turns over 10 to 18 s. Variant 1 stays put for exactly 10 s and rocks through a three-stop
 * rotation. onBegin and onPause set the trail and target height for each variant, scale is held at
 * 1, colour resets to white in HSV terms, and either variant ends when age reaches lifetime.
 */
package app.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.effects.ClampedInterpolator;
import app.effects.MultiStopInterpolator;

public final class BurstAnimator extends AnimatorBase {
    public MultiStopInterpolator multiInterpolator;

    public BurstAnimator(int[] ids, int[] widths, int[] heights, int type, int[] drawOrders, boolean allowFlip) {
        super(ids, widths, heights, type, drawOrders, allowFlip);
    }

    @Override
    public final void initDurations() {
        switch (variant) {
            case 0:
                minLifetime = 10000;
                maxLifetime = 18000;
                return;
            case 1:
                minLifetime = 10000;
                maxLifetime = 10000;
                return;
            default:
                return;
        }
    }

    @Override
    public final void initInterpolators() {
        xInterpolator = new LinearInterpolator();
        yInterpolator = new LinearInterpolator();
        scaleInterpolator = new LinearInterpolator();
        rotationInterpolator = new LinearInterpolator();
        easeInterpolator = new ClampedInterpolator(0.125f);
        multiInterpolator = new MultiStopInterpolator(0.0f, 1.0f, 0.0f);
        multiInterpolator.setSegmentInterpolator(new DecelerateInterpolator(), 0);
        multiInterpolator.setSegmentInterpolator(new AccelerateDecelerateInterpolator(), 1);
    }

    @Override
    public final void initializeMotion() {
        switch (variant) {
            case 0:
                // The start offset is three-eighths of the view's shorter side; e.g. a 1080 by
                // 1920 view gives 405.
                float origin = Math.min(viewWidth, viewHeight) * 3.0f / 8.0f;
                int frameHeight = heights[1];
                startX = toScaledX((int) origin) + (-speed);
                // Reads heights[1], so the heights array needs at least two entries; the scaled y
                // offset is then doubled and multiplied by 0.8.
                startY = toScaledY((int) (origin / frameHeight * frameHeight)) * 2.0f * 0.8f + (-size);
                // A coin flip picks the exit line. Either x is fixed just past speed with a random
                // y, or y is fixed just past size with a random x; the random coordinate comes
                // from mulDivAdd over a random fraction.
                if (random.nextBoolean()) {
                    endX = speed * 1.1f;
                    endY = android.support.v4.media.SharedHelpers.mulDivAdd(random.nextFloat(), size, 4.0f, size * 3.0f / 4.0f);
                    return;
                } else {
                    endX = android.support.v4.media.SharedHelpers.mulDivAdd(random.nextFloat(), speed, 4.0f, speed * 3.0f / 4.0f);
                    endY = size * 1.1f;
                    return;
                }
            case 1:
                // Start and end are the same point, one scaled frame away from (-speed, -size), so
                // variant 1 never travels.
                startX = (-speed) + toScaledX(getFrameWidth());
                startY = (-size) + toScaledY(getFrameHeight());
                endX = startX;
                endY = startY;
                return;
            default:
                return;
        }
    }

    @Override
    public final void randomizeScale() {
    }

    @Override
    public final void randomizeRotation() {
        if (variant == 0) {
            startRotation = 0.0f;
            // Up to five full turns over the lifetime; e.g. nextFloat 0.5 gives 900 degrees.
            endRotation = random.nextFloat() * 360.0f * 5.0f;
        }
    }

    @Override
    public final boolean isLineType() {
        switch (variant) {
            case 1:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final boolean isCircleType() {
        return true;
    }

    @Override
    public final void resetEase() {
        easedTime = 1.0f;
    }

    @Override
    public final void updateRotation() {
        switch (variant) {
            case 0:
                super.updateRotation();
                return;
            case 1:
                // The stops 0, 1, 0 use a decelerating first segment and an accelerate-decelerate
                // second one, scaled to a 10-degree peak.
                rotation = multiInterpolator.getInterpolation(elapsedFraction) * 10.0f;
                return;
            default:
                return;
        }
    }

    @Override
    public final void updateScale() {
        scale = 1.0f;
    }

    @Override
    public final boolean isFinished() {
        return age >= lifetime;
    }

    @Override
    public final void resetColor() {
        hue = 0.0f;
        saturation = 0.0f;
        brightness = 1.0f;
    }

    @Override
    public final void onBegin() {
        if (variant == 1) {
            trailX = 0.0f;
            trailScale = 0.0f;
            // The trail points along y by minus one scaled frame height, with no x offset and
            // rotation 1.
            trailY = trailAlpha = -toScaledY(getFrameHeight());
            trailRotation = 1.0f;
        }
    }

    @Override
    public final void onPause() {
        switch (variant) {
            case 0:
                // The target height comes from the shorter view side; e.g. 1080 wide gives 90 for
                // variant 0 and 405 for variant 1.
                targetHeight = (int) (Math.min(viewWidth, viewHeight) / 12.0f);
                return;
            case 1:
                targetHeight = (int) ((Math.min(viewWidth, viewHeight) * 3.0f) / 8.0f);
                return;
            default:
                return;
        }
    }
}
