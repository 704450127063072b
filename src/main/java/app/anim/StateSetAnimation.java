package app.anim;

/**
 * An {@link android.view.animation.Animation} used when a View's state set matches the set
 * defined by an {@link StateListAnimator}'s item
 */
public final class StateSetAnimation extends StateAnimation
{

	/**
	 * Registered by StateListAnimator for the pressed-enabled and focused-enabled state sets.
	 */
	public StateSetAnimation(final StateListAnimator stateListAnimator)
	{
		super(stateListAnimator);
	}
}
