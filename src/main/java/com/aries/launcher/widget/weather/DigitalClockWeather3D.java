/*
 * Clock widget variant for the 3D wallpaper, inflated from its own 3D layout. It always uses
 * 24-hour time, does not allow typeface changes, and allows text color changes. Whenever the 3D
 * wallpaper is enabled, the requested text color is replaced by the device profile's icon label
 * color.
 */
package com.aries.launcher.widget.weather;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.aries.launcher.LauncherAppState;
import com.aries.launcher.wallpaperrecommendation.WallpaperRecommendHelper;
import com.weather.widget.LiuDigtalClock;

public class DigitalClockWeather3D extends LiuDigtalClock {
    public DigitalClockWeather3D(Context context) {
        this(context, null);
    }

    public DigitalClockWeather3D(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitalClockWeather3D(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResourcesID() {
        return R.layout.digital_clock_weather_widget_3d;
    }

    @Override
    public void updateImageColor(int color) {
        // Delegates unchanged; the image color is not tied to the 3D wallpaper here, unlike the
        // text color.
        super.updateImageColor(color);
    }

    @Override
    public boolean supportChangeTypeface() {
        return false;
    }

    /**
     * Empty override: the base implementation is not called.
     */
    @Override
    public void removeSecondUpdate() {
    }

    /**
     * Empty override: the base implementation is not called.
     */
    @Override
    public void onDateChange() {
    }

    @Override
    public boolean is24HourFormat() {
        return true;
    }

    @Override
    public boolean isSupportChangeTextColor() {
        return true;
    }

    @Override
    public void updateTextColor(int color) {
        Context context = getContext();
        // With the 3D wallpaper on, any color passed in is ignored and the device profile's icon
        // label color is used, so the text matches icon labels.
        if (WallpaperRecommendHelper.isEnableWallpaper3D(context)) {
            color = LauncherAppState.getInstance(context).getInvariantDeviceProfile().getDeviceProfile(context).iconLabelColor;
        }
        super.updateTextColor(color);
    }
}
