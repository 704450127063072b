/*
 * Lets a renderer's host pause drawing or ask for another frame.
 */
package app.snow;

public interface RenderSurface {
    void setPaused(boolean paused);
    void requestRender();
}
