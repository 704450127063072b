/*
 * Animates particles in one of six styles chosen by variant5. Each override switches on it and
 * falls back to the base class for styles it does not change. Style 5, which the six-argument
 * constructor always selects, splits again on variant3. With variant3 0 the particle flies outward
 * from the origin in a random direction at a Gaussian scale. With variant3 1 it stays at the
 * origin at unit scale, with a fixed 20000 lifetime, the circle type and eased time held at 1.
 * Style 3 is the line type: its position and rotation are computed each update from the frame
 * width, size and its interpolators rather than from drawn start and end points.
 */
package app.animation;

import android.view.animation.LinearInterpolator;

import app.effects.ClampedInterpolator;
import app.effects.MultiStopInterpolator;
import app.physics.GaussianRandom;

public final class TypedParticle extends AnimatorBase {
    /**
     * Values other than 0 to 4 share the style-5 path in randomizeRotation, initInterpolators,
     * initDurations and isFinished. In the other overrides they are not treated as 5.
     */
    public final int variant5;

    public TypedParticle(int variant, int[] first, int[] second, int[] third) {
        super(first, second, third);
        this.variant5 = variant;
    }

    private final void noOp() {
    }

    private final void doNothing() {
    }

    private final void ignore() {
    }

    private final void skip() {
    }

    @Override
    public final void randomizeRotation() {
        switch (this.variant5) {
            case 0:
                // Style 0 ends anywhere from -1080 to 1080 degrees, up to three turns either way.
                // Style 1 ends anywhere from 0 up to five turns.
                this.startRotation = 0.0f;
                this.endRotation = randomInRange(-1.0f, 1.0f) * 360.0f * 3.0f;
                return;
            case 1:
                this.startRotation = 0.0f;
                this.endRotation = random.nextFloat() * 360.0f * 5.0f;
                return;
            case 2:
                super.randomizeRotation();
                return;
            case 3:
                // Style 3 sets only startRotation. updateRotation multiplies it by the rotation
                // interpolator and never reads endRotation. Style 4 sets nothing because its
                // rotation is pinned to 0.
                this.startRotation = -5.0f;
                return;
            case 4:
                return;
            default: {
                // Here variant3 0 spins up to two turns either way, variant3 1 makes exactly one
                // turn backward, and other values leave rotation unset.
                int i = this.variant3;
                if (i == 0) {
                    this.startRotation = 0.0f;
                    this.endRotation = ((random.nextFloat() * 2.0f) - 1.0f) * 720.0f;
                } else if (i == 1) {
                    this.startRotation = 0.0f;
                    this.endRotation = -360.0f;
                }
                return;
            }
        }
    }

    @Override
    public void initializeMotion() {
        int i = this.variant5;
        if (i != 0) {
            if (i != 1) {
                if (i == 5) {
                    int type = this.variant3;
                    if (type == 0) {
                        this.startX = 0.0f;
                        this.startY = 0.0f;
                        // Fly out from the origin in a random direction.
                        float angle = (float) (random.nextFloat() * 360.0f * 3.141592653589793d / 180.0d);
                        // Distance grows with the diagonal of speed and size and with startScale,
                        // e.g. speed 3, size 4 and startScale 0.4 give 5 × 0.4 × 1.5 = 3. It reads
                        // startScale, so it depends on randomizeScale having already run.
                        float distance = (float) Math.hypot(this.speed, this.size) * this.startScale * 1.5f;
                        // Sine drives x and cosine drives y, so an angle of 0 sends the particle
                        // straight along +y.
                        this.endX = this.startX + (float) (Math.sin(angle) * distance);
                        this.endY = this.startY + (float) (Math.cos(angle) * distance);
                    } else if (type == 1) {
                        this.endX = 0.0f;
                        this.startX = 0.0f;
                        this.endY = 0.0f;
                        this.startY = 0.0f;
                    }
                    return;
                }
                super.initializeMotion();
                return;
            }
            // Style 1 starts just beyond the negative x extent, with y within a quarter of size of
            // 0. A coin flip then sends it out past either 1.1*speed in x or 1.1*size in y, with
            // the other coordinate drawn through the helper.
            this.startX = randomInRange(this.speed * -1.2f, this.speed * -1.1f);
            this.startY = randomInRange(this.size / -4.0f, this.size / 4.0f);
            if (random.nextBoolean()) {
                this.endX = this.speed * 1.1f;
                this.endY = android.support.v4.media.SharedHelpers.mulDivAdd(random.nextFloat(), this.size, 4.0f, (this.size * 3.0f) / 4.0f);
                return;
            }
            this.endX = android.support.v4.media.SharedHelpers.mulDivAdd(random.nextFloat(), this.speed, 4.0f, (this.speed * 3.0f) / 4.0f);
            this.endY = this.size * 1.1f;
            return;
        }
        // Style 0 starts in a band around the origin and ends at y = -1.2*size, with zero alpha at
        // both ends.
        this.startX = randomInRange((-this.speed) * 0.5f, this.speed);
        this.endX = randomInRange((-this.speed) * 2.0f, this.speed * 0.5f);
        this.startY = randomInRange((-this.size) * 0.5f, 0.0f);
        this.endY = (-this.size) * 1.2f;
        this.startAlpha = 0.0f;
        this.endAlpha = 0.0f;
    }

