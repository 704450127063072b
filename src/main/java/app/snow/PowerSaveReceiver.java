/*
 * Keeps the wallpaper's gravity sensor in step with battery saver. Each broadcast rereads power
 * save mode into the engine. While the engine is visible, saving unregisters the sensor and zeroes
 * the renderer's tilt, and leaving saver registers it again at SENSOR_DELAY_GAME. When the engine
 * is hidden, only the flag changes. The ready flag stops registration or unregistration from being
 * repeated.
 */
package app.snow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.PowerManager;

import app.sensor.GravitySensorListener;

public final class PowerSaveReceiver extends BroadcastReceiver {
    public final PowerManager powerManager;
    public final LiveWallpaperEngine engine;

    public PowerSaveReceiver(LiveWallpaperEngine engine, PowerManager pm) {
        this.engine = engine;
        powerManager = pm;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        engine.powerSaveMode = powerManager.isPowerSaveMode();
        if (engine.powerSaveMode && engine.isVisible()) {
        	GravitySensorListener sensorListener = engine.sensorListener;
            if (sensorListener.ready && sensorListener.gravitySensor != null) {
            	sensorListener.sensorManager.unregisterListener(sensorListener);
            	sensorListener.ready = false;
            }
            engine.renderer.setTiltFromAngles(0f, 0f);
            engine.renderer.setTiltFromAccel(0f, 0f);
        } else if (!engine.powerSaveMode && engine.isVisible()) {
        	GravitySensorListener sensorListener = engine.sensorListener;
            if (!sensorListener.ready && sensorListener.gravitySensor != null) {
            	sensorListener.sensorManager.registerListener(sensorListener, sensorListener.gravitySensor, SensorManager.SENSOR_DELAY_GAME);
            	sensorListener.ready = true;
            }
        }
    }
}
