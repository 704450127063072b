/*
 * Exercises the purchase rules behind the prime screens: BillingManager's check of incoming
 * purchases, and how PrimeProActivity maps owned product ids to the ad-free flag and the prime
 * tier. It also checks that buying from PrimeActivity or PrimeProActivity ends cancelled, how the
 * plan cards are laid out, and the rate dialog that Security offers to unpaid prime tools. Every
 * tier assertion is read through Themes.isPrimeUser. The FreshPrefsStore rule wraps each test.
 */
package com.aries.launcher.prime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.aries.launcher.billing.BillingManager;
import com.aries.launcher.billing.PrimeRateDialog;
import com.aries.launcher.billing.Security;
import com.aries.launcher.setting.dialog.LikeRateDialog;
import com.aries.launcher.util.Themes;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import aries.horoscope.launcher.R;
import prefs.FreshPrefsStore;

/** The purchase rules of the prime screens; the billing stand-in owns nothing. */
@RunWith(RobolectricTestRunner.class)
public class PrimeScreensTest {
    /**
     * A JUnit rule applied around every test in this class; the tests assume they start unpaid.
     */
    @Rule public FreshPrefsStore freshPrefs = new FreshPrefsStore();

    @Test
    public void aPurchaseTheStoreKeyDoesNotVerifyIsDropped() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<List<Purchase>> told = new ArrayList<>();
        BillingManager manager = new BillingManager(activity, new BillingManager.BillingUpdatesListener() {
            public void onBillingClientSetupFinished() { }
            public void onPurchasesUpdated(ArrayList<Purchase> purchases) { told.add(new ArrayList<>(purchases)); }
        });
        // Setup may report purchases on the main looper. Those reports are cleared so only the
        // update below is counted.
        shadowOf(Looper.getMainLooper()).idle();
        told.clear();
        List<Purchase> forged = new ArrayList<>();
        // The JSON names a prime product as purchased, and the second argument is its signature,
        // which the store key does not verify, as the test name states.
        forged.add(new Purchase("{\"productId\":\"holo_prime_all\",\"purchaseState\":1}", "Zm9yZ2Vk"));
        // Response code 0 is the billing library's OK, so only the signature check can turn this
        // purchase away.
        manager.onPurchasesUpdated(new BillingResult(0, ""), forged);
        // The listener is told once, with an empty list: the purchase is removed, but the call
        // still happens.
        assertEquals(List.of(List.of()), told);
        assertFalse(Themes.isPrimeUser(activity));
    }

    @Test
    public void verifiedPurchasesSetTheTierAndAnEmptyListRevokesTheSubscription() throws Exception {
        // Built without its lifecycle; onPurchasesUpdated is called directly with no billing
        // connection.
        PrimeProActivity activity = Robolectric.buildActivity(PrimeProActivity.class).get();
        ArrayList<Purchase> owned = new ArrayList<>();
        owned.add(new Purchase("{\"productId\":\"holo_ad_free\"}", "s"));
        activity.onPurchasesUpdated(owned);
        // holo_ad_free alone sets is_remove_ad but leaves the prime tier off.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_remove_ad", false));
        assertFalse(Themes.isPrimeUser(activity));

        // Adding the yearly subscription to the same owned list makes the user prime, and a later
        // empty list takes the tier away again.
        owned.add(new Purchase("{\"productId\":\"pie_launcher_subscription_yearly\"}", "s"));
        activity.onPurchasesUpdated(owned);
        assertTrue(Themes.isPrimeUser(activity));
        activity.onPurchasesUpdated(new ArrayList<>());
        assertFalse(Themes.isPrimeUser(activity));
    }

    @Test
    public void buyingOnEitherOfferEndsCancelledAndTheUserStaysUnpaid() {
        PrimeActivity prime = Robolectric.buildActivity(PrimeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The binding's button is clicked directly to start this screen's purchase flow.
        prime.binding.buyBt.performClick();
        PrimeProActivity pro = Robolectric.buildActivity(PrimeProActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        pro.binding.tvContinue.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The outcome is read from the BillingClient log: one "ends cancelled by the user" line
        // per flow, two in all.
        assertEquals(2, ShadowLog.getLogsForTag("BillingClient").stream().filter(l -> l.msg.endsWith("ends cancelled by the user")).count());
        assertFalse(Themes.isPrimeUser(prime));
        // A cancelled purchase leaves PrimeActivity open.
        assertFalse(prime.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts measured as drawn
    public void eachPlanCardOfTheOfferDrawsItsNameAndItsPriceApartInsideIt() {
        // visible() attaches the window, so the cards are laid out with a real width and height
        // before they are drawn.
        PrimeProActivity pro = Robolectric.buildActivity(PrimeProActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (PrimePriceView card : new PrimePriceView[] {pro.binding.ppvMonth, pro.binding.ppvYear, pro.binding.ppvForever}) {
            List<float[]> spans = new ArrayList<>(); // the name's, then the price's, each centred on its x
            // This canvas records spans instead of drawing. Only the String overload of drawText
            // is caught, and widths come from paint.measureText, which is why native graphics mode
            // is set.
            card.draw(new Canvas(Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    spans.add(new float[] {x - paint.measureText(text) / 2, x + paint.measureText(text) / 2});
                }
            });
            assertEquals(2, spans.size());
            // The name starts at or after 0 and ends before the price starts, and the price ends
            // inside the card. For example, spans [10, 80] and [90, 150] in a 160-wide card pass.
            assertTrue(0 <= spans.get(0)[0] && spans.get(0)[1] < spans.get(1)[0] && spans.get(1)[1] <= card.getWidth());
        }
        // the cards and Continue stand on the screen; the pages above them take what is left
        android.view.View go = pro.findViewById(R.id.tv_continue);
        int[] at = new int[2];
        go.getLocationInWindow(at);
        // Continue's bottom edge, in window coordinates, must lie within the decor view's height,
        // so the button is not pushed off screen.
        assertTrue(at[1] + go.getHeight() <= pro.getWindow().getDecorView().getHeight());
    }

    @Test
    public void anUnpaidPrimeToolOffersTheRateDialogOnceInFiveUntilTheUserHasRated() {
        // sCount is a static counter shared by every call; resetting it puts the first call below
        // at the start of the cycle.
        ReflectionHelpers.setStaticField(Security.class, "sCount", 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // At the start of the cycle the call shows PrimeRateDialog and returns false, so the tool
        // does not open.
        assertFalse(Security.showSomePrimeDialog(activity)); // as the tool box's prime tools ask
        PrimeRateDialog dialog = (PrimeRateDialog) ShadowDialog.getLatestDialog();
        assertEquals("Free some prime features", ((TextView) dialog.findViewById(R.id.rate_title)).getText().toString());
        // Tapping rate closes the offer and opens the LikeRateDialog.
        dialog.findViewById(R.id.rate).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LikeRateDialog); // the rating page
        // The second call of the cycle returns true and shows no dialog.
        assertTrue(Security.showSomePrimeDialog(activity)); // the next four go on

        Security.sRatePressedTimes -= 11_000; // the rating page was left open more than 10 s
        // Moving the press time 11 s into the past makes checkHasRate see the rating page as left
        // open long enough, so the user now counts as having rated.
        Security.checkHasRate(activity);
        ReflectionHelpers.setStaticField(Security.class, "sCount", 0);
        // Once rated, even the start of the cycle, which showed the dialog before, returns true.
        // The tier stays unpaid, so rating frees the tools, not prime.
        assertTrue(Security.showSomePrimeDialog(activity));
        assertFalse(Themes.isPrimeUser(activity));
    }
}
