/*
 * Shows a live 3D wallpaper preview on a translucent OpenGL ES 2 surface drawn by a SnowRenderer,
 * and the view is also that renderer's RenderSurface. Frames are drawn only on request. Tilt comes
 * from the gravity sensor, or from the rotation vector sensor when the device has none, and both
 * callbacks end in onGravityChanged, which turns readings into renderer tilt. Parallax sensitivity
 * is read from default shared preferences at construction and pushed to the renderer again
 * whenever those keys change. Sensor registration follows window attach and detach, and the
 * renderer's frame timer follows window visibility.
 */
package com.evmeria.store.view;

import app.snow.RenderSurface;
import app.snow.SnowRenderer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Toast;

import aries.horoscope.launcher.R;

import app.sensor.GravityCallback;
import app.sensor.GravitySensorListener;
import app.sensor.RotationCallback;
import app.sensor.RotationSensorListener;
import app.widget.VisibilityRunnable;
import app.concurrent.FileUtils;

import com.evmeria.store.Wallpaper3dPreview;

import java.util.concurrent.Future;

public class PreviewGLSurfaceView extends GLSurfaceView implements RotationCallback, SharedPreferences.OnSharedPreferenceChangeListener, GravityCallback, RenderSurface {
   public final SharedPreferences preferences;
   public final SnowRenderer renderer;
   public RotationSensorListener sensorListener;
   public final GravitySensorListener motionSensor;

   public PreviewGLSurfaceView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.setEGLContextClientVersion(2);
      // Eight bits each for red, green, blue and alpha, a 16-bit depth buffer and no stencil
      // buffer; the alpha bits go with the translucent surface format set below.
      this.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
      // Keeps the GL context across pause where the device allows it, so GL resources need not be
      // rebuilt on resume.
      this.setPreserveEGLContextOnPause(true);
      // The view passes itself as the renderer's RenderSurface.
      this.renderer = new SnowRenderer(context.getApplicationContext(), this, true);
      this.setRenderer(this.renderer);
      // With RENDERMODE_WHEN_DIRTY frames are drawn only on requestRender.
      this.getHolder().setFormat(PixelFormat.TRANSLUCENT);
      this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
      // The gravity listener is always created; a null gravitySensor on it selects the rotation
      // vector fallback below.
      this.motionSensor = new GravitySensorListener(context, this);
      Sensor gravitySensor = this.motionSensor.gravitySensor;
      if (gravitySensor == null) {
         // No gravity sensor: fall back to the rotation vector sensor
         RotationSensorListener listener = new RotationSensorListener();
         // initialized records whether this listener is registered; the constructor and the attach
         // and detach callbacks all check it, so the listener is never registered twice.
         listener.initialized = false;
         listener.callback = this;
         SensorManager sensorManager = (SensorManager) context.getSystemService("sensor");
         listener.sensorManager = sensorManager;
         Sensor rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
         if (rotationSensor == null) {
            FileUtils.showToast(context, Toast.LENGTH_LONG, context.getText(R.string.toast_sensor_error)).show();
         }

         this.sensorListener = listener;
         if (!this.sensorListener.initialized) {
            // The sampling period is in microseconds: 16666 µs is about 60 readings per second.
            sensorManager.registerListener(this.sensorListener, rotationSensor, 16666);
            this.sensorListener.initialized = true;
         }
      } else {
         if (!this.motionSensor.ready) {
            // ready plays the same role for the gravity listener as initialized does for the
            // rotation one.
            this.motionSensor.sensorManager.registerListener(this.motionSensor, gravitySensor, SensorManager.SENSOR_DELAY_GAME);
            this.motionSensor.ready = true;
         }
      }

      // Registered as a change listener so that later edits to the parallax keys and the picPreURL
      // keys reach onSharedPreferenceChanged; a failed registration is ignored, and the view then
      // keeps the values read below.
      this.preferences = PreferenceManager.getDefaultSharedPreferences(context);

      try {
         this.preferences.registerOnSharedPreferenceChangeListener(this);
      } catch (Exception e) {
      }

      // Both sensitivities default to 0.5 when nothing is stored and are copied straight into the
      // renderer's parallax scales.
      float sensitivityX = PreferenceManager.getDefaultSharedPreferences(this.getContext()).getFloat("parallax_wallpaper_sensitivity_x", 0.5F);
      SnowRenderer rendererX = this.renderer;
      if (rendererX != null) {
         rendererX.parallaxScaleX = sensitivityX;
      }

