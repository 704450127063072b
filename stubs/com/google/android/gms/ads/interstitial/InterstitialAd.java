// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not on Maven Central):
// a full-screen ad. The stand-in never serves one: every load ends in onAdFailedToLoad with no fill.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        if (context == null || adRequest == null || loadCallback == null) {
            throw new NullPointerException("Context, request and callback cannot be null.");
        }
        LoadAdError.postNoFill(loadCallback);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
