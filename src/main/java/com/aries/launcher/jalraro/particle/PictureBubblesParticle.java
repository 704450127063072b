/*
 * Drives a picture-bubble particle that drifts between two random points with linear motion, no
 * rotation and an alpha from TrapezoidInterpolator(0.125, 0.75). The start Y is derived from the
 * start X, and the end Y from the start Y. For that reason resetStartEndX has to run before
 * resetStartEndY.
 */
package com.aries.launcher.jalraro.particle;

import a.a.a.a.ParticleMath;

import android.view.animation.LinearInterpolator;

import com.aries.launcher.jalraro.TrapezoidInterpolator;

public class PictureBubblesParticle extends Particle {

    protected PictureBubblesParticle(int[] srcTexId, int[] bgTexId, int[] maskTexId) {
        super(srcTexId, bgTexId, maskTexId);
    }

    @Override
    protected void initInterpolator() {
        // LinearInterpolator keeps no state, so one instance can serve all four channels.
        LinearInterpolator interpolator = new LinearInterpolator();
        mXInterpolator = interpolator;
        mYInterpolator = interpolator;
        mScaleInterpolator = interpolator;
        mAngleInterpolator = interpolator;
        mAlphaInterpolator = new TrapezoidInterpolator(0.125f, 0.75f);
    }

    @Override
    protected void initMaxMinActiveTime() {
        minActiveTime = 8000;
        maxActiveTime = 16000;
    }

    @Override
    protected boolean needReset() {
        // Resets only once the elapsed time passes activeTime, not when it equals it.
        return currentActiveTime > activeTime;
    }

    @Override
    protected void resetStartEndAngle() {
    }

    @Override
    protected void resetStartEndScale() {

    }

    @Override
    protected void resetStartEndX() {
        startX = xMax * ParticleMath.randomSpread(mRandom, 2f, 1f) * 7f / 8f;
        endX = xMax * ParticleMath.randomSpread(mRandom, 2f, 1f) * 7f / 8f;
    }

    @Override
    protected void resetStartEndY() {
        startY = ParticleMath.interpolateRange(ParticleMath.randomSpread(mRandom, 2f, 1f), yMax, 2f, startX);
        endY = ParticleMath.interpolateRange(ParticleMath.randomSpread(mRandom, 2f, 1f), yMax, 2f, startY);
    }

    @Override
    protected void updateAlpha() {
        alpha = mAlphaInterpolator.getInterpolation(currentProgress);
    }

    @Override
    protected void updateAngle() {
        angle = 0;
    }

    @Override
    protected void updateScale() {
    }

    @Override
    protected void updatePosition() {
        super.updatePosition();
        // Runs after super.updatePosition so getBound sees this frame's x and y, with z fixed at
        // 0.
        getBound(mBound, x, y, 0);
    }
}
