package app.anim;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * <p>
 * An animator that mapping state_set to animation
 */
public final class StateListAnimator
{

	/**
	 * The state set when the view is pressed and enabled
	 */
	public static final int[] STATE_PRESSED_ENABLED = new int[]{
			android.R.attr.state_pressed, android.R.attr.state_enabled};

	/**
	 * The state set when the view is focused and enabled
	 */
	public static final int[] STATE_FOCUSED_ENABLED = new int[]{
			android.R.attr.state_focused, android.R.attr.state_enabled};

	/**
	 * The empty state set
	 */
	public static final int[] EMPTY_STATE_SET = new int[0];


	/**
	 * The animation duration
	 */
	public final int duration;

	/**
	 * The state animator
	 */
	public final StateAnimatorState state;

	/**
	 * The target view
	 */
	public final View view;

	public boolean isAnimating;

	public StateListAnimator(final View view)
	{
		this.view = view;
		// Platform short animation time in milliseconds, applied to all three animations.
		duration = view.getResources().getInteger(android.R.integer.config_shortAnimTime);
		state = new StateAnimatorState();
		// The list and the listener must exist before any addAnimation call, which appends to one
		// and attaches the other.
		state.animations = new ArrayList<>();
		state.currentAnimation = null;
		state.listener = new StateAnimationListener(state);
		// A new state has no viewRef yet, so this block ends with viewRef holding a weak reference
		// to view.
		final View wantedView = (state.viewRef == null) ?
				null : state.viewRef.get();

		// Detach from the tracked view only if it differs from the View provided in the
		// constructor
		if(wantedView != view)
		{
			if(wantedView != null)
			{
				final View prevView = (state.viewRef == null) ? null : state.viewRef.get();
				// cancel previous animations
				for(StateAnimationEntry entry : state.animations)
				{
					final Animation anim = entry.animation;
					if(prevView.getAnimation() == anim)
					{
						prevView.clearAnimation();
					}
				}

				state.viewRef = null;
				state.currentAnimation = null;
			}

			// The reference is weak, so the animator does not keep the view alive.
			state.viewRef = new WeakReference<View>(view);
		}

		// Entries are appended in order: pressed-enabled, then focused-enabled, then the empty set
		// last.
		final StateAnimatorState state = this.state;
		final int[] STATE_PRESSED_ENABLED = StateListAnimator.STATE_PRESSED_ENABLED;
		final StateSetAnimation a = new StateSetAnimation(this);
		a.setInterpolator(BindingRegistry.binding);
		a.setDuration(duration);
		state.addAnimation(STATE_PRESSED_ENABLED, a);

		final int[] STATE_FOCUSED_ENABLED = StateListAnimator.STATE_FOCUSED_ENABLED;
		final StateSetAnimation a2 = new StateSetAnimation(this);
		a2.setInterpolator(BindingRegistry.binding);
		a2.setDuration(duration);
		this.state.addAnimation(STATE_FOCUSED_ENABLED, a2);

		final int[] EMPTY_STATE_SET = StateListAnimator.EMPTY_STATE_SET;
		final DefaultStateAnimation a3 = new DefaultStateAnimation(this);
		a3.setInterpolator(BindingRegistry.binding);
		a3.setDuration(duration);
		this.state.addAnimation(EMPTY_STATE_SET, a3);
	}
}
