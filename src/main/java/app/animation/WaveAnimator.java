/*
 * Lays out a row of items on one horizontal line, one per variant index, each rocking through a
 * five-stop rotation with its own amplitude and sized in onEnd. The first item sits near -speed,
 * the last near speed and the rest are spaced by index, so itemCount must be set before
 * initializeMotion runs. setAnchor keeps the prior anchor, so isFinished ends an item only after
 * its lifetime has passed and the anchor has moved. That move also sets timeScale, which scales
 * the random part of lifetimes drawn by randomizeLifetime. Colour is read from the trail fields
 * filled by onBegin.
 */
package app.animation;

import android.view.animation.LinearInterpolator;

import app.effects.ClampedInterpolator;
import app.effects.MultiStopInterpolator;

public final class WaveAnimator extends AnimatorBase {
    /**
     * The anchor held before the latest setAnchor call, which isFinished compares against the
     * current one.
     */
    public float previousX, previousY;
    /**
     * Divides the random part of the lifetime; the factory starts it at 1, and a move of more than
     * 2 makes it exceed 1.
     */
    public float timeScale;
    public int itemCount;

    public WaveAnimator(int[] ids, int[] widths, int[] heights, int type, int[] drawOrders, boolean allowFlip) {
        super(ids, widths, heights, type, drawOrders, allowFlip);
    }

    @Override
    public final void initInterpolators() {
        xInterpolator = new LinearInterpolator();
        yInterpolator = new LinearInterpolator();
        scaleInterpolator = new LinearInterpolator();
        rotationInterpolator = new MultiStopInterpolator(0.0f, -1.0f, 0.0f, 1.0f, 0.0f);
        easeInterpolator = new ClampedInterpolator(0.125f);
    }

    @Override
    public final void initializeMotion() {
        if (variant == 0) {
            startX = -speed + toScaledX(getFrameWidth()) / 2.0f;
            endX = startX;
        } else if (variant == itemCount - 1) {
            startX = endX = speed - toScaledX(getFrameWidth());
        } else {
            int middleIndex = itemCount / 2;
            // Middle items are spaced by speed over half the count; e.g. itemCount 20 gives
            // middleIndex 10, placing variant 5 at -0.5·speed and variant 15 at 0.5·speed.
            startX = endX = (speed * (variant - middleIndex)) / middleIndex;
        }
        // All items share one y, one scaled frame height less than size, and start equals end, so
        // no item travels.
        startY = endY = size - toScaledY(getFrameHeight());
    }

    @Override
    public final void randomizeScale() {
    }

    @Override
    public final boolean isLineType() {
        return true;
    }

    @Override
    public final boolean isFlipType() {
        return true;
    }

    @Override
    public final boolean isHidden() {
        switch (variant) {
            case 1:
            case 3:
            case 7:
            case 9:
            case 11:
            case 13:
            case 14:
            case 15:
            case 17:
            case 19:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void resetEase() {
        easedTime = 1.0f;
    }

    @Override
    public final void updateRotation() {
        // Once elapsedFraction passes 1, it is zeroed and startTime is reset, so the swing cycle
        // begins again.
        if (elapsedFraction > 1.0f) {
            elapsedFraction = 0.0f;
            startTime = System.currentTimeMillis();
        }
        // rotationInterpolator runs 0, -1, 0, 1, 0, so each case swings between minus and plus its
        // factor in degrees and returns to rest. For example, variant 0 goes to -8 and 8 degrees.
        switch (variant) {
            case 0:
                rotation = 8.0f * rotationInterpolator.getInterpolation(elapsedFraction);
                return;
            case 1:
            case 12:
            case 16:
                rotation = -5.0f * rotationInterpolator.getInterpolation(elapsedFraction);
                return;
            case 2:
            case 10:
            case 14:
                rotation = 7.0f * rotationInterpolator.getInterpolation(elapsedFraction);
                return;
            case 3:
            case 8:
            case 15:
                rotation = -7.0f * rotationInterpolator.getInterpolation(elapsedFraction);
                return;
            case 4:
            case 11:
            case 13:
            case 18:
                rotation = -4.0f * rotationInterpolator.getInterpolation(elapsedFraction);
                return;
            case 5:
            case 17:
                rotation = 9.0f * rotationInterpolator.getInterpolation(elapsedFraction);
                return;
            case 6:
                rotation = rotationInterpolator.getInterpolation(elapsedFraction) * -3.0f;
                return;
            case 7:
            case 19:
                rotation = rotationInterpolator.getInterpolation(elapsedFraction) * 6.0f;
                return;
            // Variant 9 and any index not listed leave rotation unchanged.
            default:
                return;
        }
    }

    @Override
    public final void updateScale() {
        scale = 1.0f;
    }

    @Override
    public final void setAnchor(float[] anchor) {
        previousX = anchorX;
        previousY = anchorY;
        super.setAnchor(anchor);
    }

    @Override
    public final boolean isFinished() {
        float deltaX = Math.abs(anchorX - previousX);
        float deltaY = Math.abs(anchorY - previousY);
        // Both conditions are needed: the lifetime must be over and the anchor must have moved
        // more than 2 on either axis; e.g. a move of 6 gives timeScale 3.
        boolean finished = age > lifetime && (deltaX > 2.0f || deltaY > 2.0f);
        if (finished) {
            timeScale = Math.max(deltaX, deltaY) / 2.0f;
        }
        return finished;
    }

    @Override
    public final void randomizeLifetime() {
        // Lifetime is 5000 ms plus a draw of up to 2999 ms divided by timeScale; e.g. timeScale 3
        // and a draw of 2400 give 5800.
        lifetime = (int) (1.0f / timeScale * random.nextInt(3000) + 5000.0f);
    }

    @Override
    public final void resetColor() {
        // Colour is built from the trail spans; after onBegin these give hue 0, saturation 0 and
        // brightness 1.
        hue = trailX - trailScale;
        saturation = trailAlpha - trailY;
        brightness = trailRotation - 0.0f;
    }

    @Override
    public final void onBegin() {
        trailX = 0.0f;
        trailScale = 0.0f;
        trailY = trailAlpha = toScaledY(getFrameHeight());
        trailRotation = 1.0f;
    }

    @Override
    public final void onEnd() {
        // Sizes come from the view height; e.g. 1000 gives 400 for variants 0, 9 and 19, 250 for
        // variants 1 and 18, and 200 for variant 6 after its fall-through.
        switch (variant) {
            case 19:
            case 9:
            case 0:
                fixedSize = (int) (viewHeight / 2.5f);
                return;
            case 18:
            case 1:
                fixedSize = (int) (viewHeight / 4.0f);
                return;
            case 6:
                // falls through, the size below replaces this one
                fixedSize = (int) (viewHeight / 8.0f);
            case 7:
            case 2:
                fixedSize = (int) (viewHeight / 5.0f);
                return;
            case 15:
                // falls through, the size below replaces this one
                fixedSize = (int) (viewHeight / 7.8f);
            case 16:
            case 3:
            case 5:
                fixedSize = (int) (viewHeight / 6.0f);
                return;
            case 14:
            case 4:
                fixedSize = (int) (viewHeight / 7.0f);
                return;
            case 8:
                fixedSize = (int) (viewHeight / 3.0f);
                return;
            case 17:
                fixedSize = (int) (viewHeight / 5.1f);
                return;
            default:
                return;
        }
    }
}
