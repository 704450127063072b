/*
 * Shows the live wallpaper catalogue in a two-column grid and reacts when one of ten bundled live
 * wallpaper services becomes the active wallpaper. onCreate builds the grid and records, for each
 * service, whether it is active, either as reported by ToastUtils.isWallpaperServiceActive or by
 * its static running flag. onStart starts one WallpaperLoadTask, and starts no other until
 * onDestroy resets dataLoaded and clears items. onResume compares fresh readings with the recorded
 * ones and calls applyWallpaper for each service that turned active in between. It then stores the
 * new readings for the next comparison.
 */
package com.welrovan.theme.store.livewallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.media.SharedHelpers;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import aries.horoscope.launcher.R;

import app.wallpaper.task.FileDownloadTask;
import app.wallpaper.task.ThemeHelper;
import app.wallpaper.task.DeleteClickListener;
import app.wallpaper.task.SpaceItemDecoration;
import app.wallpaper.task.WallpaperLoadTask;

import app.wallpaper.util.ToastUtils;

import com.android.billingclient.api.d1_2;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.TabView;
import com.welrovan.theme.store.livewallpaper.bezierclock.BezierWallpaperService;
import com.welrovan.theme.store.livewallpaper.gradient.GradientWallpaperService;
import com.welrovan.theme.store.livewallpaper.hypnoclock.Clock2WallpaperService;
import com.welrovan.theme.store.livewallpaper.particle.ParticleWallpaperServices;
import com.welrovan.theme.store.livewallpaper.space.SpaceWallpaperServices;
import com.welrovan.theme.store.livewallpaper.videowallpaper.VideoWallpaperService;
import com.welrovan.theme.store.livewallpaper.wave.WaveLiveWallpaperService;
import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ01WallpaperServices;
import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ02WallpaperServices;
import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ03WallpaperServices;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class LiveWallpaperTabView extends TabView {
   public final Context context;
   public RecyclerView recyclerView;
   /**
    * Entry whose thumbnail applyWallpaper refreshes; while it is null, applyWallpaper only clears
    * the lock wallpaper and shows the toast.
    */
   public ThemeHelper wallpaperItem;
   /**
    * Created empty in onCreate and cleared in onDestroy.
    */
   public ArrayList items;
   /**
    * Makes onStart start the load task once per create/destroy cycle; onDestroy sets it back to
    * false so the next onStart loads again.
    */
   public boolean dataLoaded = false;
   /**
    * Each of these flags holds whether its service was active at the last check; onResume treats a
    * change from false to true as the signal to call applyWallpaper.
    */
   public boolean waveActive = false;
   public boolean videoActive = false;
   public boolean bezierActive = false;
   public boolean clock2Active = false;
   public boolean spaceActive = false;
   public boolean particleActive = false;
   public boolean xperiaZ01Active = false;
   public boolean xperiaZ02Active = false;
   public boolean xperiaZ03Active = false;
   public boolean gradientActive = false;

   public LiveWallpaperTabView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public LiveWallpaperTabView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.context = context;
   }

   @Override
   public final void onCreate() {
      RecyclerView recyclerView = this.findViewById(R.id.recyclerview);
      this.recyclerView = recyclerView;
      Context context = this.getContext();
      // Two columns, separated by the lib_theme_item_space_padding dimension in pixels.
      recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
      this.items = new ArrayList();
      this.getResources().getDisplayMetrics();
      int spacing = getResources().getDimensionPixelSize(R.dimen.lib_theme_item_space_padding);
      this.recyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
      // Because the current state is recorded here, a wallpaper that was already active before the
      // tab opened does not trigger applyWallpaper on the first onResume.
      this.videoActive = ToastUtils.isWallpaperServiceActive(this.context, VideoWallpaperService.class.getName()) || VideoWallpaperService.running;
      this.waveActive = ToastUtils.isWallpaperServiceActive(this.context, WaveLiveWallpaperService.class.getName()) || WaveLiveWallpaperService.running;
      this.bezierActive = ToastUtils.isWallpaperServiceActive(this.context, BezierWallpaperService.class.getName()) || BezierWallpaperService.running;
      this.clock2Active = ToastUtils.isWallpaperServiceActive(this.context, Clock2WallpaperService.class.getName()) || Clock2WallpaperService.running;
      this.spaceActive = ToastUtils.isWallpaperServiceActive(this.context, SpaceWallpaperServices.class.getName()) || SpaceWallpaperServices.running;
      this.particleActive = ToastUtils.isWallpaperServiceActive(this.context, ParticleWallpaperServices.class.getName()) || ParticleWallpaperServices.running;
      this.xperiaZ01Active = ToastUtils.isWallpaperServiceActive(this.context, XperiaZ01WallpaperServices.class.getName()) || XperiaZ01WallpaperServices.running;
      this.xperiaZ02Active = ToastUtils.isWallpaperServiceActive(this.context, XperiaZ02WallpaperServices.class.getName()) || XperiaZ02WallpaperServices.running;
      this.xperiaZ03Active = ToastUtils.isWallpaperServiceActive(this.context, XperiaZ03WallpaperServices.class.getName()) || XperiaZ03WallpaperServices.running;
      this.gradientActive = ToastUtils.isWallpaperServiceActive(this.context, GradientWallpaperService.class.getName()) || GradientWallpaperService.running;
   }

   @Override
   public final void onStart() {
      if (!this.dataLoaded) {
         WallpaperLoadTask loadTask = new WallpaperLoadTask();
         // The callback is built from this view and the number 5 and becomes the task's target.
         // dataLoaded is set right after execute, so later onStart calls do nothing until
         // onDestroy.
         d1_2 callback = new d1_2(this, 5);
         loadTask.target = callback;
         loadTask.execute(new Void[0]);
         this.dataLoaded = true;
      }

   }

   @Override
   public final void onDestroy() {
      this.dataLoaded = false;
      this.items.clear();
   }

   /**
    * Each block checks a service again only if its flag was false, and calls applyWallpaper if the
    * service is active now. Example: video was inactive at the last check and is active now, so
    * applyWallpaper runs once; if two services both turned active, it runs twice.
    */
   @Override
   public final void onResume() {
      boolean flag;
      if (!this.waveActive) {
         flag = ToastUtils.isWallpaperServiceActive(this.context, WaveLiveWallpaperService.class.getName()) || WaveLiveWallpaperService.running;
         this.waveActive = flag;
         if (flag) {
            this.applyWallpaper();
         }
      }

      if (!this.videoActive) {
         flag = ToastUtils.isWallpaperServiceActive(this.context, VideoWallpaperService.class.getName()) || VideoWallpaperService.running;
         this.videoActive = flag;
         if (flag) {
            this.applyWallpaper();
         }
      }

      if (!this.bezierActive) {
         flag = ToastUtils.isWallpaperServiceActive(this.context, BezierWallpaperService.class.getName()) || BezierWallpaperService.running;
         this.bezierActive = flag;
         if (flag) {
            this.applyWallpaper();
         }
      }

      if (!this.clock2Active) {
         flag = ToastUtils.isWallpaperServiceActive(this.context, Clock2WallpaperService.class.getName()) || Clock2WallpaperService.running;
         this.clock2Active = flag;
         if (flag) {
            this.applyWallpaper();
         }
      }

      if (!this.spaceActive) {
         flag = ToastUtils.isWallpaperServiceActive(this.context, SpaceWallpaperServices.class.getName()) || SpaceWallpaperServices.running;
         this.spaceActive = flag;
         if (flag) {
            this.applyWallpaper();
         }
      }

      if (!this.particleActive) {
         flag = ToastUtils.isWallpaperServiceActive(this.context, ParticleWallpaperServices.class.getName()) || ParticleWallpaperServices.running;
         this.particleActive = flag;
         if (flag) {
            this.applyWallpaper();
         }
      }

      if (!this.xperiaZ01Active) {
         flag = ToastUtils.isWallpaperServiceActive(this.context, XperiaZ01WallpaperServices.class.getName()) || XperiaZ01WallpaperServices.running;
         this.xperiaZ01Active = flag;
         if (flag) {
            this.applyWallpaper();
         }
      }

      if (!this.xperiaZ02Active) {
         flag = ToastUtils.isWallpaperServiceActive(this.context, XperiaZ02WallpaperServices.class.getName()) || XperiaZ02WallpaperServices.running;
         this.xperiaZ02Active = flag;
         if (flag) {
            this.applyWallpaper();
         }
      }

      if (!this.xperiaZ03Active) {
         flag = ToastUtils.isWallpaperServiceActive(this.context, XperiaZ03WallpaperServices.class.getName()) || XperiaZ03WallpaperServices.running;
         this.xperiaZ03Active = flag;
         if (flag) {
            this.applyWallpaper();
         }
      }

      if (!this.gradientActive) {
         flag = ToastUtils.isWallpaperServiceActive(this.context, GradientWallpaperService.class.getName()) || GradientWallpaperService.running;
         this.gradientActive = flag;
         if (flag) {
            this.applyWallpaper();
         }
      }

      // All flags are then read again unconditionally, so a service that stopped since the last
      // check becomes false again and can trigger applyWallpaper on a later resume.
      this.videoActive = ToastUtils.isWallpaperServiceActive(this.context, VideoWallpaperService.class.getName()) || VideoWallpaperService.running;
      this.waveActive = ToastUtils.isWallpaperServiceActive(this.context, WaveLiveWallpaperService.class.getName()) || WaveLiveWallpaperService.running;
      this.bezierActive = (boolean)(ToastUtils.isWallpaperServiceActive(this.context, BezierWallpaperService.class.getName()) || BezierWallpaperService.running ? true : false);
      this.clock2Active = ToastUtils.isWallpaperServiceActive(this.context, Clock2WallpaperService.class.getName()) || Clock2WallpaperService.running;
      this.spaceActive = ToastUtils.isWallpaperServiceActive(this.context, SpaceWallpaperServices.class.getName()) || SpaceWallpaperServices.running;
      this.particleActive = ToastUtils.isWallpaperServiceActive(this.context, ParticleWallpaperServices.class.getName()) || ParticleWallpaperServices.running;
      this.xperiaZ01Active = ToastUtils.isWallpaperServiceActive(this.context, XperiaZ01WallpaperServices.class.getName()) || XperiaZ01WallpaperServices.running;
      this.xperiaZ02Active = ToastUtils.isWallpaperServiceActive(this.context, XperiaZ02WallpaperServices.class.getName()) || XperiaZ02WallpaperServices.running;
      this.xperiaZ03Active = ToastUtils.isWallpaperServiceActive(this.context, XperiaZ03WallpaperServices.class.getName()) || XperiaZ03WallpaperServices.running;
      this.gradientActive = (boolean)(ToastUtils.isWallpaperServiceActive(this.context, GradientWallpaperService.class.getName()) || GradientWallpaperService.running ? true : false);
   }

   /**
    * Called once for each newly active service. It uses wallpaperItem, not the service that turned
    * active, to choose the thumbnail.
    */
   public final void applyWallpaper() {
    WallpaperManager wallpaperManager = (WallpaperManager)
            this.context.getSystemService(Context.WALLPAPER_SERVICE);
    // WallpaperManager.clear with FLAG_LOCK exists only from Android N (API 24), so older devices
    // skip this step. It removes any separate lock-screen wallpaper; an IOException is only
    // logged, and the rest still runs.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        try {
            wallpaperManager.clear(WallpaperManager.FLAG_LOCK);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    ThemeHelper item = this.wallpaperItem;
    if (item != null) {
        DeleteClickListener wItem = item.item;
        if (wItem != null) {
            // Replace the local thumbnail with a freshly downloaded one
            File thumb = new File(wItem.localPath);
            // The old file at localPath is deleted first, even if the download below later fails.
            if (thumb.exists()) {
                thumb.delete();
            }
            // The target folder is storagePath/.ThemePlay/wallpaper/thumb. thumbUrl holds a file
            // name built as name + nameSuffix + ".png", so name "ocean" and suffix "_hd" give
            // ocean_hd.png. The source is downloadUrl.
            String thumbPath = SharedHelpers.appendObjectAndBuild(new StringBuilder().append(KKStoreTabHostActivity.storagePath), File.separator,
                    ".ThemePlay/wallpaper/thumb");
            String thumbUrl = SharedHelpers.appendObjectAndBuild(new StringBuilder().append(wItem.name), wItem.nameSuffix, ".png");
            try {
                // Exceptions from creating or starting the task are ignored, so the toast still
                // shows.
                new FileDownloadTask(wItem.downloadUrl, thumbPath, thumbUrl).execute(new Void[0]);
            } catch (Exception e) {
            }
        }
    }
    // The success toast appears on every call, whether or not wallpaperItem was set.
    ToastUtils
            .makeToastFromSequence(this.context, 1, this.context.getString(R.string.set_wallpaper_success))
            .show();
   }
}
