/*
 * Serves the render thread as both EGL config chooser and context factory. chooseConfig asks EGL
 * for one config that matches its attribute list, and createContext makes an ES 2 context on that
 * config without sharing objects with any other context.
 */
package app.snow;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Makes the OpenGL ES 2 contexts of a wallpaper's render thread, on an RGBA 8888 config with a
 * 16-bit depth buffer.
 */
public final class EglContextFactory implements GLSurfaceView.EGLContextFactory, GLSurfaceView.EGLConfigChooser {
    // EGL_CONTEXT_CLIENT_VERSION and EGL_OPENGL_ES2_BIT.
    public static final int CLIENT_VERSION = 0x3098;
    public static final int ES2_BIT = 4;

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
        // CLIENT_VERSION paired with 2 asks for an ES 2 context, EGL_NONE ends the list, and
        // EGL_NO_CONTEXT means no context to share with.
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                new int[]{CLIENT_VERSION, 2, EGL10.EGL_NONE});
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        egl.eglDestroyContext(display, context);
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] spec = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 16,
                EGL10.EGL_RENDERABLE_TYPE, ES2_BIT, EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Only one config is asked for. A failed call or a match count of zero returns null, and
        // RenderThread then skips context creation and treats it as failure.
        if (!egl.eglChooseConfig(display, spec, configs, 1, count) || count[0] == 0) {
            return null;
        }
        return configs[0];
    }
}
