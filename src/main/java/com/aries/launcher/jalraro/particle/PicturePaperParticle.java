/*
 * Drives a paper particle that falls from the top edge to past the bottom. It spins about an axis
 * whose x and y parts are each randomly +1 or -1. Alpha follows TrapezoidInterpolator(0.125, 1.0)
 * and scale stays at 1. End X is derived from start X, so resetStartEndX must set startX first.
 */
package com.aries.launcher.jalraro.particle;

import a.a.a.a.ParticleMath;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.aries.launcher.jalraro.TrapezoidInterpolator;

public class PicturePaperParticle extends Particle {

    protected PicturePaperParticle(int[] srcTexId, int[] bgTexId, int[] maskTexId) {
        super(srcTexId, bgTexId, maskTexId);
    }

    @Override
    protected void initInterpolator() {
        mXInterpolator = new LinearInterpolator();
        mYInterpolator = new LinearInterpolator();
        mScaleInterpolator = new AccelerateDecelerateInterpolator();
        mAngleInterpolator = new LinearInterpolator();
        mAlphaInterpolator = new TrapezoidInterpolator(0.125f, 1.0f);
    }

    @Override
    protected void initMaxMinActiveTime() {
        minActiveTime = 10000;
        maxActiveTime = 20000;
    }

    @Override
    protected boolean needReset() {
        return currentActiveTime >= activeTime;
    }

    @Override
    protected void resetAxis() {
        axisX = mRandom.nextBoolean() ? 1.0f : -1.0f;
        axisY = mRandom.nextBoolean() ? 1.0f : -1.0f;
        // A zero z component keeps the axis in the x-y plane.
        axisZ = 0;
    }

    @Override
    protected void resetStartEndAngle() {
        startAngle = 0;
        // Gives a random turn from -360 up to just under +360 degrees: nextFloat 0.75 gives 180.
        endAngle = 360f * (2f * mRandom.nextFloat() - 1f);
    }

    @Override
    protected void resetStartEndScale() {
        endScale = 1.0f;
        startScale = 1.0f;
    }

    @Override
    protected void resetStartEndX() {
        startX = xMax * ParticleMath.randomSpread(mRandom, 2f, 1f) * 7f / 8f;
        endX = ParticleMath.interpolateRange(ParticleMath.randomSpread(mRandom, 2f, 1f), xMax, 3f * 2f, startX);
    }

    @Override
    protected void resetStartEndY() {
        startY = yMax;
        // Ends 20% beyond the opposite edge: yMax 1 gives startY 1 and endY -1.2.
        endY = -startY * (1f + 0.2f);
    }

    @Override
    protected void updateAlpha() {
        alpha = mAlphaInterpolator.getInterpolation(currentProgress);
    }

    @Override
    protected void updateScale() {

    }

    @Override
    protected void updatePosition() {
        super.updatePosition();
        // Called after super.updatePosition so the bound uses this frame's x and y, with z 0.
        getBound(mBound, x, y, 0);
    }
}
