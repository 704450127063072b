package com.android.billingclient.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.aries.launcher.Launcher;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

import app.ads3.AdBase;
import timing.AdTimingUtils;

/**
 * The app's ads manager (the optimiser placed it in this package): its ad slots, the daily counts
 * and limits, and the flags the ad beans read. No ad is given while the user has bought prime,
 * subscribed or removed ads.
 */
public class f1_2 {
    /** The application: the ad beans register on it and read its preferences. */
    public static Application l_3;
    public static final Handler h = new Handler(Looper.getMainLooper());
    /** Screens opened that may show an ad as they open (the wallpaper store shows on every third). */
    public static int t;
    /** Ads are on for this package (StartupRunnable sets it from the assets' list). */
    public static boolean o;
    /** The screen went off since the app went to the background. */
    public static boolean p;
    /** App-open ads held back (q) and the foreground check skipped (r). */
    public static boolean q;
    public static boolean r;
    /** Daily limits of requests, shows and clicks; loading stops only when all three are passed. */
    public static int i = Integer.MAX_VALUE;
    public static int j = Integer.MAX_VALUE;
    public static int k = Integer.MAX_VALUE;

    private static f1_2 sInstance;

    /** The id of the preferred slot, which is offered first. */
    public Object e;
    public final ArrayList<AdBase> slots = new ArrayList<>();

    public static synchronized f1_2 f(Context context) {
        if (sInstance == null) {
            sInstance = new f1_2();
            if (l_3 == null) {
                l_3 = (Application) context.getApplicationContext();
            }
        }
        return sInstance;
    }

    /** Today's count under key (a new day starts from 0). */
    public static int c(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
        long today = System.currentTimeMillis() / 86400000L;
        return prefs.getLong(key + "_day", -1L) == today ? prefs.getInt(key, 0) : 0;
    }

    /** Adds one to today's count under key. */
    private static void count(Context context, String key) {
        int n = c(context, key) + 1;
        context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE).edit()
                .putInt(key, n).putLong(key + "_day", System.currentTimeMillis() / 86400000L).commit();
    }

    /** Whether ads may be shown to this user: not after prime, a subscription or ad removal. */
    public static boolean b(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return !prefs.getBoolean("is_purchased", false) && !prefs.getBoolean("is_subscribed", false)
                && !prefs.getBoolean("is_remove_ad", false);
    }

    /** The first loaded slot, the preferred one before the others; null when none is loaded. */
    public AdBase d(Context context) {
        AdBase found = null;
        for (AdBase slot : slots) {
            if (slot.isLoaded() && (found == null || (e != null && e.equals(slot.id)))) {
                found = slot;
            }
        }
        return found;
    }

    /**
     * A loaded slot to show as a screen opens, when now is a time to show one and the user may
     * see ads; slots that hold no ad start loading for the next time.
     */
    public AdBase e(Context context, boolean showNow) {
        for (AdBase slot : slots) {
            if (!slot.isLoaded()) {
                slot.loadAd(context);
            }
        }
        if (!showNow || !o || !b(context) || !AdTimingUtils.canShowAd(context)) {
            return null;
        }
        return d(context);
    }

    /** Shows the slot's full-screen ad over activity and counts it; gives back the slot. */
    public AdBase h(AdBase ad, Activity activity, ViewGroup decorView) {
        Object held = ad == null ? null : ad.getAd();
        if (held instanceof InterstitialAd) {
            ((InterstitialAd) held).show(activity);
            count(activity, "daily_show_ad");
        }
        return ad;
    }

    /** The launcher has started: every slot starts loading. */
    public void i(Launcher launcher) {
        for (AdBase slot : slots) {
            slot.loadAd(launcher);
        }
    }
}
