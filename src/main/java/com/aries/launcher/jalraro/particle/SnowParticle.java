/*
 * Drives three behaviours chosen by particleKind. Kind 0 drifts with constant scale and depth.
 * Kind 1 crosses from (-xMax, -yMax) to (xMax, yMax) with trapezoid alpha and projection rotation.
 * Kind 2 pins a fixed-width texture to a spot chosen by type. Each override switches on
 * particleKind and falls back to the Particle implementation where a kind has no branch of its
 * own. The four-argument constructor keeps the given kind, while the five-argument one passes its
 * arguments to the six-argument Particle constructor and then sets kind 2 whatever value it
 * received.
 */
package com.aries.launcher.jalraro.particle;

import android.support.v4.media.SpreadMath;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.view.EffectHelpers;

import com.aries.launcher.jalraro.TrapezoidInterpolator;

public final class SnowParticle extends Particle
{

	/**
	 * Set once by either constructor, and read by every overridden hook to pick its branch.
	 */
	public final int particleKind;

	public SnowParticle(int[] resIds, int[] width, int[] height, int particleKind)
	{
		super(resIds, width, height);
		this.particleKind = particleKind;
	}

	@Override
	protected final void initInterpolator()
	{
		switch (particleKind)
		{
			case 0:
				mXInterpolator = new LinearInterpolator();
				mYInterpolator = new LinearInterpolator();
				mZInterpolator = mXInterpolator;
				mScaleInterpolator = new AccelerateDecelerateInterpolator();
				mAngleInterpolator = new LinearInterpolator();
				break;
			case 1:
				super.initInterpolator();
				mAlphaInterpolator = new TrapezoidInterpolator(1.0f / 8.0f);
				break;
			default:
				super.initInterpolator();
				break;
		}
	}

	@Override
	protected final void initMaxMinActiveTime()
	{
		switch (particleKind)
		{
			case 0:
				minActiveTime = 5 * 1000;
				// Kind 0 lasts 5000 to 11000 time units, and kind 1 lasts 10000 to 14000.
				maxActiveTime = 5 * 2 * 1000 + 1 * 1000;
				break;
			case 1:
				minActiveTime = 10 * 1000;
				maxActiveTime = 14 * 1000;
				break;
			default:
				super.initMaxMinActiveTime();
				break;
		}
	}

	@Override
	protected final boolean needReset()
	{
		boolean result = false;
		switch (particleKind)
		{
			case 0:
				result = super.needReset();
				break;
			case 1:
				// Kind 1 resets only on timeout. Kind 2 and unknown kinds return false here, so
				// this check never recycles them.
				result = currentActiveTime >= activeTime;
				break;
			default:
				break;
		}
		return result;
	}

	@Override
	protected final void resetStartEndAngle()
	{
		switch (particleKind)
		{
			case 0:
				super.resetStartEndAngle();
				break;
			case 1:
				startAngle = 0;
				// The end angle is in [-720, 720), so a kind 1 particle spins up to two turns in
				// either direction.
				endAngle = (mRandom.nextFloat() * 2.0f - 1.0f) * 720.0f;
				break;
			default:
				super.resetStartEndAngle();
				break;
		}
	}

	@Override
	protected final void resetStartEndScale()
	{
		switch (particleKind)
		{
			case 0:
				startScale = endScale = 1.5f;
				break;
			case 1:
				startScale = endScale = EffectHelpers.randomFrom(mRandom, 0.5f, 0.5f);
				break;
			default:
				super.resetStartEndScale();
				break;
		}
	}

	@Override
	protected final void resetStartEndX()
	{
		switch (particleKind)
		{
			case 0:
				startX = SpreadMath.randomSpread(mRandom, 2.0f, 1.0f) * xMax;
				endX = androidx.appcompat.view.EffectHelpers.mulDivAdd(SpreadMath.randomSpread(mRandom, 2.0f, 1.0f), xMax, 6.0f, startX);
				break;
			case 1:
				startX = -xMax;
				endX = xMax;
				break;
			default:
				super.resetStartEndX();
				break;
		}
	}

	@Override
	protected final void resetStartEndY()
	{
		switch (particleKind)
		{
			case 0:
				super.resetStartEndY();
				break;
			case 1:
				startY = -yMax;
				endY = yMax;
				break;
			default:
				super.resetStartEndY();
				break;
		}
	}

	@Override
	protected final void updateAlpha()
	{
		switch (particleKind)
		{
			case 1:
				alpha = mAlphaInterpolator.getInterpolation(currentProgress);
				break;
			default:
				// Every kind other than 1 stays fully opaque.
				alpha = 1.0f;
				break;
		}
	}

	public SnowParticle(int[] resIds, int[] width, int[] height, int particleKind, int[] weight)
	{
		super(resIds, width, height, particleKind, weight, true);
		this.particleKind = 2;
	}

