/*
 * Implements run() as a single switch on taskType. Each case casts target to a different class and
 * works directly on that object's fields. The cases update snow parallax from tilt, rebuild a
 * MediaView's media API and cache an advertising id. Others handle a failed store load, pick a
 * first image, step an annular progress animation, replay guide animations and rebuild icon
 * shapes. The rest clear a lock pattern, gather installed theme packages and copy their wallpapers
 * to files, drain a timed task queue, or reload an ad. No state is shared between cases beyond
 * target. Cases 7, 11 and 12 block the thread that runs them, through sleep, file copying and
 * wait.
 */
package app.snow;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import aries.horoscope.launcher.R;

import com.android.billingclient.api.a1_2;
import com.android.billingclient.api.d1_2;
import com.android.billingclient.api.f1_2;
import com.android.billingclient.api.j0_2;
import com.example.application.usetime.View.AnnularView;
import com.aries.launcher.iconshape.IconShapeSettingActivity;
import com.facebook.ads.MediaView;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.gallery.imageselector.ImageSelectorActivity;
import com.gallery.imageselector.VideoSelectorActivity;
import com.welrovan.theme.store.WallpaperLocalView;
import com.midelor.launcherguide.GuideSetDefaultActivity;
import com.midelor.launcherguide.GuideSetDefaultView;
import com.evmeria.store.wallpaper3dStoreMain;

import com.aries.launcher.icon.AdaptiveDrawableLayersHolder;
import com.aries.launcher.icon.AdaptiveIconShape;
import app.adaptiveicon.IconShapeProcessor;
import app.adaptiveicon.ShapeIcon;
import app.adaptiveicon.ShapeUtils;
import app.ads3.AdBase;
import app.ads3.InterstitialFullScreenCallback;
import app.concurrent.FileUtils;
import app.effect.JalraRoHelper;
import app.imageselector.SelectionCallback;
import app.io.DelayedAppOpenShowTask;
import app.evnenex.EvneNexLockView;
import com.gallery.imageselector.entry.Image;
import prefs.PrefsHelper;
import model.ThemeInfo;
import app.timing.TimedTaskQueue;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

// Runs one of several unrelated tasks on the target, selected by taskType.
public final class DispatchTask implements Runnable {
    public final int taskType;
    public final Object target;

