/*
 * On each animation frame, copies the animator's current value into the button's animatedValues at
 * the index fixed at construction and requests a redraw. postInvalidate allows this to run off the
 * UI thread.
 */
package app.wallpaper.video;

import android.animation.ValueAnimator;

import com.welrovan.theme.store.livewallpaper.videowallpaper.DownloadProgressButton;

/** Stores the animated float at its index in the button's values and redraws. */
public final class ProgressAnimListener
        implements ValueAnimator.AnimatorUpdateListener {
    public final DownloadProgressButton button;
    public final int index;

    public ProgressAnimListener(DownloadProgressButton button, int index) {
        this.button = button;
        this.index = index;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The cast needs the animator to produce Float values, as a float ValueAnimator does; an
        // index beyond the array throws.
        button.animatedValues[index] = (Float) animator.getAnimatedValue();
        button.postInvalidate();
    }
}
