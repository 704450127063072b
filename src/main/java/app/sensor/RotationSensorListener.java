/*
 * Turns rotation vector events into angle changes measured against the orientation seen in the
 * first event. The first event only records its rotation matrix. Because lastRotation is never
 * replaced afterwards, every later callback reports the total rotation since that first event, not
 * the change since the previous event. callback must be set before the second event arrives.
 */
package app.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class RotationSensorListener implements SensorEventListener {
    public float[] lastRotation;
    public boolean initialized;
    public RotationCallback callback;
    public SensorManager sensorManager;

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // A fresh matrix is built for each event, because the first one is kept as the reference
        // and must not be overwritten.
        float[] rotationMatrix = new float[9];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        if (lastRotation == null) {
            lastRotation = rotationMatrix;
            return;
        }
        float[] angles = new float[3];
        // getAngleChange fills angles with the z, x and y rotation changes in radians, relative to
        // the stored first matrix.
        SensorManager.getAngleChange(angles, rotationMatrix, lastRotation);
        callback.onRotationChanged(angles);
    }
}
