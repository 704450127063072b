/*
 * Moves a sprite round the border of a rectangle spanning ±speed across and ±size up and down, on
 * a loop clock kept apart from the particle lifetime. isFinished advances that clock, turns
 * progress into a distance along the perimeter and stores the resulting point in currentX and
 * currentY. updatePositionAndAlpha and the type queries read the point left by the latest
 * isFinished call to choose the frame, size, trail and final position. The variant sets the
 * starting distance on the loop, the sprite size and the rotation amplitude.
 */
package app.animation;

import android.view.animation.LinearInterpolator;

import app.effects.MultiStopInterpolator;

/**
 * 轮廓自旋特效
 */
public final class BorderAnimator extends AnimatorBase {
    /**
     * Wall-clock start of the current loop; 0 means the next isFinished call starts a new loop
     * from the current time.
     */
    public long startTime2;
    /**
     * Milliseconds for one trip round the border; progress is elapsed time divided by it.
     */
    public long duration;
    public float progress, currentX, currentY;


    public BorderAnimator(int[] ids, int[] widths, int[] heights, int type, int[] drawOrders, boolean allowFlip) {
        super(ids, widths, heights, type, drawOrders, allowFlip);
    }

    @Override
    public final void initDurations() {
        minLifetime = 8000;
        maxLifetime = 8000;
    }

    @Override
    public final void initInterpolators() {
        xInterpolator = yInterpolator = scaleInterpolator = easeInterpolator = new LinearInterpolator();
        rotationInterpolator = new MultiStopInterpolator(-1.0f, 1.0f, -1.0f, -1.0f, -1.0f);
    }

    @Override
    public final boolean isLineType() {
        return variant == 0 || variant == 1 || (Object) this instanceof SpinGrowAnimation;
    }

    @Override
    public final boolean isCircleType() {
        // False on the left and right edges, corners included, so true only while the point
        // travels along the top or bottom.
        return currentX != speed && currentX != -speed;
    }

    @Override
    public final boolean isHidden() {
        return currentX == -speed;
    }

    @Override
    public final boolean isLooping() {
        // True only while the point is on the edge at y = size.
        return currentY == size;
    }

    @Override
    public final void updateRotation() {
        // Once elapsedFraction passes 1, it is reset to 0 and startTime is moved to now, so the
        // rotation swing starts over.
        if (elapsedFraction > 1.0f) {
            elapsedFraction = 0.0f;
            startTime = System.currentTimeMillis();
        }
        // Variants differ only in amplitude: -20, 25, 10 and -10 degrees times the interpolated
        // value; any other variant keeps its last rotation.
        switch (variant) {
            case 0:
                rotation = rotationInterpolator.getInterpolation(elapsedFraction) * -20.0f;
                return;
            case 1:
                rotation = rotationInterpolator.getInterpolation(elapsedFraction) * 25.0f;
                return;
            case 2:
                rotation = 10.0f * rotationInterpolator.getInterpolation(elapsedFraction);
                return;
            case 3:
                rotation = rotationInterpolator.getInterpolation(elapsedFraction) * -10.0f;
                return;
            default:
                return;
        }
    }

