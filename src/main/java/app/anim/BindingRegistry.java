package app.anim;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class BindingRegistry
{
    /**
     * The one interpolator shared by every animation that StateListAnimator registers.
     */
    public static final OpenAnimInterpolator binding;

    static {
        new LinearInterpolator();
        binding = new OpenAnimInterpolator();
        new DecelerateInterpolator();
    }
}
