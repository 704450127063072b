/*
 * Packs several unrelated jobs into one Runnable: the int kind picks a branch in run(), and that
 * branch casts target and argument to the types it needs. The branches open a recommended app,
 * cancel a slow billing future, report billing and ad-loading results to listeners, open a
 * live-wallpaper picker with fallbacks, load GIF images from the media store, start an activity,
 * run one tick of a kid-mode app lock, and apply a theme wallpaper. Each kind must be paired with
 * objects of the matching types, or the casts throw ClassCastException. The kid-mode branch
 * reposts itself every 100 ms, so it runs as a loop rather than once.
 */
package app.click;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import aries.horoscope.launcher.R;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.a1_2;
import com.aries.kidzone.EvneNexActivity;
import com.aries.kidzone.EvneNexService;
import com.aries.launcher.LauncherApplication;
import com.da.config.activity.AppRecommendActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.gallery.imageselector.entry.Image;
import com.google.android.gms.internal.play_billing.zze;
import com.welrovan.theme.store.ThemeApplyActivity;

import java.util.Objects;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

import app.concurrent.FileUtils;
import app.io.DelayedAppOpenShowTask;
import config.FeatureFlags;
import imageloader.ImageSelectCallback;
import recommend.AppRepository;
import recommend.RecommendApp;
import theme.ThemeResolver;
import app.wallpaper.util.ToastUtils;
import wallpaper2.WallpaperBitmaps;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Selects the branch in run(): values 0 to 8 each have their own case, and any other value
     * falls to the default, which applies a theme wallpaper.
     */
    public final int kind;
    /**
     * Its type depends on kind, for example a Context, a Future, a billing client or a theme name
     * String.
     */
    public final Object target;
    /**
     * Cast per branch, like target; it may be a listener, callback, Intent, service or activity.
     */
    public final Object argument;

    public MultiTaskRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The activity only supplies the stored RecommendApp; the Context that opens the
                // app comes from target.
                AppRecommendActivity activity = (AppRecommendActivity) argument;
                RecommendApp item = activity.recommendApp;
                Context context = (Context) target;

                String packageName = item.packageName;
                String url = item.resourceUrl;

                Uri uri = Uri.parse(url);
                AppRepository.openApp(context, packageName, uri, "big_resource");
                break;

            case 1:
                Future future = (Future) target;
                // Cancels only a future that is still pending, so the fallback below runs only
                // when the task was actually cut short.
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    zze.zzl("BillingClient", "Async task is taking too long, cancel it!");
                    // The fallback Runnable is optional; a null argument just skips it.
                    Runnable runn = (Runnable) argument;
                    if (runn != null) runn.run();
                }
                break;

            case 2:
                com.android.billingclient.api.d_2 billingClient = (com.android.billingclient.api.d_2) target;
                BillingResult purchases = (BillingResult) argument;
                // Forwards the result with a null purchase list, and only when a listener is
                // registered; otherwise the event is logged and dropped.
                if (billingClient.e.c != null) {
                    ((PurchasesUpdatedListener) billingClient.e.c).onPurchasesUpdated(purchases, null);
                } else {
                    zze.zzl("BillingClient", "No valid listener is set in BroadcastManager");
                }
                break;

            case 3:
                com.android.billingclient.api.d_2 client = (com.android.billingclient.api.d_2) target;
                // The same a1_2.n result object goes to client.B and then to the listener, so both
                // see an identical result.
                BillingResult success = a1_2.n;
                client.B(24, 3, success);
                AcknowledgePurchaseResponseListener responseListener = (AcknowledgePurchaseResponseListener) argument;
                responseListener.onAcknowledgePurchaseResponse(success);
                break;

            case 4:
                // Reports a fixed error with code -1 to the listener, passing the Ad held in
                // argument as the source.
                AdError error = new AdError(-1, "Can't load Audience Network Dex. Please, check that audience_network.dex is inside of assets folder.");
                AdListener listener = (AdListener) target;
                listener.onError((Ad) argument, error);
                break;

            case 5:
                Context con = (Context) target;
                try {
                    // First tries to open the picker preset to the component built from argument,
                    // a Class inside this app.
                    Intent intent1 = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent1.putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(con, (Class<?>) argument));
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    con.startActivity(intent1);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                    try {
                        // Used only when the preset picker intent has no handler; it opens the
                        // generic live-wallpaper chooser instead.
                        Intent intent2 = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        con.startActivity(intent2);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        try {
                            // Last fallback, a custom action string; if it also has no handler,
                            // the failure is only logged and nothing opens.
                            Intent intent3 = new Intent();
                            intent3.setAction("com.bn.nook.CHANGE_WALLPAPER");
                            intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            con.startActivity(intent3);
                        } catch (ActivityNotFoundException exx) {
                            exx.printStackTrace();
                        }
                    }
                }
                break;

            case 6:
                final Uri uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                final String[] projection = new String[]{
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.Images.ImageColumns._ID,
                };

                Context contexts = (Context) target;
                // Selects only rows whose MIME type is image/gif, sorted by DATE_ADDED ascending,
                // so the oldest come first.
                Cursor cursor = contexts.getContentResolver().query(uri2, projection, MediaStore.Images.Media.MIME_TYPE + " = ?", new String[]{"image/gif"}, MediaStore.Images.Media.DATE_ADDED);

                ArrayList<Image> images = new ArrayList<>();

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // A failure on one row is logged and skipped, so a single bad row does not
                        // stop the rest from loading.
                        try {
                            String image_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                            long dateTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));

                            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                            Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                            Image image = new Image(image_path, dateTime, name, 1, contentUri);
                            images.add(image);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A null cursor skips the loop, leaving the list empty, and the callback still
                    // gets called.
                    cursor.close();
                }

                // Reverses the ascending query order so the newest GIFs come first.
                Collections.reverse(images);

                ArrayList<Image> images2 = FileUtils.filterImages(contexts, images, false);

                ImageSelectCallback callBack = (ImageSelectCallback) argument;
                // Receives the filtered list, which may be empty.
                callBack.onImagesLoaded(images2);
                break;

            case 7:
                Context context1 = (Context) target;
                try {
                    // Any failure to start the Intent is caught and logged, so callers get no
                    // signal that it did not open.
                    context1.startActivity((Intent) argument);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case 8:
                SharedPreferences sp1 = (SharedPreferences) target;

                // While the service is not running, the tick does nothing and does not repost
                // itself, which ends the loop.
                if (EvneNexService.serviceRunning) {
                    if (EvneNexActivity.timeChanged) {
                        // Reloads the countdown from preferences only after a change was flagged,
                        // falling back to ToastUtils.toMillis(0, 30) when no value is stored.
                        EvneNexService.remainingTime = sp1.getInt("config_time", ToastUtils.toMillis(0, 30));
                        EvneNexActivity.remainingTime = EvneNexService.remainingTime;
                    }

                    try {
                        // Looks up collapsePanels by reflection on the status bar service; any
                        // failure is only logged and the tick goes on.
                        Object statusBarManager = LauncherApplication.getContext().getSystemService("statusbar");
                        Method collapse = statusBarManager.getClass().getMethod("collapsePanels");
                        collapse.invoke(statusBarManager);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    EvneNexService evneNexService = (EvneNexService) argument;
                    List<ActivityManager.RunningTaskInfo> tasks = evneNexService.activityManager.getRunningTasks(1);
                    String currentPackage = tasks.get(0).topActivity.getPackageName();
                    Objects.toString(evneNexService.allowedPackages);

                    // A non-empty package stored on the service takes precedence over the top
                    // running task.
                    if (!TextUtils.isEmpty(evneNexService.currentPackage)) {
                        currentPackage = evneNexService.currentPackage;
                    }

                    // The service's own package is never locked.
                    if (!currentPackage.equals(evneNexService.getPackageName())) {

                        // Lock unless the foreground app is in the allowed list
                        boolean isInterceptApp = false;
                        // The match uses equals, so an entry must equal the package name exactly.
                        for (Object lockPkg : evneNexService.allowedPackages) {
                            if (lockPkg.equals(currentPackage)) {
                                isInterceptApp = true;
                                break;
                            }
                        }

                        if (!isInterceptApp) {
                            ToastUtils.makeTextToast(LauncherApplication.getContext(), Toast.LENGTH_SHORT, "your phone was lock").show();

                            // Clearing the override means the next tick goes back to reading the
                            // top running task.
                            evneNexService.currentPackage = "";

                            // The stopped flag keeps the lock activity from being launched again
                            // on every tick while it is already set.
                            if (!evneNexService.stopped) {
                                EvneNexActivity.launch(evneNexService);
                                evneNexService.stopped = true;
                                evneNexService.handler.postDelayed(new DelayedAppOpenShowTask(this, 14), 100L);
                            }
                        }
                    }
                    // Reposts this same instance on every tick, and before the countdown below
                    // runs, so the loop keeps going after a time-up as well.
                    evneNexService.handler.postDelayed(this, 100);

                    if (EvneNexActivity.timeStarted) {
                        // Each tick subtracts 100, so a countdown of 500 reads 400, 300, 200, 100
                        // and then 0, and the sixth tick sees 0 and triggers time-up.
                        if (EvneNexService.remainingTime <= 0) {
                            EvneNexActivity.timeStarted = false;
                            EvneNexActivity.timerStarted = false;
                            // Leaves only this app's own package in the allowed list, so from then
                            // on every other foreground app gets locked.
                            evneNexService.allowedPackages.clear();
                            evneNexService.allowedPackages.add(evneNexService.getPackageName());

                            // setPackage limits the broadcast to the receivers in that package.
                            Intent timesUpIntent = new Intent("com.cool.kidszone.ACTION_TIMES_UP")
                                    .setPackage("aries.horoscope.launcher");
                            evneNexService.sendBroadcast(timesUpIntent);

                            Context appContext = LauncherApplication.getContext();
                            EvneNexActivity.launch(appContext);
                            // Resets the countdown from preferences, with the same default as
                            // before, for the next session.
                            EvneNexService.remainingTime = sp1.getInt("config_time", ToastUtils.toMillis(0, 30));
                        } else {
                            EvneNexService.remainingTime -= 100;
                            EvneNexActivity.remainingTime = EvneNexService.remainingTime;
                        }
                    }

                    if (!EvneNexActivity.timerStarted) {
                        EvneNexActivity.timerStarted = true;
                    }

                    // This is an equality test, so the reminder toast shows only on the tick where
                    // the countdown lands exactly on ToastUtils.toMillis(0, 5).
                    if (EvneNexActivity.timerStarted && EvneNexService.remainingTime == ToastUtils.toMillis(0, 5)) {
                        ToastUtils.makeResToast(LauncherApplication.getContext(), R.string.evnenex_app_lock_remain_toast, Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                // The optional two-second pause swallows interruption, so an interrupt only
                // shortens the wait.
                if (FeatureFlags.shouldDelay()) {
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                    }
                }
                String themeName = (String) target;
                // A null bitmap skips every wallpaper step below, so nothing is applied.
                Bitmap bmp = ThemeResolver.loadWallpaper(themeName);
                if (bmp != null) {
                    ThemeApplyActivity activity1 = (ThemeApplyActivity) argument;
                    activity1.getResources();
                    WindowManager wm = (WindowManager) activity1.getSystemService(Context.WINDOW_SERVICE);
                    PointF size = WallpaperBitmaps.getScreenSize(wm);

                    // The bitmap is scaled to the screen size read from the WindowManager, and
                    // that same size goes to every setter below.
                    Bitmap bitmap = WallpaperBitmaps.scaleToFit(bmp, size);
                    WallpaperBitmaps.setWallpaper(activity1, bitmap,size);
                    int version = Build.VERSION.SDK_INT;
                    // Lock-screen wallpaper is set separately, and only on API 24 (N) and later.
                    if (version >= Build.VERSION_CODES.N) {
                        WallpaperBitmaps.setWallpaperForTarget(activity1, bitmap,size, WallpaperManager.FLAG_LOCK);
                    }
                    // Stores the suggested dimensions under the theme name, then broadcasts the
                    // new size.
                    WallpaperBitmaps.saveSuggestedDimensions(activity1, themeName,size);
                    WallpaperBitmaps.sendWallpaperSizeBroadcast(activity1);
                }
        }
    }

    /**
     * Takes its parameters in a different order from the main constructor: the wrapper becomes
     * argument and kind comes last.
     */
    public MultiTaskRunnable(ContextWrapper wrapper, Object target, int kind) {

        this.kind = kind;
        this.argument = wrapper;
        this.target = target;
    }
}
