// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not on Maven Central):
// the callback a RewardedInterstitialAd load ends in.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {
}
