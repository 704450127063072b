// Stand-in for Play Billing's internal consume callback (com.android.billingclient:billing, not on Maven
// Central): b is the client that made the call, a hands the call's result to the caller's listener.
package com.android.billingclient.api;

import java.util.function.Consumer;

public final class j0_2 {
    public final d_2 b;
    private final Consumer<BillingResult> listener;

    public j0_2(d_2 client, Consumer<BillingResult> listener) {
        this.b = client;
        this.listener = listener;
    }

    public void a(BillingResult result) {
        listener.accept(result);
    }
}
