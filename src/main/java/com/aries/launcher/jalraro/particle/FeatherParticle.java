/*
 * Drives one falling particle along a randomized cubic Bezier curve from the top edge (y = yMax)
 * to below the bottom edge. The reset hooks write the start point, end point and two control
 * points into PointF fields shared with mBezierInterpolator. Each frame, updatePosition reads x
 * and y back from that interpolator at the current progress. Depth is fixed per run and alpha
 * follows a trapezoid over progress. needReset ends the run once the particle leaves the vertical
 * or horizontal bounds.
 */
package com.aries.launcher.jalraro.particle;

import android.graphics.PointF;
import android.support.v4.media.SpreadMath;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.aries.launcher.jalraro.BezierInterpolator;
import com.aries.launcher.jalraro.TrapezoidInterpolator;

public final class FeatherParticle extends Particle {


    private BezierInterpolator mBezierInterpolator;
    /**
     * Control points handed to mBezierInterpolator; resetStartEndX re-randomizes them and passes
     * them back through resetControlPoint.
     */
    private PointF mControl1, mControl2;
    /**
     * Curve endpoints: x is set in resetStartEndX and y in resetStartEndY, and evaluate reads
     * both.
     */
    private PointF mStart, mEnd;

    @Override
    protected final void resetStartEndX() {
        final float randomMaxValue1 = SpreadMath.randomSpread(mRandom, 2f, 1f);
        final float randomMaxValue2 = SpreadMath.randomSpread(mRandom, 2f, 1f);
        startX = xMax * randomMaxValue1;
        // endX is an offset from startX rather than an absolute value, so the horizontal drift is
        // measured from the starting point.
        endX = xMax * randomMaxValue2 + startX;

        mStart.x = startX;
        mEnd.x = endX;
        mControl1.x = xMax * SpreadMath.randomSpread(mRandom, 2f, 1f);
        mControl1.y = yMax * SpreadMath.randomSpread(mRandom, 2f, 1f);
        mControl2.x = xMax * SpreadMath.randomSpread(mRandom, 2f, 1f);
        mControl2.y = yMax * SpreadMath.randomSpread(mRandom, 2f, 1f);
        mBezierInterpolator.resetControlPoint(mControl1, mControl2);
    }

    protected FeatherParticle(int[] mBitmapPixelBuffer, int[] mTargetBitmapPixelBuffer, int[] mRect) {
        super(mBitmapPixelBuffer, mTargetBitmapPixelBuffer, mRect);
    }

    @Override
    protected final void init() {
        super.init();
        mStart = new PointF();
        mEnd = new PointF();
        mControl1 = new PointF(-xMax, yMax);
        mControl2 = new PointF(xMax, -yMax);
    }

    @Override
    protected final void initInterpolator() {
        mXInterpolator = new DecelerateInterpolator();
        LinearInterpolator mLinearInterpolator = new LinearInterpolator();
        mYInterpolator = mLinearInterpolator;
        mZInterpolator = mLinearInterpolator;
        mScaleInterpolator = mLinearInterpolator;
        mAngleInterpolator = mLinearInterpolator;
        mBezierInterpolator = new BezierInterpolator(mControl1, mControl2);
        mAlphaInterpolator = new TrapezoidInterpolator(0.5f / 6f, 1);
    }

    @Override
    protected final void initMaxMinActiveTime() {
        minActiveTime = 6000;
        maxActiveTime = 12000;
    }

    @Override
    protected final boolean needReset() {
        // Ends the run once y drops below -yMax or x goes beyond ±xMax, which usually happens
        // before the curve reaches endY.
        return y < -yMax || Math.abs(x) > xMax;
    }

    @Override
    protected final void resetStartEndAngle() {
        startAngle = 0;
        // Spins between zero and two full turns (0 to 720 degrees) over the run.
        endAngle = mRandom.nextFloat() * 360 * 2;
    }

    @Override
    protected final void resetStartEndScale() {
        endScale = startScale = 1;
    }

    @Override
    protected final void resetStartEndY() {
        startY = yMax;
        // Ends below the bottom by twice the texture height as a share of the view height. For
        // example, yMax 1, texture 100 and height 1000 give endY = -1 - 0.2 = -1.2.
        endY = -startY - yMax * 2 * (getTextureHeight()) / height;

        mStart.y = startY;
        mEnd.y = endY;
    }

    @Override
    protected final void resetStartEndZ() {
        // startZ equals endZ, so both ends of the depth range are the same value drawn between 0
        // and zMax/8.
        startZ = endZ = getRandomValue(0, zMax / 8);
    }

    @Override
    protected final void updateAlpha() {
        alpha = mAlphaInterpolator.getInterpolation(currentProgress);
    }

    @Override
    protected final void updatePosition() {
        PointF point = mBezierInterpolator.evaluate(currentProgress, mStart, mEnd);
        x = point.x;
        y = point.y;
        if (mZInterpolator != null) {
            final float v = mZInterpolator.getInterpolation(currentProgress);
            z = lerp(startZ, endZ, v);
        }
    }
}
