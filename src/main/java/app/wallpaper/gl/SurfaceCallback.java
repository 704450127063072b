/*
 * Reacts to the surface lifecycle of a MagicSurfaceView. On creation it posts a
 * DelayedAppOpenShowTask holding this callback, to run 50 ms later. On destruction it sets the
 * flags of the view's MagicRenderer.
 */
package app.wallpaper.gl;

import android.view.SurfaceHolder;

import app.io.DelayedAppOpenShowTask;

import com.gplibs.magicsurfaceview.MagicSurfaceView;

/**
 * Surface lifecycle callback of a MagicSurfaceView: posts a delayed task on
 * creation and updates the renderer's flags on destruction.
 */
public final class SurfaceCallback implements SurfaceHolder.Callback {
    public final MagicSurfaceView surfaceView;

    public SurfaceCallback(MagicSurfaceView view) {
        this.surfaceView = view;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        surfaceView.postDelayed(new DelayedAppOpenShowTask(this, 9), 50L);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {

        MagicRenderer renderer = surfaceView.b;
        renderer.getClass();
        renderer.getClass();
        // pendingRestart becomes the inverse of surfaceReady, e.g. surfaceReady false gives
        // pendingRestart true.
        if (renderer.surfaceReady) {
            renderer.pendingRestart = false;
            renderer.getClass();
        } else {
            renderer.pendingRestart = true;
        }

        surfaceView.a = false;
    }
}
