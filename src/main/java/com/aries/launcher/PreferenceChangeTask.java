package com.aries.launcher;

import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;

/**
 * Gives a preference back its change listener, on the main thread, after the caller changed the
 * preference's value without telling the listener (Utilities.setCheckBoxPreferenceCheck). The
 * kind and flag arguments tag the call; only the listener is handed back.
 */
final class PreferenceChangeTask implements Runnable {
    private final Preference mPreference;
    private final Preference.OnPreferenceChangeListener mListener;

    PreferenceChangeTask(Preference preference, int kind, Preference.OnPreferenceChangeListener listener, boolean flag) {
        mPreference = preference;
        mListener = listener;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(() -> mPreference.setOnPreferenceChangeListener(mListener));
    }
}
