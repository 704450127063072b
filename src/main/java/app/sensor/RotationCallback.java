/*
 * Receives orientation angle changes computed from rotation vector events.
 */
package app.sensor;

public interface RotationCallback {
    void onRotationChanged(float[] angles);
}