	@Override
	protected final boolean isFixedWidth()
	{
		switch (particleKind)
		{
			case 2:
				return true;
			default:
				return (Object) this instanceof LotusParticle;
		}
	}

	@Override
	protected final boolean isSupportProjectionRotation()
	{
		switch (particleKind)
		{
			case 1:
				return true;
			default:
				return false;
		}
	}

	@Override
	protected final void resetFixedWidth()
	{
		switch (particleKind)
		{
			case 2:
				switch (type)
				{
					case 0:
						// The width is the smaller view side divided by a per-type factor. For
						// width 1080 and height 1920, type 0 gives 540, and type 4 gives 1080 /
						// 8.5, truncated to 127. Types outside 0 to 6 leave fixedWidth unchanged.
						fixedWidth = (int) (Math.min(width, height) / 2.0f);
						break;
					case 1:
						fixedWidth = (int) (Math.min(width, height) / 2.3f);
						break;
					case 2:
					case 5:
						fixedWidth = (int) (Math.min(width, height) / 8.0f);
						break;
					case 3:
					case 6:
						fixedWidth = (int) (Math.min(width, height) / 6.5f);
						break;
					case 4:
						fixedWidth = (int) (Math.min(width, height) / 8.5f);
						break;
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected final void resetProjectionAngle()
	{
		switch (particleKind)
		{
			case 1:
				// The start and end projection angles are drawn independently from [-360, 360).
				startProjectionAngle = (mRandom.nextFloat() * 2.0f - 1.0f) * 360.0f;
				endProjectionAngle = (mRandom.nextFloat() * 2.0f - 1.0f) * 360.0f;
				break;
			default:
				super.resetProjectionAngle();
				break;
		}
	}

	@Override
	protected final void resetSpeedAngle()
	{
		switch (particleKind)
		{
			case 2:
				// The rotation step is fixed at half a degree per update, and its direction is
				// chosen once per reset.
				speedAngle = mRandom.nextBoolean() ? 0.5f : -0.5f;
				break;
			default:
				break;
		}
	}

	@Override
	protected final void resetStartEndZ()
	{
		switch (particleKind)
		{
			case 0:
				startZ = endZ = getRandomValue(0, zMax);
				break;
			default:
				super.resetStartEndZ();
				break;
		}
	}

	@Override
	protected final void updateAngle()
	{
		switch (particleKind)
		{
			case 2:
				switch (type)
				{
					case 0:
					case 1:
						// Types 0 and 1 never rotate.
						angle = 0;
						break;
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
						angle += speedAngle;
						// The angle wraps back to 0 once it passes 360 in either direction.
						// Starting from 0 at 0.5 per step, that happens on the 721st step.
						angle = Math.abs(angle) > 360 ? 0 : angle;
						break;
				}
				break;
			default:
				super.updateAngle();
				break;
		}
	}

	@Override
	protected final void updatePosition()
	{
		switch (particleKind)
		{
			case 2:
				// Each type sits near a corner, inset by its texture size as a share of the view.
				// With texture width 200, width 1000 and xMax 1, type 0 gets x = 1 - 0.2 * 7 / 8 =
				// 0.825. Types 0, 2, 3 and 4 sit near (xMax, yMax), and types 1, 5 and 6 sit near
				// (-xMax, -yMax).
				switch (type)
				{
					case 0:
						x = xMax - getTextureWidth() * 1.0f / width * xMax * 7.0f / 8.0f;
						y = yMax - getTextureHeight() * 1.0f / height * yMax;
						break;
					case 1:
						x = -xMax + getTextureWidth() * 1.0f / width * xMax * 7.0f / 8.0f;
						y = -yMax + getTextureHeight() * 1.0f / height * yMax;
						break;
					case 2:
						x = xMax - getTextureWidth() * 1.5f / width * xMax;
						y = yMax - getTextureHeight() * 3.0f / height * yMax;
						break;
					case 3:
						x = xMax - getTextureWidth() * 1.2f / width * xMax;
						y = yMax - getTextureHeight() * 4.0f / height * yMax;
						break;
					case 4:
						x = xMax - getTextureWidth() * 3.5f / width * xMax;
						y = yMax - getTextureHeight() * 1.5f / height * yMax;
						break;
					case 5:
						x = -xMax + getTextureWidth() * 0.8f / width * xMax;
						y = -yMax + getTextureHeight() * 3.0f / height * yMax;
						break;
					case 6:
						x = -xMax + getTextureWidth() * 1.0f / width * xMax;
						y = -yMax + getTextureHeight() * 1.2f / height * yMax;
						break;
				}
				break;
			default:
				super.updatePosition();
				break;
		}
	}

	@Override
	protected final void updateScale()
	{
		switch (particleKind)
		{
			case 2:
				// Kind 2 textures are drawn at their fixed width with no scaling.
				scale = 1;
				break;
			default:
				super.updateScale();
				break;
		}
	}
}
