package app.wallpaper.gl;

import app.helper.AppUtils;

/** Task with a single abstract draw step. */
public abstract class RendererTask extends AppUtils {
    /**
     * Subclasses supply the drawing work; there is no default.
     */
    public abstract void draw();
}