    @Override
    public void randomizeScale() {
        // Styles 1 and 4 keep whatever scale they had. Style 2 draws one Gaussian value for both
        // ends, so its size stays constant. Styles 0 and 3 use the base.
        int i = this.variant5;
        if (i != 1) {
            if (i != 2) {
                if (i == 4) {
                    return;
                }
                if (i == 5) {
                    int type = this.variant3;
                    if (type == 0) {
                        this.startScale = GaussianRandom.nextGaussian(random, 0.3f, 0.2f);
                        this.endScale = this.startScale;
                    } else if (type == 1) {
                        this.endScale = 1.0f;
                        this.startScale = 1.0f;
                    }
                    return;
                }
                super.randomizeScale();
                return;
            }
            this.startScale = GaussianRandom.nextGaussian(random, 0.7f, 0.3f);
            this.endScale = this.startScale;
        }
    }

    @Override
    public void randomizeSpeed() {
        // Style 2 takes the base path exactly as the default does. Style 4 draws startX and endX
        // independently as spreads scaled by 7/8 of speed.
        int i = this.variant5;
        if (i != 2) {
            if (i != 4) {
                super.randomizeSpeed();
                return;
            }
            this.startX = ((androidx.core.graphics.CommonHelpers.randomSpread(random, 2.0f, 1.0f) * this.speed) * 7.0f) / 8.0f;
            this.endX = ((androidx.core.graphics.CommonHelpers.randomSpread(random, 2.0f, 1.0f) * this.speed) * 7.0f) / 8.0f;
            return;
        }
        super.randomizeSpeed();
    }

    @Override
    public void randomizePosition() {
        int i = this.variant5;
        if (i != 2) {
            if (i != 4) {
                super.randomizePosition();
                return;
            }
            // Style 4 builds startY from startX and endY from startY, so it depends on
            // randomizeSpeed having set startX first.
            this.startY = android.support.v4.media.SharedHelpers.mulDivAdd(androidx.core.graphics.CommonHelpers.randomSpread(random, 2.0f, 1.0f), this.size, 2.0f, this.startX);
            this.endY = android.support.v4.media.SharedHelpers.mulDivAdd(androidx.core.graphics.CommonHelpers.randomSpread(random, 2.0f, 1.0f), this.size, 2.0f, this.startY);
            return;
        }
        // Style 2 draws each y endpoint as an independent spread of size.
        this.startY = this.size * androidx.core.graphics.CommonHelpers.randomSpread(random, 2.0f, 1.0f);
        this.endY = this.size * androidx.core.graphics.CommonHelpers.randomSpread(random, 2.0f, 1.0f);
    }

