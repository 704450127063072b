/*
 * Drives a particle whose x follows a cubic bezier and whose y moves linearly across the
 * container, with scale and alpha drawn once and held fixed. initialize() creates the anchor and
 * control points before handing over to the base class. randomizeSpeed() and randomizePosition()
 * then fill the control points from the chosen start and end values, and updatePositionAndAlpha()
 * reads them each frame.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.LinearInterpolator;

import app.effects.ClampedInterpolator;
import app.io.TaggedHolder;
import app.physics.GaussianRandom;

/*
 * Simple vertical drift animation that follows a
 * cubic bezier path across the width of the container.
 */
public final class BezierDriftAnimation extends AnimatorBase
{
	public PointF topAnchor, rightAnchor, controlA, controlB;
	public TaggedHolder bezierEvaluator;


	public BezierDriftAnimation(int[] w, int[] h, int[] i) {super(w, h, i);}


	@Override public final void initInterpolators() 
	{
		bezierEvaluator = new TaggedHolder(9, topAnchor, rightAnchor);

		final LinearInterpolator baseInterp = new LinearInterpolator();
		alphaInterpolator = scaleInterpolator = rotationInterpolator =
			xInterpolator = yInterpolator = baseInterp;

		easeInterpolator = new ClampedInterpolator(0.125f,1f);
	}

	@Override public final void initDurations() 
	{
		minLifetime = 3000;
		maxLifetime = 5000;
	}


	@Override public final boolean isFinished()
	{
		return age > lifetime;
	}

	@Override public final void resetEase() 
	{
		easedTime = easeInterpolator.getInterpolation(elapsedFraction);
	}

	@Override public final void initialize() 
	{
		// randomizeSpeed() and randomizePosition() write straight into controlA and controlB, so
		// these points must exist before either runs.
		this.topAnchor    = new PointF(0f,size);
		this.rightAnchor = new PointF(speed,0f);
		this.controlA = new PointF();
		this.controlB = new PointF();
		super.initialize();
	}

	@Override public final void randomizeRotation() {}

	@Override public final void updateRotation() { this.rotation = 0f; }

	@Override public final void randomizeScale()
	{
		this.endScale = this.startScale =
		GaussianRandom.sample(random,0.8f,0.2f);
	}

	@Override public final void updateScale() 
	{
		 super.updateScale();
	}

	@Override public final void updatePositionAndAlpha() 
	{
		//Retrieve position off a cubic bezier spline.
		this.positionX = bezierEvaluator.cubicBezier(elapsedFraction, controlA, controlB).x;
		
		//Interpolate vertically between top and bottom.
		final float p = yInterpolator.getInterpolation(elapsedFraction);
		this.positionY = lerp(startY,endY,p);
		
		if (alphaInterpolator != null)
		{
			final float alphaProg = alphaInterpolator.getInterpolation(elapsedFraction);
			this.alpha = lerp(startAlpha,endAlpha,alphaProg);
		}
	}

	@Override public final void randomizeSpeed() 
	{
		if (random.nextBoolean())
		{
			// A coin flip picks the direction: here startX lies in [-speed, -2/3·speed) and endX
			// in (speed/2, speed]. Draws of 0.3 and 0.4 give -0.9·speed and 0.8·speed; the else
			// branch mirrors this.
			this.startX = (-1f + (random.nextFloat()/3f)) * speed;
			this.endX = (1f - (random.nextFloat()/2f)) * speed;
		}
		else
		{
			this.startX = (1f- (random.nextFloat()/3f)) * speed;
			this.endX = (-1f + (random.nextFloat()/2f)) * speed;
		}
		this.controlA.x = startX;
		this.controlB.x = endX;
	}

	@Override public final void randomizePosition() 
	{
		// Not random: y always runs from -0.9·size to 1.1·size, and the control points share these
		// y values.
		startY  = -0.9f*size;
		endY    = 1.1f*size;
		
		controlA.y = startY;
		controlB.y = endY;
	}

	@Override public final void randomizeAlpha() 
	{
		// Start and end are equal, so the lerp in updatePositionAndAlpha() keeps alpha at this
		// single draw.
		endAlpha = startAlpha = randomInRange(0f, alphaRange);
	}
}
