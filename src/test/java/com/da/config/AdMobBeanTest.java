/*
 * Loads AdMob beans of each ad type and checks that none of them holds an ad once the main looper
 * has run. Load progress is read from the string fields loadState and secondLoadState, which read
 * "loading" right after a load call and "fail" after idling.
 */
package com.da.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.billingclient.api.f1_2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AdMob beans load through the ad stand-in, which has no fill: each slot ends "fail" and holds no ad. */
@RunWith(RobolectricTestRunner.class)
public class AdMobBeanTest {

    /**
     * f1_2.o is static and each test sets it to true, so it is reset here to keep that value from
     * reaching other tests in the same JVM.
     */
    @After
    public void adsOff() {
        f1_2.o = false;
    }

    @Test
    public void interstitialAndBothAppOpenUnitsEndFailedWithNoAd() {
        Application app = RuntimeEnvironment.getApplication();
        f1_2.f(app);
        f1_2.o = true;
        AdMobBean interstitial = new AdMobBean();
        interstitial.setAdType("interstitial");
        interstitial.adUnitId = "unit";
        interstitial.loadAd(app);
        // The state is "loading" as soon as loadAd returns; the outcome is only recorded when the
        // main looper runs.
        assertEquals("loading", interstitial.loadState);

        AdMobBean appOpen = new AdMobBean();
        appOpen.setAdType("app_open");
        appOpen.adUnitId = "first";
        appOpen.secondAdUnitId = "second";
        // An app-open bean has a second unit id, and loadAdWithFallback tracks that unit's
        // progress in secondLoadState.
        appOpen.loadAdWithFallback(app);
        assertEquals("loading", appOpen.secondLoadState);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fail", interstitial.loadState);
        assertFalse(interstitial.isLoaded());
        assertNull(interstitial.getAd());
        assertEquals("fail", appOpen.loadState);
        assertEquals("fail", appOpen.secondLoadState);
        // With both units failed, the app-open bean reports that it cannot show.
        assertFalse(appOpen.canShowAppOpen());
    }

    @Test
    public void nativeAndRewardedUnitsEndFailedWithNoAdToo() {
        Application app = RuntimeEnvironment.getApplication();
        f1_2.f(app);
        f1_2.o = true;
        // The looper is idled inside the loop, so each bean reaches its end state before the next
        // type starts loading.
        for (String type : new String[]{"native", "reward", "reward_interstitial"}) {
            AdMobBean bean = new AdMobBean();
            bean.setAdType(type);
            bean.adUnitId = "unit";
            bean.loadAd(app);
            shadowOf(Looper.getMainLooper()).idle();
            // The ad type is the assertion message, so a failure names the type that did not end
            // in "fail".
            assertEquals(type, "fail", bean.loadState);
            assertFalse(type, bean.isLoaded());
            assertNull(type, bean.getAd());
        }
    }
}
