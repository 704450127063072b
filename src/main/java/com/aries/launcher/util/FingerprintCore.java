package com.aries.launcher.util;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/** Whether this device can unlock by fingerprint: a reader is there, and a finger is enrolled. */
public final class FingerprintCore {
    private final FingerprintManagerCompat manager;

    public FingerprintCore(Context context) {
        manager = FingerprintManagerCompat.from(context);
    }

    public boolean isSupport() {
        return manager.isHardwareDetected();
    }

    public boolean isHasEnrolledFingerprints() {
        return manager.hasEnrolledFingerprints();
    }
}
