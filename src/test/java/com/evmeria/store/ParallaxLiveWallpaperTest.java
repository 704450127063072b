package com.evmeria.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.PowerManager;

import app.snow.LiveWallpaperEngine;

import com.evmeria.LiveWallpaperService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The parallax live wallpaper's engine, made by the service as the system makes it: a 3D wallpaper
 * applied while it runs is reloaded at its next frame, and power-save mode keeps the tilt sensor off.
 * Its drawing needs GL, which Robolectric lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ParallaxLiveWallpaperTest {

    @Test
    public void anAppliedWallpaperIsReloadedAndPowerSaveKeepsTheTiltSensorOff() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GRAVITY));
        ServiceController<LiveWallpaperService> service = Robolectric.buildService(LiveWallpaperService.class).create();
        LiveWallpaperEngine engine = (LiveWallpaperEngine) service.get().onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // the preview applies (not live mode), as when the store was not opened from the wallpaper tab
        wallpaper3dStoreMain.internalWallpaper = false;
        try {
            Wallpaper3dPreview preview = Robolectric.buildActivity(Wallpaper3dPreview.class,
                    Wallpaper3dPreviewTest.builtIn(false)).setup().get();
            preview.applyButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(engine.renderer.pendingReload);
            try {
                engine.renderer.onDrawFrame(null);
            } catch (LinkageError noGlHere) {
                // the frame's GL calls
            }
            assertEquals(Arrays.asList("data", "data/wallpaper_xingkong_01_0.2_0.2.png"), engine.renderer.imagePaths);
            // the built-in layer is read from the app's assets, its offset from its name
            assertEquals(1, engine.renderer.layers.size());
            assertEquals(0.2f, engine.renderer.layers.get(0).offsetX, 0f);

            engine.onVisibilityChanged(true);
            assertTrue(sensors.hasListener(engine.sensorListener));
            engine.onVisibilityChanged(false);
            assertFalse(sensors.hasListener(engine.sensorListener));
            shadowOf(app.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
            app.sendBroadcast(new Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            engine.onVisibilityChanged(true);
            assertFalse(sensors.hasListener(engine.sensorListener));
        } finally {
            engine.onDestroy();
            service.destroy();
        }
        assertFalse(engine.renderThread.isAlive());
        assertFalse(LiveWallpaperService.isRunning);
    }
}
