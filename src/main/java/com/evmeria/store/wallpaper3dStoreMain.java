/*
 * Runs the 3D wallpaper store activity: it parses the cached wallpaper list into WallpaperBean
 * items and shows them in a grid that is the only page of a ViewPager. With no usable cache it
 * shows a cancellable loading dialog and starts WallpaperDataTask, which reports back through the
 * WallpaperLoadHelper handler. writeConfigFile and dismissLoading are static helpers, for storing
 * a fetched list and closing that dialog. launchStore records in a static flag whether the launch
 * was internal, and onCreate reads that flag to decide whether an ad is requested.
 */
package com.evmeria.store;

import app.snow.ProgressTextHolder;

import app.io.DelayedAppOpenShowTask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import aries.horoscope.launcher.R;

import com.android.billingclient.api.f1_2;
import com.evmeria.store.view.WallpaperMainView;

import app.ui.WallpaperLoadHelper;
import load.LoadingCancelListener;

import download.WallpaperDataTask;

import app.click.ClickHandler;
import timing.AdTimingUtils;
import model.WallpaperBean;
import app.wallpaper.ui.ItemPagerAdapter;
import app.wallpaper.ui.WallpaperListAdapter;
import listener.AdapterCallback;
import action.ItemActionHandler;
import app.ads3.AdBase;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import config.FeatureFlags;

/**
 * Store screen listing 3D wallpapers from a cached JSON config (fetched when none is cached).
 * featuredWallpaper, internalLaunch and internalWallpaper are static, so every instance shares them
 * and they outlive any single activity.
 */
public class wallpaper3dStoreMain extends AppCompatActivity {
   public Toolbar toolbar;
   public static boolean internalWallpaper;
   public static boolean internalLaunch;
   public ViewPager viewPager;
   /**
    * Set when the loading dialog is created and cleared by dismissLoading.
    */
   public ProgressTextHolder loadingDialog;
   public WallpaperDataTask loadTask;
   public int requestCount;
   /**
    * Raw list of WallpaperBean items, replaced on each loadWallpapers call and reordered by
    * setupPager.
    */
   public List wallpapers;
   public SharedPreferences preferences;
   public static WallpaperBean featuredWallpaper;
   public final WallpaperLoadHelper handler = new WallpaperLoadHelper(this, 1);
   public final ArrayList pageViews = new ArrayList();

   public static void dismissLoading(wallpaper3dStoreMain store) {
      ProgressTextHolder loading = store.loadingDialog;
      if (loading != null) {
         // Unwraps the dialog's context to reach the Activity underneath and check whether it is
         // finishing.
         Context baseContext = ((ContextWrapper) (Context) loading.context).getBaseContext();
         if (baseContext instanceof Activity) {
            // A finishing activity keeps its dialog; only the reference is dropped
            if (!((Activity) baseContext).isFinishing()) {
               // Dismiss failures, such as IllegalArgumentException when the dialog's window is
               // already gone, are swallowed.
               try {
                  loading = store.loadingDialog;
                  ((AlertDialog) loading.dialog).dismiss();
               } catch (IllegalArgumentException e) {
               } catch (Exception e) {
               }
            }
         } else {
            try {
               loading = store.loadingDialog;
               ((AlertDialog) loading.dialog).dismiss();
            } catch (IllegalArgumentException e) {
            } catch (Exception e) {
            }
         }

         // Cleared in every branch, so a second call finds null and does nothing.
         store.loadingDialog = null;
      }

   }

   public final void setupPager() {
      // An empty list leaves the pager untouched.
      if (this.wallpapers.size() > 0) {
         // The order is shuffled on every build, and the featured wallpaper is inserted after the
         // shuffle so it always sits first; for example, [A, B, C] may become [F, C, A, B].
         Collections.shuffle(this.wallpapers);
         WallpaperMainView mainView = new WallpaperMainView(this, null);
         RecyclerView recyclerView = mainView.recyclerView;
         WallpaperBean featured = featuredWallpaper;
         if (featured != null) {
            this.wallpapers.add(0, featured);
         }

         // The click listener is assigned only after the adapter has been attached to the
         // RecyclerView.
         WallpaperListAdapter adapter = new WallpaperListAdapter();
         adapter.clickListener = null;
         adapter.callback = new AdapterCallback(this, 1);
         adapter.context = this;
         WindowManager windowManager = (WindowManager) this.getSystemService("window");
         DisplayMetrics metrics = new DisplayMetrics();
         // Without a window manager the metrics keep their defaults, so containerWidth is 0.
         if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
         }

         adapter.containerWidth = metrics.widthPixels;
         adapter.items = this.wallpapers;
         recyclerView.setAdapter(adapter);
         adapter.clickListener = new ItemActionHandler(this, 6);
         mainView.recyclerView = recyclerView;
         // Clearing first means the pager always holds exactly this one page, however many times
         // the list is loaded.
         this.pageViews.clear();
         this.pageViews.add(mainView);
         ItemPagerAdapter pagerAdapter = new ItemPagerAdapter();
         pagerAdapter.items = this.pageViews;
         this.viewPager.setAdapter(pagerAdapter);
      }

