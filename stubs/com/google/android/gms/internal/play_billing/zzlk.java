// Stand-in for Play Billing's internal log event (com.android.billingclient:billing, not on Maven Central):
// the logging context and the one part (failure, details or event type) that a builder set.
package com.google.android.gms.internal.play_billing;

public final class zzlk {
    public final zzku context;
    public final Object part;

    zzlk(zzku context, Object part) {
        this.context = context;
        this.part = part;
    }

    /** A new builder. */
    public static zzli zzc() {
        return new zzli();
    }

    @Override
    public String toString() {
        return "LogEvent{context=" + context + ", part=" + part + "}";
    }
}
