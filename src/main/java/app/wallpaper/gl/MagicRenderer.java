/*
 * Draws each frame by calling i and then n on the shared client in ClientHolder. It also holds two
 * surface flags that SurfaceCallback reads when the surface is destroyed.
 */
package app.wallpaper.gl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL renderer that calls the shared client around each frame and tracks
 * the surface lifecycle.
 */
public final class MagicRenderer implements GLSurfaceView.Renderer {
    public boolean surfaceReady;
    public boolean pendingRestart;

    @Override
    public final void onDrawFrame(GL10 gl) {
        try {
            ClientHolder.client.i();
        } catch (Throwable throwable) {
            throwable.printStackTrace();

        } finally {
            // n runs in finally, so it follows every frame even when i throws; the throwable is
            // only printed.
            ClientHolder.client.n();
        }

    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {

    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Each new GL surface clears surfaceReady; no code in this class sets it to true.
        surfaceReady = false;
    }
}
