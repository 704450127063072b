/*
 * Animates a particle that sweeps diagonally from (-speed, -size) to (speed, size) at a fixed
 * scale, spinning and tilting by random amounts.
 */
package app.animation;

import app.effects.ClampedInterpolator;
import app.physics.GaussianRandom;

public final class SpinParticle extends AnimatorBase {
    public SpinParticle(int[] first, int[] second, int[] third) {
        super(first, second, third);
    }

    @Override
    public final void randomizeRotation() {
        this.startRotation = 0.0f;
        // nextFloat*2-1 lies in [-1, 1), so the spin reaches up to two full turns either way. A
        // draw of 0.5 gives 0 degrees.
        this.endRotation = 720.0f * ((random.nextFloat() * 2.0f) - 1.0f);
    }

    @Override
    public final void randomizeScale() {
        this.startScale = GaussianRandom.nextGaussian(random, 0.5f, 0.5f);
        this.endScale = this.startScale;
    }

    @Override
    public final void randomizeSpeed() {
        this.startX = -this.speed;
        this.endX = this.speed;
    }

    @Override
    public final void randomizePosition() {
        this.startY = -this.size;
        this.endY = this.size;
    }

    @Override
    public final void resetEase() {
        this.easedTime = this.easeInterpolator.getInterpolation(this.elapsedFraction);
    }

    @Override
    public final void initInterpolators() {
        super.initInterpolators();
        // Keeps the base interpolators and replaces only the ease curve.
        this.easeInterpolator = new ClampedInterpolator(1.0f / 8.0f);
    }

    @Override
    public final void initDurations() {
        this.minLifetime = 10000;
        this.maxLifetime = 14000;
    }

    @Override
    public final boolean isFinished() {
        return this.age >= this.lifetime;
    }

    @Override
    public final void randomizeTilt() {
        // Each tilt axis gets an independent angle in [-360, 360).
        this.tiltX = 360.0f * ((random.nextFloat() * 2.0f) - 1.0f);
        this.tiltY = 360.0f * ((random.nextFloat() * 2.0f) - 1.0f);
    }
}
