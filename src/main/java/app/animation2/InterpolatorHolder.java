/*
 * Class initializer creates one linear, one decelerate and one accelerate-decelerate interpolator
 * without keeping them, then stores a single NativeLibFinder in the public static
 * defaultInterpolator.
 */
package app.animation2;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.nativelib.NativeLibFinder;

public abstract class InterpolatorHolder
{
    public static final NativeLibFinder defaultInterpolator;

    static {
        new LinearInterpolator();
        new DecelerateInterpolator();
        new AccelerateDecelerateInterpolator();
        defaultInterpolator = new NativeLibFinder();
    }
    
}
