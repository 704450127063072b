/*
 * Animates a chain of particles along one shared quadratic path. A particle with no leader builds
 * the path, its measure and its ranges, and each follower copies these from its leader and trails
 * it by a fixed share of progress. The leader must be assigned before the init and randomize
 * methods run; otherwise the particle acts as a leader. Scale grows briefly, then shrinks to zero.
 */
package app.animation;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

import app.effects.ClampedInterpolator;
import app.physics.GaussianRandom;

public final class TrailChainAnimation extends AnimatorBase
{
	//Path and path measure used for positioning.
	public Path trailPath;
	public PathMeasure trailMeasure;
	
	//Chained particles.
	public TrailChainAnimation leader;
	/**
	 * The order of this list sets each follower's lag in updatePositionAndAlpha().
	 */
	public final ArrayList<TrailChainAnimation> followers = new ArrayList<>();

	
	public TrailChainAnimation(int[] w, int[] h, int[] i) {super(w, h, i);}
	
	
	@Override public final void initInterpolators() 
	{
		final LinearInterpolator baseInterp = new LinearInterpolator();
		alphaInterpolator = null;
		scaleInterpolator = rotationInterpolator = 
		xInterpolator = yInterpolator = baseInterp;
		
		easeInterpolator = new ClampedInterpolator(0.125f,1f);
	}
	
	@Override public final void initDurations() 
	{
		// Followers copy the leader's lifetime range instead of the 2000 to 4000 defaults.
		minLifetime = leader != null ? leader.minLifetime : 2000;
		maxLifetime = leader != null ? leader.maxLifetime : 4000;
    }
	
	
	@Override public final boolean isFinished()
	{
		if (leader != null) return leader.isFinished();
		// A particle without followers ends by age. One with followers ends once the follower
		// returned by nthFromEnd(1, followers) passes 1.1 of its progress.
		return followers.isEmpty() ? age > lifetime : ((AnimatorBase) android.support.v4.media.SharedHelpers
				.nthFromEnd(1, followers)).elapsedFraction > 1.1f;
	}
	
	@Override public final void resetEase() 
	{
		easedTime = easeInterpolator.getInterpolation(elapsedFraction);
	}
	
	@Override public final void initialize() 
	{
		super.initialize();
	}
	
	@Override public final void randomizeRotation() {}
	
	@Override public final void updateRotation() { this.rotation = 0f; }
	
	@Override public final void randomizeScale()
	{
		if (leader != null)
		{
			this.startScale = leader.startScale;
			this.endScale = leader.endScale;
		}
		else
		{
			this.startScale = GaussianRandom.sample(
					AnimatorBase.random, 0.2f, 0.3f);
			this.endScale = GaussianRandom.sample(
					AnimatorBase.random, 0.3f, startScale + 0.2f);
		}
	}
	
	@Override public final void updateScale() 
	{
		final float progress;
		final float start;
		final float end;
		
		// The first 20% of progress grows from startScale to endScale, and the rest shrinks from
		// endScale to 0. For example, 0.6 maps to (0.6 - 0.2) / 0.8 = 0.5, which is half of
		// endScale.
		if (elapsedFraction < 0.2)
		{
			progress = scaleInterpolator.getInterpolation(elapsedFraction/0.2f);
			start = startScale;
			end = endScale;
		}
		else
		{
			progress = scaleInterpolator.getInterpolation((elapsedFraction - 0.2f) / 0.8f);
			start = endScale;
			end = 0;
		}
		
		this.scale = lerp(start, end, progress);
	}
	
	@Override public final void updatePositionAndAlpha() 
	{
		if (leader != null)
		{
			//Followers trail behind the leader along its path.
			final int myPosition = leader.followers.indexOf(this);
			// Each place in the list adds 0.13 of lag. At leader progress 0.5, index 0 sits at
			// 0.37 and index 3 is clamped to 0. A particle missing from the list gets index -1 and
			// no lag.
			this.elapsedFraction = Math.max(0f, leader.elapsedFraction - 0.13f * (myPosition + 1));
			final float[] pos = new float[2];
			leader.trailMeasure.getPosTan(leader.trailMeasure.getLength()
					* elapsedFraction, pos, null);
			this.positionX = pos[0];
			this.positionY = pos[1];
		}
		else
		{
			final float[] pos = new float[2];
			trailMeasure.getPosTan(trailMeasure.getLength()
					* elapsedFraction, pos, null);
			this.positionX = pos[0];
			this.positionY = pos[1];
		}
		
		// initInterpolators() sets alphaInterpolator to null, so alpha is left unchanged here
		// unless it is reassigned.
		if (alphaInterpolator != null)
		{
			final float alphaProg = alphaInterpolator.getInterpolation(elapsedFraction);
			this.alpha = lerp(startAlpha,endAlpha,alphaProg);
		}
	}
	
	@Override public final void randomizeSpeed() 
	{
		if (leader != null)
		{
			this.startX = leader.startX;
			this.endX   = leader.endX;
		}
		else if (random.nextBoolean())
		{
			this.startX = (-1f + (random.nextFloat()/3f)) * speed;
			this.endX = (1f - (random.nextFloat()/2f)) * speed;
		}
		else
		{
			this.startX = (1f- (random.nextFloat()/3f)) * speed;
			this.endX = (-1f + (random.nextFloat()/2f)) * speed;
		}
	}
	
	@Override public final void randomizePosition() 
	{
		if (leader != null)
		{
			this.startY = leader.startY;
			this.endY   = leader.endY;
			this.trailPath = leader.trailPath;
			this.trailMeasure = leader.trailMeasure;
		}
		else
		{
			// startX and endX are read below, so they must already be set. The path and measure
			// built here are shared by reference with every follower.
			startY  = -0.9f;
			endY    = androidx.core.graphics.CommonHelpers.randomSpread(random, 0.3f, 0.3f);
			
			trailPath = new Path();
			trailPath.moveTo(startX, startY);
			final float controlX = random.nextFloat() * (endX - startX) * 0.3f;
			//Two draws whose values go unused.
			random.nextFloat();
			random.nextFloat();
			// controlY is 0.3 to 0.6 of the y span; with endY at 0.3 that span is 1.2, giving 0.36
			// to 0.72. controlX is up to 0.3 of the x span, measured from 0 rather than from
			// startX.
			final float controlY = (random.nextFloat() * 0.3f + 0.3f) * (endY - startY);
			trailPath.quadTo(controlX, controlY, endX, endY);
			
			trailMeasure = new PathMeasure(trailPath, false);
		}
	}
	
	@Override public final void randomizeAlpha() 
	{
		// Followers take the leader's start alpha plus 1.
		endAlpha = startAlpha = leader != null ? leader.startAlpha + 1f : 
			randomInRange(0f, alphaRange);
	}
}
