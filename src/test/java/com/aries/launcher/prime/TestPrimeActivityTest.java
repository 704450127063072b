/*
 * Opens TestPrimeActivity with no shared BillingManager. It checks that its three plan cards are
 * single choice, with the yearly one picked first, and that Continue starts a purchase flow for
 * the monthly subscription which ends cancelled. The outcome is read from the BillingClient log
 * lines.
 */
package com.aries.launcher.prime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.aries.launcher.util.Themes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** The billing test screen against the billing stand-in, where nothing is paid. */
@RunWith(RobolectricTestRunner.class)
public class TestPrimeActivityTest {

    @Test
    public void oneMonthPlanPickedAtATimeAndContinueBuysItButTheFlowEndsCancelled() throws Exception {
        // The companion holds a static instance that outlives a test. Clearing it before and after
        // makes this activity set up billing afresh and leaves nothing behind for other tests.
        BillingManager.Companion.setINSTANCE(null);
        TestPrimeActivity activity = Robolectric.buildActivity(TestPrimeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Yearly is the card selected when the screen opens.
        assertTrue(activity.getBinding().ppvYear.isSelected());

        activity.getBinding().ppvMonth.performClick();
        assertTrue(activity.getBinding().ppvMonth.isSelected());
        assertFalse(activity.getBinding().ppvYear.isSelected());
        // Clicking one card deselects the other two.
        assertFalse(activity.getBinding().ppvForever.isSelected());

        activity.getBinding().tvContinue.performClick();
        List<String> flows = List.of();
        long end = System.currentTimeMillis() + 5_000;
        // Polls for up to 5 s, idling the main looper each round, until a "purchase flow" line is
        // logged.
        while (flows.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
            flows = ShadowLog.getLogsForTag("BillingClient").stream().map(l -> l.msg)
                    .filter(m -> m.startsWith("purchase flow")).collect(Collectors.toList());
        }
        // Exactly one flow ran, for the monthly plan's product id, and it ended cancelled.
        assertEquals(List.of("purchase flow for [pie_launcher_subscription_month] ends cancelled by the user"), flows);
        assertFalse(Themes.isPrimeUser(activity));
        BillingManager.Companion.setINSTANCE(null);
    }
}
