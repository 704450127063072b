// Stand-in for Play Billing's internal log message parts (com.android.billingclient:billing, not on Maven
// Central): the logging context (which app and library version logs), carried as it is in a log event.
package com.google.android.gms.internal.play_billing;

public final class zzku {
}
