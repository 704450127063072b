/*
 * Manages one configurable ad slot on top of AdBase. The type string set in setAdType decides
 * which Google Mobile Ads format the two load methods request, and load results come back through
 * callback objects constructed with this instance. Loading is gated by daily counters, a minimum
 * request interval and f1_2 flags, and isLoaded and getAd then read the held ads. A non-null
 * delegate makes the load methods return early and makes isLoaded and getAd forward to it. For the
 * app open type the object also tracks the current activity and tries showAppOpenAd on lifecycle
 * starts, subject to timing, screen and activity checks.
 */
package com.da.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.f1_2;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;

import com.material.widget.DelayedDecorViewTask;

import adcache.AdCacheMap;
import adstate.AppDebugFlags;

import timing.AdTimingUtils;

import app.helper.AppUtils;

import app.io.DelayedAppOpenShowTask;

import java.util.Objects;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import app.ads3.AdBase;
import app.ads3.AppOpenLoadCallback;
import app.ads3.AdEventListener;
import app.ads3.FullScreenContentListener;
import app.ads3.InterstitialFullScreenCallback;
import app.ads3.InterstitialLoadCallback;
import app.ads3.NativeAdLoadedHandler;
import app.ads3.RewardedInterstitialLoadCallback;
import app.ads3.RewardedLoadFallbackListener;
import app.ads3.RewardedLoadListener;
import app.ads3.SecondAppOpenLoadCallback;

