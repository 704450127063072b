// Stand-in for Play Billing's internal transformers (com.android.billingclient:billing, not on Maven
// Central): kind 1 turns a log event into the bytes that are sent. Kind 7 is the app's own role the
// optimiser merged into this name: the page set-up of the nail game, which gives the loaded page the
// focus.
package com.android.billingclient.api;

import android.webkit.WebView;

import com.google.android.datatransport.Transformer;
import com.google.android.gms.internal.play_billing.zzlk;

import java.nio.charset.StandardCharsets;

import gamebrowser.PageCallback;

public final class n implements Transformer<zzlk, byte[]>, PageCallback {
    public final int kind;

    public n(int kind) {
        this.kind = kind;
    }

    @Override
    public byte[] apply(zzlk event) {
        return String.valueOf(event).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The loaded game takes the focus, so touches and keys go to it at once.
        view.requestFocus();
    }
}
