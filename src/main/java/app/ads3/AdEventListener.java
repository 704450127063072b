/*
 * Turns Google Mobile Ads lifecycle callbacks into state changes on the one AdMobBean given to the
 * constructor, which is also used as an AdBase. Every override calls the superclass first, then
 * writes to the bean: a close notifies the close listener and resets loadTime to -1 and loadState
 * to "none", an impression sets "none", a failure sets "fail", and a load calls markLoaded.
 */
package app.ads3;

import adcache.AdCacheMap;
import com.da.config.AdMobBean;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import java.util.Objects;

import java.util.HashMap;

public final class AdEventListener extends AdListener {
    public final AdMobBean bean;

    public AdEventListener(AdMobBean adMobBean) {
        this.bean = adMobBean;
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdClicked() {
        super.onAdClicked();
        AdCloseListener adCloseListener = this.bean.closeListener;
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdClosed() {
        super.onAdClosed();
        AdBase adBase = this.bean;
        AdCloseListener adCloseListener = adBase.closeListener;
        // A null close listener only skips the notification; the reset below still runs.
        if (adCloseListener != null) {
            adCloseListener.onAdClosed();
        }
        // The listener runs before this reset, so it still sees the old loadTime and loadState.
        adBase.loadTime = -1L;
        adBase.loadState = "none";
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        Objects.toString(loadAdError);
        HashMap hashMap = AdCacheMap.cache;
        this.bean.loadState = "fail";
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdImpression() {
        super.onAdImpression();
        AdBase adBase = this.bean;
        AdCloseListener adCloseListener = adBase.closeListener;
        adBase.loadState = "none";
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdLoaded() {
        super.onAdLoaded();
        this.bean.markLoaded();
    }
}
