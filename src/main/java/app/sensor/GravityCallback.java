/*
 * Receives the three gravity axis values each time the gravity sensor reports.
 */
package app.sensor;

public interface GravityCallback {
    void onGravityChanged(float[] values);
}
