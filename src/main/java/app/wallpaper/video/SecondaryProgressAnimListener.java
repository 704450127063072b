/*
 * On each animation frame, copies the animator's current value into the button's
 * secondaryAnimatedValues at the fixed index and requests a redraw. postInvalidate allows a call
 * from any thread.
 */
package app.wallpaper.video;

import android.animation.ValueAnimator;

import com.welrovan.theme.store.livewallpaper.videowallpaper.DownloadProgressButton;

/** Stores the animated float at its index in the button's second values and redraws. */
public final class SecondaryProgressAnimListener
        implements ValueAnimator.AnimatorUpdateListener {
    public final DownloadProgressButton button;
    public final int index;

    public SecondaryProgressAnimListener(DownloadProgressButton button, int index) {
        this.button = button;
        this.index = index;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The animator must yield Float values, and the index must be inside the array, or this
        // line throws.
        button.secondaryAnimatedValues[index] = (Float) animator.getAnimatedValue();
        button.postInvalidate();
    }
}
