package app.ads3;

import com.da.config.AdMobBean;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

/** Ends a rewarded interstitial load: the ad is held with the bean's full-screen listener, or the slot fails. */
public final class RewardedInterstitialLoadCallback extends RewardedInterstitialAdLoadCallback {
    public final AdMobBean bean;

    public RewardedInterstitialLoadCallback(AdMobBean bean) {
        this.bean = bean;
    }

    @Override
    public void onAdLoaded(RewardedInterstitialAd ad) {
        ad.setFullScreenContentCallback(bean.fullScreenContentListener);
        bean.rewardedInterstitialAd = ad;
        bean.markLoaded();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        bean.rewardedInterstitialAd = null;
        bean.loadState = "fail";
    }
}
