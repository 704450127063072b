/*
 * Drifting, spinning particle with a random colour: randomizeSpeed picks a flipped flag and an X
 * range, randomizePosition reads that flag to choose the Y range, alpha stays constant, and
 * rotation runs from 0 to several full turns over an 8 to 16 second life. The type field is fixed
 * at construction and, in the shown branches, only changes how many turns the particle may spin;
 * all interpolators are linear. Scale is held at 1 whatever startScale and endScale hold.
 */
package app.animation;

import android.view.animation.LinearInterpolator;

import app.effects.ClampedInterpolator;

public final class FlutterParticle extends Particle {

    public final int type;
    public boolean flipped;

    public FlutterParticle(int type, int[] frames, int[] widths, int[] heights) {
        super(frames, widths, heights);
        this.type = type;
    }

    private void onPrepare() {
    }

    private void onCleanup() {
    }

    /**
     * Flipped particles cross the full span from -speed to speed. Others start in [-speed, 0] and
     * end in [0, speed], e.g. speed 2 with draws 0.5 and 0.25 gives startX -1 and endX 0.5.
     */
    @Override
    public void randomizeSpeed() {
        switch (type) {
            case 0:
                flipped = random.nextBoolean();
                startX = flipped ? -speed : -random.nextFloat() * speed;
                endX = flipped ? speed : -random.nextFloat() * -speed;
                break;
            default:
                flipped = random.nextBoolean();
                startX = flipped ? -speed : -random.nextFloat() * speed;
                endX = flipped ? speed : -random.nextFloat() * -speed;
                break;
        }
    }

    /**
     * Must run after randomizeSpeed, as initializeMotion orders it, because it reads the flipped
     * flag that call sets. Unflipped particles go from size to -size; flipped ones start in [0,
     * size) and end in (-size, 0].
     */
    @Override
    public void randomizePosition() {
        switch (type) {
            case 0:
                startY = flipped ? random.nextFloat() * size : size;
                endY = flipped ? random.nextFloat() * -size : -size;
                break;
            default:
                startY = flipped ? random.nextFloat() * size : size;
                endY = flipped ? random.nextFloat() * -size : -size;
                break;
        }
    }

    /**
     * Start and end alpha come from one draw, so alpha stays constant for the whole life.
     */
    @Override
    public void randomizeAlpha() {
        switch (type) {
            case 0:
                startAlpha = endAlpha = randomInRange(0, alphaRange);
                break;
            default:
                startAlpha = endAlpha = randomInRange(0, alphaRange);
                break;
        }
    }

    @Override
    public void randomizeScale() {
        switch (type) {
            case 0:
                break;
            case 1:
                break;
        }
    }

    @Override
    public void resetEase() {
        switch (type) {
            case 0:
                easedTime = easeInterpolator.getInterpolation(elapsedFraction);
                break;
            default:
                easedTime = easeInterpolator.getInterpolation(elapsedFraction);
                break;
        }
    }

    @Override
    public void updateScale() {
        switch (type) {
            case 0:
                scale = 1.0f;
                break;
            default:
                scale = 1.0f;
                break;
        }
    }

    @Override
    public void randomizeRotation() {
        switch (type) {
            case 0:
                startRotation = 0;
                // Type 0 spins up to 4 full turns (1440 degrees), any other type up to 8 (2880
                // degrees).
                endRotation = random.nextFloat() * 360 * 4;
                break;
            default:
                startRotation = 0;
                endRotation = random.nextFloat() * 360 * 8;
                break;
        }
    }

    @Override
    public void updateRotation() {
        switch (type) {
            case 0:
                super.updateRotation();
                break;
            default:
                super.updateRotation();
                break;
        }
    }

    @Override
    public void initInterpolators() {
        switch (type) {
            case 0:
                xInterpolator = new LinearInterpolator();
                yInterpolator = new LinearInterpolator();
                // Alpha shares the X interpolator instance; with start and end alpha equal its
                // curve has no visible effect.
                alphaInterpolator = xInterpolator;
                scaleInterpolator = new LinearInterpolator();
                rotationInterpolator = new LinearInterpolator();
                easeInterpolator = new ClampedInterpolator(0.125f);
                break;
            default:
                xInterpolator = new LinearInterpolator();
                yInterpolator = new LinearInterpolator();
                alphaInterpolator = xInterpolator;
                scaleInterpolator = new LinearInterpolator();
                rotationInterpolator = new LinearInterpolator();
                easeInterpolator = new ClampedInterpolator(0.125f);
                break;
        }
    }

    @Override
    public void initDurations() {
        switch (type) {
            case 0:
                minLifetime = 8000;
                maxLifetime = 16000;
                break;
            default:
                minLifetime = 8000;
                maxLifetime = 16000;
                break;
        }
    }

    @Override
    public boolean isFinished() {
        switch (type) {
            case 0:
                // Ends as soon as age equals lifetime, whereas BounceParticle and WobbleParticle
                // need age to exceed it.
                return age >= lifetime;
            default:
                return age >= lifetime;
        }
    }

    /**
     * Hue, saturation and brightness are each an independent draw in [0, 1).
     */
    @Override
    public void resetColor() {
        switch (type) {
            case 0:
                hue = random.nextFloat();
                saturation = random.nextFloat();
                brightness = random.nextFloat();
                break;
            default:
                hue = random.nextFloat();
                saturation = random.nextFloat();
                brightness = random.nextFloat();
                break;
        }
    }
}
