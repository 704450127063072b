/*
 * Turns a seek bar drag into the breath light's length on the settings activity. It pushes the
 * value straight into the live preview.
 */
package com.aries.launcher.liveEffect;

import android.widget.SeekBar;

final class BreathLengthListener implements SeekBar.OnSeekBarChangeListener {
    final JalraRoSettingActivity activity;

    BreathLengthListener(JalraRoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
        if (progress > 10) {
            // Progress is divided by 100, so progress 80 gives length 0.8. Drags to 10 or below
            // are ignored, which leaves the previous length in place.
            activity.mBreathLength = progress / 100f;
            activity.mJalraRoSurfaceView.getBreathLight().setLength(activity.mBreathLength);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar){}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar){}
}
