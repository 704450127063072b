/*
 * Captures a LevelPlayNativeAd, its AdInfo and a mode at construction, so a later run() passes
 * both to one static LevelPlayNativeAd method: mode 0 selects d and every other mode selects f.
 */
package app.ads;

import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

public final class NativeAdRunnable implements Runnable {
    public final int mode;
    public final LevelPlayNativeAd nativeAd;
    public final AdInfo adInfo;

    public NativeAdRunnable(LevelPlayNativeAd ad, AdInfo info, int mode) {
        this.mode = mode;
        this.nativeAd = ad;
        this.adInfo = info;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                LevelPlayNativeAd.d(nativeAd, adInfo);
                return;
            default:
                LevelPlayNativeAd.f(nativeAd, adInfo);
                return;
        }
    }
}
