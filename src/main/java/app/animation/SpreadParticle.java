/*
 * Animates particles in one of several motion styles chosen by the variant passed to the
 * constructor. Each override switches on variant6, gives values 0 to 4 their own ranges,
 * interpolators and lifetimes, and otherwise falls back to the base class or a shared default.
 * Variant 2 drops straight down with zero alpha at both ends, skips rotation updates and reports
 * sticky. Variant 4 starts and ends at scale 1 and recomputes its bounds after every position
 * update. Variant 0 is the circle type and sets targetHeight on pause.
 */
package app.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.effects.ClampedInterpolator;

import java.util.Random;

public final class SpreadParticle extends AnimatorBase {
    /**
     * Read by every override. A value outside 0 to 4 is grouped with 4 in initInterpolators,
     * initDurations and updateScale, and follows the base class or the shared default elsewhere.
     */
    public final int variant6;

    public SpreadParticle(int variant, int[] first, int[] second, int[] third) {
        super(first, second, third);
        this.variant6 = variant;
    }

    private final void noOp() {
    }

    private final void doNothing() {
    }

    private final void ignore() {
    }

    @Override
    public void randomizeRotation() {
        // endRotation ranges: variant 0 spans [-720, 720), variants 1 and 3 span [0, 1800), and
        // variant 4 spans [-360, 360). Variant 2 and other values use the base rotation.
        int i = this.variant6;
        if (i != 0) {
            if (i == 1) {
                this.startRotation = 0.0f;
                this.endRotation = 360.0f * random.nextFloat() * 5.0f;
            } else if (i != 3) {
                if (i != 4) {
                    super.randomizeRotation();
                    return;
                }
                this.startRotation = 0.0f;
                this.endRotation = 360.0f * ((random.nextFloat() * 2.0f) - 1.0f);
            } else {
                this.startRotation = 0.0f;
                this.endRotation = 360.0f * random.nextFloat() * 5.0f;
            }
        } else {
            this.startRotation = 0.0f;
            this.endRotation = 360.0f * ((random.nextFloat() * 2.0f) - 1.0f) * 2.0f;
        }
    }

