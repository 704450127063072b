/*
 * Creates bounded bounce particles that share one holder, adding each particle's new rectangle to
 * the holder's first list so that every particle's overlap check sees it.
 */
package app.animation;

import android.graphics.RectF;

import java.util.ArrayList;

import app.io.TaggedHolder;

public final class BoundedParticleFactory extends ParticleFactory 
{
	public TaggedHolder boundsHolder;

	@Override
	public final AnimatorBase createParticleEffect(final int[] w, final int[] h, final int[] i, final int v, final int[] p) 
	{
		final BoundedBounceAnimation particle = new BoundedBounceAnimation(w, h, i, v, p, true);
		
		final TaggedHolder holder = boundsHolder;
		particle.boundsHolder = holder;

		//Register the particle's rectangle with the shared holder.
		final RectF rect = new RectF();
		((ArrayList) holder.first).add(rect);
		particle.particleRect = rect;
		// This rectangle must be non-null before initialize(), which calls set() on it.
		particle.containerRect = new RectF();

		return particle;
	}
}
