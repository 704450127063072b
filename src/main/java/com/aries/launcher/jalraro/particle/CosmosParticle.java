/*
 * Configures a particle that crosses from -xMax to xMax and from -yMax to yMax while spinning both
 * in the plane and through projection rotation, with fading alpha and a random but constant scale.
 * The base interpolators are kept and only alpha is replaced; lifetime bounds are 10000 and 14000.
 */
package com.aries.launcher.jalraro.particle;

import a.a.a.a.ParticleMath;

import com.aries.launcher.jalraro.TrapezoidInterpolator;

public class CosmosParticle extends Particle {

    protected CosmosParticle(int[] texIds, int[] maxSize, int[] minSize) {
        super(texIds, maxSize, minSize);
    }

    @Override
    protected boolean isSupportProjectionRotation() {
        return true;
    }

    @Override
    protected void resetProjectionAngle() {
        // nextFloat()*2-1 lies in [-1, 1), so each projection angle falls in [-360, 360); a
        // nextFloat of 0.75 gives 180.
        startProjectionAngle = (mRandom.nextFloat() * 2 - 1) * 360f;
        endProjectionAngle = (mRandom.nextFloat() * 2 - 1) * 360f;
    }

    @Override
    protected void initInterpolator() {
        // super runs first so the alpha interpolator assigned next replaces the base one instead
        // of being overwritten by it.
        super.initInterpolator();
        mAlphaInterpolator = new TrapezoidInterpolator(1f/8f);
    }

    @Override
    protected void initMaxMinActiveTime() {
        maxActiveTime = 14000;
        minActiveTime = 10000;
    }

    @Override
    protected boolean needReset() {
        return currentActiveTime >= activeTime;
    }

    @Override
    protected void resetStartEndAngle() {
        startAngle = 0;
        // Doubling allows up to two full turns either way: a nextFloat of 0.25 gives -0.5 times
        // 720, which is -360.
        endAngle = (mRandom.nextFloat() * 2 - 1) * 360f * 2;
    }

    @Override
    protected void resetStartEndScale() {
        startScale = ParticleMath.randomScale(mRandom, 0.5f, 0.5f);
        endScale = startScale;
    }

    @Override
    protected void resetStartEndX() {
        startX = -xMax;
        endX = xMax;
    }

    @Override
    protected void resetStartEndY() {
        startY = -yMax;
        endY = yMax;
    }

    @Override
    protected void updateAlpha() {
        alpha = mAlphaInterpolator.getInterpolation(currentProgress);
    }

}
