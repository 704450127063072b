package app.feedback;

import android.os.Handler;

/**
 * Run on a worker thread by the feedback service's handler once the service holds feedback data:
 * it tells the handler (message 2) to hand the data on in the package-local broadcast.
 */
public final class FeedbackRunnable implements Runnable {
    public final Handler handler;

    public FeedbackRunnable(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.obtainMessage(2).sendToTarget();
    }
}
