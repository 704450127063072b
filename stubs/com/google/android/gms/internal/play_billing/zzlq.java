// Stand-in for Play Billing's internal log message parts (com.android.billingclient:billing, not on Maven
// Central): an event of one type, carried as it is in a log event.
package com.google.android.gms.internal.play_billing;

public final class zzlq {
}
