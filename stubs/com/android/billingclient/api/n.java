// Stand-in for Play Billing's internal transformers (com.android.billingclient:billing, not on Maven
// Central): kind 1 turns a log event into the bytes that are sent.
package com.android.billingclient.api;

import com.google.android.datatransport.Transformer;
import com.google.android.gms.internal.play_billing.zzlk;

import java.nio.charset.StandardCharsets;

public final class n implements Transformer<zzlk, byte[]> {
    public final int kind;

    public n(int kind) {
        this.kind = kind;
    }

    @Override
    public byte[] apply(zzlk event) {
        return String.valueOf(event).getBytes(StandardCharsets.UTF_8);
    }
}
