// Stand-in for Play Billing's internal logging helper (com.android.billingclient:billing, not on Maven Central).
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class zze {
    private zze() {
    }

    /** Logs a warning under tag. */
    public static void zzl(String tag, String message) {
        Log.w(tag, message);
    }

    /** Logs a warning under tag, with the throwable that caused it. */
    public static void zzm(String tag, String message, Throwable th) {
        Log.w(tag, message, th);
    }
}
