// Stand-in for Play Billing's internal log transport (com.android.billingclient:billing, not on Maven
// Central): a is set when the transport could not be made; b is the transport the events go on.
package com.android.billingclient.api;

import android.util.Log;

import com.google.android.datatransport.Event;
import com.google.android.datatransport.Transport;
import com.google.android.gms.internal.play_billing.zzlk;

public final class b1_2 {
    public boolean a;
    public Transport<zzlk> b;

    /** Sends the event, or drops it with a warning when there is no transport. */
    public void a(zzlk event) {
        if (a || b == null) {
            Log.w("BillingLogger", "Skipping logging since initialization failed.");
            return;
        }
        b.send(Event.ofData(event));
    }
}
