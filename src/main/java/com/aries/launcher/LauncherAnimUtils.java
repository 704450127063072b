/*
 * Static factories that each hand back a new, unstarted animator.
 */
package com.aries.launcher;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

/** Makes the launcher's animators. */
public class LauncherAnimUtils {
    public static AnimatorSet createAnimatorSet() {
        return new AnimatorSet();
    }

    /**
     * Animates between the given floats in order.
     */
    public static ValueAnimator ofFloat(float... values) {
        return ValueAnimator.ofFloat(values);
    }
}
