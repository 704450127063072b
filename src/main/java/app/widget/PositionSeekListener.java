package app.widget;

import android.widget.SeekBar;

import app.jalraro.clock.ClockEffect;

import com.lib.jalraro.bezierclock.ClockSettingActivity;

/**
 * Horizontal-position bar of the clock settings (kind 3): progress is the clock's x position in
 * percent of the screen width, shown at once on the preview (the y bar is ClockSeekListener).
 */
public final class PositionSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ClockSettingActivity activity;
    public final int kind;

    public PositionSeekListener(ClockSettingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.positionX = progress / 100.0f;
        ClockEffect clock = activity.jalraRoView.findClockEffect();
        if (clock != null) {
            clock.positionX = activity.positionX;
            clock.updateTransform();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
