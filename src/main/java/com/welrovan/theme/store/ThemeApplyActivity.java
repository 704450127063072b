/*
 * Shows one theme passed in through the "theme_data" intent extra, with a preview image, a like
 * count and buttons to apply, delete or close, and broadcasts the user's choice to the rest of the
 * app. onCreate reads the extras, sizes the preview from the display metrics, fills the preview
 * through updatePreviewImage and registers a receiver for the app's apply-finish action.
 * applyTheme shows a progress dialog; for internal themes it also stores the theme in ThemePrefs,
 * sends apply and accent broadcasts limited to this app, and queues a wallpaper task built from a
 * file or a resource. Icon-shape state runs through several callbacks: onActivityResult stores a
 * chosen shape, onResume loads the saved one for an applied theme, and leaving with an unapplied
 * change opens a confirmation dialog. Decoded previews are cached per package in bitmapCache.
 */
package com.welrovan.theme.store;

import theme.ThemeResolver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import aries.horoscope.launcher.R;

import app.click.ClickHandler;
import app.click.ClickHandler2;
import app.click.MultiTaskRunnable;
import app.concurrent.FileUtils;
import app.helper.AppUtils;
import app.theme.fragment.ThemeActionReceiver;
import app.wallpaper.ImageLoadCallback;
import app.wallpaper.gl.DeferredActionRunnable;
import app.wallpaper2.NavBarInsetsListener;
import app.wallpaper2.ResourceWallpaperTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.theme.ThemePrefs;

import graphics.PlaceholderDrawable;

import prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;

import executor.BackgroundExecutor;
import config.FeatureFlags;

import listener.NegativeClickListener;
import listener.PositiveClickListener;

import wallpaper2.LoadingDialog;
import wallpaper2.WallpaperUtils;

import model.ThemeInfo;