    @Override
    public final void updatePositionAndAlpha() {
        // The top and bottom test runs first, so a corner takes frame 0.
        if (currentY == size || currentY == -size) {
            frameIndex = 0;
        } else if (currentX == speed || currentX == -speed) {
            frameIndex = 1;
        }
        // Sizes come from the shorter view side; e.g. 1080 by 1920 gives 576 for variant 0, 360
        // for variant 2 and 180 for variants 1 and 3.
        switch (variant) {
            case 2:
                fixedSize = (int) (Math.min(viewWidth, viewHeight) * 0.33333334f);
                targetHeight = (int) (Math.min(viewWidth, viewHeight) * 0.33333334f);
                break;
            case 3:
                fixedSize = (int) (Math.min(viewWidth, viewHeight) * 0.16666667f);
                targetHeight = (int) (Math.min(viewWidth, viewHeight) * 0.16666667f);
                break;
            case 0:
                fixedSize = (int) (Math.min(viewWidth, viewHeight) * 1.6f / 3.0f);
                targetHeight = (int) (Math.min(viewWidth, viewHeight) * 1.6f / 3.0f);
                break;
            case 1:
                fixedSize = (int) (Math.min(viewWidth, viewHeight) * 0.16666667f);
                targetHeight = (int) (Math.min(viewWidth, viewHeight) * 0.16666667f);
                break;
        }
        // For variants 0 and 1, the trail is offset from the current edge by one frame size scaled
        // to the view: on the right edge, with frame width 100, view width 1000 and speed 1,
        // trailX and trailScale become 0.1 and the vertical fields 0.
        if (variant == 0 || variant == 1) {
            if (currentX == speed) {
                trailScale = trailX = (getFrameWidth() * 1.0f / viewWidth) * speed;
                trailAlpha = 0.0f;
                trailY = 0.0f;
            } else if (currentX == -speed) {
                trailScale = trailX = ((-getFrameWidth()) * 1.0f / viewWidth) * speed;
                trailAlpha = 0.0f;
                trailY = 0.0f;
            } else if (currentY == size) {
                trailX = trailScale = 0.0f;
                trailAlpha = ((getFrameHeight()) * 1.0f / viewHeight) * size;
                trailY = trailAlpha;
            } else if (currentY == -size) {
                trailX = trailScale = 0.0f;
                trailAlpha = ((-getFrameHeight()) * 1.0f / viewHeight) * size;
                trailY = trailAlpha;
            }
            trailRotation = 1.0f;
        }
        positionX = currentX;
        positionY = currentY;
        // On a side edge, x is recomputed through SharedHelpers from the frame-width ratio, speed
        // and 2; on the top or bottom edge, y is recomputed from the frame-height ratio, size and
        // 3.
        if (currentX == speed) {
            positionX = android.support.v4.media.SharedHelpers.subtractMulDiv(getFrameWidth() * 1.0f / viewWidth, speed, 2.0f, currentX);
        } else {
            if (currentX == -speed) {
                positionX = android.support.v4.media.SharedHelpers.mulDivAdd(getFrameWidth() * 1.0f / viewWidth, speed, 2.0f, currentX);
            }
        }
        if (currentY == size) {
            positionY = android.support.v4.media.SharedHelpers.subtractMulDiv(getFrameHeight() * 1.0f / viewHeight, size, 3.0f, currentY);
        } else if (currentY == -size) {
            positionY = android.support.v4.media.SharedHelpers.mulDivAdd(getFrameHeight() * 1.0f / viewHeight, size, 3.0f, currentY);
        }
    }

    @Override
    public final boolean isFinished() {
        if (startTime2 == 0) {
            startTime2 = System.currentTimeMillis();
        }
        progress = (System.currentTimeMillis() - startTime2) / (float) (duration);
        // After a full duration the clock is cleared, so the next call restarts from now and
        // progress begins again at 0.
        if (progress > 1.0f) {
            startTime2 = 0L;
            progress = 0.0f;
        }
        // Each variant adds its own starting distance so the sprites sit at different points of
        // the loop; with speed 1 and size 1, variant 1 at progress 0 gets delta 1.25, which lands
        // on the right edge at y 0.75.
        float offset = speed + (size / 4.0f);
        float delta = ((speed + size) * 4.0f * progress);
        switch (variant) {
            case 0:
                delta = delta + offset + (speed / 1.5f);
                break;
            case 1:
                delta += offset;
                break;
            case 2:
                delta = delta + offset + (size * 2.0f) + (speed * 2.0f);
                break;
            case 3:
                delta = delta + offset + (size * 2.0f) + (speed * 2.0f) + (speed / 1.5f);
                break;
        }
        // One subtraction is enough because progress stays at most 1, which keeps delta under two
        // perimeters for every offset above.
        float perimeter = ((speed + size) * 4.0f);
        if (delta > perimeter) {
            delta -= perimeter;
        }
        // maps the travelled distance onto a point on the border of the bounding rectangle
        if (delta <= speed) {
            currentX = delta;
            currentY = size;
        } else if (delta <= speed + size) {
            currentX = speed;
            currentY = speed + size - delta;
        } else if (delta <= speed + 2.0f * size) {
            currentX = speed;
            currentY = -(size - (speed + 2.0f * size - delta));
        } else if (delta <= (2.0f * speed) + (2.0f * size)) {
            currentX = (2.0f * speed) + (2.0f * size) - delta;
            currentY = -size;
        } else if (delta <= (3.0f * speed) + (2.0f * size)) {
            currentX = -(speed - ((3.0f * speed) + (2.0f * size) - delta));
            currentY = -size;
        } else if (delta <= (3.0f * speed) + (3.0f * size)) {
            currentX = -speed;
            currentY = -((3.0f * size) + (3.0f * speed) - delta);
        } else if (delta <= (3.0f * speed) + (4.0f * size)) {
            currentX = -speed;
            currentY = delta - ((3.0f * size) + (3.0f * speed));
        } else if (delta <= (4.0f * speed) + (4.0f * size)) {
            currentX = -((4.0f * speed) + (4.0f * size) - delta);
            currentY = size;
        }
        // Ending depends only on age against lifetime, not on the border loop.
        return age >= lifetime;
    }

    @Override
    public final void resetEase() {
        easedTime = 1.0f;
    }
}
