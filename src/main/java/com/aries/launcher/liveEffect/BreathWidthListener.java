/*
 * Turns a seek bar drag into the breath light's edge width on the settings activity. It pushes the
 * value straight into the live preview.
 */
package com.aries.launcher.liveEffect;

import android.widget.SeekBar;

final class BreathWidthListener implements SeekBar.OnSeekBarChangeListener {
    final JalraRoSettingActivity activity;

    BreathWidthListener(JalraRoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
        if (progress > 10) {
            // Width is the raw progress, unlike length, which is scaled. A drag to 10 or below
            // leaves the previous width unchanged.
            activity.mBreathWidth = progress;
            activity.mJalraRoSurfaceView.getBreathLight().setEdgeWidth(activity.mBreathWidth);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar){}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar){}
}
