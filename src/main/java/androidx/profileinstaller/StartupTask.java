/*
 * Runnable that runs one of five startup jobs on its stored context, chosen by kind: queuing a
 * recommendation load, refreshing recommendation data from a remote config, refreshing a cached ad
 * config, notifying app-install listeners, or reading the wallpaper info. Both network refreshes
 * are throttled by a last_req_times timestamp kept in their own preferences file. Both swallow any
 * exception, so a failure leaves the timestamp unchanged and a later run tries again. The task
 * holds no state beyond the kind and the context fixed at construction.
 */
package androidx.profileinstaller;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.aries.launcher.allapps.AllAppsContainerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import adcache.AdCacheMap;
import app.effect.JalraRoHelper;
import app.helper.AppUtils;
import install.AppInstallMonitor;
import install.AppInstallStatusListener;
import timing.AdTimingUtils;
import recommend.AppRepository;
import app.wallpaper.util.ToastUtils;
import executor.BackgroundExecutor;
import util.WallpaperInfoCache;

public final class StartupTask implements Runnable {
    public final int kind;
    public final Context context;

    public StartupTask(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public final void run() {
        Context context = this.context;
        switch (this.kind) {
            case 0:
                // With zero core threads and at most one, the pool creates a worker on demand and
                // runs this single load on it. The executor is not kept, so nothing else is ever
                // queued to it.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new RecommendLoadTask(context, 0));
                return;
            case 1:
                HashMap cache = AdCacheMap.cache;
                Context applicationContext = context.getApplicationContext();
                SharedPreferences preferences;
                try {
                    // If the preferences cannot be opened, the stack trace is printed and the job
                    // ends without a request.
                    preferences = context.getSharedPreferences("mix_ad_pref", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // The default of -1 means no request was ever stored, so the elapsed time is huge
                // and the age check passes.
                long lastRequest = preferences.getLong("last_req_times", -1L);
                File externalCacheDir = context.getExternalCacheDir();
                // Without an external cache directory, nothing is requested.
                if (externalCacheDir != null) {
                    // Requests are made at most once every 12 hours.
                    if (!new File(new File(externalCacheDir, "da_cache"), "recommend_data.json").exists() || System.currentTimeMillis() - lastRequest > 43200000) {
                        String url = "https://ads.example/personal/config.php";
                        if (!TextUtils.isEmpty(url)) {
                            SharedPreferences appPreferences = applicationContext.getSharedPreferences("mix_ad_pref", 0);
                            long currentTimeMillis = System.currentTimeMillis();
                            // This re-check of the same timestamp means a missing cache file alone
                            // does not force a request. For example, with the last request 2 hours
                            // ago, the outer test passes on the missing file, but 7,200,000 is
                            // below 43,200,000, so the job returns.
                            if (currentTimeMillis - appPreferences.getLong("last_req_times", -1L) >= 43200000) {
                                try {
                                    Bundle bundle = new Bundle();
                                    String gaid = JalraRoHelper.getStoreName(applicationContext);
                                    bundle.putString("application", "appName");
                                    bundle.putString("app_name", "");
                                    bundle.putString("placement_id", "recommend");
                                    bundle.putString("gaid", gaid);
                                    // A null response becomes null text, which the next check
                                    // treats as empty.
                                    byte[] response = AppUtils.fetchConfigBytes(bundle);
                                    String responseText = response != null ? ToastUtils.bytesToString(response) : null;
                                    // Empty or "[]" responses skip saving and leave the timestamp
                                    // untouched, so the next run requests again.
                                    if (!(TextUtils.isEmpty(responseText) || TextUtils.equals("[]", responseText))) {
                                        String processed = AppRepository.processRecommend(applicationContext, responseText);
                                        // The timestamp is written and the old recents and
                                        // recommend_data keys are removed with a synchronous
                                        // commit, before the processed data is saved.
                                        appPreferences.edit().putLong("last_req_times", currentTimeMillis).remove("recents").remove("recommend_data").commit();
                                        AppRepository.saveRecommend(applicationContext, processed);
                                    }
                                    // The load task runs whether or not new data was saved,
                                    // reading whatever is stored.
                                    BackgroundExecutor.execute(new RecommendLoadTask(applicationContext, 1));
                                    ArrayList recommendApps = AppRepository.recommendApps;
                                    return;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                String adUrl = AdTimingUtils.adUrl;
                // An empty ad URL skips the refresh entirely.
                if (!TextUtils.isEmpty(adUrl)) {
                    SharedPreferences adPreferences = context.getSharedPreferences("damixgg_pref", 0);
                    long now = System.currentTimeMillis();
                    // This timestamp lives in a separate preferences file, so the ad refresh and
                    // the recommendation refresh are throttled independently, 12 hours each.
                    if (now - adPreferences.getLong("last_req_times", -1L) >= 43200000) {
                        try {
                            adUrl = AdTimingUtils.adUrl;
                            String configText = AppUtils.fetchUrlText(new Bundle(), adUrl);
                            HashMap adCache = AdCacheMap.cache;
                            AdTimingUtils.cacheAdConfig(context, configText);
                            // The timestamp is written only after the fetch and cacheAdConfig
                            // return without throwing.
                            adPreferences.edit().putLong("last_req_times", now).commit();
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return;
            case 3:
                // Each registered listener is cast to AllAppsContainerView before
                // onAppInstallChange is called, so every listener in the list must be of that
                // type.
                for (AppInstallStatusListener listener : (ArrayList<AppInstallStatusListener>) AppInstallMonitor.getInstance(context).listeners) {
                    ((AllAppsContainerView) listener).onAppInstallChange();
                }
                return;
            default:
                try {
                    // Kinds other than 0 to 3 land here; the wallpaper info is read and discarded,
                    // and any exception ends the job silently.
                    WallpaperManager.getInstance(context).getWallpaperInfo();
                    HashSet entries = WallpaperInfoCache.entries;
                    return;
                } catch (Exception e) {
                    return;
                }
        }
    }
}
