/*
 * Sends a particle across the view from one side to the other while y moves from startY to 1.1 ×
 * yMax over 3 to 5 seconds. The reset hooks fill mStart and mEnd, whose x values drive a Bezier
 * curve with fixed control points for horizontal motion. y is interpolated linearly, and the
 * curve's own y is discarded. Alpha follows a trapezoid over progress, and the run ends on time
 * alone.
 */
package com.aries.launcher.jalraro.particle;

import android.graphics.PointF;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.view.EffectHelpers;

import com.aries.launcher.jalraro.BezierInterpolator;
import com.aries.launcher.jalraro.TrapezoidInterpolator;

public final class FlyLoveParticle extends Particle {


    BezierInterpolator mBezierInterpolator;
    /**
     * Fixed control points (0, yMax) and (xMax, 0), set in init and not re-randomized on reset.
     */
    PointF mControl1, mControl2;
    PointF mStart, mEnd;

    @Override
    protected final void resetStartEndAngle() {
    }

    @Override
    protected final void resetStartEndScale() {
        // Start and end scale are the same random value, so size does not change during a run.
        endScale = startScale = EffectHelpers.randomFrom(mRandom, 0.8f, 0.2f);
    }

    @Override
    protected final void resetStartEndX() {
        if (mRandom.nextBoolean()) {
            // Half the time the particle starts between -xMax and -2/3·xMax (r 0.3 gives
            // -0.9·xMax) and ends between 0.5·xMax and xMax; otherwise the sides are reversed.
            startX = xMax * ((mRandom.nextFloat() / 3f) - 1);
            endX = xMax * (1 - (mRandom.nextFloat() / 2f));
        } else {
            startX = xMax * (1 - (mRandom.nextFloat() / 3f));
            endX = xMax * ((mRandom.nextFloat() / 2f) - 1);
        }

        mStart.x = startX;
        mEnd.x = endX;
    }

    @Override
    protected final void resetStartEndY() {
        // startY is a fixed -0.9 and is not scaled by yMax, while endY is.
        startY = -0.9f;
        endY = 1.1f * yMax;

        mStart.y = startY;
        mEnd.y = endY;
    }

    @Override
    protected final void resetStartEndZ() {
        startZ = endZ = getRandomValue(0, zMax);
    }

    protected FlyLoveParticle(int[] mBitmapPixelBuffer, int[] mTargetBitmapPixelBuffer, int[] mRect) {
        super(mBitmapPixelBuffer, mTargetBitmapPixelBuffer, mRect);
    }

    @Override
    protected final void init() {
        // The points are created before super.init(), so they already exist for any hook that call
        // runs.
        mControl1 = new PointF(0, yMax);
        mControl2 = new PointF(xMax, 0);
        mStart = new PointF();
        mEnd = new PointF();

        super.init();
    }

    @Override
    protected final void initInterpolator() {
        mBezierInterpolator = new BezierInterpolator(mControl1, mControl2);

        LinearInterpolator mLinearInterpolator = new LinearInterpolator();
        mXInterpolator = mLinearInterpolator;
        mYInterpolator = mLinearInterpolator;
        mZInterpolator = mLinearInterpolator;
        mScaleInterpolator = mLinearInterpolator;
        mAngleInterpolator = mLinearInterpolator;
        mAlphaInterpolator = new TrapezoidInterpolator(1f / 8f, 1f);
    }

    @Override
    protected final void initMaxMinActiveTime() {
        minActiveTime = 3000;
        maxActiveTime = 5000;
    }

    @Override
    protected final boolean needReset() {
        return currentActiveTime > activeTime;
    }

    @Override
    protected final void updateAlpha() {
        alpha = mAlphaInterpolator.getInterpolation(currentProgress);
    }

    @Override
    protected final void updateAngle() {
        angle = 0;
    }

    @Override
    protected final void updatePosition() {
        PointF point = mBezierInterpolator.evaluate(currentProgress, mStart, mEnd);
        x = point.x;
        float v = mYInterpolator.getInterpolation(currentProgress);
        // Vertical motion ignores the curve's y and uses the linear interpolator, so height
        // changes at a constant rate.
        y = lerp(startY, endY, v);
        if (mZInterpolator != null) {
            final float a = mZInterpolator.getInterpolation(currentProgress);
            z = lerp(startZ, endZ, a);
        }
    }

    @Override
    protected final void updateScale() {
        super.updateScale();
    }
}
