/*
 * Configures a particle that travels along y from -yMax to 1.1·yMax with a random x drift, fixed
 * depth, constant size and no rotation. Each hook fills Particle fields: initInterpolator picks
 * the curve for each property, the reset hooks choose start and end values, and the update hooks
 * turn currentProgress into alpha, scale and angle. Lifetime bounds are 8000 and 16000.
 */
package com.aries.launcher.jalraro.particle;

import a.a.a.a.ParticleMath;

import android.view.animation.LinearInterpolator;

import com.aries.launcher.jalraro.TrapezoidInterpolator;

public class BlowBubblesParticle extends Particle {

    protected BlowBubblesParticle(int[] texIds, int[] maxSize, int[] minSize) {
        super(texIds, maxSize, minSize);
    }

    @Override
    protected void initInterpolator() {
        mXInterpolator = new LinearInterpolator();
        mYInterpolator = new LinearInterpolator();
        mZInterpolator = new LinearInterpolator();
        mScaleInterpolator = new LinearInterpolator();
        mAngleInterpolator = new LinearInterpolator();
        mAlphaInterpolator = new TrapezoidInterpolator(1f/8f, 1f);
    }

    @Override
    protected void initMaxMinActiveTime() {
        maxActiveTime = 16000;
        minActiveTime = 8000;
    }

    /**
     * Strict greater-than, so a particle whose currentActiveTime equals activeTime is not reset
     * yet.
     */
    @Override
    protected boolean needReset() {
        return currentActiveTime > activeTime;
    }

    /**
     * The empty body replaces the base angle reset, which has no effect here because updateAngle
     * pins angle to 0.
     */
    @Override
    protected void resetStartEndAngle() {

    }

    @Override
    protected void resetStartEndScale() {
        // startScale and endScale are equal, so lerp in updateScale returns the same value at
        // every progress; a start and end of 0.8 give 0.8 at any rate.
        startScale = ParticleMath.randomScale(mRandom, 0.6f, 0.5f);
        endScale = startScale;
    }

    @Override
    protected void resetStartEndX() {
        startX = xMax * ParticleMath.randomSpread(mRandom, 2, 1f);
        endX = ParticleMath.interpolateRange(ParticleMath.randomSpread(mRandom, 2, 1f), xMax, 2, startX);
    }

    @Override
    protected void resetStartEndY() {
        startY = -yMax;
        // 1.1·yMax lies a tenth beyond yMax; with yMax = 1 the particle runs from -1 to 1.1.
        endY = 1.1f * yMax;
    }

    @Override
    protected void resetStartEndZ() {
        startZ = getRandomValue(0, zMax);
        // endZ equals startZ, so depth stays fixed for the whole life even though mZInterpolator
        // is set.
        endZ = startZ;
    }

    @Override
    protected void updateAlpha() {
        alpha = mAlphaInterpolator.getInterpolation(currentProgress);
    }

    @Override
    protected void updateScale() {
        float currentRate = mScaleInterpolator.getInterpolation(currentProgress);
        scale = lerp(startScale, endScale, currentRate);
    }

    @Override
    protected void updateAngle() {
        angle = 0;
    }
}
