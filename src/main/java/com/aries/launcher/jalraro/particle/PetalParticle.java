/*
 * Drives a falling-petal particle that tumbles across the view with linear motion and an alpha
 * from TrapezoidInterpolator(0.125). One random flag picks the path. It either makes a full
 * left-to-right sweep at a random height or a full top-to-bottom drop over a random horizontal
 * span. resetStartEndX sets the flag and resetStartEndY reads it, so X must be reset before Y.
 */
package com.aries.launcher.jalraro.particle;

import android.view.animation.LinearInterpolator;

import com.aries.launcher.jalraro.TrapezoidInterpolator;

public class PetalParticle extends Particle {
    /**
     * Written by resetStartEndX and read by resetStartEndY; true means the petal crosses the full
     * width.
     */
    private boolean flag = false;
    protected PetalParticle(int[] srcTexId, int[] bgTexId, int[] maskTexId) {
        super(srcTexId, bgTexId, maskTexId);
    }

    @Override
    protected void initInterpolator() {
        mXInterpolator = new LinearInterpolator();
        mYInterpolator = new LinearInterpolator();
        mZInterpolator = mXInterpolator;
        mScaleInterpolator = new LinearInterpolator();
        mAngleInterpolator = new LinearInterpolator();
        mAlphaInterpolator = new TrapezoidInterpolator(0.125f);
    }

    @Override
    protected void initMaxMinActiveTime() {
        minActiveTime = 8000;
        maxActiveTime = 16000;
    }

    @Override
    protected boolean needReset() {
        return currentActiveTime >= activeTime;
    }

    @Override
    protected void resetAxis() {
        axisX = mRandom.nextFloat();
        axisY = mRandom.nextFloat();
        axisZ = mRandom.nextFloat();
    }

    @Override
    protected void resetStartEndAngle() {
        startAngle = 0.0f;
        // Gives up to eight full turns: nextFloat 0.5 gives 1440 degrees.
        endAngle = mRandom.nextFloat() * 360.0f * 8.0f;
    }

    @Override
    protected void resetStartEndScale() {

    }

    @Override
    protected void resetStartEndX() {
        flag = mRandom.nextBoolean();
        // Example: flag false with nextFloat 0.25 gives startX = -0.25 * xMax, while flag true
        // always starts at the left edge -xMax.
        startX = flag ? -xMax : -xMax * mRandom.nextFloat();
        endX = flag ? xMax : xMax * mRandom.nextFloat();
    }

    @Override
    protected void resetStartEndY() {
        startY = flag ? yMax * mRandom.nextFloat() : yMax;
        endY = flag ? -yMax * mRandom.nextFloat() : -yMax;
    }

    @Override
    protected void resetStartEndZ() {
        // Both ends get the same value, so depth stays fixed for the whole flight.
        startZ = endZ = getRandomValue(0.0f, zMax);
    }

    @Override
    protected void updateAlpha() {
        alpha = mAlphaInterpolator.getInterpolation(currentProgress);
    }

    @Override
    protected void updateAngle() {
        super.updateAngle();
    }

    @Override
    protected void updateScale() {
        scale = 1.0f;
    }
}