    /**
     * target must be the type its case casts to, or a ClassCastException follows. Any taskType
     * other than 0 to 13 uses the default case, which expects an InterstitialFullScreenCallback.
     * 13 and the default reload an ad with the application context.
     */
    public DispatchTask(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                SnowRenderer renderer = (SnowRenderer) target;
                // Parallax is copied straight from the current tilt, and the 0.0f + leaves the
                // value unchanged. requestRender on the listener then asks for a frame with the
                // new offsets.
                renderer.parallaxX = 0.0f + renderer.tiltX;
                renderer.parallaxY = 0.0f + renderer.tiltY;
                renderer.listener.requestRender();

                break;
            case 1:
            	j0_2 onConsumeResponseListener = (j0_2) target;
                com.android.billingclient.api.d_2 billingClientImpl = onConsumeResponseListener.b;
                billingClientImpl.q(0);

                com.android.billingclient.api.BillingResult billingResult = a1_2.n;
                billingClientImpl.B(24, 6, billingResult);
                onConsumeResponseListener.a(billingResult);
                break;
            case 2:
                MediaView mediaView = (MediaView) target;
                // Rebuilds the media view's API from scratch. Children and the old component API
                // are dropped first. A new API is then created through the dynamic loader, using
                // the constructor params' context, and attached. Only after that is it initialized
                // with the same params and this view.
                mediaView.removeAllViews();
                mediaView.mAdComponentViewApi = null;
                
                mediaView.mMediaViewApi = DynamicLoaderFactory.makeLoader(mediaView.mConstructorParams.getContext())
                .createMediaViewApi();
                mediaView.attachAdComponentViewApi(mediaView.mMediaViewApi);
                mediaView.mMediaViewApi.initialize(mediaView.mConstructorParams, mediaView);
                break;
            case 3:
                try {
                    // Caches the advertising id in JalraRoHelper.cachedInstallSource. Any
                    // exception is printed and leaves the previously cached value in place.
                    JalraRoHelper.cachedInstallSource = JalraRoHelper.getAdvertisingId((Context) target).id;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
            	DelayedAppOpenShowTask delayedAppOpenShowTask = (DelayedAppOpenShowTask) target;
            	AsyncTask asyncTask = ((wallpaper3dStoreMain) delayedAppOpenShowTask.owner).loadTask;
                // A load still running is cancelled before the loading dialog is dismissed and the
                // network failure toast is shown.
                if (asyncTask != null && !asyncTask.isCancelled() && ((wallpaper3dStoreMain) delayedAppOpenShowTask.owner).loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                	((wallpaper3dStoreMain) delayedAppOpenShowTask.owner).loadTask.cancel(true);
                }
                // The loading dialog is dismissed through wallpaper3dStoreMain.dismissLoading only
                // while it is showing, so a closed or never-created dialog is skipped.
                wallpaper3dStoreMain activity = (wallpaper3dStoreMain) delayedAppOpenShowTask.owner;
                ProgressTextHolder loadingDialog = activity.loadingDialog;
                if (loadingDialog != null) {
                    Dialog alertDialog = (AlertDialog) loadingDialog.dialog;
                    if (alertDialog != null && alertDialog.isShowing()) {
                    	wallpaper3dStoreMain.dismissLoading(activity);
                    }
                }
                Toast toast = Toast.makeText(activity, R.string.network_fail, Toast.LENGTH_LONG);
                // FileUtils.patchToast is applied only on API 24 and 25 (Android 7.0 and 7.1).
                // Other versions show the toast unchanged.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                   FileUtils.patchToast(toast);
                }
                toast.show();
                break;
            case 5:
            	SelectionCallback selectionCallback = (SelectionCallback) target;
            	ImageSelectorActivity imageSelectorActivity = selectionCallback.activity;
                // When images are loaded, the activity is told so and the first image is selected.
                // A null or empty list does nothing. The return here ends run() just as the break
                // would.
                if (imageSelectorActivity.images != null && !imageSelectorActivity.images.isEmpty()) {
                	ImageSelectorActivity.onImagesLoaded(imageSelectorActivity);
                    imageSelectorActivity.selectImage((Image) imageSelectorActivity.images.get(0));
                    return;
                }

                break;
            case 6:
            	d1_2 selectorHolder = (d1_2) target;
                if (((VideoSelectorActivity) selectorHolder.b).videos != null) {
                    if (!((VideoSelectorActivity) selectorHolder.b).videos.isEmpty()) {
                        VideoSelectorActivity videoSelectorActivity = (VideoSelectorActivity) selectorHolder.b;
                        if (videoSelectorActivity.videos != null
                                && !videoSelectorActivity.videos.isEmpty()) {
                            new LinearLayoutManager(videoSelectorActivity);
                            throw null;
                        }

                        Image image = (Image) videoSelectorActivity.videos.get(0);
                    }
                    return;
                }

                break;
            case 7:
                AnnularView annularView = (AnnularView) target;
                // Steps progress from 1 up to maxProgress, sleeping delay milliseconds per step on
                // the calling thread. Message 16 goes to the view's handler before each update.
                // Clearing animating stops the loop at the next step without changing progress
                // again.
                for (int step = 1; step <= annularView.maxProgress; step++) {
                    annularView.handler.sendEmptyMessage(16);
                    if (!annularView.animating) {
                        return;
                    }
                    annularView.progress = step;
                    try {
                        Thread.sleep((long) annularView.delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Slows the end of the sweep: once step passes seven eighths of maxProgress,
                    // delay grows by one millisecond after each sleep. Example: maxProgress 80
                    // gives a threshold of 560 / 8 = 70. Steps 71 to 80 each add 1, so the sleep
                    // at step 80 is 9 ms longer than at step 1, and delay ends 10 higher.
                    if (step > (annularView.maxProgress * 7) / 8) {
                    	annularView.delay++;
                    }
                }
                break;
            case 8:
            	GuideSetDefaultActivity guideSetDefaultActivity = (GuideSetDefaultActivity) target;
            	// Makes the content fully opaque, then starts both animators.
            	guideSetDefaultActivity.contentView.setAlpha(1.0f);
            	guideSetDefaultActivity.firstAnimator.start();
            	guideSetDefaultActivity.secondAnimator.start();
            	GuideSetDefaultView guideSetDefaultView = guideSetDefaultActivity.guideView;
                // The guide view's set replays only while repeatCount is nonzero, and each run
                // uses up one count. A negative count never reaches zero, so it replays on every
                // run.
                if (guideSetDefaultView != null && guideSetDefaultView.repeatCount != 0) {
                    AnimatorSet animatorSet = guideSetDefaultView.animatorSet;
                    if (animatorSet != null) {
                        animatorSet.start();
                    }
                    guideSetDefaultView.repeatCount = guideSetDefaultView.repeatCount - 1;
                }
                break;
            case 9:
            	IconShapeSettingActivity iconShapeSettingActivity = (IconShapeSettingActivity) target;
                // Marks the activity for recreation and empties both icon caches before any icon
                // is shaped again.
                iconShapeSettingActivity.reCreate = true;
                IconShapeProcessor.processedIcons.clear();
                ShapeUtils.clearCache(iconShapeSettingActivity);
                if (IconShapeSettingActivity.packageNames.size() > 0 && IconShapeSettingActivity.packageNames.size() > 0) {
                    android.support.v4.media.SharedHelpers.checkNotNull(IconShapeSettingActivity.packageNames.get(0));
                    // Picks the first already-shaped icon when any exist, else the first original
                    // icon.
                    Bitmap bitmap = (Bitmap) (iconShapeSettingActivity.shapedIcons.size() > 0 ? iconShapeSettingActivity.shapedIcons : iconShapeSettingActivity.originalIcons).get(0);
                    Context applicationContext = iconShapeSettingActivity.getApplicationContext();
                    PrefsHelper prefsHelper = PrefsHelper.get(applicationContext);
                    // Reads use_icon_shape from the app's prefs file, passing the
                    // R.bool.use_icon_shape resource as the default for when it is unset.
                    if (!prefsHelper.getBoolean(PrefsHelper.getPrefsName(applicationContext), "use_icon_shape", ((Context) prefsHelper.context).getResources().getBoolean(R.bool.use_icon_shape))) {
                        Bitmap bitmap2 = (Bitmap) iconShapeSettingActivity.originalIcons.get(0);
                        if (!"com.color.launcher".equals(iconShapeSettingActivity.getPackageName())) {
                            throw null;
                        }
                        IconShapeProcessor iconShapeProcessor2 = iconShapeSettingActivity.shapeProcessor;
                        Context applicationContext2 = iconShapeSettingActivity.getApplicationContext();
                        AdaptiveIconShape adaptiveIconShape = AdaptiveIconShape.SQUIRCLE;
                        AdaptiveDrawableLayersHolder shapeCallback = new AdaptiveDrawableLayersHolder();
                        ShapeIcon[] shapeIconArr = new ShapeIcon[1];
                        IconShapeProcessor.measure(bitmap2, shapeIconArr);
                        shapeIconArr[0].padding = 0;
                        int shapeMode = (TextUtils.equals("", "com.android.vending") || IconShapeProcessor.excludedPackages.contains("")) ? -1 : 0;
                        if (TextUtils.equals("com.whatsapp", "")) {
                            shapeIconArr[0] = new ShapeIcon(shapeIconArr[0].scale, shapeIconArr[0].width, shapeIconArr[0].height, AdaptiveIconShape.sNone, shapeIconArr[0].color);
                        }
                        shapeIconArr[0].opacity = 1.0f;
                        ShapeIcon shapeIcon = shapeIconArr[0];
                        shapeIcon.scale = shapeIcon.scale * 1.0f;
                        shapeIconArr[0].padding = 0;
                        // When createShapedIcon returns null, the unshaped bitmap2 is kept and
                        // still recorded in processedIcons.
                        Bitmap shaped = ShapeUtils.createShapedIcon(adaptiveIconShape, bitmap2, IconShapeProcessor.shapeConfig, shapeIconArr[0], shapeMode, shapeCallback);
                        if (shaped != null) {
                            bitmap2 = shaped;
                        }
                        IconShapeProcessor.processedIcons.put(bitmap2, Boolean.valueOf(true));
                        iconShapeProcessor2.apply(bitmap2, adaptiveIconShape, shapeCallback);
                        throw null;
                    }
                    IconShapeProcessor iconShapeProcessor3 = iconShapeSettingActivity.shapeProcessor;
                    Context applicationContext3 = iconShapeSettingActivity.getApplicationContext();
                    AdaptiveDrawableLayersHolder callback = new AdaptiveDrawableLayersHolder();
                    iconShapeProcessor3.apply(bitmap, FileUtils.getIconShape(applicationContext3), callback);
                    throw null;
                }
                return;
            case 10:
	            EvneNexLockView evneNexLockView = (EvneNexLockView) this.target;
	            // Clears whatever pattern is currently drawn on the lock view.
	            evneNexLockView.patternView.clearPattern();
	            break;
            case 11:
            	WallpaperLocalView wallpaperLocalView = (WallpaperLocalView) this.target;
                // Reuses the existing list when there is one, so every run starts from an empty
                // list without replacing the object other code may hold.
                if (wallpaperLocalView.localWallpapers != null) {
                    wallpaperLocalView.localWallpapers.clear();
                } else {
                    wallpaperLocalView.localWallpapers = new ArrayList<>();
                }

                try {
                    // Collects theme packages from five launcher theme intents: three by action
                    // and two as MAIN with a theme category. Any Exception or OutOfMemoryError
                    // silently stops the remaining queries, keeping what was already added.
                    PackageManager packageManager = wallpaperLocalView.activity.getPackageManager();
                    wallpaperLocalView.addResolvedPackages(packageManager, packageManager.queryIntentActivities(
                            new Intent("com.gau.go.launcherex.theme"), 0));
                    wallpaperLocalView.addResolvedPackages(packageManager, packageManager.queryIntentActivities(
                            new Intent("org.adw.launcher.THEMES"), 0));
                    wallpaperLocalView.addResolvedPackages(packageManager, packageManager.queryIntentActivities(
                            new Intent("com.oplus.launcher.themes"), 0));
                    Intent intent2 = new Intent("android.intent.action.MAIN");
                    intent2.addCategory("com.fede.launcher.THEME_ICONPACK");
                    wallpaperLocalView.addResolvedPackages(packageManager, packageManager.queryIntentActivities(intent2, 0));
                    Intent intent3 = new Intent("android.intent.action.MAIN");
                    intent3.addCategory("com.anddoes.launcher.THEME");
                    wallpaperLocalView.addResolvedPackages(packageManager, packageManager.queryIntentActivities(intent3, 0));
                } catch (Exception | OutOfMemoryError unused) {
                }

                InputStream inputStream = null;
                for (ThemeInfo themeInfo : (ArrayList<ThemeInfo>) wallpaperLocalView.localWallpapers) {
                    inputStream = null;
                    BufferedOutputStream bufferedOutputStream = null;
                    FileOutputStream fileOutputStream = null;

                    try {
                        // For each theme, the theme_wallpaper string in its own package names a
                        // drawable in that same package. getIdentifier returns 0 for a missing
                        // name, so themes lacking either resource are skipped.
                        Resources resourcesForApplication = wallpaperLocalView.activity
                                .createPackageContext(themeInfo.packageName, Context.CONTEXT_IGNORE_SECURITY)
                                .getResources();
                        int identifier = resourcesForApplication.getIdentifier("theme_wallpaper",
                                "string", themeInfo.packageName);
                        if (identifier > 0) {

                            int identifier2 = resourcesForApplication.getIdentifier(
                                    resourcesForApplication.getString(identifier), "drawable",
                                    themeInfo.packageName);
                            if (identifier2 > 0) {
                                inputStream = resourcesForApplication.openRawResource(identifier2);
                                try {
                                    // Copies the drawable's raw bytes one at a time into
                                    // wallpaperPath. The first loop runs while at least 1024 bytes
                                    // are reported available. The second reads until -1, so the
                                    // whole stream reaches the file either way.
                                    fileOutputStream = new FileOutputStream(new File(themeInfo.wallpaperPath));
                                    bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                                    while (inputStream.available() >= 1024) {
                                        bufferedOutputStream.write(inputStream.read());
                                    }
                                    while (true) {
                                        int read = inputStream.read();
                                        if (read == -1) {
                                            break;
                                        }
                                        bufferedOutputStream.write(read);
                                    }

                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                } finally {
                                	// All three streams are closed here whether the copy worked or
                                	// not. A failure for one theme is printed, and the loop goes
                                	// on to the next.
                                	JalraRoHelper.closeStreamQuietly(inputStream);
                                	JalraRoHelper.closeOutputQuietly(bufferedOutputStream);
                                	JalraRoHelper.closeOutputQuietly(fileOutputStream);
                                }
                            }

                        }
                    } catch (Exception exception2) {
                        exception2.printStackTrace();
                    }
                }
                break;
            case 12:
                while (true) {

                    // Drains the queue on this thread. nextDelay returns -1 to stop, 0 to loop
                    // again at once, and otherwise a positive wait in nanoseconds.
                    long delay = ((TimedTaskQueue) this.target).nextDelay(System.nanoTime());
                    if (delay == -1L) {
                        return;
                    } else if (delay > 0) {
                        // Splits the wait for Object.wait. Example: 2,500,000 ns gives 2 ms and
                        // 500,000 ns.
                        long millis = delay / 1000000;
                        long nanos = delay - (1000000 * millis);
                        Object onAnimatorUpdateListener = this.target;
                        synchronized (onAnimatorUpdateListener) {
                            // Waiting on the queue object releases its monitor, so a notify on
                            // that same object wakes the loop early. An interrupt is ignored, and
                            // the loop simply recomputes the delay.
                            try {
                                ((TimedTaskQueue) this.target).wait(millis, (int) nanos);
                            } catch (InterruptedException unused3) {
                            }
                        }
                    }
                }
            case 13:
                ((AdBase) target).loadAd(f1_2.l_3);
            break;
            default:
            	((InterstitialFullScreenCallback) target).manager.loadAd(f1_2.l_3);
            break;
        }
    }
}
