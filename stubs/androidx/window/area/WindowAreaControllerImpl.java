/*
 * Stand-in for androidx.window's WindowAreaControllerImpl (the window-area API of androidx.window 1.1
 * is not served from the registry): only the rear-display session consumer, whose app callback
 * app.actions.ActionRunnable tells that the session ended.
 */
package androidx.window.area;

public final class WindowAreaControllerImpl {

    /** Holds the app's callback of one rear-display session. */
    public static final class RearDisplaySessionConsumer {
        public final WindowAreaSessionCallback b;

        public RearDisplaySessionConsumer(WindowAreaSessionCallback callback) {
            this.b = callback;
        }
    }
}
