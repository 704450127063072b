/*
 * Moves a particle down along a cubic Bezier curve from y = yMax to a point below -yMax, redrawing
 * the horizontal start, horizontal end and both control points at each reset. The reset methods
 * write mStart, mEnd and the control points, and updatePosition evaluates mBezierInterpolator at
 * currentProgress against them every frame, so these PointF objects are shared state mutated in
 * place.
 */
package com.aries.launcher.jalraro.particle;

import android.graphics.PointF;
import android.support.v4.media.SpreadMath;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.aries.launcher.jalraro.BezierInterpolator;
import com.aries.launcher.jalraro.TrapezoidInterpolator;

public final class SnowflakeParticle extends Particle
{

	private PointF mStart;
	private PointF mEnd;
	private PointF mControl1;
	private PointF mControl2;
	private BezierInterpolator mBezierInterpolator;

	protected SnowflakeParticle(int[] resIds, int[] width, int[] height)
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
		mZInterpolator = mYInterpolator;
		mScaleInterpolator = new LinearInterpolator();
		mAngleInterpolator = new LinearInterpolator();

		mBezierInterpolator = new BezierInterpolator(mControl1, mControl2);
		float startAlpha = 1.0f / 12.0f;
		mAlphaInterpolator = new TrapezoidInterpolator(startAlpha, 1.0f);
	}

	@Override
	protected final void initMaxMinActiveTime()
	{
		minActiveTime = 6 * 1000;
		maxActiveTime = 6 * 2 * 1000;
	}

	@Override
	protected final boolean needReset()
	{
		// The particle is recycled on leaving the bottom or either side, not on timeout.
		return y < -yMax || Math.abs(x) > xMax;
	}

	@Override
	protected final void resetStartEndAngle()
	{
		startAngle = 0;
		// The end angle lies in [0, 720), which gives up to two full turns per pass.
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
		// The control points are mutated in place and must be handed back to the interpolator
		// after each redraw.
		mBezierInterpolator.resetControlPoint(mControl1, mControl2);
	}

	@Override
	protected final void resetStartEndY()
	{
		startY = yMax;
		// The end lies below -yMax by twice the texture height as a share of the view. With
		// texture height 50, height 1000 and yMax 1, endY = -1 - 0.1 = -1.1, so the path reaches
		// past the bound that needReset checks.
		endY = -yMax - getTextureHeight() * 2.0f / height * yMax;
		mStart.y = startY;
		mEnd.y = endY;
	}

	@Override
	protected final void resetStartEndZ()
	{
		// Start and end share one random value, so depth stays constant for one pass.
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
