package app.ads3;

import com.android.billingclient.api.f1_2;
import com.google.android.gms.ads.FullScreenContentCallback;

import app.snow.DispatchTask;

/**
 * The full-screen events of an ad that manager shows (com.da.config.AdMobBean's app open ad). Once
 * the ad is closed, or fails to show, the manager loads the next one with the application context
 * (app.snow.DispatchTask's default kind, on the main thread).
 */
public final class InterstitialFullScreenCallback extends FullScreenContentCallback {
    public final AdBase manager;

    public InterstitialFullScreenCallback(AdBase manager) {
        this.manager = manager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        f1_2.h.post(new DispatchTask(this, 14));
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
        f1_2.h.post(new DispatchTask(this, 14));
    }
}
