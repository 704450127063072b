// Stand-in for the MagicSurfaceView library (com.gplibs.magicsurfaceview, not on Maven Central): a GL
// surface drawn on demand by app.wallpaper.gl.MagicRenderer.
package com.gplibs.magicsurfaceview;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import app.wallpaper.gl.MagicRenderer;

public class MagicSurfaceView extends GLSurfaceView {
    /** Set while a frame is queued; cleared when it has been drawn or the surface goes away. */
    public volatile boolean a;
    public final MagicRenderer b = new MagicRenderer();
    /** The frame the next draw shows. */
    public int frame;

    public MagicSurfaceView(Context context) {
        this(context, null);
    }

    public MagicSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(b);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /** Queues a draw of the given frame. */
    public static void a(MagicSurfaceView view, int index) {
        view.a = true;
        view.frame = index;
        view.requestRender();
        view.queueEvent(() -> view.a = false);
    }
}
