package app.anim;

import android.view.animation.Animation;

/**
 * An {@link Animation.AnimationListener} used to update the current {@code Animation} instance
 */
public final class StateAnimationListener implements Animation.AnimationListener
{

	/**
	 * The state animator
	 */
	public final StateAnimatorState state;

	/**
	 * Create a new {@code StateAnimationListener} instance
	 */
	public StateAnimationListener(final StateAnimatorState state)
	{
		super();
		this.state = state;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Cleared only when the animation that ended is still the current one. A newer animation
		// started in the meantime stays current.
		if(state.currentAnimation == animation)
		{
			state.currentAnimation = null;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public void onAnimationStart(Animation animation)
	{

	}
}
