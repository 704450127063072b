/*
 * Builds a SnowRenderer, one EglContextFactory and a SurfaceState into a RenderThread at
 * construction. onCreate starts that thread and registers the setWallpaper and power-save
 * receivers, and onDestroy undoes both. Visibility drives the renderer's frame timer and the
 * gravity sensor registration, and each gravity reading becomes tilt through setTiltFromAccel.
 * setPaused and requestRender forward to the render thread under its lock.
 */
package app.snow;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import androidx.core.content.ContextCompat;

import app.sensor.GravityCallback;
import app.sensor.GravitySensorListener;

import java.util.concurrent.Future;

/**
 * Engine of the parallax (3D) live wallpaper: a SnowRenderer drawn on a RenderThread, tilted by
 * the gravity sensor while visible and not in power-save mode. The "setWallpaper" broadcast of the
 * preview makes the renderer reload the image set saved under "picURL".
 */
public final class LiveWallpaperEngine extends GlWallpaperEngine implements RenderSurface, GravityCallback {
    public final Context context;
    public final SnowRenderer renderer;
    public final GravitySensorListener sensorListener;
    /**
     * Read from PowerManager in onCreate. While true, becoming visible starts frames but leaves
     * the sensor off, so tilt keeps its last value.
     */
    public boolean powerSaveMode;
    public ActionReceiver wallpaperReceiver;
    public PowerSaveReceiver powerSaveReceiver;

    public LiveWallpaperEngine(WallpaperService service) {
        super(service);
        context = service.getApplicationContext();
        renderer = new SnowRenderer(context, this, false);
        EglContextFactory factory = new EglContextFactory();
        // One object fills both roles, and these fields must be set before the RenderThread is
        // built because its constructor takes them.
        eglConfigChooser = factory;
        eglContextFactory = factory;
        surfaceState = new SurfaceState();
        renderThread = new RenderThread(renderer, eglConfigChooser, eglContextFactory, surfaceState);
        sensorListener = new GravitySensorListener(context, this);
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        // The GL thread starts here, and it waits under its lock until the holder reports a
        // surface and rendering is not paused.
        renderThread.start();
        wallpaperReceiver = new ActionReceiver(this, 0);
        // Both receivers are registered on the application context as not exported, and onDestroy
        // unregisters them from that same context.
        ContextCompat.registerReceiver(context, wallpaperReceiver, new IntentFilter("setWallpaper"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Read once as the starting state, before the receiver for later changes is registered.
        powerSaveMode = pm.isPowerSaveMode();
        powerSaveReceiver = new PowerSaveReceiver(this, pm);
        ContextCompat.registerReceiver(context, powerSaveReceiver,
                new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            // The timer runs in any power mode, but the sensor is only added when power saving is
            // off.
            renderer.startFrameTimer();
            if (!powerSaveMode) {
                setSensorRegistered(true);
            }
        } else {
            stopFrameTimer();
            setSensorRegistered(false);
        }
    }

    @Override
    public void onDestroy() {
        // The receivers go first. Then the timer is cancelled, and shutdownNow drops the
        // scheduler's queued tasks and interrupts running ones before the sensor is removed and
        // super.onDestroy runs.
        context.unregisterReceiver(wallpaperReceiver);
        context.unregisterReceiver(powerSaveReceiver);
        stopFrameTimer();
        renderer.scheduler.shutdownNow();
        setSensorRegistered(false);
        super.onDestroy();
    }

    private void stopFrameTimer() {
        // A null frameTask means there is no timer to cancel. cancel(true) interrupts the task if
        // it is running.
        Future frameTask = renderer.frameTask;
        if (frameTask != null) {
            frameTask.cancel(true);
        }
    }

    private void setSensorRegistered(boolean register) {
        GravitySensorListener listener = sensorListener;
        // Returns early when the device has no gravity sensor or when ready already matches the
        // wanted state, so the listener is never registered twice or unregistered twice.
        if (listener.gravitySensor == null || listener.ready == register) {
            return;
        }
        if (register) {
            listener.sensorManager.registerListener(listener, listener.gravitySensor, SensorManager.SENSOR_DELAY_GAME);
        } else {
            listener.sensorManager.unregisterListener(listener);
        }
        // ready is updated only after the register or unregister call has been made.
        listener.ready = register;
    }

    @Override
    public void onGravityChanged(float[] values) {
        // Axes follow the screen: in landscape x and y of the device are swapped.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Example: the reading (3, 4) gives tilt (3, -4) in portrait and (4, -3) in landscape.
            renderer.setTiltFromAccel(values[1], -values[0]);
        } else {
            renderer.setTiltFromAccel(values[0], -values[1]);
        }
    }

    @Override
    public void setPaused(boolean paused) {
        if (paused) {
            pauseRendering();
        } else {
            // Unpausing sets paused to the opposite of visibility, so a hidden engine stays
            // paused. notifyAll wakes the render thread waiting on the same lock.
            synchronized (renderThread.lock) {
                renderThread.paused = !isVisible();
                renderThread.lock.notifyAll();
            }
        }
    }

    @Override
    public void requestRender() {
        // Sets a boolean flag, so several requests made before the next pass produce a single
        // draw.
        renderThread.requestRender();
    }
}
