/*
 * Moves a spinning particle in a straight line at a fixed 40-degree heading, starting either at x
 * = -speed or at y = size, with a random colour and constant alpha. initialize() computes the
 * travel distance and initializeMotion() reads it to place the end point. The particle ends by age
 * or on leaving the area.
 */
package app.animation;

import android.view.animation.LinearInterpolator;

import app.effects.ClampedInterpolator;

/*
 *  Spinning particle that moves across the container
 *  window at a 40-degree angle, starting from one of
 *  two edges.
 */
public final class SpinDriftAnimation extends AnimatorBase 
{
	//Which edge the particle starts from.
	public boolean mirrored = false;
	
	/**
	 * Twice the distance from the origin to the (speed, size) corner; for example speed 4 and size
	 * 3 give 10. It stays 0 until initialize() runs.
	 */
	public float diagonalLength = 0f;
	
	//Travel angle, in radians (40 degrees).
	private static final double DEGREES = 0.6981317007977318;


	public SpinDriftAnimation(int[] w, int[] h, int[] i) {super(w, h, i);}


	@Override public final boolean isFinished()
	{
		// Also ends early once the particle passes 1.1 times the extent in +x or -y, the two
		// directions it travels in.
		return age >= lifetime || this.positionX > 1.1f*speed || this.positionY  < -1.1f*size;
	}

	@Override public final void randomizeRotation() 
	{
		// The end rotation is up to eight full turns, 2880 degrees.
		this.startRotation = 0f; this.endRotation = random.nextFloat()*360f*8f;
	}

	@Override public final void resetEase() 
	{
		easedTime = easeInterpolator.getInterpolation(elapsedFraction);
	}

	@Override public final void initialize()
	{
		super.initialize();
		this.diagonalLength = 2f * (float)Math.sqrt(size*size + speed*speed);
	}

	@Override public final void initInterpolators() 
	{
		this.xInterpolator = new LinearInterpolator();
		this.yInterpolator = new LinearInterpolator();
		this.alphaInterpolator = xInterpolator;
		this.scaleInterpolator = new LinearInterpolator();
		this.rotationInterpolator = new LinearInterpolator();
		
		this.easeInterpolator = new ClampedInterpolator(0.125f);
	}

	@Override public final void initDurations() 
	{
		this.minLifetime = 8000;
		this.maxLifetime = 16000;
	}


	@Override public final void randomizeScale() {}

	@Override public final void updateScale() 
	{ 
		this.scale = 1f;
	}

	@Override public final void updateRotation() 
	{
		super.updateRotation();
	}

	@Override public final void initializeMotion()
	{
		//Randomize direction.
		mirrored = random.nextBoolean();

		//Randomize initial position.
		this.startX = mirrored ? -speed : androidx.core.graphics.CommonHelpers.randomSpread(random, 2f, 1f)*speed;
		this.startY = mirrored ? androidx.core.graphics.CommonHelpers.randomSpread(random, 2f, 1f)*size : size;

		//Define motion using starting positions.
		this.endX = startX + (float)(diagonalLength * Math.cos(DEGREES));
		// x grows by about 0.766·L and y shrinks by about 0.643·L, so with L = 10 the end is
		// (+7.66, -6.43) from the start.
		this.endY = startY - (float)(diagonalLength * Math.sin(DEGREES));

		endAlpha = startAlpha = randomInRange(0f, alphaRange);
	}

	@Override public final void resetColor() 
	{
		this.hue = random.nextFloat();
		this.saturation = random.nextFloat();
		this.brightness = random.nextFloat();
	}
}
