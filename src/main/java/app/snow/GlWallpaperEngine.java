/*
 * Runs a GL wallpaper by forwarding each engine callback to renderThread. Surface, size,
 * visibility and shutdown changes are written as flags under renderThread.lock, followed by
 * notifyAll, so a render thread waiting on that lock wakes and acts on them. renderThread must be
 * assigned before the first callback, since every method except onComputeColors uses it without a
 * null check. Surface teardown and destroy both block the caller until the render thread responds.
 */
package app.snow;

import android.app.WallpaperColors;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class GlWallpaperEngine extends WallpaperService.Engine {

    public RenderThread renderThread;
    public GLSurfaceView.EGLConfigChooser eglConfigChooser;
    public EglContextFactory eglContextFactory;
    public SurfaceState surfaceState;
    public int frameCounter = 0;

    public GlWallpaperEngine(WallpaperService service) {
        service.super();
    }

    public final void pauseRendering() {
        synchronized (renderThread.lock) {
            renderThread.paused = true;
            renderThread.lock.notifyAll();
        }
    }

    @Override
    public final WallpaperColors onComputeColors() {
        // Colors come from the renderer only when it is a SnowRenderer. Otherwise, or before the
        // thread exists, the platform default is returned.
        return (renderThread == null || !(renderThread.renderer instanceof SnowRenderer))
                ? super.onComputeColors()
                : ((SnowRenderer) renderThread.renderer).colors;
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (renderThread.lock) {
            renderThread.exitRequested = true;
            renderThread.lock.notifyAll();
        }
        try {
            // Waits for the render thread to finish after the exit request. An interrupt is
            // flagged again on the current thread rather than dropped.
            renderThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        synchronized (renderThread.lock) {
            renderThread.width = width;
            renderThread.height = height;
            renderThread.sizeChanged = true;
            renderThread.lock.notifyAll();
        }
        super.onSurfaceChanged(surfaceHolder, format, width, height);
    }

    @Override
    public final void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        // The holder is stored before hasSurface is raised under the lock.
        renderThread.surfaceHolder = surfaceHolder;
        synchronized (renderThread.lock) {
            renderThread.hasSurface = true;
            renderThread.lock.notifyAll();
        }
        super.onSurfaceCreated(surfaceHolder);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The wait ends once surfaceReleased is set, the thread is no longer alive, or exit was
        // requested. super runs only after that.
        synchronized (renderThread.lock) {
            renderThread.hasSurface = false;
            renderThread.lock.notifyAll();
            // Block until the render thread has let go of the surface.
            while (!renderThread.surfaceReleased && renderThread.isAlive() && !renderThread.exitRequested) {
                try {
                    renderThread.lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        super.onSurfaceDestroyed(surfaceHolder);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            synchronized (renderThread.lock) {
                renderThread.paused = false;
                // Unpausing also sets renderRequested, so the thread is asked for a frame right
                // away.
                renderThread.renderRequested = true;
                renderThread.lock.notifyAll();
            }
        } else {
            pauseRendering();
        }
        super.onVisibilityChanged(visible);
    }
}
