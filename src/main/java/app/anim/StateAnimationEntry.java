package app.anim;

import android.view.animation.Animation;

/**
 * Holds an animation registered for a state set
 */
public final class StateAnimationEntry
{

	/**
	 * The animation to be played
	 */
	public final Animation animation;

	/**
	 * Create a new {@code StateAnimationEntry} instance
	 *
	 * @param animation the animation
	 */
	public StateAnimationEntry(final StateAnimation animation)
	{
		// Stored as a plain Animation, but only StateAnimation instances can be passed in.
		super();
		this.animation = animation;
	}
}
