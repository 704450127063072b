// Stand-in for Play Billing's internal log event builder (com.android.billingclient:billing, not on Maven
// Central): zzo sets the logging context; zza, zzm and zzp set the failure, details or event type.
package com.google.android.gms.internal.play_billing;

public final class zzli {
    private zzku context;
    private Object part;

    public zzli zzo(zzku context) {
        this.context = context;
        return this;
    }

    public zzli zza(zzjz failure) {
        this.part = failure;
        return this;
    }

    public zzli zzm(zzkd details) {
        this.part = details;
        return this;
    }

    public zzli zzp(zzlq event) {
        this.part = event;
        return this;
    }

    /** Builds the event. */
    public zzlk zzf() {
        return new zzlk(context, part);
    }
}
