/*
 * Particle that stays at one random point, since start and end X and Y are set equal. Scale is
 * fixed at 1, rotation is never updated, easedTime comes from a MultiStopInterpolator, and it
 * lives 3 to 8 seconds.
 */
package app.animation;

import app.effects.MultiStopInterpolator;

public final class BounceParticle extends Particle {

    public MultiStopInterpolator interpolator;

    public BounceParticle(int[] frames, int[] widths, int[] heights) {
        super(frames, widths, heights);
    }

    /**
     * Replaces the base speed, position and alpha steps, so start and end alpha keep whatever
     * values they already hold.
     */
    @Override
    public void initializeMotion() {
        startX = endX = androidx.core.graphics.CommonHelpers.randomSpread(random, 2, 1) * speed;
        startY = endY = randomInRange(0, size);
    }

    @Override
    public void randomizeScale() {
        startScale = endScale = 1f;
    }

    @Override
    public void resetEase() {
        easedTime = interpolator.getInterpolation(elapsedFraction);
    }

    @Override
    public void updateRotation() {

    }

    @Override
    public void updateScale() {
        scale = 1f;
    }

    @Override
    public void initInterpolators() {
        // super runs first so the x, y, scale and rotation interpolators the inherited update
        // methods read still exist.
        super.initInterpolators();
        interpolator = new MultiStopInterpolator(0, 1, .5f, 0);
    }

    @Override
    public void initDurations() {
        minLifetime = 3000;
        maxLifetime = 8000;
    }

    @Override
    public boolean isFinished() {
        return age > lifetime;
    }
}
