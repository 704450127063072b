/*
 * Particle pinned at (0, size / 2) that alternates its spin direction and steps through frames in
 * order each time it is re-randomized. It lives exactly 60 seconds and records completion in
 * finished. Its frame is a square half the smaller of width and height.
 */
package app.animation;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.effects.ClampedInterpolator;

public final class PulseParticle extends Particle {

    public boolean finished;
    public boolean toggled;

    public PulseParticle(int[] frames, int[] widths, int[] heights) {
        super(frames, widths, heights);
    }

    @Override
    public void randomizeRotation() {
        startRotation = toggled ? 0 : 360;
        // Each call flips direction: first 360 to 0, then 0 to 360, and so on.
        endRotation = !toggled ? 0 : 360;
        toggled = !toggled;
    }

    @Override
    public void initializeMotion() {
        startX = endX = 0;
        startY = endY = size / 2;
        // Bounds use the overridden frame size, so width and height must be set before this runs.
        computeBounds(bounds, 0, size / 2);
    }

    @Override
    public void randomizeScale() {
        startScale = endScale = 1f;
    }

    @Override
    public void randomizeSpeed() {

    }

    @Override
    public void randomizeFrame() {
        if (frames == null) return;
        if (++frameIndex >= frames.length) {
            frameIndex = 0;
        }
    }

    @Override
    public void resetEase() {
        easedTime = easeInterpolator.getInterpolation(elapsedFraction);
    }

    @Override
    public void updateScale() {

    }

    @Override
    public int getFrameHeight() {
        // e.g. 1080 by 1920 gives 540 for both width and height.
        return Math.min(width, height) / 2;
    }

    @Override
    public int getFrameWidth() {
        return Math.min(width, height) / 2;
    }

    @Override
    public void initInterpolators() {
        xInterpolator = new LinearInterpolator();
        yInterpolator = new LinearInterpolator();
        scaleInterpolator = new AccelerateDecelerateInterpolator();
        rotationInterpolator = new AccelerateDecelerateInterpolator();
        easeInterpolator = new ClampedInterpolator(0.033333335f);
    }

    @Override
    public void initDurations() {
        // Equal bounds make randomizeLifetime return exactly 60000 without a random draw.
        minLifetime = 60000;
        maxLifetime = 60000;
    }

    @Override
    public boolean isFinished() {
        if (age >= lifetime) {
            finished = true;
            return true;
        }
        return false;
    }

    @Override
    public void resetColor() {
        hue = 0;
        saturation = 0;
        brightness = 1;
    }
}
