/*
 * Feeds a SeekBar's progress into either the RGB light setting screen's border drawable or the
 * clock setting screen's clock effect, with the target chosen by the mode fixed at construction.
 * Each change is first stored on the activity and then copied onto the live drawable or effect,
 * whose geometry is rebuilt so the preview follows the slider. The activity passed in must be the
 * subclass that the mode casts to, or the first progress event throws ClassCastException.
 */
package app.marquee;

import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import app.jalraro.clock.ClockEffect;

import com.lib.jalraro.bezierclock.ClockSettingActivity;
import com.lib.jalraro.rgbLight.RGBLightSettingActivity;

// mode 0 = notch bottom radius, 1 = bottom radius, other = clock position Y
public final class ClockSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final AppCompatActivity activity;

    public ClockSeekListener(AppCompatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0:
                ((RGBLightSettingActivity) activity).notchBottomRadius = progress;
                MarqueeDrawable marquee = ((RGBLightSettingActivity) activity).surfaceView.findMarqueeDrawable();
                // The notch path is rebuilt only when the drawable's value actually differs; mode
                // 1 rebuilds on every event.
                if (marquee.notchBottomRadius != progress) {
                    marquee.notchBottomRadius = progress;
                    marquee.rebuildBorderPath();
                }
                break;
            case 1:
                ((RGBLightSettingActivity) activity).bottomRadius = progress;
                marquee = ((RGBLightSettingActivity) activity).surfaceView.findMarqueeDrawable();
                marquee.bottomRadius = progress;
                marquee.rebuildBorderPath();
                break;
            default:
                ((ClockSettingActivity) activity).positionY = progress / 100.0f;
                ClockEffect clock = ((ClockSettingActivity) activity).jalraRoView.findClockEffect();
                clock.positionY = ((ClockSettingActivity) activity).positionY;
                clock.updateTransform();
                break;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
