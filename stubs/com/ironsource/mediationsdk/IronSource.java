// Stand-in for the ironSource mediation SDK (com.ironsource.sdk:mediationsdk, not on Maven Central):
// it has no ad to serve: no interstitial is ever ready, and a load ends with no fill.
package com.ironsource.mediationsdk;

import android.util.Log;

public final class IronSource {
    private static final String TAG = "IronSource";

    private IronSource() {
    }

    public static void loadInterstitial() {
        Log.i(TAG, "interstitial load: no fill");
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static boolean isInterstitialPlacementCapped(String placementName) {
        return false;
    }

    public static void showInterstitial() {
        showInterstitial(null);
    }

    public static void showInterstitial(String placementName) {
        Log.i(TAG, "no interstitial ready to show for placement " + placementName);
    }

    public enum AD_UNIT {
        REWARDED_VIDEO("rewardedVideo"),
        INTERSTITIAL("interstitial"),
        OFFERWALL("offerwall"),
        BANNER("banner"),
        NATIVE_AD("nativeAd");

        private final String name;

        AD_UNIT(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
