// Stand-in for the ironSource mediation SDK (com.ironsource.sdk:mediationsdk, not on Maven Central):
// a native ad. There is no ad to serve, so no native ad ever loads: the two events that a loaded
// ad hands to its listener (the SDK posts them through app.ads.NativeAdRunnable) only log that
// there is none.
package com.ironsource.mediationsdk.ads.nativead;

import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

public final class LevelPlayNativeAd {
    private static final String TAG = "IronSource";

    /** The first event of a loaded native ad (NativeAdRunnable mode 0): none loads, no fill. */
    public static void d(LevelPlayNativeAd ad, AdInfo adInfo) {
        Log.i(TAG, "native ad: no fill, no ad to report");
    }

    /** The second event of a loaded native ad (the other modes): none loads, no fill. */
    public static void f(LevelPlayNativeAd ad, AdInfo adInfo) {
        Log.i(TAG, "native ad: no fill, no ad to report");
    }
}
