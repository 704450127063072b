/*
 * Handles a tap in a dialog list of apps by saving the chosen app's component, flattened to a
 * string, in the default shared preferences under a key built from the uri.
 */
package com.aries.launcher;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import java.util.ArrayList;

final class CustomDockAppClickListener implements DialogInterface.OnClickListener {
    final Launcher launcher;
    final ArrayList appInfos;
    final String uri;

    public CustomDockAppClickListener(Launcher launcher, ArrayList appInfos, String uri) {
        this.launcher = launcher;
        this.appInfos = appInfos;
        this.uri = uri;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The tapped index i must be in range of appInfos, or get throws.
        ComponentName componentName = ((AppInfo) this.appInfos.get(i)).componentName;
        String flattenToString = componentName.flattenToString();
        // The key is custom_dock_cn_key_ plus uri, so each uri keeps one saved choice and a later
        // pick overwrites it; commit writes synchronously.
        PreferenceManager.getDefaultSharedPreferences(this.launcher).edit()
                .putString("custom_dock_cn_key_" + this.uri, flattenToString).commit();
    }
}
