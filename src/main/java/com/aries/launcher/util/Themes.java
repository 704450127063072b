package com.aries.launcher.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import androidx.core.graphics.PathParser;

import java.io.File;
import java.io.IOException;

/** Helpers for themes, theme attributes, launcher intents and the user's Prime state. */
public class Themes {
    private static final String PREF_PRIME_AD_SHOWN = "pref_prime_ad_last_shown";
    private static final long PRIME_AD_INTERVAL = 24L * 60 * 60 * 1000;

    public static int getAttrColor(int attr, Context context) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{attr});
        int colorAccent = ta.getColor(0, 0);
        ta.recycle();
        return colorAccent;
    }

    public static Path createPathFromPathData(String pathData) {
        return PathParser.createPathFromPathData(pathData);
    }

    /** An intent for one of the launcher's own functions: scheme is the package, host the function. */
    public static Intent getIntentURI(String packageName, String function) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(packageName + "://" + function));
    }

    public static Intent getIntent(String packageName, String className) {
        return new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(packageName, className))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Whether the user bought Prime or subscribes to it. */
    public static boolean isPrimeUser(Context context) {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("is_purchased", false) || prefs.getBoolean("is_subscribed", false);
    }

    /** Whether the Prime offer may be shown again: at most once a day. */
    public static boolean checkPrimeAdShow(Context context) {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long now = System.currentTimeMillis();
        if (now - prefs.getLong(PREF_PRIME_AD_SHOWN, 0) < PRIME_AD_INTERVAL) {
            return false;
        }
        prefs.edit().putLong(PREF_PRIME_AD_SHOWN, now).apply();
        return true;
    }

    /** Offers Prime: opens the Prime screen over the given activity. */
    public static void showPremiumDialog(Activity activity, ViewGroup decorView) {
        if (activity == null || activity.isFinishing() || isPrimeUser(activity)) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, "com.aries.launcher.prime.PrimeProActivity");
        if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
            activity.startActivity(intent);
        }
    }

    /** Whether this install was updated from an earlier version rather than installed fresh. */
    public static boolean isOldUser(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime != info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void startSysBattery(Context context) {
        Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) != null) {
            context.startActivity(intent);
        }
    }

    /** Sets the wallpaper from a drawable resource; returns the picture's size, or null on failure. */
    public static PointF setWallpaperByResId(Context context, Resources resources, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        if (bitmap == null) {
            return null;
        }
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap);
            return new PointF(bitmap.getWidth(), bitmap.getHeight());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The folder of downloaded themes. */
    public static String getThemePath() {
        return getSDCardThemePath() + "themes/";
    }

    /** The launcher's folder on shared storage, ending with a separator. */
    public static String getSDCardThemePath() {
        return Environment.getExternalStorageDirectory().getPath() + "/.ThemePlay/";
    }
}
