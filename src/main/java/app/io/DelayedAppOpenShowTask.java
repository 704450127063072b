package app.io;

import app.click.MultiTaskRunnable;

import com.aries.kidzone.EvneNexService;

/**
 * Work posted for later on a handler or view; owner is read per type. 14: 100 ms after the
 * kid-zone lock screen is launched, the service's lock-shown flag (stopped) is cleared, so leaving
 * the lock screen for a locked app launches it again.
 */
public final class DelayedAppOpenShowTask implements Runnable {
    public final Object owner;
    public final int type;

    public DelayedAppOpenShowTask(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case 14:
                ((EvneNexService) ((MultiTaskRunnable) owner).argument).stopped = false;
                break;
            default:
                break;
        }
    }
}
