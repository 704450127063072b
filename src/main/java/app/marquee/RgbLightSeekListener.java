/*
 * Pushes SeekBar progress for the notch height, the border width or the notch top width into the
 * RGB light setting activity and into its marquee drawable. The activity field is written first,
 * then the drawable is updated. Two of the modes have a minimum: below it the event is dropped, so
 * both the activity and the drawable keep the last accepted value.
 */
package app.marquee;

import android.widget.SeekBar;

import com.lib.jalraro.rgbLight.RGBLightSettingActivity;

// mode 0 = notch height, 1 = border width, other = notch top width
public final class RgbLightSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final RGBLightSettingActivity activity;

    public RgbLightSeekListener(RGBLightSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0:
                activity.notchHeight = progress;
                MarqueeDrawable marquee = activity.surfaceView.findMarqueeDrawable();
                // The border path is rebuilt only when the height really changed, which skips
                // repeated progress values.
                if (marquee.notchHeight != progress) {
                    marquee.notchHeight = progress;
                    marquee.rebuildBorderPath();
                }
                break;
            case 1:
                // Progress 5 or less is ignored; progress 6 stores 6 and reapplies the style with
                // the current borderType.
                if (progress > 5) {
                    activity.borderWidth = progress;
                    activity.surfaceView.findMarqueeDrawable().setBorderStyle(activity.borderWidth, activity.borderType);
                }
                break;
            default:
                // Progress 10 or less is dropped. Above that, the path is rebuilt only when the
                // drawable's width differs.
                if (progress > 10) {
                    activity.notchTopWidth = progress;
                    marquee = activity.surfaceView.findMarqueeDrawable();
                    if (marquee.notchTopWidth != progress) {
                        marquee.notchTopWidth = progress;
                        marquee.rebuildBorderPath();
                    }
                }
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
