/*
 * Applies SeekBar progress to the RGB light setting activity and its marquee drawable for the
 * notch top radius, the top radius, the animation cycle time or the notch bottom width. The
 * activity field is set first, then the drawable, whose border path is rebuilt for the geometry
 * modes. The cycle time mode turns progress into milliseconds-style steps of 100, so that a higher
 * slider value gives a shorter cycle.
 */
package app.marquee;

import android.widget.SeekBar;

import com.lib.jalraro.rgbLight.RGBLightSettingActivity;

// mode 0 = notch top radius, 1 = top radius, 2 = cycle time, other = notch bottom width
public final class RgbLightSpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final RGBLightSettingActivity activity;

    public RgbLightSpeedSeekListener(RGBLightSettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            // The top radius rebuilds the path on every event, with no check for an unchanged
            // value.
            case 1:
                activity.topRadius = progress;
                MarqueeDrawable marquee = activity.surfaceView.findMarqueeDrawable();
                marquee.topRadius = progress;
                marquee.rebuildBorderPath();
                break;
            case 2:
                // progress above 90 is ignored
                if (progress == 0) {
                    activity.cycleTime = 0;
                    marquee = activity.surfaceView.findMarqueeDrawable();
                    marquee.setCycleTime(0);
                } else if (progress <= 90) {
                    // Each progress step takes 100 off a base of 10000: progress 20 gives 8000, 90
                    // gives 1000, and 1 gives 9900.
                    int ct = (100 - progress) * 100;
                    activity.cycleTime = ct;
                    marquee = activity.surfaceView.findMarqueeDrawable();
                    marquee.setCycleTime(ct);
                }
                break;
            case 0:
                activity.notchTopRadius = progress;
                marquee = activity.surfaceView.findMarqueeDrawable();
                // The rebuild is skipped when the notch top radius is already at this value.
                if (marquee.notchTopRadius != progress) {
                    marquee.notchTopRadius = progress;
                    marquee.rebuildBorderPath();
                }
                break;
            default:
                // Progress 10 or less is ignored, so the notch bottom width never drops to 10 or
                // below through this slider.
                if (progress > 10) {
                    activity.notchBottomWidth = progress;
                    marquee = activity.surfaceView.findMarqueeDrawable();
                    if (marquee.notchBottomWidth != progress) {
                        marquee.notchBottomWidth = progress;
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
