/*
 * Moves particles along one fixed curve, traced during the first third of the life, with roles set
 * by the links. A particle with neither link traces the curve itself. One with a follower mirrors
 * that follower's x and copies its scale, ease, alpha and finish. One with only a leader trails
 * the oldest particle of that leader pair, lagging by its depth. randomizePosition() parses and
 * rescales the curve.
 */
package app.animation;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;

import app.concurrent.FileUtils;
import app.effects.ClampedInterpolator;

/**
 * Path-following animation, optionally chained to a leading or following particle.
 */
public final class WobblePathAnimation extends AnimatorBase
{
	//Path and path measure used for position calculations.
	public Path shapePath;
	public PathMeasure shapeMeasure;
	
	//Drives the scale wobble.
	public CycleInterpolator wobbleInterpolator;
	
	//Reusable buffer for path position lookups.
	public final float[] tangentBuffer = new float[2];
	
	//Position in the particle chain.
	public int depth = 0;
	
	//Chained particles.
	public WobblePathAnimation leader, follower;
	
	
	public WobblePathAnimation(int[] w, int[] h, int[] i) {super(w, h, i);}
	
	
	@Override public final void initInterpolators() 
	{
		final LinearInterpolator baseInterp = new LinearInterpolator();
		alphaInterpolator = scaleInterpolator = rotationInterpolator =
		xInterpolator = yInterpolator = baseInterp;
		wobbleInterpolator = new CycleInterpolator(1f);
		
		easeInterpolator = new ClampedInterpolator(0.125f,1f);
	}
	
	@Override public final void initDurations() 
	{
		minLifetime = maxLifetime = 7000;
	}
	
	
	@Override public final boolean isFinished()
	{
		if (follower != null) return follower.isFinished();
		if (leader != null) return leader.isFinished();
		return age > lifetime;
	}
	
	@Override public final void resetEase() 
	{
		// Without links, ease stays 1 until 66% of progress and then falls linearly; 0.83 gives (1
		// - 0.83) / 0.34 = 0.5. A particle with only a leader also multiplies the leader's ease by
		// the leader's alphaScale.
		if (follower != null) easedTime = follower.easedTime;
		else if (leader != null) easedTime = leader.easedTime * leader.alphaScale;
		else easedTime = elapsedFraction >= 0.66f ? ((1f - elapsedFraction) / 0.34f) : 1f;
	}
	
	@Override public final void initialize() 
	{
		super.initialize();
	}
	
	@Override public final void randomizeRotation() {}
	
	@Override public final void updateRotation() { this.rotation = 0f; }
	
	@Override public final void randomizeScale()
	{
		this.startScale = this.endScale = 0.8f;
	}
	
	@Override public final void updateScale() 
	{
		if (follower != null)
		{
			this.scale = follower.scale;
		}
		else if (leader != null)
		{
			this.scale = leader.scale;
		}
		else if (elapsedFraction > 0.35f && elapsedFraction < 0.7f)
		{
			// Between 35% and 70% of progress the input runs from 0 to 2, so the one-cycle sine
			// completes two cycles. Its absolute value dips the scale from 0.8 to 0.6 four times;
			// at 0.39375 the input is 0.25, sin(π/2) = 1, and the scale is 0.6.
			this.scale = startScale - (
				Math.abs(wobbleInterpolator.getInterpolation(
					(elapsedFraction - 0.35f) / 0.175f)) * 0.2f
			);
		}
		else this.scale = startScale;
	}
	
	@Override public final void updatePositionAndAlpha() 
	{
		if (follower != null)
		{
			this.positionX = -follower.positionX;
			this.positionY = follower.positionY;
		}
		
		else if (leader != null)
		{
			WobblePathAnimation oldest = leader.follower != null ? 
			leader.follower : leader;
			
			// Each depth step adds about 0.097 of lag. With the oldest particle at progress 0.2, p
			// = 0.606 - 0.097 ≈ 0.509 for depth 0, and p turns negative from depth 6 on.
			final float p = Math.min(1f, oldest.elapsedFraction / 0.33f) 
			- ((depth + 1) * 0.09714286f);
			
			if (p > 0)
			{
				oldest.shapeMeasure.getPosTan(
					oldest.shapeMeasure.getLength() * p,
					tangentBuffer, null);
				
				// Path x is multiplied by 2·speed and y is negated. x is also negated when the
				// leader has a follower, matching that follower's mirrored side.
				this.positionX = tangentBuffer[0] * (speed/0.5f);
				if (leader.follower != null) 
				this.positionX = -positionX;
				this.positionY = -tangentBuffer[1];
			}
			else
			{
				// Before the lag is used up only x is set, and y keeps its previous value.
				positionX = -1f;
			}
		}
		
		
		else
		{
			final float p = Math.min(1f, elapsedFraction / 0.33f);
			this.shapeMeasure.getPosTan(
					this.shapeMeasure.getLength() * p,
					this.tangentBuffer, null);
			
			this.positionX = tangentBuffer[0] * (speed/0.5f);
			this.positionY = -tangentBuffer[1];
		}
	}
	
	@Override public final void randomizeSpeed() 
	{
		// Only particles without a leader have their x range reset to 0.
		if (leader == null) startX = endX = 0f;
	}
	
	@Override public final void randomizePosition() 
	{
		// Builds the curve unless both links are set. The matrix scales by 0.01 about (50, 50) and
		// then shifts by (-50, -50), so (50, 50) lands on the origin and (100, 0) lands on (0.5,
		// -0.5).
		if (leader == null || follower == null)
		{
			startY = endY = 0f;
			this.shapePath = FileUtils.parsePath("M 0.75862068,98.810343 C 7.7692761,97.340619 10.510795,96.821398 17.177067,94.53825 29.602488,90.282637 45.40735,83.1263 56.122852,76.555496 61.550625,72.523091 65.00277,70.377532 70.390315,65.911753 73.132019,63.639132 76.434233,60.41859 80.121531,55.313802 82.3084,52.286243 85.087574,49.303576 86.925174,43.603939 93.408291,23.495418 81.151316,12.56639 69.064856,12.948468 58.463669,13.283594 50.704984,23.227993 50.704984,23.227993");
			
			//Scale and correct the shape.
			Matrix matrix = new Matrix();
			matrix.setScale(0.01f, 0.01f, 50f, 50f);
			matrix.postTranslate(-50f,-50f);
			shapePath.transform(matrix);
			this.shapeMeasure = new PathMeasure(shapePath, false);
		}
	}

	@Override public final void randomizeAlpha() 
	{
		endAlpha = startAlpha = randomInRange(0f, alphaRange);
		// The random draw always happens and is then replaced by the follower's or the leader's
		// start alpha when either link is set.
		if (follower != null) endAlpha = startAlpha = follower.startAlpha;
		else if (leader != null) endAlpha = startAlpha = leader.startAlpha;
	}
}
