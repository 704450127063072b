/*
 * Previews a parallax wallpaper on a GL surface, with two sensitivity sliders and an apply button.
 * onCreate reads the WallpaperBean from the launching intent and stores its id under
 * WALLPAPER_TYPE. It then either writes the bean's own file list to the picPreURL preference, or
 * starts a ResourceDownloadTask into the app's external photo directory behind a cancellable
 * loading dialog. While pendingApply is set, onResume checks whether the wallpaper became active,
 * and if so stores WALLPAPER_SET_TYPE and switches the button to its applied state. onDestroy
 * stops the view's sensors, renderer and download, and in live mode puts back the picPreURL list
 * saved at start.
 */
package com.evmeria.store;

import app.snow.ProgressTextHolder;
import app.snow.SnowRenderer;

import app.io.DelayedAppOpenShowTask;

import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import aries.horoscope.launcher.R;

import com.bumptech.glide.Glide;
import com.evmeria.LiveWallpaperService;
import com.evmeria.store.view.PreviewGLSurfaceView;

import listener.SensitivityYListener;

import app.ui.DialogCancelListener;
import app.ui.SeekBarListener;
import app.ui.WallpaperLoadHelper;
import preview.WindowInsetsListener;

import app.click.ClickHandler;

import app.sensor.GravitySensorListener;
import app.sensor.RotationSensorListener;

import app.helper.AppUtils;

import app.concurrent.FileUtils;

import download.ResourceDownloadTask;

import model.WallpaperBean;

import config.PathConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Future;

import config.FeatureFlags;

public class Wallpaper3dPreview extends AppCompatActivity {

    public PreviewGLSurfaceView glView;

