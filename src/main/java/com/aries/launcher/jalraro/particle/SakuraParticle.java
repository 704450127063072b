/*
 * Moves a particle from y = yMax to y = -yMax along a cubic Bezier curve whose horizontal start,
 * horizontal end and two control points are redrawn on every reset. The reset methods fill mStart,
 * mEnd and the control points, and updatePosition evaluates mBezierInterpolator against them every
 * frame, so these PointF objects are shared state mutated in place. Alpha follows a trapezoid over
 * progress, while scale and depth stay fixed for each pass.
 */
package com.aries.launcher.jalraro.particle;

import android.graphics.PointF;
import android.support.v4.media.SpreadMath;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.aries.launcher.jalraro.BezierInterpolator;
import com.aries.launcher.jalraro.TrapezoidInterpolator;

public final class SakuraParticle extends Particle
{

	private PointF mStart;
	private PointF mEnd;
	private PointF mControl1;
	private PointF mControl2;
	private BezierInterpolator mBezierInterpolator;

	protected SakuraParticle(int[] resIds, int[] width, int[] height)
	{
		super(resIds, width, height);
	}

	@Override
	protected final void init()
	{
		super.init();
		mStart = new PointF();
		mEnd = new PointF();
		mControl1 = new PointF(-xMax, yMax);
		mControl2 = new PointF(xMax, -yMax);
	}

	@Override
	protected final void initInterpolator()
	{
		mXInterpolator = new DecelerateInterpolator();
		mYInterpolator = new LinearInterpolator();
		mZInterpolator = mXInterpolator;
		mScaleInterpolator = new LinearInterpolator();
		mAngleInterpolator = new LinearInterpolator();

		mBezierInterpolator = new BezierInterpolator(mControl1, mControl2);
		float startAlpha = 1.0f / 12.0f;
		mAlphaInterpolator = new TrapezoidInterpolator(startAlpha, 1.0f);
	}

	@Override
	protected final void initMaxMinActiveTime()
	{
		// A pass lasts between 8000 and 16000 time units.
		minActiveTime = 8 * 1000;
		maxActiveTime = 8 * 2 * 1000;
	}

	@Override
	protected final boolean needReset()
	{
		// The particle is recycled once it falls below the lower bound or drifts past either side,
		// not when its active time runs out.
		return y < -yMax || Math.abs(x) > xMax;
	}

	@Override
	protected final void resetStartEndAngle()
	{
		startAngle = 0;
		// The end angle lies in [0, 720), so the particle turns up to two full rotations in one
		// pass.
		endAngle = mRandom.nextFloat() * 720;
	}

	@Override
	protected final void resetStartEndScale()
	{
		startScale = endScale = 1;
	}

	@Override
	protected final void resetStartEndX()
	{
		startX = SpreadMath.randomSpread(mRandom, 2.0f, 1.0f) * xMax;
		endX = startX + SpreadMath.randomSpread(mRandom, 2.0f, 1.0f) * xMax;
		mStart.x = startX;
		mEnd.x = endX;
		mControl1.x = SpreadMath.randomSpread(mRandom, 2.0f, 1.0f) * xMax;
		mControl1.y = SpreadMath.randomSpread(mRandom, 2.0f, 1.0f) * yMax;
		mControl2.x = SpreadMath.randomSpread(mRandom, 2.0f, 1.0f) * xMax;
		mControl2.y = SpreadMath.randomSpread(mRandom, 2.0f, 1.0f) * yMax;
		// The control points are mutated in place, so they are handed back to the interpolator
		// after every redraw.
		mBezierInterpolator.resetControlPoint(mControl1, mControl2);
	}

	@Override
	protected final void resetStartEndY()
	{
		startY = yMax;
		endY = -yMax;
		mStart.y = startY;
		mEnd.y = endY;
	}

	@Override
	protected final void resetStartEndZ()
	{
		// Start and end depth take the same random value, so depth stays constant for one pass.
		startZ = endZ = getRandomValue(0, zMax);
	}

	@Override
	protected final void updateAlpha()
	{
		alpha = mAlphaInterpolator.getInterpolation(currentProgress);
	}

	@Override
	protected final void updatePosition()
	{
		PointF point = mBezierInterpolator.evaluate(currentProgress, mStart, mEnd);
		x = point.x;
		y = point.y;
		if (mZInterpolator != null)
		{
			float curZVal = mZInterpolator.getInterpolation(currentProgress);
			z = lerp(startZ, endZ, curZVal);
		}
	}
}
