/*
 * Takes each native ad the SDK loads, marks the bean loaded, then places the ad at the front of
 * the bean's nativeAds.
 */
package app.ads3;

import com.da.config.AdMobBean;
import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoadedHandler implements NativeAd.OnNativeAdLoadedListener {
    public final AdMobBean bean;

    public NativeAdLoadedHandler(AdMobBean adMobBean) {
        this.bean = adMobBean;
    }

    @Override // com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        AdMobBean adMobBean = this.bean;
        adMobBean.markLoaded();
        // addFirst puts the newest ad ahead of older ones.
        adMobBean.nativeAds.addFirst(nativeAd);
    }
}