    @Override
    public void initializeMotion() {
        int i = this.variant6;
        if (i == 0) {
            Random rng = random;
            // Variant 0: one coin flip pins either startX to -speed or startY to size and draws
            // the other coordinate through the helpers. A second flip does the same for the end
            // point, using 1.2*speed or -1.2*size.
            boolean nextBoolean = rng.nextBoolean();
            this.startX = nextBoolean ? -this.speed : android.support.v4.media.SharedHelpers.subtractMulDiv(this.speed, 3.0f, 4.0f, (rng.nextFloat() * (-this.speed)) / 4.0f);
            this.startY = !nextBoolean ? this.size : android.support.v4.media.SharedHelpers.mulDivAdd(this.size, 3.0f, 4.0f, (rng.nextFloat() * this.size) / 4.0f);
            boolean nextBoolean2 = rng.nextBoolean();
            this.endX = nextBoolean2 ? this.speed * 1.2f : android.support.v4.media.SharedHelpers.mulDivAdd(this.speed, 3.0f, 4.0f, (rng.nextFloat() * this.speed) / 4.0f);
            this.endY = !nextBoolean2 ? (-this.size) * 1.2f : android.support.v4.media.SharedHelpers.subtractMulDiv(this.size, 3.0f, 4.0f, ((-rng.nextFloat()) * this.size) / 4.0f);
        } else if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    super.initializeMotion();
                    return;
                }
                // Variant 3 starts at x in [-1.3*speed, -speed] and y in [0.7*size, 1.2*size]. It
                // ends with x in [-0.5*speed, 0] and y in [0, 0.6*size].
                this.startX = randomInRange((-this.speed) * 1.3f, -this.speed);
                this.endX = randomInRange((-this.speed) * 0.5f, 0.0f);
                this.startY = randomInRange(0.7f * this.size, this.size * 1.2f);
                this.endY = randomInRange(0.0f, this.size * 0.6f);
                return;
            }
            // Variant 2 is a straight vertical drop at a fixed x from 2*size to -size, with both
            // alpha endpoints at zero.
            this.startX = randomInRange((-this.speed) * 2.0f, 0.0f);
            this.endX = this.startX;
            this.startY = this.size * 2.0f;
            this.endY = -this.size;
            this.startAlpha = 0.0f;
            this.endAlpha = 0.0f;
        } else {
            // Variant 1 starts just past the positive x extent at 1.1*speed and ends with x in [0,
            // speed/2].
            this.startX = 1.1f * this.speed;
            this.endX = randomInRange(0.0f, this.speed / 2.0f);
            this.startY = randomInRange(0.7f * this.size, this.size);
            this.endY = randomInRange(0.0f, this.size * 0.2f);
        }
    }

    @Override
    public void randomizeScale() {
        // Variant 0 sets no scale here, leaving startScale and endScale as they were. updateScale
        // pins its drawn scale to 1 anyway.
        int i = this.variant6;
        if (i != 0) {
            if (i != 4) {
                super.randomizeScale();
                return;
            }
            this.startScale = 1.0f;
            this.endScale = 1.0f;
        }
    }

    @Override
    public void randomizeSpeed() {
        if (this.variant6 != 4) {
            super.randomizeSpeed();
            return;
        }
        // Variant 4 draws startX as a spread scaled by 7/8 of speed. endX comes from a second
        // spread combined with speed and startX through the helper.
        this.startX = ((androidx.core.graphics.CommonHelpers.randomSpread(random, 2.0f, 1.0f) * this.speed) * 7.0f) / 8.0f;
        this.endX = android.support.v4.media.SharedHelpers.mulDivAdd(androidx.core.graphics.CommonHelpers.randomSpread(random, 2.0f, 1.0f), this.speed, 6.0f, this.startX);
    }

    @Override
    public void randomizePosition() {
        if (this.variant6 != 4) {
            super.randomizePosition();
            return;
        }
        // Variant 4 always moves from y = size to -1.2 times that, e.g. 100 to -120.
        this.startY = this.size;
        this.endY = this.startY * (-1.2f);
    }

    @Override
    public final void resetEase() {
        float eased;
        int i = this.variant6;
        // initInterpolators assigns no easeInterpolator for variant 2, and this branch holds its
        // eased time at 1 without reading one.
        if (i != 2) {
            eased = this.easeInterpolator.getInterpolation(this.elapsedFraction);
        } else {
            eased = 1.0f;
        }
        this.easedTime = eased;
    }

    @Override
    public void updateRotation() {
        // Variant 2 skips the rotation update, so its rotation keeps whatever value it already
        // had.
        if (this.variant6 != 2) {
            super.updateRotation();
        }
    }

    @Override
    public void updatePositionAndAlpha() {
        if (this.variant6 != 4) {
            super.updatePositionAndAlpha();
            return;
        }
        // Bounds are recomputed after the base update so they use the new positionX and positionY.
        super.updatePositionAndAlpha();
        computeBounds(this.bounds, this.positionX, this.positionY);
    }

    @Override
    public final void updateScale() {
        int i = this.variant6;
        // Variant 4 and any other value leave scale untouched, and no base update is called.
        if (i == 0 || i == 1 || i == 2 || i == 3) {
            this.scale = 1.0f;
        }
    }

    @Override
    public final void initInterpolators() {
        // Variants 1 and 3 get identical setups: one AccelerateInterpolator(2) shared by position,
        // alpha and scale, linear rotation, and an ease clamped to 0–0.9. Variant 0 and the
        // default branch leave alphaInterpolator as previously set.
        switch (this.variant6) {
            case 0:
                this.xInterpolator = new LinearInterpolator();
                this.yInterpolator = new LinearInterpolator();
                this.scaleInterpolator = new LinearInterpolator();
                this.rotationInterpolator = new LinearInterpolator();
                this.easeInterpolator = new ClampedInterpolator(1.0f / 6.0f, 1.0f);
                return;
            case 1: {
                AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(2.0f);
                this.xInterpolator = accelerateInterpolator;
                this.yInterpolator = accelerateInterpolator;
                this.alphaInterpolator = accelerateInterpolator;
                this.scaleInterpolator = accelerateInterpolator;
                this.easeInterpolator = new ClampedInterpolator(0.0f, 0.9f);
                this.rotationInterpolator = new LinearInterpolator();
                return;
            }
            case 2:
                this.xInterpolator = new LinearInterpolator();
                this.yInterpolator = new AccelerateInterpolator();
                this.alphaInterpolator = this.xInterpolator;
                this.scaleInterpolator = new LinearInterpolator();
                this.rotationInterpolator = new LinearInterpolator();
                return;
            case 3: {
                AccelerateInterpolator accelerateInterpolator2 = new AccelerateInterpolator(2.0f);
                this.xInterpolator = accelerateInterpolator2;
                this.yInterpolator = accelerateInterpolator2;
                this.alphaInterpolator = accelerateInterpolator2;
                this.scaleInterpolator = accelerateInterpolator2;
                this.easeInterpolator = new ClampedInterpolator(0.0f, 0.9f);
                this.rotationInterpolator = new LinearInterpolator();
                return;
            }
            default:
                this.xInterpolator = new LinearInterpolator();
                this.yInterpolator = new LinearInterpolator();
                this.scaleInterpolator = new AccelerateDecelerateInterpolator();
                this.rotationInterpolator = new LinearInterpolator();
                this.easeInterpolator = new ClampedInterpolator(0.125f, 1.0f);
                return;
        }
    }

    @Override
    public final void initDurations() {
        // Lifetime bounds: variant 0 uses 8000–16000, variants 1 and 2 use 6000–12000, variant 3
        // uses 4000–10000, and other values use 10000–20000.
        int i = this.variant6;
        if (i != 0) {
            if (i == 1) {
                this.minLifetime = 6000;
                this.maxLifetime = 12000;
            } else if (i != 2) {
                if (i != 3) {
                    this.minLifetime = 10000;
                    this.maxLifetime = 20000;
                    return;
                }
                this.minLifetime = 4000;
                this.maxLifetime = 10000;
            } else {
                this.minLifetime = 6000;
                this.maxLifetime = 12000;
            }
        } else {
            this.minLifetime = 8000;
            this.maxLifetime = 16000;
        }
    }

    @Override
    public boolean isCircleType() {
        if (this.variant6 != 0) {
            return super.isCircleType();
        }
        return true;
    }

    @Override
    public boolean isSticky() {
        if (this.variant6 != 2) {
            return super.isSticky();
        }
        return true;
    }

    @Override
    public final boolean isFinished() {
        // Variants 1 to 3 treat age equal to lifetime as still running. The other values end as
        // soon as age reaches lifetime.
        int i = this.variant6;
        if (i == 0) {
            return this.age >= this.lifetime;
        }
        if (i == 1 || i == 2 || i == 3) {
            return this.age > this.lifetime;
        }
        return this.age >= this.lifetime;
    }

    @Override
    public void resetColor() {
        if (this.variant6 != 4) {
            super.resetColor();
            return;
        }
        // Variant 4 sets hue and saturation independently to +1 or -1 and sets brightness to 0.
        this.hue = random.nextBoolean() ? 1.0f : -1.0f;
        this.saturation = random.nextBoolean() ? 1.0f : -1.0f;
        this.brightness = 0.0f;
    }

    @Override
    public void onPause() {
        if (this.variant6 == 0) {
            // Variant 0 sets targetHeight to a truncated quarter of the smaller dimension, e.g.
            // 1080 by 1920 gives 270. Other variants do nothing here.
            this.targetHeight = (int) (((float) Math.min(this.width, this.height)) / 4.0f);
        }
    }

    @Override
    public void randomizeTilt() {
        if (this.variant6 != 2) {
            super.randomizeTilt();
            return;
        }
        // Variant 2 uses a fixed tilt of -60 on both axes instead of random ones.
        this.tiltX = 60.0f * (-1.0f);
        this.tiltY = 60.0f * (-1.0f);
    }
}