public class ThemeApplyActivity extends AppCompatActivity implements View.OnClickListener {
   /**
    * Fallback drawable names, tried in this order by loadPreviewBitmap when the string-based
    * lookup finds nothing. The loop there reads exactly five entries, so the array must keep at
    * least five names.
    */
   public static final String[] PREVIEW_NAMES = new String[]{"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
   public Button changeIconShapeButton;
   /**
    * Assigned only in applyTheme. While it is non-null, onBackPressed does nothing, so the back
    * key cannot leave during or after an apply.
    */
   public LoadingDialog applyingDialog;
   public View finishIcon;
   public LinearLayout likeButton;
   public RelativeLayout rootView;
   public ImageView previewImage;
   public ImageView likeIcon;
   public ImageView deleteButton;
   public TextView downloadButton;
   public TextView likeNumText;
   public TextView themeName;
   public TextView titleText;
   public ViewGroup picContainer;
   /**
    * Maps a package name to a one-element Bitmap array. loadPreviewBitmap fills it with decoded
    * previews, and updatePreviewImage fills it with app-icon bitmaps.
    */
   public HashMap bitmapCache;
   /**
    * Packages whose bitmapCache entry holds an app icon rather than a real preview.
    * updatePreviewImage uses this list to show such bitmaps centered over a plain colored
    * background instead of stretched.
    */
   public ArrayList cachedPackages;
   /**
    * Read from the "theme_data" extra in onCreate and used by almost every method here, so the
    * activity cannot work without that extra.
    */
   public ThemeInfo themeData;
   public PlaceholderDrawable placeholderDrawable;
   public PackageManager packageManager;
   public boolean isLiked;
   public int likeNum;
   /**
    * List position from the "position" extra, 0 when absent. It is passed on unchanged in the
    * apply and uninstall broadcasts.
    */
   public int position;
   /**
    * Comes from the "theme_icon_bg_color" extra with a fixed default. It fills the 200x800 bitmap
    * that is blurred behind an app icon when no real preview exists.
    */
   public int iconBgColor;
   /**
    * previewWidth and previewHeight are computed in onCreate before updatePreviewImage runs, and
    * loadPreviewBitmap passes them to the decoder as the target size.
    */
   public int previewWidth;
   public int previewHeight;
   public ThemeActionReceiver applyFinishReceiver;
   public boolean pendingApply = false;
   /**
    * Set after the apply button is pressed or the confirmation dialog is shown. Once true, neither
    * back nor close opens the icon-shape dialog again.
    */
   public boolean downloadClicked = false;
   /**
    * This class only reads and clears this flag. The leave confirmation appears only while it is
    * true.
    */
   public boolean iconShapeChanged = false;
   /**
    * Boxed so null can mean "no result received yet". applyTheme adds the fill-all extra only when
    * it is non-null.
    */
   public Boolean iconShapeFillAll;
   /**
    * Static, so its value is shared by every instance. It controls whether the icon-shape extras
    * are sent and whether the shape button is shown.
    */
   public static boolean iconShapeEnabled = false;
   /**
    * The shape stored in preferences for the applied theme, loaded in onResume. Leaving is
    * compared against it to detect an unapplied change.
    */
   public String savedIconShape = "";
   /**
    * Starts as "". onActivityResult sets it, and applyTheme sets it to null after an internal
    * apply. Any non-null value lets applyTheme run again for a theme that is already applied.
    */
   public String iconShape = "";

   /**
    * Asks the user to confirm applying the changed icon shape. Setting downloadClicked makes sure
    * this dialog appears at most once, because the back and close checks both require it to be
    * false.
    */
   public final void showIconShapeDialog() {
      (new MaterialAlertDialogBuilder(this, ThemeResolver.getDialogTheme(this))).setTitle(R.string.notice).setMessage(R.string.apply_icon_shape_msg).setNegativeButton(android.R.string.cancel, new NegativeClickListener(this, 1)).setPositiveButton(android.R.string.ok, new PositiveClickListener(this, 1)).show();
      this.downloadClicked = true;
   }

   /**
    * Runs when the theme is not yet applied or an icon shape is pending (iconShape non-null).
    * Otherwise it does nothing, which keeps a repeated tap on an applied theme from reapplying it.
    * The argument is the list position and is sent with the broadcast.
    */
   public final void applyTheme(int i) {
      if (!this.themeData.isApplied || this.iconShape != null) {
         // The progress dialog is shown for both internal and non-internal themes. Storing it in
         // applyingDialog also blocks the back key from then on.
         LoadingDialog progressDialog = new LoadingDialog(this, R.style.ThemeApplyDialog, R.layout.theme_applying_dialog);
         this.applyingDialog = progressDialog;
         progressDialog.setMessage(this.getString(R.string.applying_theme));
         this.applyingDialog.show();
         // A touch outside the dialog cannot dismiss it, so the user cannot interact with the
         // screen while the apply runs.
         this.applyingDialog.setCanceledOnTouchOutside(false);
         ThemeInfo data = this.themeData;
         if (data.isInternal) {
            // isApplied is set on the shared object before "theme_data" is attached at the
            // putExtra below, so receivers get a copy already marked as applied.
            data.isApplied = true;
            ThemePrefs.setThemePackageName(this, data.packageName);
            ThemePrefs.setPrefHadChangeTheme(this);
            String fileName = this.themeData.name;
            // The action name is built from this app's package name, and setPackage further down
            // limits delivery to this app's own receivers.
            Intent applyIntent = new Intent(this.getPackageName() + ".ACTION_APPLY_THEME");
            applyIntent.putExtra("EXTRA_THEME_FILE_NAME", fileName);
            applyIntent.putExtra("EXTRA_THEME_PKG", this.themeData.packageName);
            applyIntent.putExtra("EXTRA_THEME_NAME", this.themeData.name);
            // Shape extras are sent only while the static flag is on. The fill-all extra is left
            // out until onActivityResult has stored a value, so receivers cannot tell "false" from
            // "not chosen" by the extra alone.
            if (iconShapeEnabled) {
               applyIntent.putExtra("EXTRA_THEME_ICONSHAPE", this.iconShape);
               if (this.iconShapeFillAll != null) {
                  applyIntent.putExtra("EXTRA_THEME_ICONSHAPE_FILL_ALL", this.iconShapeFillAll);
               }
            }

            applyIntent.putExtra("theme_data", this.themeData);
            applyIntent.putExtra("position", i);
            applyIntent.setPackage(this.getPackageName());
            this.sendBroadcast(applyIntent);
            // A second broadcast, again limited to this app, carries only the package name so the
            // accent can be updated separately from the theme itself.
            Intent accentIntent = new Intent(this.getPackageName() + ".ACTION_UPDATE_ACCENT");
            accentIntent.putExtra("EXTRA_THEME_PKG", this.themeData.packageName);
            accentIntent.setPackage(this.getPackageName());
            this.sendBroadcast(accentIntent);
            // Wallpaper sources are tried in order: a file under FileUtils.themeDir, then a file
            // in a fixed folder under external storage, then the theme's wallpaper resource. For
            // the name " Ocean " the first path is themeDir + "Ocean/wallpaper.jpg", because
            // trimming removes the spaces.
            String trimmedName = this.themeData.name.trim();
            String wallpaperPath = FileUtils.themeDir + trimmedName + "/wallpaper.jpg";
            if (FileUtils.exists(wallpaperPath)) {
               // The wallpaper work runs on BackgroundExecutor, so the UI thread does not wait on
               // file reads.
               BackgroundExecutor.execute(new MultiTaskRunnable(this, wallpaperPath, 9));
            } else {
               // The external-storage lookup is wrapped because it may throw. The catch falls back
               // to the resource wallpaper, the same as when the file is missing.
               try {
                  wallpaperPath = Environment.getExternalStorageDirectory().getPath() + "/.ThemePlay/" + trimmedName + "/wallpaper.jpg";
                  if (FileUtils.exists(wallpaperPath)) {
                     BackgroundExecutor.execute(new MultiTaskRunnable(this, wallpaperPath, 9));
                  } else {
                     int wallpaperResId;
                     // A resource wallpaper is used only when the theme says it has one and the id
                     // is not -1. Otherwise the current wallpaper is left as it is.
                     if (this.themeData.hasWallpaper && (wallpaperResId = this.themeData.wallpaperResId) != -1) {
                        BackgroundExecutor.execute(new ResourceWallpaperTask(this, wallpaperResId));
                     }
                  }
               } catch (Exception e) {
                  int wallpaperResId;
                  if (this.themeData.hasWallpaper && (wallpaperResId = this.themeData.wallpaperResId) != -1) {
                     BackgroundExecutor.execute(new ResourceWallpaperTask(this, wallpaperResId));
                  }
               }
            }

            // Clearing the shape, together with isApplied now being true, makes later calls to
            // applyTheme do nothing until onActivityResult delivers a new shape.
            this.iconShape = null;
         } else {
            // Non-internal themes are handed to a DeferredActionRunnable with the same position,
            // posted 100 ms later on the decor view's handler.
            this.getWindow().getDecorView().getHandler().postDelayed(new DeferredActionRunnable(this, i, 2), 100L);
         }
      }
   }

   /**
    * Returns the preview bitmap for a theme package, decoding it at most once and then serving it
    * from bitmapCache. On a cache miss it reads resources from the package's own context. If the
    * package is not installed, it falls back to this activity, so the same names are then looked
    * up in this app's resources.
    */
   public final Bitmap loadPreviewBitmap(String targetPackage) {
      Bitmap[] bitmaps = (Bitmap[])this.bitmapCache.get(targetPackage);
      Context context = null;
      // A cached array whose slot is still null is treated as a miss: a fresh array replaces it
      // and decoding is tried again.
      if (bitmaps == null || bitmaps[0] == null) {
         try {
            context = this.createPackageContext(targetPackage, Context.CONTEXT_IGNORE_SECURITY);
         } catch (PackageManager.NameNotFoundException e) {
            context = this;
         }

         if (context == null) {
            return null;
         }

         bitmaps = new Bitmap[1];
         // The array is stored before decoding, and the decoded bitmap is written into the same
         // array, so the cache entry fills in place.
         this.bitmapCache.put(targetPackage, bitmaps);
      }

      if (bitmaps[0] == null) {

         Resources res = context.getResources();
         final String preview1 = "theme_preview1";
         // A string resource named "theme_preview1" in the target package may hold the name of the
         // preview drawable. If that string contains "my_preview", resId becomes the id of
         // drawable my_preview, or 0 if no such drawable exists.
         int resId = context.getResources().getIdentifier(preview1, "string", context.getPackageName());
         if (resId > 0) {
            resId = res.getIdentifier(res.getString(resId), "drawable", context.getPackageName());
         }

         // Only when the indirect lookup gave 0 are the five PREVIEW_NAMES tried as drawable
         // names. The first match wins; if none match, resId stays 0.
         if (resId == 0) {
            for (int i = 0; i < 5; i++) {
               resId = res.getIdentifier(PREVIEW_NAMES[i], "drawable", context.getPackageName());
               if (resId > 0) {
                  break;
               }
            }
         }
         // The bitmap is decoded to the preview size computed in onCreate and stored in the cached
         // slot, so later calls for this package return this same object.
         bitmaps[0] = ThemeResolver.decodeBitmap(res, resId, this.previewWidth, this.previewHeight);
      }

      return bitmaps[0];
   }

   /**
    * Chooses one of three sources for the preview. Non-internal themes use their installed
    * package's preview, or else its app icon. Internal themes with a previewUrl load it through
    * Glide. Other internal themes use drawables bundled with this app. Every branch also sets the
    * blurred background of rootView where it sets an image.
    */
   public final void updatePreviewImage() {
      if (!this.themeData.isInternal) {
         Bitmap previewBitmap = this.loadPreviewBitmap(this.themeData.packageName);
         this.previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
         if (previewBitmap != null) {
            // A package in cachedPackages means the cached bitmap is an app icon stored further
            // down. It is shown centered, and a solid-color bitmap is blurred for the background
            // instead of the icon itself.
            if (this.cachedPackages.contains(this.themeData.packageName)) {
               this.previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
               this.previewImage.setImageBitmap(previewBitmap);

               int color = this.iconBgColor;
               Bitmap bitmap = Bitmap.createBitmap(200, 800, Bitmap.Config.ARGB_8888);
               bitmap.eraseColor(color);
               AppUtils.blurBackground(bitmap, this.rootView);

            } else {
               // A real preview is stretched to the view and also used, blurred, as the
               // background.
               this.previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
               this.previewImage.setImageBitmap(previewBitmap);
               AppUtils.blurBackground(previewBitmap, this.rootView);
            }
         } else if (this.packageManager != null) {
            try {
               PackageItemInfo appInfo = this.packageManager.getPackageInfo(this.themeData.packageName, 0).applicationInfo;
               if (appInfo != null) {
                  Drawable icon = appInfo.loadIcon(this.packageManager);
                  if (icon != null) {
                     this.previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                     int color = this.iconBgColor;
                     Bitmap bitmap = Bitmap.createBitmap(200, 800, Bitmap.Config.ARGB_8888);
                     bitmap.eraseColor(color);
                     AppUtils.blurBackground(bitmap, this.rootView);
                     this.previewImage.setImageDrawable(icon);
                     // Only BitmapDrawable icons can be cached, because the cache holds Bitmaps.
                     // Caching the icon and recording the package means the next call takes the
                     // centered-icon path at the top of this method.
                     if (icon instanceof BitmapDrawable) {
                        this.bitmapCache.put(this.themeData.packageName, new Bitmap[]{((BitmapDrawable)icon).getBitmap()});
                        this.cachedPackages.add(this.themeData.packageName);
                     }
                  } else {
                     this.previewImage.setImageDrawable(this.placeholderDrawable);
                  }
               }
            } catch (PackageManager.NameNotFoundException e) {
               // If the package is missing, the error is printed and the image view keeps whatever
               // it showed before.
               e.printStackTrace();
            }
         } else {
            this.previewImage.setImageDrawable(this.placeholderDrawable);
         }
      } else if (this.themeData.previewUrl != null) {
         // The placeholder is shown until the download finishes. ImageLoadCallback is attached as
         // a listener for the load result.
         Glide.with(this).load(this.themeData.previewUrl).placeholder(this.placeholderDrawable).priority(Priority.HIGH).addListener(new ImageLoadCallback(this, 2)).into(this.previewImage);
      } else {
         // Packages in this list always continue to the bundled-drawable lookup. Any other package
         // returns early if its name is null or contains "launcher", and continues otherwise. For
         // example, "com.welrovan.theme.parallax_theme" is not listed and has no "launcher" in it,
         // so it continues and the switch below maps it to index 31. Because null names return
         // here, the string switch below never receives null.
         if (!(TextUtils.equals("com.oro.launcher.Native", this.themeData.packageName) || TextUtils.equals("com.oro.launcher.o", this.themeData.packageName) || TextUtils.equals("com.oro.launcher.o.round", this.themeData.packageName) || TextUtils.equals("com.oro.launcher.o.teardrop", this.themeData.packageName) || TextUtils.equals("com.oro.launcher.o.s8", this.themeData.packageName) || TextUtils.equals("com.oro.launcher.o.s8_no_unity", this.themeData.packageName) || TextUtils.equals("com.oro.launcher.o.ios", this.themeData.packageName) || TextUtils.equals("com.oro.launcher.o.square", this.themeData.packageName) || TextUtils.equals("com.oro.launcher.color_theme", this.themeData.packageName) || TextUtils.equals("launcher.pie.launcher.AndroidP", this.themeData.packageName) || TextUtils.equals("launcher.pie.launcher.Native", this.themeData.packageName) || TextUtils.equals("launcher.pie.launcher.Android_ROUND", this.themeData.packageName) || TextUtils.equals("launcher.mi.launcher.v2.AndroidP", this.themeData.packageName) || TextUtils.equals("launcher.mi.launcher.v2.Native", this.themeData.packageName) || TextUtils.equals("launcher.mi.launcher.v2.Android_ROUND", this.themeData.packageName) || TextUtils.equals("launcher.mi.launcher.v2.Mi10", this.themeData.packageName) || TextUtils.equals("launcher.mi.launcher.v2.Mi10_UNBOUNDED", this.themeData.packageName) || TextUtils.equals(this.getPackageName() + ".love_biz", this.themeData.packageName) || TextUtils.equals(this.getPackageName() + ".love_simple", this.themeData.packageName) || TextUtils.equals(this.getPackageName() + ".love_color", this.themeData.packageName) || TextUtils.equals(this.getPackageName() + ".love_lux", this.themeData.packageName) || TextUtils.equals(this.getPackageName() + ".galaxy_star", this.themeData.packageName) || TextUtils.equals(this.getPackageName() + ".xz_aries", this.themeData.packageName) || TextUtils.equals(this.themeData.packageName, this.getPackageName() + ".galaxy") || TextUtils.equals(this.themeData.packageName, "launcher.mi.launcher.v2.Mi10_UNBOUNDED") || TextUtils.equals(this.themeData.packageName, "launcher.note10.launcher.Android_ROUND") || TextUtils.equals(this.themeData.packageName, "launcher.note10.launcher.Native") || TextUtils.equals(this.themeData.packageName, "launcher.note10.launcher.galaxy") || TextUtils.equals(this.themeData.packageName, "launcher.d3d.launcher.3dLive") || TextUtils.equals(this.themeData.packageName, "launcher.d3d.launcher.Native") || TextUtils.equals(this.themeData.packageName, "launcher.d3d.effect.launcher.3dLive") || TextUtils.equals(this.themeData.packageName, "launcher.d3d.effect.launcher.Native") || TextUtils.equals(this.themeData.packageName, this.getPackageName() + ".sy") || TextUtils.equals(this.themeData.packageName, this.getPackageName() + ".n4d") || TextUtils.equals(this.themeData.packageName, this.getPackageName() + ".gn8") || TextUtils.equals(this.themeData.packageName, this.getPackageName() + ".animal_bold_line") || TextUtils.equals(this.themeData.packageName, this.getPackageName() + ".Native") || TextUtils.equals(this.themeData.packageName, this.getPackageName() + ".cube_3d_theme") || TextUtils.equals(this.themeData.packageName, this.getPackageName() + ".3dLive") || TextUtils.equals(this.themeData.packageName, "theme_winner") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.o.emui") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.wallpaper_adapter_native") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.wallpaper_adapter_circle") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.wallpaper_adapter_ios") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.wallpaper_adapter_samsung") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.wallpaper_adapter_gradient_samsung_1") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.wallpaper_adapter_gradient_samsung_2") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.wallpaper_adapter_gradient_samsung_3") || TextUtils.equals(this.themeData.packageName, "com.welrovan.theme.internal_13") || TextUtils.equals(this.themeData.packageName, "com.welrovan.theme.wallpaper_adapter_custom"))) {
            String pkg = this.themeData.packageName;
            if (pkg == null || pkg.contains("launcher")) {
               return;
            }
         }

         // Built-in themes take their preview from this app's own drawables.
         try {
            // Bundled previews are stretched to fill the view.
            this.previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
            int previewIndex;
            // The first switch turns a package name into an index, and the second turns the index
            // into a drawable name, so several packages can share one image. For example, indexes
            // 0 to 5 all load theme_preview_native, and 8 to 11 all load
            // theme_preview_android_o_round. Unknown names get -1.
            switch (this.themeData.packageName) {
               case "com.oro.launcher.o":
                  previewIndex = 7;
                  break;
               case "launcher.pie.launcher.AndroidP":
                  previewIndex = 17;
                  break;
               case "com.oro.launcher.o.round":
                  previewIndex = 8;
                  break;
               case "launcher.d3d.launcher.3dLive":
                  previewIndex = 22;
                  break;
               case "com.oro.launcher.Native":
                  previewIndex = 0;
                  break;
               case "launcher.d3d.effect.launcher.Native":
                  previewIndex = 5;
                  break;
               case "com.oro.launcher.wallpaper_adapter_gradient_samsung_1":
                  previewIndex = 25;
                  break;
               case "com.oro.launcher.wallpaper_adapter_gradient_samsung_2":
                  previewIndex = 26;
                  break;
               case "com.oro.launcher.wallpaper_adapter_gradient_samsung_3":
                  previewIndex = 27;
                  break;
               case "launcher.note10.launcher.Android_ROUND":
                  previewIndex = 11;
                  break;
               case "com.oro.launcher.o.teardrop":
                  previewIndex = 12;
                  break;
               case "launcher.pie.launcher.Android_ROUND":
                  previewIndex = 9;
                  break;
               case "launcher.mi.launcher.v2.Mi10":
                  previewIndex = 19;
                  break;
               case "com.oro.launcher.o.square":
                  previewIndex = 13;
                  break;
               case "com.oro.launcher.wallpaper_adapter_samsung":
                  previewIndex = 24;
                  break;
               case "com.oro.launcher.o.s8_no_unity":
                  previewIndex = 15;
                  break;
               case "launcher.d3d.launcher.Native":
                  previewIndex = 4;
                  break;
               case "com.oro.launcher.wallpaper_adapter_ios":
                  previewIndex = 28;
                  break;
               case "com.oro.launcher.o.ios":
                  previewIndex = 16;
                  break;
               case "com.oro.launcher.o.s8":
                  previewIndex = 14;
                  break;
               case "theme_winner":
                  previewIndex = 6;
                  break;
               case "launcher.mi.launcher.v2.Mi10_UNBOUNDED":
                  previewIndex = 20;
                  break;
               case "launcher.mi.launcher.v2.AndroidP":
                  previewIndex = 18;
                  break;
               case "launcher.note10.launcher.Native":
                  previewIndex = 3;
                  break;
               case "com.welrovan.theme.internal_13":
                  previewIndex = 32;
                  break;
               case "launcher.mi.launcher.v2.Android_ROUND":
                  previewIndex = 10;
                  break;
               case "launcher.pie.launcher.Native":
                  previewIndex = 1;
                  break;
               case "launcher.note10.launcher.galaxy":
                  previewIndex = 21;
                  break;
               case "com.welrovan.theme.parallax_theme":
                  previewIndex = 31;
                  break;
               case "launcher.mi.launcher.v2.Native":
                  previewIndex = 2;
                  break;
               case "com.oro.launcher.wallpaper_adapter_circle":
                  previewIndex = 29;
                  break;
               case "com.welrovan.theme.wallpaper_adapter_custom":
                  previewIndex = 33;
                  break;
               case "com.oro.launcher.wallpaper_adapter_native":
                  previewIndex = 30;
                  break;
               case "launcher.d3d.effect.launcher.3dLive":
                  previewIndex = 23;
                  break;
               default:
                  previewIndex = -1;
                  break;
            }

            int resId;
            // Every branch sets previewName to the same value. It is read only by the ".3dLive"
            // case further down.
            String previewName;
            switch (previewIndex) {
               case 0:
               case 1:
               case 2:
               case 3:
               case 4:
               case 5:
                  previewName = "theme_preview_3d";
                  resId = this.getResources().getIdentifier("theme_preview_native", "drawable", this.getPackageName());
                  break;
               case 6:
                  previewName = "theme_preview_3d";
                  resId = this.getResources().getIdentifier("theme_preview_winner", "drawable", this.getPackageName());
                  break;
               case 7:
                  previewName = "theme_preview_3d";
                  resId = this.getResources().getIdentifier("theme_preview_android_o", "drawable", this.getPackageName());
                  break;
               case 8:
               case 9:
               case 10:
               case 11:
                  previewName = "theme_preview_3d";
                  resId = this.getResources().getIdentifier("theme_preview_android_o_round", "drawable", this.getPackageName());
                  break;
               case 12:
                  previewName = "theme_preview_3d";
                  resId = this.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", this.getPackageName());
                  break;
               case 13:
                  previewName = "theme_preview_3d";
                  resId = this.getResources().getIdentifier("theme_preview_android_square", "drawable", this.getPackageName());
                  break;
               case 14:
                  previewName = "theme_preview_3d";
                  resId = this.getResources().getIdentifier("theme_preview_android_s8", "drawable", this.getPackageName());
                  break;
               case 15:
                  previewName = "theme_preview_3d";
                  resId = this.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", this.getPackageName());
                  break;
               case 16:
                  previewName = "theme_preview_3d";
                  resId = this.getResources().getIdentifier("theme_preview_android_ios", "drawable", this.getPackageName());
                  break;
               case 17:
               case 18:
                  previewName = "theme_preview_3d";
                  resId = this.getResources().getIdentifier("theme_preview_android_p", "drawable", this.getPackageName());
                  break;
               case 19:
                  previewName = "theme_preview_3d";
                  resId = this.getResources().getIdentifier("theme_preview_mi10", "drawable", this.getPackageName());
                  break;
               case 20:
                  previewName = "theme_preview_3d";
                  resId = this.getResources().getIdentifier("theme_preview_mi10_unbounded", "drawable", this.getPackageName());
                  break;
               case 21:
                  previewName = "theme_preview_3d";
                  resId = this.getResources().getIdentifier("theme_preview_galaxy", "drawable", this.getPackageName());
                  break;
               case 22:
               case 23:
                  resId = this.getResources().getIdentifier("theme_preview_3d", "drawable", this.getPackageName());
                  previewName = "theme_preview_3d";
                  break;
               case 24:
                  resId = this.getResources().getIdentifier("theme_preview_android_wp_samsung_large", "drawable", this.getPackageName());
                  previewName = "theme_preview_3d";
                  break;
               case 25:
                  resId = this.getResources().getIdentifier("theme_preview_android_wp_samsung_1_large", "drawable", this.getPackageName());
                  previewName = "theme_preview_3d";
                  break;
               case 26:
                  resId = this.getResources().getIdentifier("theme_preview_android_wp_samsung_2_large", "drawable", this.getPackageName());
                  previewName = "theme_preview_3d";
                  break;
               case 27:
                  resId = this.getResources().getIdentifier("theme_preview_android_wp_samsung_3_large", "drawable", this.getPackageName());
                  previewName = "theme_preview_3d";
                  break;
               case 28:
                  resId = this.getResources().getIdentifier("theme_preview_android_wp_ios_large", "drawable", this.getPackageName());
                  previewName = "theme_preview_3d";
                  break;
               case 29:
                  resId = this.getResources().getIdentifier("theme_preview_android_wp_circle_large", "drawable", this.getPackageName());
                  previewName = "theme_preview_3d";
                  break;
               case 30:
                  resId = this.getResources().getIdentifier("theme_preview_android_wp_native_large", "drawable", this.getPackageName());
                  previewName = "theme_preview_3d";
                  break;
               case 31:
                  resId = this.getResources().getIdentifier("theme_preview_android_parallax_large", "drawable", this.getPackageName());
                  previewName = "theme_preview_3d";
                  break;
               case 32:
                  resId = this.getResources().getIdentifier("theme_preview_internal_13_large", "drawable", this.getPackageName());
                  previewName = "theme_preview_3d";
                  break;
               case 33:
                  resId = this.getResources().getIdentifier("theme_preview_wallpaper_adapter_custom", "drawable", this.getPackageName());
                  previewName = "theme_preview_3d";
                  break;
               default:
                  // An unmapped package gets -1, which the final check skips unless one of the
                  // name overrides below sets an id.
                  previewName = "theme_preview_3d";
                  resId = -1;
            }

            // These overrides cover packages that start with this app's own package name (plus one
            // fixed name) and so fall to the switch default. Each one sets resId and then
            // continues to the shared display step at the end.
            if (TextUtils.equals("com.oro.launcher.o.emui", this.themeData.packageName)) {
               resId = this.getResources().getIdentifier("theme_preview_android_emui", "drawable", this.getPackageName());
            } else if (TextUtils.equals(this.getPackageName() + ".Native", this.themeData.packageName)) {
               resId = this.getResources().getIdentifier("theme_preview_native", "drawable", this.getPackageName());
            } else if (TextUtils.equals(this.getPackageName() + ".sy", this.themeData.packageName)) {
               resId = this.getResources().getIdentifier("theme_preview_sy", "drawable", this.getPackageName());
            } else if (TextUtils.equals(this.getPackageName() + ".n4d", this.themeData.packageName)) {
               resId = this.getResources().getIdentifier("theme_preview_4d", "drawable", this.getPackageName());
            } else if (TextUtils.equals(this.getPackageName() + ".gn8", this.themeData.packageName)) {
               resId = this.getResources().getIdentifier("theme_preview_gn8", "drawable", this.getPackageName());
            } else {
               // Each remaining package sets its drawable and background directly and returns,
               // without reaching the shared step below.
               if (TextUtils.equals(this.getPackageName() + ".animal_bold_line", this.themeData.packageName)) {
                  resId = this.getResources().getIdentifier("theme_preview_animal", "drawable", this.getPackageName());
                  if (resId != -1) {
                     Drawable drawable = this.getResources().getDrawable(resId);
                     this.previewImage.setImageDrawable(drawable);
                     AppUtils.blurBackground(((BitmapDrawable)drawable).getBitmap(), this.rootView);
                  }

                  return;
               }

               if (TextUtils.equals(this.getPackageName() + ".love_biz", this.themeData.packageName)) {
                  resId = this.getResources().getIdentifier("theme_preview_love_biz", "drawable", this.getPackageName());
                  if (resId != -1) {
                     Drawable drawable = this.getResources().getDrawable(resId);
                     this.previewImage.setImageDrawable(drawable);
                     AppUtils.blurBackground(((BitmapDrawable)drawable).getBitmap(), this.rootView);
                  }

                  return;
               }

               if (TextUtils.equals(this.getPackageName() + ".love_simple", this.themeData.packageName)) {
                  resId = this.getResources().getIdentifier("theme_preview_love_simple", "drawable", this.getPackageName());
                  if (resId != -1) {
                     Drawable drawable = this.getResources().getDrawable(resId);
                     this.previewImage.setImageDrawable(drawable);
                     AppUtils.blurBackground(((BitmapDrawable)drawable).getBitmap(), this.rootView);
                  }

                  return;
               }

               if (TextUtils.equals(this.getPackageName() + ".love_color", this.themeData.packageName)) {
                  resId = this.getResources().getIdentifier("theme_preview_love_color", "drawable", this.getPackageName());
                  if (resId != -1) {
                     Drawable drawable = this.getResources().getDrawable(resId);
                     this.previewImage.setImageDrawable(drawable);
                     AppUtils.blurBackground(((BitmapDrawable)drawable).getBitmap(), this.rootView);
                  }

                  return;
               }

               if (TextUtils.equals(this.getPackageName() + ".love_lux", this.themeData.packageName)) {
                  resId = this.getResources().getIdentifier("theme_preview_love_lux", "drawable", this.getPackageName());
                  if (resId != -1) {
                     Drawable drawable = this.getResources().getDrawable(resId);
                     this.previewImage.setImageDrawable(drawable);
                     AppUtils.blurBackground(((BitmapDrawable)drawable).getBitmap(), this.rootView);
                  }

                  return;
               }

               if (TextUtils.equals(this.getPackageName() + ".galaxy_star", this.themeData.packageName)) {
                  resId = this.getResources().getIdentifier("theme_preview_galaxy_star", "drawable", this.getPackageName());
                  if (resId != -1) {
                     Drawable drawable = this.getResources().getDrawable(resId);
                     this.previewImage.setImageDrawable(drawable);
                     AppUtils.blurBackground(((BitmapDrawable)drawable).getBitmap(), this.rootView);
                  }

                  return;
               }

               if (TextUtils.equals(this.getPackageName() + ".xz_aries", this.themeData.packageName)) {
                  resId = this.getResources().getIdentifier("theme_preview_xz_baiyang", "drawable", this.getPackageName());
                  if (resId != -1) {
                     Drawable drawable = this.getResources().getDrawable(resId);
                     this.previewImage.setImageDrawable(drawable);
                     AppUtils.blurBackground(((BitmapDrawable)drawable).getBitmap(), this.rootView);
                  }

                  return;
               }

               if (TextUtils.equals(this.themeData.packageName, this.getPackageName() + ".galaxy")) {
                  resId = this.getResources().getIdentifier("theme_preview_galaxy", "drawable", this.getPackageName());
                  if (resId != -1) {
                     Drawable drawable = this.getResources().getDrawable(resId);
                     this.previewImage.setImageDrawable(drawable);
                     AppUtils.blurBackground(((BitmapDrawable)drawable).getBitmap(), this.rootView);
                  }

                  return;
               }

               // For this package, previewName holds the value set in the switch default, because
               // the name is not one of the switch cases.
               if (TextUtils.equals(this.getPackageName() + ".3dLive", this.themeData.packageName)) {
                  resId = this.getResources().getIdentifier(previewName, "drawable", this.getPackageName());
                  if (resId != -1) {
                     Drawable drawable = this.getResources().getDrawable(resId);
                     this.previewImage.setImageDrawable(drawable);
                     AppUtils.blurBackground(((BitmapDrawable)drawable).getBitmap(), this.rootView);
                  }

                  return;
               }

               if (TextUtils.equals(this.getPackageName() + ".cube_3d_theme", this.themeData.packageName)) {
                  resId = this.getResources().getIdentifier("theme_preview_android_cube_3d", "drawable", this.getPackageName());
                  if (resId != -1) {
                     Drawable drawable = this.getResources().getDrawable(resId);
                     this.previewImage.setImageDrawable(drawable);
                     AppUtils.blurBackground(((BitmapDrawable)drawable).getBitmap(), this.rootView);
                  }

                  return;
               }
            }

            // The shared display step for ids found by the switches or the overrides above. The
            // drawable is shown as it is and its bitmap is blurred into the background.
            if (resId != -1) {
               Drawable drawable = this.getResources().getDrawable(resId);
               this.previewImage.setImageDrawable(drawable);
               AppUtils.blurBackground(((BitmapDrawable)drawable).getBitmap(), this.rootView);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // FileUtils keeps the screen size in static fields, so it is measured only once per process.
      // The size is needed for the preview-height calculation later in this method.
      if (FileUtils.screenHeight == 0) {
         FileUtils.initScreenSize(this);
      }

      EdgeToEdge.enable(this);
      FeatureFlags.setupStatusBar(this.getWindow());
      FeatureFlags.setupNavigationBar(this.getWindow());
      // The placeholder must exist before updatePreviewImage runs, because several of its branches
      // show it.
      this.placeholderDrawable = new PlaceholderDrawable(this, 0);
      FileUtils.init();
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.theme_apply_activity);
      View root = this.findViewById(R.id.root_view);
      View bottomContainer = this.findViewById(R.id.bottom_container);
      FeatureFlags.fitSystemWindows(root, false);
      ViewCompat.setOnApplyWindowInsetsListener(bottomContainer, new NavBarInsetsListener());
      // 1 is SCREEN_ORIENTATION_PORTRAIT, which locks the screen to portrait.
      this.setRequestedOrientation(1);
      this.titleText = this.findViewById(R.id.wallpaper_each_category_title_text);
      this.picContainer = this.findViewById(R.id.theme_pic_container);
      this.previewImage = this.findViewById(R.id.theme_pic);
      this.themeName = this.findViewById(R.id.theme_name);
      this.likeIcon = this.findViewById(R.id.ic_love);
      this.likeNumText = this.findViewById(R.id.theme_like_num);
      this.downloadButton = this.findViewById(R.id.theme_download_button);
      this.finishIcon = this.findViewById(R.id.finish_icon);
      this.likeButton = this.findViewById(R.id.theme_like);
      this.rootView = this.findViewById(R.id.root_view);
      this.deleteButton = this.findViewById(R.id.delete);
      this.changeIconShapeButton = this.findViewById(R.id.theme_change_iconshape);
      // The layout might not contain the shape button, so the code checks for null before changing
      // its visibility or click handler.
      if (this.changeIconShapeButton != null) {
         // The button keeps its layout space while the feature is off.
         if (!iconShapeEnabled && this.changeIconShapeButton.getVisibility() == View.VISIBLE) {
            this.changeIconShapeButton.setVisibility(View.INVISIBLE);
         }

         this.changeIconShapeButton.setOnClickListener(new ClickHandler(this, 16));
      }

      // The cache, the list and the package manager are created before updatePreviewImage, which
      // uses all three.
      this.bitmapCache = new HashMap();
      this.cachedPackages = new ArrayList();
      this.packageManager = this.getPackageManager();
      Intent intent = this.getIntent();
      // The cast extra is required: if it is absent, themeData is null and the next lines throw.
      this.themeData = (ThemeInfo)intent.getSerializableExtra("theme_data");
      this.position = intent.getIntExtra("position", 0);
      this.iconBgColor = intent.getIntExtra("theme_icon_bg_color", -9122305);
      this.titleText.setText(this.themeData.name);
      this.themeName.setText(this.themeData.name);
      // Delete is hidden for this app's own package. The list below removes it entirely (GONE)
      // for built-in themes.
      if (!TextUtils.equals(this.getPackageName(), this.themeData.packageName)) {
         this.deleteButton.setVisibility(View.VISIBLE);
      } else {
         this.deleteButton.setVisibility(View.INVISIBLE);
      }

      if (TextUtils.equals(this.themeData.packageName, "com.oro.launcher.Native") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.o") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.o.round") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.o.teardrop") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.o.square") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.o.s8") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.o.s8_no_unity") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.o.ios") || TextUtils.equals(this.themeData.packageName, "launcher.pie.launcher.AndroidP") || TextUtils.equals(this.themeData.packageName, "launcher.pie.launcher.Android_ROUND") || TextUtils.equals(this.themeData.packageName, "launcher.pie.launcher.Native") || TextUtils.equals(this.themeData.packageName, "launcher.mi.launcher.v2.AndroidP") || TextUtils.equals(this.themeData.packageName, "launcher.mi.launcher.v2.Android_ROUND") || TextUtils.equals(this.themeData.packageName, "launcher.mi.launcher.v2.Native") || TextUtils.equals(this.themeData.packageName, "launcher.mi.launcher.v2.Mi10") || TextUtils.equals(this.themeData.packageName, this.getPackageName() + ".galaxy") || TextUtils.equals(this.themeData.packageName, "launcher.mi.launcher.v2.Mi10_UNBOUNDED") || TextUtils.equals(this.themeData.packageName, "launcher.note10.launcher.Android_ROUND") || TextUtils.equals(this.themeData.packageName, "launcher.note10.launcher.Native") || TextUtils.equals(this.themeData.packageName, "launcher.note10.launcher.galaxy") || TextUtils.equals(this.themeData.packageName, "launcher.d3d.launcher.3dLive") || TextUtils.equals(this.themeData.packageName, "launcher.d3d.launcher.Native") || TextUtils.equals(this.themeData.packageName, "launcher.d3d.effect.launcher.3dLive") || TextUtils.equals(this.themeData.packageName, "launcher.d3d.effect.launcher.Native") || TextUtils.equals(this.themeData.packageName, this.getPackageName() + ".sy") || TextUtils.equals(this.themeData.packageName, this.getPackageName() + ".n4d") || TextUtils.equals(this.themeData.packageName, "theme_winner") || TextUtils.equals(this.themeData.packageName, this.getPackageName() + ".gn8") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.o.emui") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.wallpaper_adapter_native") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.wallpaper_adapter_circle") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.wallpaper_adapter_ios") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.wallpaper_adapter_samsung") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.wallpaper_adapter_gradient_samsung_1") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.wallpaper_adapter_gradient_samsung_2") || TextUtils.equals(this.themeData.packageName, "com.oro.launcher.wallpaper_adapter_gradient_samsung_3") || TextUtils.equals(this.themeData.packageName, this.getPackageName() + ".Native") || TextUtils.equals(this.themeData.packageName, "com.welrovan.theme.wallpaper_adapter_custom") || TextUtils.equals(this.themeData.packageName, this.getPackageName() + ".3dLive") || TextUtils.equals(this.themeData.packageName, this.getPackageName() + ".cube_3d_theme")) {
         this.deleteButton.setVisibility(View.GONE);
      }

      // Likes are stored under different keys. Online themes use the theme name and
      // onlineLikeCount as the default; local themes use the package name and localLikeCount.
      String likeKey;
      if (this.themeData.onlineId != null) {
         this.likeNum = ThemePrefs.getThemeLikeNum(this, this.themeData.name, this.themeData.onlineLikeCount);
         likeKey = this.themeData.name;
      } else {
         this.likeNum = ThemePrefs.getThemeLikeNum(this, this.themeData.packageName, this.themeData.localLikeCount);
         likeKey = this.themeData.packageName;
      }

      this.isLiked = ThemePrefs.getThemeIsLike(this, likeKey);
      ThemeInfo data;
      // A stored count more than one away from the theme's own count is reset to it.
      if (this.themeData.onlineId != null && (this.likeNum - this.themeData.onlineLikeCount > 1 || this.likeNum - this.themeData.onlineLikeCount < 0) || this.themeData.onlineId == null && (this.likeNum - this.themeData.localLikeCount > 1 || this.likeNum - this.themeData.localLikeCount < 0)) {
         // For example, with an online count of 10, a stored 11 is kept (one local like), while a
         // stored 12 or 9 is reset to 10 and saved back under the same key.
         if (this.themeData.onlineId != null) {
            this.likeNum = this.themeData.onlineLikeCount;
            data = this.themeData;
            ThemePrefs.setThemeLikeNum(this, data.name, data.onlineLikeCount);
         } else {
            this.likeNum = this.themeData.localLikeCount;
            data = this.themeData;
            ThemePrefs.setThemeLikeNum(this, data.packageName, data.localLikeCount);
         }
      }

      this.likeNumText.setText("" + this.likeNum);
      // The count is hidden only for a local theme whose own count is negative.
      if (this.themeData.onlineId != null || this.themeData.localLikeCount >= 0) {
         this.likeNumText.setVisibility(View.VISIBLE);
      } else {
         this.likeNumText.setVisibility(View.GONE);
      }

      // The stored like state is also copied into themeData.liked, so the shared object matches
      // what the heart icon shows.
      boolean isLike = this.themeData.liked = this.isLiked;
      this.likeIcon.setImageResource(isLike ? R.drawable.ic_love_selected : R.drawable.ic_love);
      this.likeButton.setOnClickListener(new ClickHandler2(this, 10));

      // getRealMetrics gives the full panel, and getMetrics gives the area the app can use. If
      // neither real dimension is larger, no navigation-bar area is excluded, and 74 dp plus a
      // fixed 48 dp are taken off. Otherwise both 74 and 48 dp are taken off, and then the
      // navigation-bar height as well.
      Display display = this.getWindowManager().getDefaultDisplay();
      DisplayMetrics deviceMetrics = new DisplayMetrics();
      display.getRealMetrics(deviceMetrics);
      int physicalH = deviceMetrics.heightPixels;
      int physicalW = deviceMetrics.widthPixels;
      DisplayMetrics viewMetrics = new DisplayMetrics();
      display.getMetrics(viewMetrics);
      int viewH = viewMetrics.heightPixels;
      int viewW = viewMetrics.widthPixels;
      int availableHeight;
      int bottomInset;
      if (physicalW - viewW <= 0 && physicalH - viewH <= 0) {
         availableHeight = FileUtils.screenHeight - WallpaperUtils.dpToPx(this, 74.0F);
         bottomInset = WallpaperUtils.dpToPx(this, 48.0F);
      } else {
         availableHeight = FileUtils.screenHeight - WallpaperUtils.dpToPx(this, 74.0F) - WallpaperUtils.dpToPx(this, 48.0F);
         bottomInset = WallpaperUtils.getNavigationBarHeight(this.getResources());
      }

      // For example, with screenHeight 2000 and dpToPx giving 222 for 74 dp and 144 for 48 dp, the
      // first case gives 2000 − 222 − 144 = 1634, so the width is (int)(1634 × 0.52) = 849. With a
      // 126-pixel navigation bar, the second case gives 2000 − 222 − 144 − 126 = 1508, so the
      // width is 784.
      this.previewHeight = availableHeight - bottomInset;
      this.previewWidth = (int)((double)this.previewHeight * 0.52);

      try {
         // A failure while building the preview is caught so that the click listeners and the
         // receiver below still get registered.
         this.updatePreviewImage();
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.finishIcon.setOnClickListener(this);
      this.downloadButton.setOnClickListener(this);
      this.deleteButton.setOnClickListener(this);
      // Flag 4 is ContextCompat.RECEIVER_NOT_EXPORTED, so only broadcasts from inside the app
      // reach this receiver. The action name is this app's package name followed by a fixed
      // suffix. onDestroy unregisters it.
      this.applyFinishReceiver = new ThemeActionReceiver(this, 4);
      IntentFilter filter = new IntentFilter(this.getPackageName() + "_THEME_APPLY_FINISH_ACTION");
      ContextCompat.registerReceiver(this, this.applyFinishReceiver, filter, 4);
   }

   @Override
   public final void onResume() {
      super.onResume();
      // The saved shape is read only for an applied theme. For any other theme savedIconShape
      // stays "", so any non-empty shape returned by the picker counts as different.
      if (this.themeData.isApplied) {
         this.savedIconShape = PrefsHelper.getInstance(this).getString(
                 PrefsHelper.getPrefsName(this),
                 "internal_icon_shape",
                 "");
      }

   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only request 414 with extras is read. A missing shape becomes "" and a missing fill-all
      // becomes false.
      if (resultCode == RESULT_OK && requestCode == 414 && data != null) {
         Bundle extras = data.getExtras();
         if (extras != null) {
            // A stored shape, even "", is non-null, so applyTheme will run again even for an
            // applied theme. The fill-all value is read from the same extras.
            this.iconShape = extras.getString("EXTRA_THEME_ICONSHAPE", "");
            this.iconShapeFillAll = data.getBooleanExtra("EXTRA_THEME_ICONSHAPE_FILL_ALL", false);
         }
      }

   }

   @Override
   public final void onBackPressed() {
      if (this.applyingDialog == null) {
         // All three conditions are needed: the shape differs from the saved one, no apply or
         // dialog has happened yet, and the change flag is set. Clearing the flag first means the
         // next back press leaves normally.
         if (!TextUtils.equals(this.savedIconShape, this.iconShape) && !this.downloadClicked && this.iconShapeChanged) {
            this.iconShapeChanged = false;
            this.showIconShapeDialog();
         } else {
            super.onBackPressed();
         }
      }
   }

   @Override
   public void onClick(View view) {
      if (view.getId() == R.id.finish_icon) {
         if (!TextUtils.equals(this.savedIconShape, this.iconShape) && !this.downloadClicked && this.iconShapeChanged) {
            this.iconShapeChanged = false;
            this.showIconShapeDialog();
            return;
         }
      } else {
         if (view.getId() == R.id.theme_download_button) {
            // downloadClicked is set after applyTheme, which also keeps the shape dialog from
            // appearing when the user leaves after applying.
            this.applyTheme(this.position);
            this.downloadClicked = true;
            return;
         }

         // Clicks from any other view return without closing the screen.
         if (view.getId() != R.id.delete) {
            return;
         }

         ThemeInfo data = this.themeData;
         String themePkg = data.packageName;
         String name = data.name;
         // This app's own package is never sent as an uninstall request, and the screen stays
         // open.
         if (TextUtils.equals(this.getPackageName(), themePkg)) {
            return;
         }

         // The request is limited to this app's package and carries the list position, package and
         // name so the receiver can update its list.
         Intent message = new Intent("uninstall_theme");
         message.putExtra("uninstall_position", this.position);
         message.putExtra("uninstall_pkg", themePkg);
         message.putExtra("uninstall_name", name);
         message.setPackage(this.getPackageName());
         this.sendBroadcast(message);
      }

      // Reached by Close without a pending shape change, and after the uninstall broadcast.
      this.finish();
   }

   @Override
   public final void onDestroy() {
      // Unregistering throws if the receiver was never registered, for example when onCreate
      // failed before reaching the registration. The exception is swallowed so that destroy still
      // completes.
      super.onDestroy();

      try {
         this.unregisterReceiver(this.applyFinishReceiver);
      } catch (Exception e) { }
   }
}
