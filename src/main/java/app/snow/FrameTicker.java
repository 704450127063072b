package app.snow;

/**
 * The renderer's 16 ms ticker: moves the parallax input to the latest tilt and asks for a frame.
 */
public final class FrameTicker implements Runnable {
    public final SnowRenderer renderer;
    public final int kind;

    public FrameTicker(SnowRenderer renderer, int kind) {
        this.renderer = renderer;
        this.kind = kind;
    }

    @Override
    public void run() {
        SnowRenderer r = renderer;
        r.parallaxX = r.tiltX;
        r.parallaxY = r.tiltY;
        r.listener.requestRender();
    }
}