    @Override
    public void resetEase() {
        int i = this.variant5;
        // Style 1, and style 5 with variant3 1, hold eased time at 1 without reading
        // easeInterpolator, which style 1's initInterpolators never assigns. Style 3 and values
        // above 5 use the base ease. The rest interpolate elapsedFraction.
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 4) {
                        if (i == 5) {
                            int type = this.variant3;
                            if (type == 0) {
                                this.easedTime = this.easeInterpolator.getInterpolation(this.elapsedFraction);
                            } else if (type == 1) {
                                this.easedTime = 1.0f;
                            }
                            return;
                        }
                        super.resetEase();
                        return;
                    }
                    this.easedTime = this.easeInterpolator.getInterpolation(this.elapsedFraction);
                    return;
                }
                this.easedTime = this.easeInterpolator.getInterpolation(this.elapsedFraction);
                return;
            }
            this.easedTime = 1.0f;
            return;
        }
        this.easedTime = this.easeInterpolator.getInterpolation(this.elapsedFraction);
    }

    @Override
    public void updateRotation() {
        // Style 4 pins rotation to 0. Style 3 scales its fixed startRotation of -5 by the rotation
        // interpolator, e.g. an output of 0.5 gives -2.5 degrees.
        int i = this.variant5;
        if (i != 3) {
            if (i != 4) {
                super.updateRotation();
                return;
            }
            this.rotation = 0.0f;
            return;
        }
        this.rotation = this.startRotation * this.rotationInterpolator.getInterpolation(this.elapsedFraction);
    }

    @Override
    public void updatePositionAndAlpha() {
        int i = this.variant5;
        if (i != 3) {
            if (i != 4) {
                super.updatePositionAndAlpha();
                return;
            }
            super.updatePositionAndAlpha();
            // Bounds follow the base update so they see the new position.
            computeBounds(this.bounds, this.positionX, this.positionY);
            return;
        }
        // Style 3 sets x at 0.9 of the scaled frame width shifted by -speed, independent of
        // elapsed time. It derives y from the y interpolator output, size and 0.7*size through the
        // helper.
        this.positionX = (toScaledX(getFrameWidth()) * 0.9f) + (-this.speed);
        this.positionY = android.support.v4.media.SharedHelpers.mulMulAdd(this.yInterpolator.getInterpolation(this.elapsedFraction), this.size, 0.01f, this.size * 0.7f);
    }

    @Override
    public void updateScale() {
        // Styles 0, 1 and 3 keep scale at 1, and style 4 leaves it untouched. Styles 2 and 5 use
        // the base update.
        int i = this.variant5;
        if (i != 0) {
            if (i != 1) {
                if (i != 3) {
                    if (i != 4) {
                        super.updateScale();
                    }
                    return;
                }
                this.scale = 1.0f;
                return;
            }
            this.scale = 1.0f;
            return;
        }
        this.scale = 1.0f;
    }

    @Override
    public final void initInterpolators() {
        switch (this.variant5) {
            // Style 0 shares one linear instance for x and alpha and eases between 0.125 and
            // 0.875.
            case 0:
                this.xInterpolator = new LinearInterpolator();
                this.yInterpolator = new LinearInterpolator();
                this.alphaInterpolator = this.xInterpolator;
                this.scaleInterpolator = new LinearInterpolator();
                this.rotationInterpolator = new LinearInterpolator();
                this.easeInterpolator = new ClampedInterpolator(0.125f, 0.875f);
                return;
            case 1: {
                // Style 1 sets no ease or alpha interpolator here, and resetEase holds its eased
                // time at 1.
                LinearInterpolator interpolator = new LinearInterpolator();
                this.xInterpolator = interpolator;
                this.yInterpolator = interpolator;
                this.scaleInterpolator = interpolator;
                this.rotationInterpolator = interpolator;
                return;
            }
            case 2:
                super.initInterpolators();
                this.easeInterpolator = new ClampedInterpolator(0.125f);
                return;
            case 3:
                this.xInterpolator = new LinearInterpolator();
                // Style 3 chains scale to alpha to x, so all three share one linear instance. It
                // gives y and rotation multi-stop curves and sets no ease interpolator here.
                this.yInterpolator = new MultiStopInterpolator(0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f);
                this.alphaInterpolator = this.xInterpolator;
                this.scaleInterpolator = this.alphaInterpolator;
                this.rotationInterpolator = new MultiStopInterpolator(0.0f, 1.0f, 0.0f, 1.0f, 0.0f);
                return;
            case 4: {
                LinearInterpolator interpolator = new LinearInterpolator();
                this.xInterpolator = interpolator;
                this.yInterpolator = interpolator;
                this.scaleInterpolator = interpolator;
                this.rotationInterpolator = interpolator;
                this.easeInterpolator = new ClampedInterpolator(0.125f, 0.75f);
                return;
            }
            default:
                // Style 5 and other values keep the base interpolators and narrow the ease to
                // 0–0.125.
                super.initInterpolators();
                this.easeInterpolator = new ClampedInterpolator(0.0f, 0.125f);
                return;
        }
    }

    @Override
    public final void initDurations() {
        // Lifetime bounds: style 0 uses 6000–10000, style 1 uses 10000–18000, style 2 uses
        // 5000–10000, style 3 uses 8000–10000 and style 4 uses 8000–16000. Style 5 uses 8000–16000
        // with variant3 0 and exactly 20000 with variant3 1. Other variant3 values leave the
        // bounds unset.
        int i = this.variant5;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    this.minLifetime = 5000;
                    this.maxLifetime = 10000;
                    return;
                } else if (i == 3) {
                    this.maxLifetime = 10000;
                    this.minLifetime = 8000;
                    return;
                } else if (i == 4) {
                    this.minLifetime = 8000;
                    this.maxLifetime = 16000;
                    return;
                }
                int type = this.variant3;
                if (type == 0) {
                    this.minLifetime = 8000;
                    this.maxLifetime = 16000;
                } else if (type == 1) {
                    this.minLifetime = 20000;
                    this.maxLifetime = 20000;
                }
                return;
            }
            this.minLifetime = 10000;
            this.maxLifetime = 18000;
            return;
        }
        this.minLifetime = 6000;
        this.maxLifetime = 10000;
    }

    @Override
    public boolean isLineType() {
        // Style 3 always reports line type.
        if (this.variant5 != 3) {
            return super.isLineType();
        }
        return true;
    }

    @Override
    public boolean isCircleType() {
        // Style 1 is always a circle. Style 5 is one only with variant3 1 and never defers to the
        // base.
        int i = this.variant5;
        if (i != 1) {
            return i != 5 ? super.isCircleType() : this.variant3 == 1;
        }
        return true;
    }

    @Override
    public boolean hasFixedFrame() {
        // Style 5 reports a fixed frame only with variant3 0 and never consults the base for it.
        if (this.variant5 != 5) {
            return super.hasFixedFrame();
        }
        return this.variant3 == 0;
    }

    @Override
    public boolean isSticky() {
        if (this.variant5 != 2) {
            return super.isSticky();
        }
        return true;
    }

    @Override
    public final boolean isFinished() {
        // Styles 0, 3 and 4 end only once age passes lifetime. Styles 1, 2, 5 and any other value
        // end as soon as age reaches it.
        int i = this.variant5;
        if (i == 0) {
            return this.age > this.lifetime;
        } else if (i != 1) {
            return i != 2 ? i != 3 ? i != 4 ? this.age >= this.lifetime : this.age > this.lifetime : this.age > this.lifetime : this.age >= this.lifetime;
        } else {
            return this.age >= this.lifetime;
        }
    }

    @Override
    public void onBegin() {
        if (this.variant5 == 3) {
            // Style 3 seeds its trail. x and y both start at the negated scaled frame width.
            // Rotation and alpha start at getFrameHeight() divided by height, e.g. 540 over 1080
            // gives 0.5. Trail scale starts at 1. Because the division is in float, a zero height
            // gives an infinite or NaN ratio rather than an exception.
            float scaledSize = toScaledX(getFrameWidth()) * (-1.0f);
            this.trailY = scaledSize;
            this.trailX = scaledSize;
            float frameHeight = 1.0f * ((float) getFrameHeight());
            int i = this.height;
            this.trailRotation = frameHeight / i;
            this.trailAlpha = frameHeight / i;
            this.trailScale = 1.0f;
        }
    }

    @Override
    public void onPause() {
        int i = this.variant5;
        // Style 1 sets targetHeight to a truncated twelfth of the smaller dimension, e.g. 1080 by
        // 1920 gives 90. Style 5 with variant3 1 uses a third of width instead, e.g. 1080 gives
        // 360.
        if (i != 1) {
            if (i == 5 && this.variant3 == 1) {
                this.targetHeight = (int) (((float) this.width) / 3.0f);
            }
        } else {
            this.targetHeight = (int) (((float) Math.min(this.width, this.height)) / 12.0f);
        }
    }

    @Override
    public void onResume() {
        int i = this.variant5;
        // Only style 5 with variant3 0 sets these limits, each a truncated fraction of width: a
        // twelfth for maxLimit and a sixth for minLimit.
        if (i == 5 && this.variant3 == 0) {
            int width = this.width;
            this.maxLimit = (int) (((float) width) / 12.0f);
            this.minLimit = (int) (((float) width) / 6.0f);
        }
    }

    @Override
    public void randomizeTilt() {
        // Both branches call the base, so every style tilts the same way.
        if (this.variant5 != 2) {
            super.randomizeTilt();
        } else {
            super.randomizeTilt();
        }
    }

    /**
     * Always builds style 5 and passes every argument, including the flag, on to the base.
     * DefaultParticleFactory creates its particles through this constructor.
     */
    public TypedParticle(int[] first, int[] second, int[] third, int kind, int[] fourth, boolean flag) {
        super(first, second, third, kind, fourth, flag);
        this.variant5 = 5;
    }
}
