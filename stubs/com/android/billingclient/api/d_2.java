// Stand-in for Play Billing's internal client implementation (com.android.billingclient:billing, not on
// Maven Central): B logs a failed call (reason, operation, result), e holds the purchases listener,
// q sets the connection state (0 disconnected).
package com.android.billingclient.api;

import android.util.Log;

public class d_2 {
    public final Listeners e;
    public int state;

    public d_2(PurchasesUpdatedListener listener) {
        this.e = new Listeners(listener);
    }

    public void q(int state) {
        this.state = state;
    }

    public void B(int reason, int operation, BillingResult result) {
        Log.w("BillingClient", "operation " + operation + " failed (" + reason + "): " + result);
    }

    public static final class Listeners {
        public final PurchasesUpdatedListener c;

        Listeners(PurchasesUpdatedListener c) {
            this.c = c;
        }
    }
}
