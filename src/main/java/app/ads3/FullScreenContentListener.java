package app.ads3;

import com.android.billingclient.api.f1_2;
import com.da.config.AdMobBean;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * The full-screen events of an AdMobBean's ad. Kind 1: the second app-open ad; any other kind: the
 * interstitial, rewarded interstitial or rewarded ad. Once the ad is closed or fails to show, it is
 * dropped (an ad shows once), the close listener hears of it, and the next one is loaded.
 */
public final class FullScreenContentListener extends FullScreenContentCallback {
    public final AdMobBean bean;
    public final int kind;

    public FullScreenContentListener(AdMobBean bean, int kind) {
        this.bean = bean;
        this.kind = kind;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        done();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        done();
    }

    private void done() {
        if (kind == 1) {
            bean.secondAppOpenAd = null;
            bean.secondLoadState = "none";
        } else {
            bean.interstitialAd = null;
            bean.rewardedInterstitialAd = null;
            bean.rewardedAd = null;
            bean.loadState = "none";
            bean.loadTime = -1L;
            if (bean.closeListener != null) {
                bean.closeListener.onAdClosed();
            }
        }
        if (f1_2.l_3 != null) {
            bean.loadAdWithFallback(f1_2.l_3);
        }
    }
}
