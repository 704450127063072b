package app.anim;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.Reference;
import java.util.ArrayList;

/**
 * The inner state of a {@link StateListAnimator}
 */
public final class StateAnimatorState
{

	/**
	 * The tracked view
	 */
	public Reference<View> viewRef;

	/**
	 * The current animation
	 */
	public Animation currentAnimation;

	/**
	 * The animation associated with a state set
	 */
	public ArrayList<StateAnimationEntry> animations;

	/**
	 * The animation listener
	 */
	public StateAnimationListener listener;

	/**
	 * Add a new animation and set the listener
	 *
	 * @param key       the state set
	 * @param animation the animation
	 */
	public void addAnimation(final int[] key, final StateAnimation animation)
	{
		// The key is not stored in the entry. Entries are matched only by their position in the
		// list.
		final StateAnimationEntry childObj = new StateAnimationEntry(animation);
		// All animations share this single listener, so listener must be set before the first
		// call.
		animation.setAnimationListener(listener);
		animations.add(childObj);
	}
}
