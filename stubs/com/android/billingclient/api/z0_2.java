// Stand-in for Play Billing's internal logger type (com.android.billingclient:billing, not on Maven
// Central): logs a failed call, a finished call's details, or an event of one type.
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjz;
import com.google.android.gms.internal.play_billing.zzkd;
import com.google.android.gms.internal.play_billing.zzlq;

public interface z0_2 {
    void logClientEvent(zzjz clientEvent);

    void logEventDetails(zzkd eventDetails);

    void logEventWithType(zzlq event);
}
