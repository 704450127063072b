package app.ads3;

import com.da.config.AdMobBean;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/** Ends a rewarded load (AdMobBean.loadAd): the ad is held with the bean's full-screen listener, or the slot fails. */
public class RewardedLoadListener extends RewardedAdLoadCallback {
    public final AdMobBean bean;

    public RewardedLoadListener(AdMobBean bean) {
        this.bean = bean;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        ad.setFullScreenContentCallback(bean.fullScreenContentListener);
        bean.rewardedAd = ad;
        bean.markLoaded();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        bean.rewardedAd = null;
        bean.loadState = "fail";
    }
}
