package com.lib.jalraro;

import android.widget.SeekBar;

import app.marquee.MarqueeEffect;

/**
 * Width bar of the neon-light settings (kind 1): progress above 10 becomes the light's stroke width
 * and is shown at once on the preview.
 */
final class BreathWidthListener implements SeekBar.OnSeekBarChangeListener {
    final JalraRoSettingActivity activity;
    final int kind;

    BreathWidthListener(JalraRoSettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progress > 10) {
            activity.breathWidth = progress;
            MarqueeEffect glow = activity.surfaceView.findGlowEffect();
            if (glow != null) {
                glow.strokeWidth = progress;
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