public class AdMobBean extends AdBase implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Read once when the class loads; when false, the load, query and show methods return early
     * with false, null or nothing.
     */
    public static final boolean ADS_ENABLED = AppDebugFlags.adsEnabled;
    /**
     * Static, so it is shared by every instance; showAppOpenAd increments it and uses it with
     * alternateShowEnabled to choose passes for the second ad.
     */
    public static int appOpenShowCount = 0;
    /**
     * While true, showAppOpenAd returns before showing anything.
     */
    public static boolean appOpenBlocked = false;
    /**
     * While negative, showAppOpenAd refuses to show; onStop sets it back to -1 when the display is
     * off.
     */
    public static long screenOnTime = -1;
    /**
     * Queue of native ads; getAd removes from the head, and loading restarts when the queue is
     * empty and the loader is idle.
     */
    public final LinkedList nativeAds = new LinkedList();
    public InterstitialAd interstitialAd;
    public RewardedInterstitialAd rewardedInterstitialAd;
    public AppOpenAd appOpenAd;
    public AppOpenAd secondAppOpenAd;
    /**
     * State of the second app open unit, kept apart from the inherited loadState so the two units
     * load and expire independently; it is compared against "none", "loading", "suc" and "fail".
     */
    public String secondLoadState = "none";
    /**
     * Compared in isAppOpenExpired; a negative value counts as expired.
     */
    public long secondAppOpenLoadTime;
    public final InterstitialFullScreenCallback appOpenContentCallback = new InterstitialFullScreenCallback(this);
    public final InterstitialLoadCallback interstitialLoadCallback = new InterstitialLoadCallback(this);
    public final RewardedInterstitialLoadCallback rewardedInterstitialLoadCallback = new RewardedInterstitialLoadCallback(this);
    public final AppOpenLoadCallback appOpenLoadCallback = new AppOpenLoadCallback(this);
    /**
     * The same listener class serves the second app open ad with 1 and the rewarded ad with 0.
     */
    public final FullScreenContentListener secondAppOpenContentCallback = new FullScreenContentListener(this, 1);
    public final SecondAppOpenLoadCallback secondAppOpenLoadCallback = new SecondAppOpenLoadCallback(this);
    public AdLoader nativeAdLoader;
    public final NativeAdLoadedHandler nativeAdLoadedHandler = new NativeAdLoadedHandler(this);
    public final AdEventListener nativeAdListener = new AdEventListener(this);
    public RewardedAd rewardedAd;
    public final FullScreenContentListener fullScreenContentListener = new FullScreenContentListener(this, 0);
    /**
     * Last activity reported as started or resumed; app open ads are shown in it, and its class
     * name decides the exclusions in showAppOpenAd.
     */
    public Activity currentActivity;
    public boolean firstEnabled = true;
    public boolean secondEnabled = true;
    /**
     * Time of the last ON_STOP, -1 until the first one; showAppOpenAd waits a configured number of
     * minutes after it.
     */
    public long lastStopTime = -1;
    /**
     * When set, the second app open ad is limited to every third counted pass.
     */
    public static boolean alternateShowEnabled = false;

    @Override
    public final boolean isLoaded() {
        if (!ADS_ENABLED) return false;
        if (delegate != null) {
            return delegate.isLoaded();
        }
        toString();
        HashMap cache = AdCacheMap.cache;
        // Any held ad object counts once loadState is "suc", whatever adType is, and these checks
        // do not test expiry.
        if (interstitialAd != null && TextUtils.equals(loadState, "suc")) {
            return true;
        }
        if (rewardedInterstitialAd != null && TextUtils.equals(loadState, "suc")) {
            return true;
        }
        if (TextUtils.equals(loadState, "suc") && AppUtils.isCollectionNotEmpty(nativeAds)) {
            return true;
        }
        if (rewardedAd != null && TextUtils.equals(loadState, "suc")) {
            return true;
        }
        // The app open type is reported through canShowAppOpen, which does check expiry for both
        // units.
        if (TextUtils.equals("app_open", adType)) {
            return canShowAppOpen();
        }
        return false;
    }

    @Override
    public final Object getAd() {
        if (!ADS_ENABLED) return null;
        if (delegate != null) {
            return delegate.getAd();
        }
        toString();
        HashMap cache = AdCacheMap.cache;
        // Only the interstitial and native types can return an ad here; every other type, or an
        // empty slot, gives null.
        if (TextUtils.equals(adType, "interstitial")) {
            if (interstitialAd != null) {
                return interstitialAd;
            }
        }
        if (TextUtils.equals(adType, "native")) {
            // Native ads are consumed: the head is removed, so two calls return two different ads
            // and the queue shrinks.
            if (AppUtils.isCollectionNotEmpty(nativeAds)) {
                final List arrayList = nativeAds;
                final Object obj = arrayList.get(0);
                arrayList.remove(0);
                return obj;
            }
        }
        return null;
    }

    @Override
    public final void loadAd(Context context) {
        // super.loadAd runs before any gate, so the base class sees every call even when ads are
        // disabled or delegated.
        super.loadAd(context);
        if (!ADS_ENABLED) return;
        if (delegate != null) return;
        // Load requests are only made from a thread with a Looper; from any other thread the call
        // does nothing.
        if (Looper.myLooper() == null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        int noRequest = f1_2.c(applicationContext, "daily_click_ad");
        int showAdCount = f1_2.c(applicationContext, "daily_show_ad");
        int requestCount = f1_2.c(applicationContext, "daily_req_ad_filled")
                + f1_2.c(applicationContext, "daily_req_ad_no_filled");
        // Stops only when all three daily counters exceed their limits; if any one stays at or
        // below its limit, loading goes on.
        if (requestCount > f1_2.i && showAdCount > f1_2.j && noRequest > f1_2.k) {
            return;
        }
        if (!f1_2.b(applicationContext)) {
            return;
        }
        if (!f1_2.o) {
            return;
        }
        // Example: an interval of 30 seconds gives 30000 ms, so a load started 10 seconds ago
        // blocks another request.
        long minRequestInterval = AdTimingUtils.getRequestIntervalSeconds(applicationContext) * 1000L;
        // For app open this blocks only when both units were requested within the interval; this
        // method has no app open branch below, so such calls end without a request.
        if (TextUtils.equals(adType, "app_open")) {
            if (System.currentTimeMillis() - lastLoadTime < minRequestInterval
                    && System.currentTimeMillis() - secondLoadTime < minRequestInterval) {
                return;
            }
        } else {
            if (System.currentTimeMillis() - lastLoadTime < minRequestInterval) {
                return;
            }
        }
        if (TextUtils.equals(adType, "interstitial")) {
            // Reloads after a failure, before any load, or once a loaded ad has expired; the
            // "loading" state blocks duplicate requests.
            if (TextUtils.equals(loadState, "fail") || TextUtils.equals(loadState, "none")
                    || (TextUtils.equals(loadState, "suc") && isAdExpired())) {
                AdRequest AdRequestBuild = new AdRequest.Builder().build();
                InterstitialAd.load(applicationContext, adUnitId, AdRequestBuild, interstitialLoadCallback);
                lastLoadTime = System.currentTimeMillis();
                loadState = "loading";
            }
        } else if (TextUtils.equals(adType, "reward_interstitial")) {
            if (TextUtils.equals(loadState, "fail") || TextUtils.equals(loadState, "none")
                    || (TextUtils.equals(loadState, "suc") && isAdExpired())) {
                final AdRequest build2 = new AdRequest.Builder().build();
                RewardedInterstitialAd.load(applicationContext, this.adUnitId, build2, this.rewardedInterstitialLoadCallback);
                lastLoadTime = System.currentTimeMillis();
                loadState = "loading";
            }
        } else if (TextUtils.equals(adType, "native")) {
            // reload when the last load failed or expired, or when the loader is idle with nothing cached
            if (TextUtils.equals(loadState, "fail") || TextUtils.equals(loadState, "none")
                    || (TextUtils.equals(loadState, "suc") && isAdExpired())
                    || nativeAdLoader == null || (nativeAds.isEmpty() && !nativeAdLoader.isLoading())) {
                toString();
                final AdRequest build2 = new AdRequest.Builder().build();
                nativeAdLoader = new AdLoader.Builder(applicationContext, this.adUnitId)
                        .forNativeAd(nativeAdLoadedHandler)
                        .withAdListener(nativeAdListener)
                        .withNativeAdOptions(
                                new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build())
                        .build();
                // Asks for up to three native ads in one call; the new loader replaces the
                // previous one.
                nativeAdLoader.loadAds(build2, 3);
                lastLoadTime = System.currentTimeMillis();
                loadState = "loading";
            }
        } else if (TextUtils.equals(adType, "reward")) {
            // Unlike the other types, a null rewardedAd forces a reload even while the state says
            // "loading", limited only by the interval.
            if ((rewardedAd == null) || TextUtils.equals(loadState, "fail") || TextUtils.equals(loadState, "none")
                    || (TextUtils.equals(loadState, "suc") && isAdExpired())) {
                AdRequest AdRequestBuild = new AdRequest.Builder().build();
                toString();
                // The state and time are set before the request here, whereas the other branches
                // set them after it.
                loadState = "loading";
                lastLoadTime = System.currentTimeMillis();
                RewardedAd.load(applicationContext, adUnitId, AdRequestBuild, new RewardedLoadListener(this));
            }
        }
    }

    @Override
    public final void setAdType(String val) {
        adType = val;
        // Only the app open type registers these activity callbacks on f1_2.l_3, which keeps
        // currentActivity current for showAppOpenAd.
        if (TextUtils.equals(val, "app_open")) {
            f1_2.l_3.registerActivityLifecycleCallbacks(this);
            f1_2.h.post(new androidx.activity.PostedTask(this, 22));
        }
    }

    public final boolean canShowAppOpen() {
        // True if the primary ad is loaded and not expired by the inherited isAdExpired, or if the
        // second ad is loaded and still within the age limit of isAppOpenExpired.
        return TextUtils.equals(loadState, "suc") && appOpenAd != null && !isAdExpired()
                || TextUtils.equals(secondLoadState, "suc") && secondAppOpenAd != null && !isAppOpenExpired();
    }

    public final boolean isAppOpenExpired() {
        // the second app open ad is kept for one hour
        return (secondAppOpenLoadTime < 0) || (System.currentTimeMillis() - secondAppOpenLoadTime > 8.64E7 / 24);
    }

    public final void showAppOpenAd() {
        if (!AdMobBean.ADS_ENABLED) {
            return;
        }
        // When f1_2.q is set, nothing happens, including the delayed task in the else branch.
        if (f1_2.q) {
            return;
        }
        if (canShowAppOpen()) {
            // Stays empty when no activity is known, so none of the class name exclusions below
            // match.
            String activityClassName = "";
            if (currentActivity != null) {
                activityClassName = currentActivity.getLocalClassName();
            }
            HashMap cache = AdCacheMap.cache;
            // Example: the default of 5.0 minutes gives 300000 ms, so if the app stopped 2 minutes
            // ago nothing is shown; the initial lastStopTime of -1 always passes this check.
            if (System.currentTimeMillis() - lastStopTime < 1000 * 60
                    * f1_2.l_3.getSharedPreferences(
                    "damixgg_pref",
                    Context.MODE_PRIVATE).getFloat("openapp_ad_use_third_app_min_d5", 5.0F)) {
                return;
            }
            if (AdMobBean.appOpenBlocked) {
                return;
            }
            if (AdMobBean.screenOnTime < 0) {
                return;
            }
            // Works together with recordAdShown below, which is the only place in this method that
            // reports a show.
            if (!AdTimingUtils.canShowAd(f1_2.l_3)) {
                return;
            }
            if (f1_2.p) {
                return;
            }
            // No ad is shown over this theme download screen, over activities whose names end in
            // AddItemActivity, or over the ads SDK's own AdActivity.
            if (TextUtils.equals("com.welrovan.theme.store.ThemeDownloadActivity", activityClassName)) {
                return;
            }
            if (activityClassName != null && activityClassName.endsWith("AddItemActivity")) {
                return;
            }
            if (TextUtils.equals(activityClassName, "com.google.android.gms.ads.AdActivity")) {
                return;
            }
            // The count rises on every pass that reaches this point. With alternateShowEnabled set,
            // the second ad shows only on passes 3, 6, 9 and so on. The primary ad ignores the
            // count.
            AdMobBean.appOpenShowCount++;
            // The primary ad always takes precedence when it qualifies.
            if (TextUtils.equals(loadState, "suc") && appOpenAd != null && !isAdExpired()) {
                appOpenAd.setFullScreenContentCallback(appOpenContentCallback);
                appOpenAd.show((Activity) currentActivity);
            } else if (TextUtils.equals(secondLoadState, "suc")
                    && (!AdMobBean.alternateShowEnabled || AdMobBean.appOpenShowCount % 3 == 0)
                    && secondAppOpenAd != null && !isAppOpenExpired()) {
                secondAppOpenAd.setFullScreenContentCallback(secondAppOpenContentCallback);
                secondAppOpenAd.show((Activity) currentActivity);
            } else {
                // Neither ad qualifies, for example the second ad on pass 4 with alternation on;
                // the method returns without recording a show, but the count has still risen.
                return;
            }
            // Reached only after one of the two show calls.
            AdTimingUtils.recordAdShown(f1_2.l_3);
        } else {
            // Nothing is loaded, so a DelayedAppOpenShowTask is posted on f1_2.h with a delay of
            // 2000 ms.
            f1_2.f(f1_2.l_3).getClass();
            f1_2.h.postDelayed(new DelayedAppOpenShowTask(this, 21),
                    2000L);
        }
    }

    @Override
    public final void loadAdWithFallback(Context context) {
        // Uses the same gates as loadAd, but checks the interval before f1_2.b and f1_2.o, does
        // not call super.loadAd, and also loads both app open units.
        if (!AdMobBean.ADS_ENABLED) {
            return;
        }
        if (delegate != null) {
            return;
        }
        if (Looper.myLooper() == null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        int noRequest = f1_2.c(applicationContext, "daily_click_ad");
        int showAdCount = f1_2.c(applicationContext, "daily_show_ad");
        int requestCount = f1_2.c(applicationContext, "daily_req_ad_filled")
                + f1_2.c(applicationContext, "daily_req_ad_no_filled");
        if (requestCount > f1_2.i && showAdCount > f1_2.j && noRequest > f1_2.k) {
            return;
        }
        long minRequestInterval = AdTimingUtils.getRequestIntervalSeconds(applicationContext) * 1000L;
        if (TextUtils.equals(adType, "app_open")) {
            if (System.currentTimeMillis() - lastLoadTime < minRequestInterval
                    && System.currentTimeMillis() - secondLoadTime < minRequestInterval) {
                return;
            }
        } else {
            if (System.currentTimeMillis() - lastLoadTime < minRequestInterval) {
                return;
            }
        }
        if (!f1_2.b(applicationContext)) {
            return;
        }
        if (!f1_2.o) {
            return;
        }
        toString();
        HashMap cache = AdCacheMap.cache;
        if (TextUtils.equals(adType, "interstitial")) {
            if (TextUtils.equals(loadState, "fail") || TextUtils.equals(loadState, "none")
                    || (TextUtils.equals(loadState, "suc") && isAdExpired())) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(applicationContext, adUnitId,
                        adRequest, interstitialLoadCallback);
                lastLoadTime = System.currentTimeMillis();
                loadState = "loading";
            }
        } else if (TextUtils.equals(adType, "reward_interstitial")) {
            if (TextUtils.equals(loadState, "fail") || TextUtils.equals(loadState, "none")
                    || (TextUtils.equals(loadState, "suc") && isAdExpired())) {
                final AdRequest adRequest = new AdRequest.Builder().build();
                RewardedInterstitialAd.load(applicationContext, adUnitId,
                        adRequest, rewardedInterstitialLoadCallback);
                lastLoadTime = System.currentTimeMillis();
                loadState = "loading";
            }
        } else if (TextUtils.equals(adType, "app_open")) {
            // The primary unit also needs strictly more than the interval since its own last load,
            // beyond the combined check above.
            if (System.currentTimeMillis() - lastLoadTime > minRequestInterval) {
                if (TextUtils.equals(loadState, "fail")
                        || TextUtils.equals(loadState, "none")
                        || (TextUtils.equals(loadState, "suc") && isAdExpired())) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // If load throws, the state goes back to "none" and lastLoadTime is left
                    // unchanged, so the next call can try again right away.
                    try {
                        AppOpenAd.load(applicationContext, adUnitId,
                                adRequest, appOpenLoadCallback);
                        loadState = "loading";
                        lastLoadTime = System.currentTimeMillis();
                    } catch (Exception e) {
                        e.toString();
                        loadState = "none";
                    }
                }
            }
            // the second app open ad unit is optional
            if (!TextUtils.isEmpty(secondAdUnitId) && !TextUtils.equals("0", secondAdUnitId)) {
                // The second unit uses its own timer, its own state and isAppOpenExpired for
                // expiry.
                if (System.currentTimeMillis() - secondLoadTime > minRequestInterval
                        && (TextUtils.equals(secondLoadState, "fail")
                        || TextUtils.equals(secondLoadState, "none")
                        || (TextUtils.equals(secondLoadState, "suc") && isAppOpenExpired()))
                ) {
                    final AdRequest AdRequestBuild = new AdRequest.Builder().build();
                    try {
                        AppOpenAd.load(applicationContext, secondAdUnitId,
                                AdRequestBuild, secondAppOpenLoadCallback);
                        secondLoadState = "loading";
                        secondLoadTime = System.currentTimeMillis();
                    } catch (Exception e) {
                        e.toString();
                        secondLoadState = "none";
                    }
                }
            }
        } else if (TextUtils.equals(adType, "native")) {
            if (TextUtils.equals(loadState, "fail")
                    || TextUtils.equals(loadState, "none")
                    || (TextUtils.equals(loadState, "suc") && isAdExpired())
                    || nativeAdLoader == null
                    || (nativeAds.isEmpty() && !nativeAdLoader.isLoading())) {
                toString();
                final AdRequest adRequest = new AdRequest.Builder().build();
                nativeAdLoader = new AdLoader.Builder(applicationContext, adUnitId)
                        .forNativeAd(nativeAdLoadedHandler)
                        .withAdListener(nativeAdListener)
                        .withNativeAdOptions(
                                new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build())
                        .build();
                nativeAdLoader.loadAds(adRequest, 3);
                lastLoadTime = System.currentTimeMillis();
                loadState = "loading";
            }
        } else if (TextUtils.equals(adType, "reward")) {
            if (rewardedAd == null
                    || TextUtils.equals(loadState, "fail")
                    || TextUtils.equals(loadState, "none")
                    || (TextUtils.equals(loadState, "suc") && isAdExpired())) {
                final AdRequest adRequest = new AdRequest.Builder().build();
                toString();
                loadState = "loading";
                lastLoadTime = System.currentTimeMillis();
                // Makes the same request as loadAd, but the result goes to
                // RewardedLoadFallbackListener instead.
                RewardedAd.load(applicationContext, adUnitId, adRequest,
                        new RewardedLoadFallbackListener(this));
            }
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    public void onStart() {
        // While f1_2.r is false, starts never lead to a show attempt.
        if (!f1_2.r) {
            return;
        }
        if (currentActivity != null) {
            Objects.toString(currentActivity.getIntent());
        }
        // With screenStateChecks on, a known activity and one device brand, the work goes to a
        // DelayedDecorViewTask posted on the decor view with no delay, which runs after the
        // current message; in every other case showAppOpenAd is called directly.
        if (AppDebugFlags.screenStateChecks && currentActivity != null && "realme".equalsIgnoreCase(Build.BRAND)) {
            try {
                currentActivity.getWindow().getDecorView().postDelayed(new DelayedDecorViewTask(this, 13), 0L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showAppOpenAd();
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    public void onStop() {
        // Read by the minutes gate in showAppOpenAd.
        lastStopTime = System.currentTimeMillis();
        if (AppDebugFlags.screenStateChecks) {
            try {
                // state 1 is Display.STATE_OFF
                if (((WindowManager) f1_2.l_3.getSystemService(
                        Context.WINDOW_SERVICE)).getDefaultDisplay().getState() == 1) {
                    // A display that is off sets screenOnTime to -1 and f1_2.p to true, and either
                    // one makes showAppOpenAd return early.
                    AdMobBean.screenOnTime = -1L;
                    HashMap cache = AdCacheMap.cache;
                    f1_2.p = true;
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Objects.toString(activity);
        // Kept until another activity starts or resumes; destroying an activity does not clear it.
        currentActivity = activity;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
