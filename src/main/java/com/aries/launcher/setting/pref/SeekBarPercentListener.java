/*
 * Connects the dialog's seek bar to SeekBarDialogPreference. Each progress change rewrites the
 * preference's label, e.g. 75 shows "75%". Lifting the finger commits the final progress through
 * setValue, which persists it.
 */
package com.aries.launcher.setting.pref;

import android.widget.SeekBar;

final class SeekBarPercentListener implements SeekBar.OnSeekBarChangeListener {
    public SeekBarPercentListener(final SeekBarDialogPreference preference) {
        this.preference = preference;
    }
    
    public final void onProgressChanged(final SeekBar seekBar, final int n, final boolean b) {
        // Relies on the label fetched in onBindDialogView, which is non-null whenever this
        // listener was attached.
        SeekBarDialogPreference.getTextView(this.preference).setText(n + "%");
    }
    
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(final SeekBar seekBar) {
        // Commits only when touch ends, so dragging does not persist each intermediate value.
        this.preference.setValue(seekBar.getProgress());
    }

    final com.aries.launcher.setting.pref.SeekBarDialogPreference preference;
}
