package app.anim;

/**
 * An {@link android.view.animation.Animation} registered for the empty state set of an
 * {@link StateListAnimator}
 */
public final class DefaultStateAnimation extends StateAnimation
{

	/**
	 * Registered last by StateListAnimator, under EMPTY_STATE_SET.
	 */
	public DefaultStateAnimation(final StateListAnimator stateListAnimator)
	{
		super(stateListAnimator);
	}
}
