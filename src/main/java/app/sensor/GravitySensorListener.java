/*
 * Turns gravity sensor events into calls to a GravityCallback with the x, y and z components. The
 * constructor looks up the default gravity sensor through the application context's SensorManager.
 * Events arrive only after this listener has been registered with that manager for that sensor.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class GravitySensorListener implements SensorEventListener {
    public final float[] gravityValues;
    public final GravityCallback callback;
    public final Sensor gravitySensor;
    public final SensorManager sensorManager;
    public boolean ready;

    public GravitySensorListener(Context context, GravityCallback callback) {
        ready = false;
        gravityValues = new float[3];
        this.callback = callback;
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on a device without a gravity sensor.
        gravitySensor = sensorManager.getDefaultSensor(9);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // 9 = Sensor.TYPE_GRAVITY
        if (event.sensor.getType() == 9) {
            float[] kept = event.values;
            float x = kept[0];
            float y = kept[1];
            float z = kept[2];
            // A single array is reused for every event, so each reading overwrites the last. A
            // callback that keeps the values must copy them.
            float[] values = gravityValues;
            values[0] = x;
            values[1] = y;
            values[2] = z;
            callback.onGravityChanged(values);
        }
    }
}
