package app.animation;

/**
 * Base of the animators that the effect factories make. Coordinates are normalised: x spans
 * -speed..speed (speed is width / height) and y spans -size..size (size is 1). Each step() starts a
 * new cycle when isFinished() asks for one, then moves the particle by the fraction of its lifetime
 * that has passed.
 *
 * <p>The trail values are the particle's own rotation axis: it runs from (trailX, trailY) to
 * (trailScale, trailAlpha, trailRotation); onBegin sets them and resetColor turns them into the axis
 * (hue, saturation, brightness). alpha is the depth (0..alphaRange) and easedTime the opacity.
 */
public abstract class AnimatorBase extends Particle {
    public int viewWidth;
    public int viewHeight;
    public float trailX;
    public float trailY;
    public float trailScale;
    public float trailAlpha;
    public float trailRotation = 1f;
    public int variant3;

    private boolean initialized;
    private boolean needsReset = true;

    public AnimatorBase(int[] frames, int[] widths, int[] heights) {
        super(frames, widths, heights);
    }

    public AnimatorBase(int[] frames, int[] widths, int[] heights, int variant, int[] frameOffsets, boolean wrapping) {
        super(frames, widths, heights, variant, frameOffsets, wrapping);
    }

    /**
     * One frame at the time now (ms) on a surface of width x height pixels.
     */
    public final void step(int width, int height, long now) {
        this.width = viewWidth = width;
        this.height = viewHeight = height;
        speed = (float) width / height;
        size = 1f;
        alphaRange = 2f;
        if (!initialized) {
            initialize();
            initialized = true;
        }
        if (needsReset || isFinished()) {
            // Sizes first, since the positions below may measure the frame.
            randomizeLifetime();
            onPause();
            onResume();
            onEnd();
            randomizeScale();
            initializeMotion();
            randomizeRotation();
            randomizeTilt();
            onReset();
            onStart();
            onStop();
            onFinish();
            onBegin();
            resetColor();
            // A wrapping particle keeps the frame that its frame offsets gave it.
            if (!wrapping) randomizeFrame();
            startTime = now;
            needsReset = false;
        }
        age = (int) (now - startTime);
        if (lifetime > 0) elapsedFraction = (float) age / lifetime;
        updatePositionAndAlpha();
        updateScale();
        updateRotation();
        resetEase();
    }
}