      float sensitivityY = PreferenceManager.getDefaultSharedPreferences(this.getContext()).getFloat("parallax_wallpaper_sensitivity_y", 0.5F);
      SnowRenderer rendererY = this.renderer;
      if (rendererY != null) {
         rendererY.parallaxScaleY = sensitivityY;
      }

   }

   @Override
   public final void onGravityChanged(float[] values) {
      // A non-null sensorListener means the rotation vector fallback is active, and only then are
      // the readings also applied as angles.
      if (this.sensorListener != null) {
         SnowRenderer angleRenderer = this.renderer;
         // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, and the axes are swapped so tilt
         // follows the screen. For readings (a0, a1, a2), landscape passes (a1, a2) and portrait
         // passes (-a2, a1).
         if (this.getResources().getConfiguration().orientation == 2) {
            angleRenderer.setTiltFromAngles(values[1], values[2]);
         } else {
            angleRenderer.setTiltFromAngles(-values[2], values[1]);
         }
      }

      SnowRenderer accelRenderer = this.renderer;
      // Every reading, from either sensor, also drives the acceleration tilt. With values (3, 4,
      // 9), landscape passes (4, -3) and portrait passes (3, -4).
      if (this.getResources().getConfiguration().orientation == 2) {
         accelRenderer.setTiltFromAccel(values[1], -values[0]);
      } else {
         accelRenderer.setTiltFromAccel(values[0], -values[1]);
      }

   }

   @Override
   public final void onRotationChanged(float[] angles) {
      // Without a gravity sensor the rotation vector's angle changes take the same path.
      onGravityChanged(angles);
   }

   @Override
   public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
      // Keys beginning with picPreURL decide whether the preview is shown; any other key is
      // checked only against the two sensitivity keys.
      if (key.startsWith("picPreURL")) {
         int visibility;
         // A present key makes the view VISIBLE (0) and, outside a Wallpaper3dPreview context,
         // flags the renderer with pendingReload. A removed key hides the view as INVISIBLE (4),
         // except inside Wallpaper3dPreview, where nothing changes.
         if (sharedPreferences.contains(key)) {
            if (!(this.getContext() instanceof Wallpaper3dPreview)) {
               SnowRenderer current = this.renderer;
               if (current != null) {
                  current.pendingReload = true;
               }
            }

            visibility = 0;
         } else {
            if (this.getContext() instanceof Wallpaper3dPreview) {
               return;
            }

            visibility = 4;
         }

         this.setVisibility(visibility);
      } else {
         SnowRenderer current;
         float sensitivity;
         // Re-reads the value with the same 0.5 default as the constructor, so a removed key
         // resets the scale to 0.5.
         if (TextUtils.equals(key, "parallax_wallpaper_sensitivity_x")) {
            sensitivity = PreferenceManager.getDefaultSharedPreferences(this.getContext()).getFloat("parallax_wallpaper_sensitivity_x", 0.5F);
            current = this.renderer;
            if (current != null) {
               current.parallaxScaleX = sensitivity;
            }
         } else if (TextUtils.equals(key, "parallax_wallpaper_sensitivity_y")) {
            sensitivity = PreferenceManager.getDefaultSharedPreferences(this.getContext()).getFloat("parallax_wallpaper_sensitivity_y", 0.5F);
            current = this.renderer;
            if (current != null) {
               current.parallaxScaleY = sensitivity;
            }
         }
      }

   }

   @Override
   public final void onWindowVisibilityChanged(int visibility) {
      super.onWindowVisibilityChanged(visibility);
      SnowRenderer current = this.renderer;
      // 0 is View.VISIBLE, and showing the window restarts the frame timer. Any other visibility
      // cancels the renderer's frameTask, if there is one, with interruption allowed.
      if (visibility == 0) {
         current.startFrameTimer();
      } else {
         Future frameTask = current.frameTask;
         if (frameTask != null) {
            frameTask.cancel(true);
         }
      }

   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Registers whichever listener the constructor chose again after a detach. On the first
      // attach the flag check skips this, because the constructor already registered it.
      if (this.sensorListener != null) {
         if (!this.sensorListener.initialized) {
            SensorManager sensorManager = this.sensorListener.sensorManager;
            sensorManager.registerListener(this.sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), 16666);
            this.sensorListener.initialized = true;
         }
      } else if (this.motionSensor.gravitySensor != null && !this.motionSensor.ready) {
         this.motionSensor.sensorManager.registerListener(this.motionSensor, this.motionSensor.gravitySensor, SensorManager.SENSOR_DELAY_GAME);
         this.motionSensor.ready = true;
      }
   }

   @Override
   protected void onDetachedFromWindow() {
      // Each listener that is registered is unregistered and its flag cleared, so the next attach
      // registers it again.
      if (this.sensorListener != null && this.sensorListener.initialized) {
         this.sensorListener.sensorManager.unregisterListener(this.sensorListener);
         this.sensorListener.initialized = false;
      }
      if (this.motionSensor.ready) {
         this.motionSensor.sensorManager.unregisterListener(this.motionSensor);
         this.motionSensor.ready = false;
      }
      super.onDetachedFromWindow();
   }

   @Override
   public final void requestRender() {
      super.requestRender();
   }

   @Override
   public final void setPaused(boolean paused) {
      // View.post queues the VisibilityRunnable on the UI thread, so it runs there whatever thread
      // calls setPaused.
      this.post(new VisibilityRunnable(this, paused));
   }
}
