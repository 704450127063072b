/*
 * Configures a glowing point that drifts between random start and end positions at a fixed random
 * depth, with fading alpha, no rotation and a constant scale of 1.5. Lifetime bounds are 4000 and
 * 8000.
 */
package com.aries.launcher.jalraro.particle;

import a.a.a.a.ParticleMath;

import android.view.animation.LinearInterpolator;

import com.aries.launcher.jalraro.TrapezoidInterpolator;

public class FireflyParticle extends Particle {

    protected FireflyParticle(int[] texIds, int[] maxSize, int[] minSize) {
        super(texIds, maxSize, minSize);
    }

    @Override
    protected void initInterpolator() {
        mXInterpolator = new LinearInterpolator();
        mYInterpolator = new LinearInterpolator();
        mZInterpolator = new LinearInterpolator();
        mScaleInterpolator = new LinearInterpolator();
        mAngleInterpolator = new LinearInterpolator();
        mAlphaInterpolator = new TrapezoidInterpolator(1f/8f);
    }

    @Override
    protected void initMaxMinActiveTime() {
        maxActiveTime = 8000;
        minActiveTime = 4000;
    }

    @Override
    protected boolean needReset() {
        // Strict greater-than: a reset happens only after currentActiveTime passes activeTime.
        return currentActiveTime > activeTime;
    }

    /**
     * This empty override and the one below skip the base resets; updateAngle and updateScale set
     * constants, so no start or end values are needed.
     */
    @Override
    protected void resetStartEndAngle() {

    }

    @Override
    protected void resetStartEndScale() {

    }

    @Override
    protected void resetStartEndX() {
        startX = xMax * ParticleMath.randomSpread(mRandom, 2, 1f);
        // endX comes from a fresh spread combined with startX, tying the end point to the start;
        // endY below follows the same pattern.
        endX = ParticleMath.interpolateRange(ParticleMath.randomSpread(mRandom, 2, 1f), xMax, 2, startX);
    }

    @Override
    protected void resetStartEndY() {
        startY = yMax * ParticleMath.randomSpread(mRandom, 2, 1f);
        endY = ParticleMath.interpolateRange(ParticleMath.randomSpread(mRandom, 2, 1f), yMax, 2, startY);
    }

    @Override
    protected void resetStartEndZ() {
        startZ = getRandomValue(0, zMax);
        endZ = startZ;
    }

    @Override
    protected void updateAlpha() {
        alpha = mAlphaInterpolator.getInterpolation(currentProgress);
    }

    @Override
    protected void updateScale() {
        // Fixed at 1.5 regardless of mScaleInterpolator or any start and end scale.
        scale = 1.5f;
    }

    @Override
    protected void updateAngle() {
        angle = 0;
    }
}
