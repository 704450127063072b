package com.lib.jalraro;

import android.widget.SeekBar;

import app.marquee.MarqueeEffect;

/**
 * Length bar of the neon-light settings (kind 2): progress above 10, in percent, becomes the part of
 * the screen the light covers and is shown at once on the preview.
 */
final class BreathLengthListener implements SeekBar.OnSeekBarChangeListener {
    final JalraRoSettingActivity activity;
    final int kind;

    BreathLengthListener(JalraRoSettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress > 10) {
            activity.breathLength = progress / 100f;
            MarqueeEffect glow = activity.surfaceView.findGlowEffect();
            if (glow != null) {
                glow.setIntensity(activity.breathLength);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
