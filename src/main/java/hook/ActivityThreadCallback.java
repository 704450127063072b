package hook;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * The callback StartupRunnable puts on the main thread's ActivityThread handler before Oreo. Before
 * the pause, stop and service messages, where the system waits for every pending SharedPreferences
 * apply() to reach the disk, it drops those waits (the writes themselves still run), so that slow
 * writes don't freeze the app. Every message is then handled by the handler as usual.
 */
public class ActivityThreadCallback implements Handler.Callback {
    // ActivityThread.H: PAUSE_ACTIVITY, PAUSE_ACTIVITY_FINISHING, STOP_ACTIVITY_SHOW, STOP_ACTIVITY_HIDE,
    // SERVICE_ARGS, STOP_SERVICE, SLEEPING.
    private static final int[] WAITING_MESSAGES = {101, 102, 103, 104, 115, 116, 137};

    @Override
    public boolean handleMessage(Message msg) {
        for (int what : WAITING_MESSAGES) {
            if (msg.what == what) {
                clearPendingWorkFinishers();
                break;
            }
        }
        return false;
    }

    private static void clearPendingWorkFinishers() {
        try {
            Field field = Class.forName("android.app.QueuedWork").getDeclaredField("sPendingWorkFinishers");
            field.setAccessible(true);
            Object finishers = field.get(null);
            if (finishers instanceof Collection) {
                ((Collection<?>) finishers).clear();
            }
        } catch (Exception ignored) {
            // This platform keeps its pending writes elsewhere: they are left as they are.
        }
    }
}
