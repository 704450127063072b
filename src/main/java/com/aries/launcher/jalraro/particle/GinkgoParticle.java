/*
 * Moves a spinning particle in a straight line at 40 degrees below the horizontal, entering from
 * either the left edge or the top edge. resetStartEndPosition picks the edge and places the end
 * point at distance dis, which init computes from the half-extents. The run ends on time, or once
 * the particle passes 1.1 times the right or bottom bound. Alpha follows a trapezoid, the angle
 * grows linearly and scale stays at 1.
 */
package com.aries.launcher.jalraro.particle;

import android.support.v4.media.SpreadMath;
import android.view.animation.LinearInterpolator;

import com.aries.launcher.jalraro.TrapezoidInterpolator;

public final class GinkgoParticle extends Particle {

    private float dis;

    /**
     * Chosen on each reset: true starts on the left edge, false on the top edge.
     */
    private boolean flag;
    @Override
    protected final void resetAxis() {
        // 旋转轴
        axisX = mRandom.nextFloat();
        // Each component is drawn from [0, 1), so no component of the axis is negative.
        axisY = mRandom.nextFloat();
        axisZ = mRandom.nextFloat();
    }

    @Override
    protected final void resetStartEndPosition() {
        flag = mRandom.nextBoolean();
        // The edge coordinate is fixed, and the other coordinate is randomSpread times the
        // matching half-extent.
        startX = flag ? -xMax : SpreadMath.randomSpread(mRandom, 2f, 1f) * xMax;
        startY = flag ? SpreadMath.randomSpread(mRandom, 2f, 1f) * yMax : yMax;

        // move 40 degrees below the horizontal over the distance dis
        double testAngle = Math.PI / 180f * 40f;
        // Because dis is twice the center-to-corner distance, the line runs well past the view.
        // For example, xMax 3 and yMax 4 give dis 10, so x moves about 7.66 and y about 6.43.
        double testX = dis * Math.cos(testAngle);
        double testY = dis * Math.sin(testAngle);

        endX = (float) (startX + testX);
        endY = (float) (startY - testY);
        endZ = startZ = getRandomValue(0, zMax);
    }

    @Override
    protected final void resetStartEndAngle() {
        startAngle = 0;
        // Up to eight full turns, 0 to 2880 degrees.
        endAngle = 360f * mRandom.nextFloat() * 8f;
    }

    @Override
    protected final void resetStartEndScale() {
    }

    protected GinkgoParticle(int[] mBitmapPixelBuffer, int[] mTargetBitmapPixelBuffer, int[] mRect) {
        super(mBitmapPixelBuffer, mTargetBitmapPixelBuffer, mRect);
    }

    @Override
    protected final void init() {
        super.init();
        // Twice the distance from the center to a corner of the ±xMax, ±yMax box.
        dis = 2 * (float) Math.sqrt(xMax * xMax + yMax * yMax);
    }

    @Override
    protected final void initInterpolator() {
        mXInterpolator = new LinearInterpolator();
        mYInterpolator = new LinearInterpolator();
        // z shares the x interpolator instance; both are linear.
        mZInterpolator = mXInterpolator;
        mScaleInterpolator = new LinearInterpolator();
        mAngleInterpolator = new LinearInterpolator();
        mAlphaInterpolator = new TrapezoidInterpolator(0.125f);
    }

    @Override
    protected final void initMaxMinActiveTime() {
        minActiveTime = 8000;
        maxActiveTime = 16000;
    }

    @Override
    protected final boolean needReset() {
        return currentActiveTime >= activeTime || x > xMax * 1.1f || y < -yMax * 1.1f;
    }

    @Override
    protected final void updateAlpha() {
        alpha = mAlphaInterpolator.getInterpolation(currentProgress);
    }

    @Override
    protected final void updateAngle() {
        super.updateAngle();
    }

    @Override
    protected final void updateScale() {
        scale = 1;
    }

}
