package app.ads3;

import com.da.config.AdMobBean;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/** Ends a load of an AdMobBean's first app-open unit: the ad is held, or the slot marked failed. */
public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AdMobBean bean;

    public AppOpenLoadCallback(AdMobBean bean) {
        this.bean = bean;
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        bean.appOpenAd = ad;
        bean.markLoaded();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        bean.appOpenAd = null;
        bean.loadState = "fail";
    }
}
