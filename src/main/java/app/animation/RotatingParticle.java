/*
 * Animates a particle that travels from a random offset to the origin while its scale goes to 0,
 * oriented by the angle of that start offset. randomizeSpeed stores a coin flip in flipped, and
 * randomizePosition reads it to choose how startY is drawn. randomizeRotation then derives its
 * angle from startX and startY, so it depends on both having already run. onReset draws
 * speedScale, which resetEase multiplies into the eased time.
 */
package app.animation;

import android.view.animation.LinearInterpolator;

import app.effects.ClampedInterpolator;
import app.physics.GaussianRandom;

import java.util.Random;

public final class RotatingParticle extends AnimatorBase {
    /**
     * Set by randomizeSpeed. When true, startX is a spread of speed and startY has a magnitude in
     * [speed, 3*speed) with a random sign.
     */
    public boolean flipped;
    public float speedScale;

    public RotatingParticle(int[] first, int[] second, int[] third) {
        super(first, second, third);
    }

    @Override
    public final void randomizeRotation() {
        this.startRotation = 0.0f;
        // Angle of the start offset, mapped to the full circle by quadrant.
        if (Math.abs(this.startY) > 1.0E-6d) {
            // Reference angle in degrees between the offset and the y axis, then unfolded by
            // quadrant into 0–360. For example, startX 1 and startY -1 give 45, which becomes 135.
            // When |startY| is within 1e-6 the angle stays 0.
            this.startRotation = (float) ((Math.atan((double) (Math.abs(this.startX) / Math.abs(this.startY))) * 180.0d) / 3.141592653589793d);
            if (this.startY < 0.0f && this.startX > 0.0f) {
                this.startRotation = 180.0f - this.startRotation;
            } else if (this.startY < 0.0f && this.startX < 0.0f) {
                this.startRotation += 180.0f;
            } else if (this.startY > 0.0f && this.startX < 0.0f) {
                this.startRotation = 360.0f - this.startRotation;
            }
        }
        // Negated, so the example above ends as -135. endRotation copies it, so the particle keeps
        // one orientation for its whole life.
        this.startRotation = -this.startRotation;
        this.endRotation = this.startRotation;
    }

    @Override
    public final void randomizeScale() {
        this.startScale = GaussianRandom.nextGaussian(random, 0.4f, 1.0f);
        this.endScale = 0.0f;
    }

    @Override
    public final void randomizeSpeed() {
        boolean nextBoolean = random.nextBoolean();
        this.flipped = nextBoolean;
        // When not flipped, startX is exactly plus or minus speed with equal chance.
        float x = nextBoolean ? androidx.core.graphics.CommonHelpers.randomSpread(random, 2.0f, 1.0f) * this.speed : random.nextBoolean() ? -this.speed : this.speed;
        this.startX = x;
        this.endX = 0.0f;
    }

    @Override
    public final void randomizePosition() {
        boolean flipped = this.flipped;
        Random rng = random;
        if (flipped) {
            float nextFloat = (rng.nextFloat() * 2.0f * this.speed) + this.speed;
            if (rng.nextBoolean()) {
                nextFloat = -nextFloat;
            }
            this.startY = nextFloat;
        } else {
            this.startY = androidx.core.graphics.CommonHelpers.randomSpread(rng, 2.0f, 1.0f) * this.size;
        }
        this.endY = 0.0f;
    }

    @Override
    public final void resetEase() {
        // speedScale lets each particle's eased progress run at its own rate.
        this.easedTime = this.easeInterpolator.getInterpolation(this.elapsedFraction) * this.speedScale;
    }

    @Override
    public final void initInterpolators() {
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        this.xInterpolator = linearInterpolator;
        this.yInterpolator = linearInterpolator;
        this.scaleInterpolator = linearInterpolator;
        this.rotationInterpolator = linearInterpolator;
        this.easeInterpolator = new ClampedInterpolator(0.0f, 0.75f);
    }

    @Override
    public final void initDurations() {
        this.minLifetime = 500;
        this.maxLifetime = 2500;
    }

    @Override
    public final boolean isFinished() {
        // Ends on lifetime or once scale is no longer positive, whichever comes first.
        if (this.age > this.lifetime || this.scale <= 0.0f) {
            return true;
        }
        return false;
    }

    @Override
    public final void onReset() {
        this.speedScale = GaussianRandom.nextGaussian(random, 0.7f, 0.3f);
    }
}
