/*
 * Recreates the Launcher activity whenever the pref_allowRotation preference changes; changes to
 * any other key are ignored.
 */
package com.aries.launcher;

import android.content.SharedPreferences;

final class RotationPrefChangeHandler implements SharedPreferences.OnSharedPreferenceChangeListener {
    final Launcher launcher;

    public RotationPrefChangeHandler(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        if ("pref_allowRotation".equals(str)) {
            this.launcher.recreate();
        }
    }
}