    /**
     * Working copy of the bean's file list, written to the picPreURL preference in onCreate.
     */
    public ArrayList photoList = new ArrayList();
    public ImageView backgroundImage;
    public SeekBar sensitivityXBar;
    public SeekBar sensitivityYBar;
    /**
     * Slider values read from preferences with a default of 0.5; the seek bars show them
     * multiplied by 20.
     */
    public float sensitivityX;
    public float sensitivityY;
    /**
     * Set from the store's internal-wallpaper flag or forced on by two hard-coded package names.
     * When true, the picPreURL list is saved in onCreate and restored in onDestroy, and the apply
     * check in onResume is skipped.
     */
    public boolean isLiveMode;
    public Context appContext;
    /**
     * Only cleared in this class, in onResume; while true, onDestroy leaves the picPreURL
     * preference untouched and onResume checks for an applied wallpaper.
     */
    public boolean pendingApply = false;
    public int wallpaperType;
    public WallpaperManager wallpaperManager;
    public WallpaperBean wallpaperBean = null;
    public ProgressTextHolder loadingDialog;
    public ResourceDownloadTask loadTask;
    public TextView applyButton;
    public SharedPreferences prefs;
    /**
     * Posts the delayed task on the bundled-files path and is handed to the download task as its
     * context.
     */
    public final WallpaperLoadHelper handler = new WallpaperLoadHelper(this, 0);
    /**
     * The picPreURL list as it was before this preview overwrote it, so onDestroy can write it
     * back.
     */
    public final ArrayList savedPhotoList = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_preview_view);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        appContext = getApplicationContext();
        wallpaperManager = WallpaperManager.getInstance(appContext);
        glView = findViewById(R.id.glsurface_view);

        // Any extra that is not a WallpaperBean leaves wallpaperBean null.
        Object obj = getIntent().getExtras().get("WallpaperBean");
        if (obj instanceof WallpaperBean) {
            wallpaperBean = (WallpaperBean) obj;
        }

        wallpaperType = wallpaperBean.id;
        // commit() writes synchronously, unlike apply().
        prefs.edit().putInt("WALLPAPER_TYPE", wallpaperType).commit();

        // Sensitivity X Slider
        sensitivityX = PreferenceManager.getDefaultSharedPreferences(Wallpaper3dPreview.this).getFloat("parallax_wallpaper_sensitivity_x", 0.5f);
        sensitivityY = PreferenceManager.getDefaultSharedPreferences(Wallpaper3dPreview.this).getFloat("parallax_wallpaper_sensitivity_y", 0.5f);

        sensitivityXBar = findViewById(R.id.sensitivityX);
        sensitivityYBar = findViewById(R.id.sensitivityY);

        // Bars run from 0 to 20, and progress is the stored value times 20, truncated: 0.5 gives
        // 10 and 0.37 gives 7.
        sensitivityXBar.setMax(20);
        sensitivityXBar.setProgress((int) (sensitivityX * 20));
        // The renderer may not exist yet; when present it gets the stored value directly, so the
        // preview starts at the saved sensitivity.
        SnowRenderer rendererX = glView.renderer;
        if (rendererX != null) {
            rendererX.parallaxScaleX = sensitivityX;
        }
        sensitivityXBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));

        // Sensitivity Y Slider
        sensitivityYBar.setMax(20);
        sensitivityYBar.setProgress((int) (sensitivityY * 20));
        SnowRenderer rendererY = glView.renderer;
        if (rendererY != null) {
            rendererY.parallaxScaleY = sensitivityY;
        }
        sensitivityYBar.setOnSeekBarChangeListener(new SensitivityYListener(this, 1));

        TextView save = findViewById(R.id.save);

        isLiveMode = wallpaper3dStoreMain.internalWallpaper;

        // Either of these two package names forces live mode whatever the store flag says.
        if (TextUtils.equals(getPackageName(), "launcher.d3d.launcher")
                || TextUtils.equals(getPackageName(), "launcher.d3d.effect.launcher")) {
            isLiveMode = true;
        }

        if (isLiveMode) {
            // Saves the current picPreURL list before the code below overwrites it; onDestroy
            // writes it back.
            AppUtils.loadList(savedPhotoList, prefs, "picPreURL");
        }

        if (wallpaperBean != null) {
            // Id 1001 takes its files from the bean and shows the GL view through a task posted
            // 500 ms later; every other id downloads wallpaperBean.url instead.
            if(wallpaperBean.id == 1001) {
                photoList.clear();
                photoList.addAll(wallpaperBean.files);
                // Replaces the picPreURL preference with this bean's files, after the old list was
                // saved above.
                AppUtils.copyList(photoList, prefs, "picPreURL");

                glView.setVisibility(View.VISIBLE);
                handler.postDelayed(new DelayedAppOpenShowTask(this, 5), 500L);
            } else {
                File sdcardPath = this.getExternalFilesDir(null);
                if (sdcardPath != null) {
                    loadingDialog = new ProgressTextHolder(this);

                    TextView textView = (TextView) loadingDialog.textView;
                    if (textView != null) {
                        textView.setText("Loading");
                    }

                    // Any exception from show() is swallowed, so the download still starts.
                    try {
                        ((AlertDialog) loadingDialog.dialog).show();
                    } catch (Exception ignored) {
                    }

                    ProgressTextHolder loadingHolder = loadingDialog;
                    // The cancel listener is attached only when the holder actually has a dialog.
                    DialogCancelListener cancelListener = new DialogCancelListener(this, 0);
                    Dialog dialog = (AlertDialog) loadingHolder.dialog;
                    if (dialog != null) {
                        dialog.setOnCancelListener(cancelListener);
                    }

                    String url = wallpaperBean.url;
                    String fileDir = sdcardPath.getPath() + File.separator + PathConfig.photoDirName;
                    String fileName = wallpaperBean.name;

                    // Target is <external files dir>/<photoDirName>/<bean name>. The task is kept
                    // in loadTask so onDestroy can cancel it.
                    ResourceDownloadTask newTask = new ResourceDownloadTask(0);
                    newTask.holder = new ArrayList();
                    newTask.url = url;
                    newTask.directory = fileDir;
                    newTask.fileName = fileName;
                    newTask.context = handler;
                    newTask.view = loadingDialog;

                    loadTask = newTask;
                    newTask.execute(new Void[0]);
                } else {
                    // Without an external files directory, only a toast is shown and nothing is
                    // loaded.
                    Context context = this.appContext;
                    Toast makeText = FileUtils.makeToast(context, 0, "SD Card not ready");
                    makeText.show();
                }
            }

            backgroundImage = findViewById(R.id.background_image);

            if (TextUtils.isEmpty(wallpaperBean.previewUrl) && wallpaperBean.id == 1001) {
                // The built-in wallpaper's picture (the drawable the welcome guide sets as the
                // built-in wallpaper). getIdentifier returns 0 when no such drawable exists, and
                // then the image is left unset.
                int resId = appContext.getResources().getIdentifier("wallpaper_internal_1", "drawable", appContext.getPackageName());
                if (resId != 0) {
                    backgroundImage.setImageResource(resId);
                }
                backgroundImage.setVisibility(View.VISIBLE);
            } else {
                // Any other case, including id 1001 with a preview URL, loads previewUrl with
                // Glide.
                Glide.with(this.appContext).load(wallpaperBean.previewUrl).into(backgroundImage);
            }

            applyButton = findViewById(R.id.set_button);
            applyButton.setText("Apply");
            applyButton.setOnClickListener(new ClickHandler(this, 4));

            // The button shows Applied only when the wallpaper is active and the last applied type
            // equals this bean's id.
            if (isWallpaperApplied(this.appContext, this.wallpaperManager) && this.wallpaperType == this.prefs.getInt("WALLPAPER_SET_TYPE", -1)) {
                this.updateAppliedState();
            }
        }

        ViewCompat.setOnApplyWindowInsetsListener(this.getWindow().getDecorView(), new WindowInsetsListener(this));
    }

    /**
     * On API 24 and up, clears any separate lock-screen wallpaper. It then restyles the button and
     * removes its click listener, so the apply action cannot run again from this screen.
     */
    public final void updateAppliedState() {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                wallpaperManager.clear(WallpaperManager.FLAG_LOCK);
            } catch (IOException ioexception) {
                // A failed clear is only printed; the button is still switched to Applied.
                ioexception.printStackTrace();
            }
        }

        if (applyButton != null) {
            applyButton.setBackground(getResources().getDrawable(R.drawable.applied_corner_view));
            applyButton.setText("Applied");
            applyButton.setOnClickListener(null);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        PreviewGLSurfaceView view = this.glView;
        RotationSensorListener rotationSensorListener = view.sensorListener;

        // Resetting initialized and ready means a repeated teardown does not unregister the
        // listeners again.
        if (rotationSensorListener != null && rotationSensorListener.initialized) {
            rotationSensorListener.sensorManager.unregisterListener(rotationSensorListener);
            rotationSensorListener.initialized = false;
            rotationSensorListener.lastRotation = null;
        }

        GravitySensorListener gravitySensorListener = view.motionSensor;
        if (gravitySensorListener.gravitySensor != null && gravitySensorListener.ready) {
            gravitySensorListener.sensorManager.unregisterListener(gravitySensorListener);
            gravitySensorListener.ready = false;
        }

        try {
            // The view itself is the preference listener; any exception while removing it is
            // ignored.
            view.preferences.unregisterOnSharedPreferenceChangeListener(view);
        } catch (Exception ignored) {
        }

        SnowRenderer renderer = view.renderer;
        if (renderer != null) {
            // Cancels the pending frame with interruption, then calls shutdown on the renderer's
            // scheduler.
            Future future = renderer.frameTask;
            if (future != null) {
                future.cancel(true);
            }
            renderer.scheduler.shutdown();
        }

        AsyncTask loadTask = this.loadTask;
        // cancel(true) allows the download thread to be interrupted; this is skipped when the task
        // is already cancelled.
        if (loadTask != null && !loadTask.isCancelled()) {
            this.loadTask.cancel(true);
        }

        // Unless an apply is pending, restores the saved picPreURL list, or clears the preference
        // when the saved list was empty.
        if (this.isLiveMode && !this.pendingApply) {
            ArrayList savedUrls = this.savedPhotoList;
            if (savedUrls.size() > 0) {
                AppUtils.copyList(savedUrls, this.prefs, "picPreURL");
            } else {
                AppUtils.clearPicPreUrls(this);
            }
        }
    }

    @Override
    public final void onResume() {
        this.glView.onResume();
        super.onResume();
        // Runs only in non-live mode. pendingApply is cleared first, so each pending apply is
        // checked only once.
        if (!this.isLiveMode && this.pendingApply) {
            this.pendingApply = false;
            if (isWallpaperApplied(this, this.wallpaperManager)) {
                Context context = this;
                Toast makeText = FileUtils.makeToast(context, 0, "set wallpaper successfully");
                Toast toast = makeText;
                toast.show();
                this.prefs.edit().putInt("WALLPAPER_SET_TYPE", this.wallpaperBean.id).commit();
                this.updateAppliedState();
            }
        }
    }

    @Override
    public final void onPause() {
        this.glView.onPause();
        super.onPause();
    }

    /**
     * With live mode enabled, reports LiveWallpaperService's running flag. Otherwise it compares
     * the active live wallpaper's package with this app's; getWallpaperInfo returns null for a
     * static image wallpaper, which counts as not applied.
     */
    public static boolean isWallpaperApplied(Context context, WallpaperManager manager) {
        if (FeatureFlags.liveEnabled) {
            return LiveWallpaperService.isRunning;
        } else {
            WallpaperInfo wallpaperInfo = manager.getWallpaperInfo();
            return wallpaperInfo != null && wallpaperInfo.getPackageName().equals(context.getPackageName());
        }
    }
}
