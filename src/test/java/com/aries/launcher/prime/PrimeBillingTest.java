/*
 * Checks BillingManager for a user who has paid nothing. After connecting, isPremiumUser is false,
 * and a launched purchase flow puts exactly one Canceled event on getPurchaseEvents. Suspending
 * calls run through runBlocking on a pool thread while the test thread keeps idling the
 * Robolectric main looper. If the main thread itself were blocked waiting, the answers delivered
 * there would never arrive.
 */
package com.aries.launcher.prime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;

/** The paid tier through BillingManager against the billing stand-in, where nothing is paid. */
@RunWith(RobolectricTestRunner.class)
public class PrimeBillingTest {

    /** Runs a suspending call off the main thread while the main looper delivers billing's answers. */
    private static <T> T await(kotlin.jvm.functions.Function2<CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> block) throws Exception {
        // supplyAsync runs the block on the common pool, leaving the test thread free to pump the
        // main looper.
        CompletableFuture<T> result = CompletableFuture.supplyAsync(() -> {
            try {
                return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // The pump loop gives up after 10 s. get then waits 1 s more and throws TimeoutException
        // if the call still has not finished, which fails the test.
        long end = System.currentTimeMillis() + 10_000;
        while (!result.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return result.get(1, TimeUnit.SECONDS);
    }

    @Test
    public void unpaidUserStaysOutOfPrimeAndThePurchaseEndsCancelled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager manager = new BillingManager(activity);
        manager.startConnection();
        // Idling lets the connection callbacks run before the first query.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(await((scope, cont) -> manager.isPremiumUser(cont)));

        List<BillingManager.PurchaseState> events = new ArrayList<>();
        CompletableFuture<Object> collecting = CompletableFuture.supplyAsync(() -> {
            try {
                return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) ->
                        FlowKt.first(manager.getPurchaseEvents(), (event, c) -> {
                            events.add(event);
                            return true;
                        }, cont));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // the purchase events keep nothing for a late collector: launch once it listens
        kotlinx.coroutines.flow.MutableSharedFlow<?> flow = (kotlinx.coroutines.flow.MutableSharedFlow<?>) manager.getPurchaseEvents();
        // Waits up to 2000 x 5 ms = 10 s for the collector to subscribe before launching.
        for (int i = 0; i < 2000 && flow.getSubscriptionCount().getValue() == 0; i++) {
            Thread.sleep(5);
        }
        // The launch also goes through await, so the main looper keeps turning while it suspends.
        await((scope, cont) -> manager.launchBillingFlow(activity, "holo_prime_all", "inapp", cont));
        long end = System.currentTimeMillis() + 5_000;
        // Gives the collector up to 5 s more; if it times out, the size assert below fails instead
        // of hanging.
        while (!collecting.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(1, events.size());
        // Canceled is an object singleton, so the event is compared with its INSTANCE.
        assertEquals(BillingManager.PurchaseState.Canceled.INSTANCE, events.get(0));
    }
}
