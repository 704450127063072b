/*
 * Places an element at a fixed spot that never finishes. Each update computes its position from
 * speed, size, targetHeight and the frame height, with rotation 0, scale 1 and easedTime 1, and
 * onPause recomputes targetHeight from the view size. elapsedFraction is wrapped back to 0 once
 * past 1, but the position does not depend on it.
 */
package app.animation;

/**
 * Animator that never finishes; each frame it places itself from the
 * target height and the frame height.
 */
public final class FixedAnimator extends AnimatorBase {

    public FixedAnimator(int[] res, int[] colors, int[] styles) {
        super(res, colors, styles);
    }

    // ----------------------------------------------------------------
    // resetEase
    // ----------------------------------------------------------------
    @Override
    public final void resetEase() {
        easedTime = 1.0f;
    }

    // ----------------------------------------------------------------
    // updateRotation
    // ----------------------------------------------------------------
    @Override
    public final void updateRotation() {
        rotation = 0.0f;
    }

    // ----------------------------------------------------------------
    // updatePositionAndAlpha
    // ----------------------------------------------------------------
    @Override
    public final void updatePositionAndAlpha() {
        // Only a value strictly above 1 wraps to 0; exactly 1.0 is kept.
        if (elapsedFraction > 1.0f) {
            elapsedFraction = 0.0f;
        }
        positionX = speed - toScaledX(targetHeight - 1);
        positionY = -size + toScaledY(getFrameHeight() - 2);
    }

    // ----------------------------------------------------------------
    // updateScale
    // ----------------------------------------------------------------
    @Override
    public final void updateScale() {
        scale = 1.0f;
    }

    // ----------------------------------------------------------------
    // isFinished
    // ----------------------------------------------------------------
    @Override
    public final boolean isFinished() {
        // Always false, whatever the age or position.
        return false;
    }

    // ----------------------------------------------------------------
    // onPause
    // ----------------------------------------------------------------
    @Override
    public final void onPause() {
        // Takes 80% of the smaller side, truncated to a whole number: 1080 by 1920 gives 864.
        targetHeight = (int) (Math.min(width, height) * 0.8f);
    }
}
