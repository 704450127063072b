/*
 * Base class for the animations that StateListAnimator registers for each state set; each one
 * keeps a reference to the animator that created it.
 */
package app.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public abstract class StateAnimation extends Animation
{
    /**
     * Set only by the constructor, from the StateListAnimator that the subclass passes in.
     */
    public final StateListAnimator stateList;
    
    public final void applyTransformation(final float n, final Transformation transformation) {
        // no transformation is available, this always fails
        throw new NullPointerException();
    }
    
    public final void reset() {
        super.reset();
        throw new NullPointerException();
    }
    
    public StateAnimation(final StateListAnimator stateList) {
        super();
        this.stateList = stateList;
    }
}
