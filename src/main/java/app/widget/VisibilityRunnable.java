package app.widget;

import android.view.View;

/**
 * Shows or hides a view on the UI thread: a paused preview (nothing to draw) is made INVISIBLE,
 * keeping its place in the layout, and a resumed one VISIBLE again.
 */
public final class VisibilityRunnable implements Runnable {

    public final View view;
    public final boolean paused;

    public VisibilityRunnable(View view, boolean paused) {
        this.view = view;
        this.paused = paused;
    }

    @Override
    public final void run() {
        view.setVisibility(paused ? View.INVISIBLE : View.VISIBLE);
    }
}
