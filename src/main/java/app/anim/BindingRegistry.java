/*
 * Creates one FastOutSlowInInterpolator when the class loads, and StateListAnimator sets it on
 * each of the animations it registers.
 */
package app.anim;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public abstract class BindingRegistry
{
    public static final FastOutSlowInInterpolator binding;

    static {
        new LinearInterpolator();
        binding = new FastOutSlowInInterpolator();
        new DecelerateInterpolator();
    }
}
