/*
 * Shows ironSource interstitials on demand and requests a new one after an interstitial closes.
 * One object serves as the listener for both interstitial and rewarded-video events. The static
 * showInterstitial checks the static adsEnabled gate, then readiness and placement capping, before
 * asking the SDK to show. onAdClosed loads again only for the interstitial ad unit and only when
 * nothing is ready. The other callbacks have empty bodies.
 */
package app.ads2;

import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public final class InterstitialAdHelper implements LevelPlayInterstitialListener, LevelPlayRewardedVideoListener {
    /**
     * Holds the single listener that getInstance returns; it is created on the first call and
     * reused after that.
     */
    public static InterstitialAdHelper instance;
    /**
     * Starts false, so showInterstitial does nothing until a caller sets it to true.
     */
    public static boolean adsEnabled = false;

    public static InterstitialAdHelper getInstance() {
        if (instance == null) {
            instance = new InterstitialAdHelper();
        }
        return instance;
    }

    public static void showInterstitial() {
        if (adsEnabled) {
            IronSource.isInterstitialPlacementCapped(null);
            // Shows only when an interstitial is loaded and the default placement, passed as null,
            // is not capped. Otherwise the call returns without showing or loading anything.
            if (IronSource.isInterstitialReady() && !IronSource.isInterstitialPlacementCapped(null)) {
                if (TextUtils.isEmpty(null)) {
                    IronSource.showInterstitial();
                } else {
                    IronSource.showInterstitial((String) null);
                }
            }
        }
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
    public final void onAdClicked(AdInfo adInfo) {
    }

    /**
     * Runs for every close event that reaches this listener. The ad-unit comparison keeps closes
     * from other ad units from starting an interstitial load.
     */
    @Override // com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
    public final void onAdClosed(AdInfo adInfo) {
        String adUnit = adInfo.getAdUnit();
        // reload the interstitial once one has been closed
        if (TextUtils.equals(adInfo.getAdUnit(), IronSource.AD_UNIT.INTERSTITIAL.toString())) {
            boolean isInterstitialReady = IronSource.isInterstitialReady();
            // Requests a load only when no interstitial is already waiting, so a close never
            // starts a load over an ad that is still ready.
            if (!IronSource.isInterstitialReady()) {
                IronSource.loadInterstitial();
            }
        }
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
    public final void onAdLoadFailed(IronSourceError ironSourceError) {
        String errorMessage = ironSourceError.getErrorMessage();
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
    public final void onAdOpened(AdInfo adInfo) {
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
    public final void onAdReady(AdInfo adInfo) {
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
    public final void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
    public final void onAdShowSucceeded(AdInfo adInfo) {
    }

    /**
     * Rewarded-video events reach the same object but cause no action.
     */
    @Override // com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
    public final void onAdAvailable(AdInfo adInfo) {
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
    public final void onAdClicked(Placement placement, AdInfo adInfo) {
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
    public final void onAdRewarded(Placement placement, AdInfo adInfo) {
    }

    @Override // com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
    public final void onAdUnavailable() {
    }
}
