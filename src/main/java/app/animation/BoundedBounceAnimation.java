package app.animation;

import android.graphics.RectF;

import java.util.ArrayList;

import app.io.TaggedHolder;
import app.physics.GaussianRandom;

public final class BoundedBounceAnimation extends AnimatorBase
{
	/* Shared container bounds and particle rectangles */
	public TaggedHolder boundsHolder;
	
	/* Bounds of this particle and of the area it may move in */
	public RectF particleRect, containerRect;
	
	
	public BoundedBounceAnimation(int[] w, int[] h, int[] i, int v, int[] p, boolean stat) 
	{
		super(w, h, i, v, p, stat);
	}
	
	
	@Override public final void initDurations() 
	{
		minLifetime = 5000;
		maxLifetime = 13000;
	}

	@Override public final void onStart() 
	{
		// Per-update rotation step with a random sign.
		this.fieldScale = GaussianRandom.sample(random, 0.125f, 0.125f);
		this.fieldScale = random.nextBoolean() ? fieldScale : -fieldScale;
	}
	
	@Override public final void onStop() 
	{
		this.fieldX = speed/400f;
	}
	
	@Override public final void onFinish() 
	{
		this.fieldY = size/400f;
	}

	@Override public final boolean isCircleType() 
	{
		return true;
	}

	@Override public final boolean isFinished() 
	{
		// Never finishes, so lifetime never ends these particles.
		return false;
	}

	@Override public final void resetEase() 
	{
		easedTime = 1f;
	}

	@Override public final void initialize() 
	{
		super.initialize();

		//Initialize the container rectangle here, as they depend on calculations from super.
		this.containerRect.set(-speed*2, size*2, speed*2, -size*2);
		((RectF) this.boundsHolder.second).set(containerRect);
	}

	@Override public final void updateRotation() 
	{
		rotation += fieldScale;
		
		if (rotation > 360) rotation = 0f;
	}

	@Override public final void updateScale() 
	{
		this.scale = 1f;
	}

	@Override public final void updatePositionAndAlpha() 
	{
		//Set to default progress, since we aren't using that.
		this.elapsedFraction = 0f;
		
		//Default to continuing along the current direction.
		float nextX = (float)(Math.sin(Math.toRadians(fieldRotation)) * fieldX + positionX);
		float nextY = (float)(positionY - Math.cos(Math.toRadians(fieldRotation)) * fieldY);
		final RectF rect = this.particleRect;
		setRectAround(rect, nextX, nextY);
			
		//Test for collisions before updating; step lengths grow while colliding.
		final float savedX = fieldX, savedY = fieldY;
		boolean placed = false;
		attempts:
		for (int j = 20; j > 0; j--)
		{
			final TaggedHolder holder = this.boundsHolder;
			final RectF bounds = (RectF) holder.second;
			final boolean outOfBounds = rect.left < bounds.left || rect.right > bounds.right
				|| rect.top > bounds.top || rect.bottom < bounds.bottom;
			
			if (outOfBounds)
			{
				fieldX += fieldX * 0.1f;
				fieldY += fieldY * 0.1f;
			}
			else
			{
				//Check for overlap with the other particles.
				boolean overlapping = false;
				final ArrayList others = (ArrayList) holder.first;
				for (int k = 0; k < others.size(); k++)
				{
					final RectF other = (RectF) others.get(k);
					// Identity comparison skips only the own rectangle; others with identical
					// bounds are still tested.
					if (rect == other) continue;
					
					// Overlap means the centers are closer than the mean of the two widths.
					final float minDistance = (other.width() + rect.width()) / 2f;
					if (Math.hypot(rect.centerX() - other.centerX(), rect.centerY() - other.centerY()) < minDistance)
					{
						overlapping = true;
						break;
					}
				}
				
				if (!overlapping)
				{
					placed = true;
					break attempts;
				}
				
				fieldX += fieldX * 0.1f;
				fieldY += fieldY * 0.1f;
			}

			//If there are any collisions, pick a new direction and try again with the enlarged step.
			this.fieldRotation = random.nextFloat() * 360f;
			nextX = (float)(Math.sin(Math.toRadians(fieldRotation)) * fieldX + positionX);
			nextY = (float)(positionY - Math.cos(Math.toRadians(fieldRotation)) * fieldY);
			setRectAround(rect, nextX, nextY);
		}

		//If no free spot was found, a candidate outside the bounds is not taken; stay at the current
		//position. One that only overlaps is taken, so overlapping particles can still move apart.
		final RectF bounds = (RectF) this.boundsHolder.second;
		if (!placed && (rect.left < bounds.left || rect.right > bounds.right
			|| rect.top > bounds.top || rect.bottom < bounds.bottom))
		{
			nextX = positionX;
			nextY = positionY;
			setRectAround(rect, nextX, nextY);
		}

		this.fieldX = savedX;
		this.fieldY = savedY;
		this.positionX = nextX;
		this.positionY = nextY;
	}
	
	public final void setRectAround(RectF rect, float x, float y)
	{
		float l = ((float)getFrameWidth()/(float)width) * speed;
		// The half-width l is inset by l/15, and top is set above bottom. For example, l = 15
		// gives a half-width of 14.
		rect.set(x - l + l/15f, y + (((float)getFrameHeight()/(float)height) * size) - l/15f,
			 x + l - l/15f, y - (((float)getFrameHeight()/(float)height) * size) + l/15f);
	}
	
	@Override public final void initializeMotion()
	{
		//Starting position based on the particle's type.
		switch (variant)
		{
			case 0:
			positionX = 0f;
			positionY = 0f; break;
			
			case 1:
			positionX = -speed;
			positionY = size - getFrameHeight() * 1f / height * size; break;
			
			case 2:
			positionX = speed;
			positionY = size - getFrameHeight() * 1f / height * size; break;
			
			case 3:
			positionX = speed - getFrameWidth() * 1f / width * speed;
			positionY = getFrameHeight() * 1f / height * size + -size; break;
		}
		setRectAround(particleRect, positionX, positionY);
	}
	
	@Override public final void onPause() 
	{
		final float side;
		switch (variant)
		{
			case 0:
			// For example, a minimum side of 800 gives 200 here and about 266 for variants 1 to 3.
			side = Math.min(width, height) * 1f / 4f; break;
			
			case 1: case 2: case 3:
			side = Math.min(width, height) / 3f; break;
			
			// Unknown variants leave targetHeight unchanged.
			default:
			return;
		}
		targetHeight = (int) side;
	}
}
