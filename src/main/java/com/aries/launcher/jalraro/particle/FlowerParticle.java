/*
 * Configures a particle that drifts between random vertical positions with projection rotation
 * enabled, a random constant scale and fading alpha, reusing the base behavior for x, in-plane
 * angle and projection angles. Lifetime bounds are 5000 and 10000.
 */
package com.aries.launcher.jalraro.particle;

import a.a.a.a.ParticleMath;

import com.aries.launcher.jalraro.TrapezoidInterpolator;

public class FlowerParticle extends Particle {

    protected FlowerParticle(int[] texIds, int[] maxSize, int[] minSize) {
        super(texIds, maxSize, minSize);
    }

    @Override
    protected boolean isSupportProjectionRotation() {
        return true;
    }

    /**
     * This super-only override, like those for resetStartEndAngle and resetStartEndX, behaves
     * exactly as the base method.
     */
    @Override
    protected void resetProjectionAngle() {
        super.resetProjectionAngle();
    }

    @Override
    protected void initInterpolator() {
        super.initInterpolator();
        mAlphaInterpolator = new TrapezoidInterpolator(1f/8f);
    }

    @Override
    protected void initMaxMinActiveTime() {
        maxActiveTime = 10000;
        minActiveTime = 5000;
    }

    @Override
    protected boolean needReset() {
        return currentActiveTime >= activeTime;
    }

    @Override
    protected void resetStartEndAngle() {
        super.resetStartEndAngle();
    }

    @Override
    protected void resetStartEndScale() {
        startScale = ParticleMath.randomScale(mRandom, 0.7f, 0.3f);
        endScale = startScale;
    }

    @Override
    protected void resetStartEndX() {
        super.resetStartEndX();
    }

    @Override
    protected void resetStartEndY() {
        startY = ParticleMath.randomSpread(mRandom, 2, 1f) * yMax;
        // endY uses its own random spread, independent of startY, so the vertical path can run in
        // either direction.
        endY = ParticleMath.randomSpread(mRandom, 2, 1f) * yMax;
    }

    @Override
    protected void updateAlpha() {
        alpha = mAlphaInterpolator.getInterpolation(currentProgress);
    }

}
