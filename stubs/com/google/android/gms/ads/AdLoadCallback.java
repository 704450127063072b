// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not on Maven Central):
// the callback a full-screen ad load ends in.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
