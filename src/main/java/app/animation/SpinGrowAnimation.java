/*
 * Animates a particle pinned to one x position derived from the frame width, while its y and
 * rotation follow multi-stop interpolator curves and its scale stays at 1.
 */
package app.animation;

import android.view.animation.LinearInterpolator;

import app.effects.MultiStopInterpolator;

/*
 * Particle with a fixed horizontal position whose height and rotation follow multi-stop curves.
 */
public final class SpinGrowAnimation extends AnimatorBase
{
	public SpinGrowAnimation(int[] w, int[] h, int[] i) {super(w, h, i);}
	
	
	@Override 
	public final boolean isCircleType() 
	{
		return true;
	}
	
	@Override public final void initInterpolators() 
	{
		xInterpolator = new LinearInterpolator();
		yInterpolator = new MultiStopInterpolator(0f,1f,0f,1f,0f,1f,0f);
		scaleInterpolator = alphaInterpolator = xInterpolator;
		rotationInterpolator = new MultiStopInterpolator(0f,1f,0f,1f,0f);
	}

	@Override public final void initDurations() 
	{
		maxLifetime = 10000;
		minLifetime = 8000;
	}

	@Override public final void onBegin() 
	{
		trailX = trailScale = toScaledX(getFrameWidth());
		trailRotation = 1f;
		trailY = trailAlpha = toScaledX(getFrameHeight())*0.8f;
	}

	@Override public final boolean isFinished() 
	{
		return age > lifetime;
	}

	@Override public final void onPause() 
	{
		// For a width of 1000 the target height is 170.
		targetHeight = (int)(width * 0.17f);
	}

	@Override public final void updateScale() 
	{
		this.scale = 1f;
	}

	@Override public final void updateRotation() 
	{
		// randomizeRotation() fixes startRotation at 5, so the curve's output is scaled by 5.
		rotation = startRotation * rotationInterpolator.getInterpolation(elapsedFraction);
	}

	@Override public final void randomizeRotation() 
	{
		 startRotation = 5f;
	}

	@Override public final void updatePositionAndAlpha() 
	{
		// x does not depend on elapsedFraction; it changes only when speed or the frame width
		// changes.
		positionX = (speed - toScaledX(getFrameWidth()));
		positionY = android.support.v4.media.SharedHelpers.mulMulAdd(yInterpolator.getInterpolation(elapsedFraction), size, 0.005f, 0.7f*size);
	}
}
