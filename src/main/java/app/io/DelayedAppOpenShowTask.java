package app.io;

import app.click.MultiTaskRunnable;

import com.aries.kidzone.EvneNexService;
import com.lib.jalraro.fingerslideanim.FingerSlideAnimView;

/**
 * Work posted for later on a handler or view; owner is read per type. 12: one frame of the finger
 * slide animation, repeated about every 16 ms while particles are left or the finger is down. 14:
 * 100 ms after the kid-zone lock screen is launched, the service's lock-shown flag (stopped) is
 * cleared, so leaving the lock screen for a locked app launches it again.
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
            case 12: {
                FingerSlideAnimView view = (FingerSlideAnimView) owner;
                view.invalidate();
                if (!view.particles.isEmpty() || view.touching) {
                    view.postDelayed(this, 16L);
                } else {
                    view.scheduled = false;
                }
                break;
            }
            case 14:
                ((EvneNexService) ((MultiTaskRunnable) owner).argument).stopped = false;
                break;
            default:
                break;
        }
    }
}
