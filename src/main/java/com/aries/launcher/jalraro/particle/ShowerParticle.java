/*
 * Sends particles from far outside or from an edge of the view to the centre (endX = endY = 0)
 * while their scale shrinks to zero, each with its own random peak alpha. resetStartEndX stores a
 * coin flip in flag and resetStartEndY reads it, so X must be reset before Y: one branch starts
 * far above or below the view, the other on the left or right edge.
 */
package com.aries.launcher.jalraro.particle;

import android.support.v4.media.SpreadMath;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.view.EffectHelpers;

import com.aries.launcher.jalraro.TrapezoidInterpolator;

public final class ShowerParticle extends Particle
{

	private float maxAlpha;
	private boolean flag;

	protected ShowerParticle(int[] resIds, int[] width, int[] height)
	{
		super(resIds, width, height);
	}

	@Override
	protected final void initInterpolator()
	{
		mXInterpolator = new LinearInterpolator();
		mYInterpolator = new LinearInterpolator();
		mScaleInterpolator = new LinearInterpolator();
		mAngleInterpolator = new LinearInterpolator();

		mAlphaInterpolator = new TrapezoidInterpolator(0, 3.0f / 4.0f);
	}

	@Override
	protected final void initMaxMinActiveTime()
	{
		minActiveTime = 500;
		maxActiveTime = 500 * 5;
	}

	@Override
	protected final boolean needReset()
	{
		return currentActiveTime > activeTime || scale <= 0;
	}

	@Override
	protected final void resetAlpha()
	{
		maxAlpha = EffectHelpers.randomFrom(mRandom, 0.7f, 0.3f);
	}

	@Override
	protected final void resetStartEndAngle()
	{
		startAngle = 0;
		// A near-zero startY skips the division, and the angle then stays 0.
		if (Math.abs(startY) > 0.000001)
		{
			// The angle is measured from the positive y axis toward positive x. For startX = 1 and
			// startY = -1, atan gives 45, the second branch turns it into 135, and the negation
			// below stores -135.
			startAngle = (float) (Math.atan(Math.abs(startX) / Math.abs(startY)) * 180 / Math.PI);
			if (startY < 0 && startX > 0)
			{
				startAngle = 180 - startAngle;
			} else if (startY < 0 && startX < 0)
			{
				startAngle += 180;
			} else if (startY > 0 && startX < 0)
			{
				startAngle = 360 - startAngle;
			}
		}
		startAngle = -startAngle;
		endAngle = startAngle;
	}

	@Override
	protected final void resetStartEndScale()
	{
		startScale = EffectHelpers.randomFrom(mRandom, 0.4f, 1.0f);
		endScale = 0;
	}

	@Override
	protected final void resetStartEndX()
	{
		flag = mRandom.nextBoolean();
		if (flag)
		{
			startX = SpreadMath.randomSpread(mRandom, 2.0f, 1.0f) * xMax;
		} else
		{
			startX = mRandom.nextBoolean() ? -xMax : xMax;
		}
		endX = 0;
	}

	@Override
	protected final void resetStartEndY()
	{
		if (flag)
		{
			// The magnitude lies in [xMax, 3 * xMax), and a random sign is applied next.
			startY = xMax + mRandom.nextFloat() * 2 * xMax;
			startY = mRandom.nextBoolean() ? -startY : startY;
		} else
		{
			startY = SpreadMath.randomSpread(mRandom, 2.0f, 1.0f) * yMax;
		}
		endY = 0;
	}

	@Override
	protected final void updateAlpha()
	{
		// maxAlpha is drawn on each reset and caps the trapezoid curve.
		alpha = maxAlpha * mAlphaInterpolator.getInterpolation(currentProgress);
	}
}
