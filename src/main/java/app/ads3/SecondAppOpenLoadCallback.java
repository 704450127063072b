package app.ads3;

import com.da.config.AdMobBean;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/** Ends a load of an AdMobBean's second app-open unit, which keeps its own state and load time. */
public final class SecondAppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AdMobBean bean;

    public SecondAppOpenLoadCallback(AdMobBean bean) {
        this.bean = bean;
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        bean.secondAppOpenAd = ad;
        bean.secondLoadState = "suc";
        bean.secondAppOpenLoadTime = System.currentTimeMillis();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        bean.secondAppOpenAd = null;
        bean.secondLoadState = "fail";
    }
}
