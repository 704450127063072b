// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not on Maven Central):
// a native ad. The stand-in never serves one.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
