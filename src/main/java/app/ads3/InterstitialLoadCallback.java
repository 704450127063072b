package app.ads3;

import com.da.config.AdMobBean;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/** Ends an interstitial load: the ad is held with the bean's full-screen listener, or the slot fails. */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdMobBean bean;

    public InterstitialLoadCallback(AdMobBean bean) {
        this.bean = bean;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        ad.setFullScreenContentCallback(bean.fullScreenContentListener);
        bean.interstitialAd = ad;
        bean.markLoaded();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        bean.interstitialAd = null;
        bean.loadState = "fail";
    }
}
