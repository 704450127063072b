/*
 * Handles the button on the first-run hold-background tutorial overlay: it records that overlay as
 * seen, hides it, and if the long-click-icon overlay has not been shown, brings that one forward
 * and wires its button. Each overlay's preference flag is written false as soon as it is dismissed
 * or displayed, so the chain moves forward one overlay per click.
 */
package com.aries.launcher;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import aries.horoscope.launcher.R;

import com.aries.launcher.desktopguide.Cling;

import prefs.PrefsHelper;

final class HoldBackgroundClingClickListener implements View.OnClickListener {
    final Launcher launcher;
    final Cling cling;

    public HoldBackgroundClingClickListener(Launcher launcher, Cling cling) {
        this.launcher = launcher;
        this.cling = cling;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Launcher.onClingClicked();
        Launcher launcher = this.launcher;
        PrefsHelper.getInstance(launcher).putBoolean(PrefsHelper.getPrefsName(launcher), "pref_first_run_show_hold_background_cling", false);
        this.cling.setVisibility(View.GONE);
        // A missing key defaults to true, so on a first run the next overlay is shown.
        if (PreferenceManager.getDefaultSharedPreferences(launcher)
                .getBoolean("pref_first_run_show_long_click_icon_cling", true)) {
            Launcher launcher2 = this.launcher;
            Cling cling = launcher2.findViewById(R.id.cling_long_click_icon);
            // If the layout has no long-click overlay, nothing more happens and its flag stays
            // unwritten.
            if (cling != null) {
                cling.bringToFront();
                cling.setVisibility(View.VISIBLE);
                cling.updateTouchLocation(this.launcher);
                PrefsHelper.getInstance(launcher2).putBoolean(PrefsHelper.getPrefsName(launcher2), "pref_first_run_show_long_click_icon_cling", false);
                ((Button) cling.findViewById(R.id.cling_button)).setOnClickListener(new LongClickIconClingClickListener(this.launcher, cling, 1));
            }
        }
    }
}
