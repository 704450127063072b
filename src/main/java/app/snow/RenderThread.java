/*
 * Runs loop on its own thread. Under lock it waits until a surface exists, rendering is not paused
 * and a frame is due, then creates the EGL context and window surface if they are missing, copies
 * the size and clears the flags. Outside the lock it calls the renderer's created, changed and
 * draw callbacks and swaps buffers. Losing the holder's surface releases the EGL surface and
 * announces surfaceReleased. Exit, interruption, a runtime error or a failed EGL step ends the
 * loop, and run then frees the surface, context and display.
 */
package app.snow;

import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL thread of a wallpaper engine. GlWallpaperEngine sets the flags below under lock and calls
 * notifyAll; this thread rereads them, keeps an EGL context and a window surface on the engine's
 * SurfaceHolder, and draws one frame each time a render is requested.
 */
public final class RenderThread extends Thread {
    public final Object lock = new Object();
    public final GLSurfaceView.Renderer renderer;
    public final GLSurfaceView.EGLConfigChooser configChooser;
    public final GLSurfaceView.EGLContextFactory contextFactory;
    public final GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory;

    public SurfaceHolder surfaceHolder;
    public boolean hasSurface;
    /**
     * Starts true because no surface exists yet. It turns false when a surface is made, and back
     * to true, with notifyAll, once it is released.
     */
    public boolean surfaceReleased = true;
    public boolean paused;
    /**
     * Starts true so that the first pass draws as soon as a surface appears.
     */
    public boolean renderRequested = true;
    public boolean sizeChanged;
    public boolean exitRequested;
    public int width;
    public int height;

    public EGL10 egl;
    public EGLDisplay display;
    public EGLConfig config;
    public EGLContext context;
    public EGLSurface surface;
    public GL10 gl;

    public RenderThread(GLSurfaceView.Renderer renderer, GLSurfaceView.EGLConfigChooser configChooser,
                        GLSurfaceView.EGLContextFactory contextFactory,
                        GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory) {
        super("WallpaperRenderThread");
        this.renderer = renderer;
        this.configChooser = configChooser;
        this.contextFactory = contextFactory;
        this.surfaceFactory = surfaceFactory;
    }

    public void requestRender() {
        synchronized (lock) {
            renderRequested = true;
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        try {
            loop();
        } catch (InterruptedException e) {
            // The engine is going away.
        } catch (RuntimeException e) {
            // A RuntimeException, for example from a renderer callback, is caught and logged here,
            // so the thread ends without rethrowing it.
            Log.e("RenderThread", "render thread ended", e);
        } finally {
            // However the loop ended, the surface is released before the context, and threads
            // waiting on lock are told that surfaceReleased is true.
            releaseSurface();
            releaseContext();
            synchronized (lock) {
                surfaceReleased = true;
                lock.notifyAll();
            }
        }
    }

    private void loop() throws InterruptedException {
        while (true) {
            boolean created = false;
            boolean changed = false;
            int w;
            int h;
            synchronized (lock) {
                while (true) {
                    // Exit is checked first, so a pending exit wins over a pending frame.
                    if (exitRequested) {
                        return;
                    }
                    if (!hasSurface) {
                        // The holder lost its surface. The EGL surface is freed once, and waiters
                        // on lock are notified.
                        if (!surfaceReleased) {
                            releaseSurface();
                            surfaceReleased = true;
                            lock.notifyAll();
                        }
                    } else if (!paused && (renderRequested || sizeChanged || surface == null)) {
                        break;
                    }
                    lock.wait();
                }
                // Context creation happens while holding lock. created delays onSurfaceCreated
                // until after the lock is released.
                if (context == null) {
                    if (!createContext()) {
                        return;
                    }
                    created = true;
                }
                if (surface == null) {
                    // surfaceHolder is the native window. If creation fails or the surface can't
                    // be made current, surface is nulled and returning ends the thread through
                    // run's finally.
                    surface = surfaceFactory.createWindowSurface(egl, display, config, surfaceHolder);
                    if (surface == null || surface == EGL10.EGL_NO_SURFACE
                            || !egl.eglMakeCurrent(display, surface, surface, context)) {
                        Log.e("RenderThread", "no window surface: " + egl.eglGetError());
                        surface = null;
                        return;
                    }
                    surfaceReleased = false;
                    // A newly made surface always triggers onSurfaceChanged, even at an unchanged
                    // size.
                    changed = true;
                }
                changed |= sizeChanged;
                sizeChanged = false;
                // Flags are cleared and the size is copied under lock, so a request that arrives
                // during the draw sets renderRequested again and causes another pass.
                renderRequested = false;
                w = width;
                h = height;
            }
            // Callbacks and the swap run outside lock, so the engine can set flags while a frame
            // draws.
            if (created) {
                renderer.onSurfaceCreated(gl, config);
            }
            if (changed) {
                renderer.onSurfaceChanged(gl, w, h);
            }
            renderer.onDrawFrame(gl);
            egl.eglSwapBuffers(display, surface);
        }
    }

    private boolean createContext() {
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (display == null || display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
            Log.e("RenderThread", "eglInitialize failed");
            return false;
        }
        config = configChooser.chooseConfig(egl, display);
        // A null config skips context creation and counts as a failure just like a missing
        // context.
        context = config == null ? null : contextFactory.createContext(egl, display, config);
        if (context == null || context == EGL10.EGL_NO_CONTEXT) {
            Log.e("RenderThread", "no EGL context: " + egl.eglGetError());
            // context is cleared so that releaseContext does not destroy an invalid handle, while
            // display stays set for eglTerminate.
            context = null;
            return false;
        }
        gl = (GL10) context.getGL();
        return true;
    }

    private void releaseSurface() {
        if (surface != null) {
            // The surface is unbound from this thread before it is destroyed.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            surfaceFactory.destroySurface(egl, display, surface);
            surface = null;
        }
    }

    private void releaseContext() {
        if (context != null) {
            contextFactory.destroyContext(egl, display, context);
            context = null;
        }
        if (display != null) {
            egl.eglTerminate(display);
            // Nulling display makes a second release call do nothing.
            display = null;
        }
    }
}
