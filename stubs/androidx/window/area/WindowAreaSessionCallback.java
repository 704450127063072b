/*
 * Stand-in for androidx.window's WindowAreaSessionCallback (androidx.window 1.1 is not served from
 * the registry): what the app is told when a rear-display session ends.
 */
package androidx.window.area;

public interface WindowAreaSessionCallback {
    void onSessionEnded();
}
