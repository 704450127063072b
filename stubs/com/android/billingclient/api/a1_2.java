// Stand-in for Play Billing's internal table of fixed results (com.android.billingclient:billing, not on
// Maven Central): n is the answer given when a call to the store service times out.
package com.android.billingclient.api;

public final class a1_2 {
    public static final BillingResult n = new BillingResult(-3, "Timeout communicating with service.");

    private a1_2() {
    }
}