      this.pageViews.size();
   }

   /** Set once the user has bought prime (billing.PrimeController); prime users apply any wallpaper. */
   public static boolean isPrimeUser;

   public static void setPrime(boolean prime) {
      isPrimeUser = prime;
   }

   /**
    * Both entry points behave identically.
    */
   public static void launch(Context context, boolean launchedInternally, boolean showInternalWallpaper) {
      launchStore(context, launchedInternally, showInternalWallpaper);
   }

   public static void launchStore(Context context, boolean launchedInternally, boolean showInternalWallpaper) {
      // Static, so it applies to the next instance created; onCreate skips the ad request when it
      // is true.
      internalLaunch = launchedInternally;
      Intent intent = new Intent(context, wallpaper3dStoreMain.class);
      // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // Passed as an extra and copied into the static internalWallpaper in onCreate.
      intent.putExtra("internal_wallpaper", showInternalWallpaper);
      context.startActivity(intent);
   }

   /**
    * Reads Wallpaper_3d_Cfg.txt from the external cache dir. With at least one entry the pager is
    * built at once; otherwise a cancellable loading dialog is shown while the list is fetched.
    */
   public final void loadWallpapers() {
      // Only the first line of the cache file is read, so the whole JSON document must sit on one
      // line.
      ArrayList list = new ArrayList();
      File cacheDir = this.getExternalCacheDir();
      if (cacheDir != null) {
         try {
            if (cacheDir.exists()) {
               File file = new File(cacheDir.getAbsolutePath() + File.separator + "Wallpaper_3d_Cfg.txt");
               if (file.exists()) {
                  BufferedReader reader = null;
                  String line;
                  try {
                     reader = new BufferedReader(new FileReader(file));
                     line = reader.readLine();
                  } finally {
                     if (reader != null) {
                        try {
                           reader.close();
                        } catch (IOException e) {
                        }
                     }
                  }

                  // An empty file or an empty first line leaves the list empty, which leads to the
                  // fetch below.
                  if (!TextUtils.isEmpty(line)) {
                     // Expects an object holding a wallpaper_3d array. wallpaper_name and
                     // wallpaper_3d_id are required, so an item missing either throws, ends the
                     // loop and keeps only the beans parsed before it: if the third item has no
                     // name, two beans remain.
                     JSONArray items = (new JSONObject(line)).getJSONArray("wallpaper_3d");

                     for (int i = 0; i < items.length(); ++i) {
                        WallpaperBean bean = new WallpaperBean();
                        JSONObject item = items.getJSONObject(i);
                        bean.name = item.getString("wallpaper_name");
                        // A prime_tag above 0 marks the item prime, and a missing tag counts as 0.
                        bean.prime = item.optInt("prime_tag", 0) > 0;
                        JSONArray tabs = item.optJSONArray("tab");
                        if (tabs != null) {
                           for (int j = 0; j < tabs.length(); ++j) {
                              String tab = tabs.optString(j);
                              bean.tabs.add(tab);
                           }
                        }

                        String url = item.optString("wallpaper_url");
                        // Uri.encode escapes everything except letters, digits, the unreserved
                        // marks and the listed characters. URL structure and existing %XX escapes
                        // survive, while a space, for example, becomes %20.
                        bean.url = Uri.encode(url, "-![.:/,%?&=]");
                        bean.previewUrl = Uri.encode(item.optString("wallpaper_preview"), "-![.:/,%?&=]");
                        bean.id = item.getInt("wallpaper_3d_id");
                        list.add(bean);
                     }
                  }
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      this.wallpapers = list;
      // A cached list is shown at once, and no fetch is started in that case.
      if (list.size() > 0) {
         this.setupPager();
      } else {
         this.loadingDialog = new ProgressTextHolder(this);
         TextView messageView = (TextView) this.loadingDialog.messageView;
         if (messageView != null) {
            messageView.setText("Loading...");
         }

         ProgressTextHolder loading = this.loadingDialog;
         // A failure to show the dialog is ignored, and the fetch still starts.
         try {
            ((AlertDialog) loading.dialog).show();
         } catch (Exception e) {
         }

         ProgressTextHolder current = this.loadingDialog;
         // Cancelling the dialog reaches LoadingCancelListener, which is given this activity.
         LoadingCancelListener cancelListener = new LoadingCancelListener(this);
         Dialog dialog = (AlertDialog) current.dialog;
         if (dialog != null) {
            dialog.setOnCancelListener(cancelListener);
         }
         // Fetches the list (wallpaper_3d_cfg.php), which the handler shows when it arrives.
         this.loadTask = new WallpaperDataTask(0);
         // The task holds the activity only through a WeakReference, so a pending fetch does not
         // by itself keep a finished activity in memory.
         this.loadTask.target = new WeakReference<Context>(this);
         this.loadTask.handler = this.handler;
         this.loadTask.execute();
      }

      // Posted on every call, including those from onRequestPermissionsResult, to run 5000 ms
      // later.
      this.handler.postDelayed(new DelayedAppOpenShowTask(this, 6), 5000L);
   }

   /**
    * Replaces the file loadWallpapers reads: an old file is deleted, a new one created and content
    * written. Every failure is swallowed, nothing is written when the external cache directory is
    * missing, and only the first line is read back.
    */
   public static void writeConfigFile(Context context, String content) {
      File cacheDir = context.getExternalCacheDir();
      if (cacheDir != null) {
         try {
            if (cacheDir.exists()) {
               File file = new File(cacheDir.getAbsolutePath() + File.separator + "Wallpaper_3d_Cfg.txt");
               if (file.exists()) {
                  file.delete();
               }

               file.createNewFile();
               BufferedWriter writer = null;
               try {
                  writer = new BufferedWriter(new FileWriter(file));
                  writer.write(content);
               } catch (Exception e) {
               } finally {
                  if (writer != null) {
                     writer.close();
                  }
               }
            }
         } catch (Exception e) {
         }

      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // Edge-to-edge is enabled before super.onCreate; insets are applied to the decor view after
      // the layout is set.
      EdgeToEdge.enable(this);
      super.onCreate(savedInstanceState);
      // Defaults to false when the extra is absent, as when the activity is started without
      // launchStore.
      internalWallpaper = this.getIntent().getBooleanExtra("internal_wallpaper", false);
      this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
      this.setContentView(R.layout.store_main);
      FeatureFlags.applyInsets(this.getWindow().getDecorView(), true);
      this.viewPager = this.findViewById(R.id.viewPager);
      // Must follow the viewPager lookup, because setupPager sets its adapter; the toolbar is not
      // needed for loading.
      this.loadWallpapers();
      this.toolbar = this.findViewById(R.id.toolbar);
      this.setSupportActionBar(this.toolbar);
      this.toolbar.setTitle(R.string.parallax_wallpaper);
      this.toolbar.setTitleTextColor(Color.BLACK);
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true);
         actionBar.setHomeButtonEnabled(true);
      }

      Drawable navigationIcon = this.toolbar.getNavigationIcon();
      if (navigationIcon != null) {
         DrawableCompat.setTint(navigationIcon, Color.BLACK);
      }

      ((ImageView) this.findViewById(R.id.imageView)).setOnClickListener(new ClickHandler(this, 5));
      // Runs only when internalLaunch is false and only under the aries.horoscope.launcher
      // package. The shared counter is raised first, and the call's second argument is true when
      // the count is a multiple of 3, such as 3, 6 or 9. The launch is recorded and the follow-up
      // call made only when an AdBase comes back.
      if (!wallpaper3dStoreMain.internalLaunch && "aries.horoscope.launcher".equals(this.getPackageName())) {
         f1_2.t++;
         AdBase ad = f1_2.f(this).e(this, f1_2.t % 3 == 0);
         if (ad != null) {
            AdTimingUtils.recordLaunch(this);
            f1_2.f(this).h(ad, this, (ViewGroup) this.getWindow().getDecorView());
         }
      }

   }

   @Override
   public final void onBackPressed() {
      super.onBackPressed();
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      AsyncTask task = this.loadTask;
      // Only a task not already cancelled is cancelled, with interruption allowed.
      if (task != null && !task.isCancelled()) {
         this.loadTask.cancel(true);
      }

   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      // The toolbar's up arrow (android.R.id.home) closes the store.
      if (item.getItemId() == android.R.id.home) {
         this.finish();
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // For request 1, any result other than 0 (PERMISSION_GRANTED) finishes the activity, so
      // results [0, -1] finish it. All results granted, an empty result array or any other request
      // code all fall through to reload the list.
      if (requestCode == 1 && grantResults.length > 0) {
         boolean granted = true;

         for (int result : grantResults) {
            if (result != 0) {
               granted = false;
            }
         }

         if (!granted) {
            this.finish();
            return;
         }
      }

      this.loadWallpapers();
   }

   @Override
   public final void onResume() {
      super.onResume();
   }
}
