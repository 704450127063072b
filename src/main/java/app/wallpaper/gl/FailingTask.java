package app.wallpaper.gl;

import app.snow.RenderThread;

/** Task whose run always throws a NullPointerException. */
public final class FailingTask implements Runnable {


    public FailingTask(RenderThread thread) {
    }

    //抛异常
    @Override
    public final void run() {
        // Throwing null raises a NullPointerException on every run.
        throw null;
    }
}
