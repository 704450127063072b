/*
 * Particle that slides horizontally while its height, rotation and scale each oscillate as a sine
 * of elapsedFraction with a randomly drawn frequency. Alpha is constant and lifetime is 10 to 30
 * seconds. The wobble amplitudes come from the positionWobbleY, rotationWobble and scaleWobble
 * fields, and their sign is ignored.
 */
package app.animation;

import app.physics.GaussianRandom;

public final class WobbleParticle extends Particle {

    public float positionWobblePhase;
    public float rotationWobblePhase;
    public float scaleWobblePhase;

    public WobbleParticle(int[] frames, int[] widths, int[] heights) {
        super(frames, widths, heights);
    }

    @Override
    public void randomizeScale() {
        startScale = .9f;
        endScale = 1.1f;
        // The phase acts as a frequency: with phase 2π·k the sine completes k cycles as
        // elapsedFraction goes from 0 to 1.
        scaleWobblePhase = (float) (2 * Math.PI * GaussianRandom.nextFloat(random, 2, .5f));
    }

    @Override
    public void randomizeSpeed() {
        startX = -speed * 1.1f;
        endX = speed * 1.1f;
    }

    @Override
    public void randomizePosition() {
        startY = size * androidx.core.graphics.CommonHelpers.randomSpread(random, 2, 1);
        endY = random.nextFloat() * .2f * size + startY;
        positionWobblePhase = (float) (2 * Math.PI * GaussianRandom.nextFloat(random, 2, .25f));
    }

    @Override
    public void randomizeAlpha() {
        startAlpha = endAlpha = randomInRange(0, alphaRange);
    }

    @Override
    public void randomizeRotation() {
        startRotation = random.nextFloat() * 30;
        endRotation = -random.nextFloat() * 30;
        rotationWobblePhase = (float) (2 * Math.PI * GaussianRandom.nextFloat(random, 3, 1));
    }

    @Override
    public void resetEase() {
        easedTime = 1f;
    }

    @Override
    public void updateScale() {
        // Oscillates around 0.9: scaleWobble 0.1 with phase 4π at fraction 0.125 gives sin(π/2) =
        // 1 and a scale of 1.0.
        scale = startScale + (float) (Math.abs(scaleWobble) * Math.sin(elapsedFraction * scaleWobblePhase));
    }

    @Override
    public void updateRotation() {
        rotation = (float) (Math.abs(rotationWobble) * Math.sin(elapsedFraction * rotationWobblePhase));
    }

    @Override
    public void updatePositionAndAlpha() {
        float dx = xInterpolator.getInterpolation(elapsedFraction);
        // Moves away from startX by dx * pivotX toward endX's side; with the values randomizeSpeed
        // sets, it moves right whenever speed is positive.
        if (startX < endX) {
            positionX = startX + dx * pivotX;
        } else {
            positionX = startX - dx * pivotX;
        }

        positionY = startY + (float) (Math.abs(positionWobbleY) * Math.sin(elapsedFraction * positionWobblePhase));
        if (alphaInterpolator != null) {
            float t = alphaInterpolator.getInterpolation(elapsedFraction);
            alpha = lerp(startAlpha, endAlpha, t);
        }
    }

    @Override
    public void resetColor() {
        hue = .5f;
        saturation = 0;
        brightness = 1;
    }

    @Override
    public void initDurations() {
        minLifetime = 10000;
        maxLifetime = 30000;
    }

    @Override
    public boolean isSticky() {
        return false;
    }

    @Override
    public boolean isFinished() {
        return age > lifetime;
    }
}
