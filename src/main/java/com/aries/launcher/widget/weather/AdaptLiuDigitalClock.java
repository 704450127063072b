/*
 * Adapts the base digital clock widget to the launcher's wallpaper theme. When the 3D wallpaper is
 * enabled, text and weather icon take the device profile's icon label color instead of the passed
 * color. Otherwise the background follows whether the current palette is dark. After each style
 * update, the clock text is shrunk until it fits above the calendar line.
 */
package com.aries.launcher.widget.weather;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;

import aries.horoscope.launcher.R;

import com.aries.launcher.LauncherAppState;
import com.aries.launcher.wallpaperrecommendation.WallpaperRecommendHelper;
import com.weather.widget.LiuDigtalClock;
import com.weather.widget.PaletteHelper;

public class AdaptLiuDigitalClock extends LiuDigtalClock {
    public AdaptLiuDigitalClock(Context context) {
        this(context, null);
    }

    public AdaptLiuDigitalClock(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptLiuDigitalClock(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResourcesID() {
        // Returns 0 where the other clock variants return a layout resource id.
        return 0;
    }

    @Override
    public void updateImageColor(int color) {
        super.updateImageColor(color);
        // The background is chosen only when the 3D wallpaper is off and the palette helper
        // already has a source; in every other case the background stays as it was.
        if (!WallpaperRecommendHelper.isEnableWallpaper3D((getContext()))) {
            PaletteHelper helper = PaletteHelper.getInstance();
            if (helper.paletteSource != null) {
                Palette p = helper.getPalette(this.getContext());
                this.setBackgroundResource(PaletteHelper.getInstance().isDarkPalette(p) ?
                        R.drawable.weather_widget_dark_bg : R.drawable.weather_widget_bg);
            }
        }
    }

    /**
     * Empty override: the base implementation is not called.
     */
    @Override
    public void removeSecondUpdate() {
    }

    @Override
    public void onDateChange() {
    }

    @Override
    public void updateTextColor(int color) {
        Context context = getContext();
        // Under the 3D wallpaper the color argument is discarded and replaced by the icon label
        // color, so every caller gets the same label color.
        if (WallpaperRecommendHelper.isEnableWallpaper3D(context)) {
            color = LauncherAppState.getInstance(context).getInvariantDeviceProfile().getDeviceProfile(context).iconLabelColor;
        }
        super.updateTextColor(color);
    }

    @Override
    public void setWeatherIconColorFilter(boolean enabled, int color) {
        Context context = getContext();
        if (WallpaperRecommendHelper.isEnableWallpaper3D(context)) {
            color = LauncherAppState.getInstance(context).getInvariantDeviceProfile().getDeviceProfile(context).iconLabelColor;
        }
        super.setWeatherIconColorFilter(enabled, color);
    }

    @Override
    public void updateStyle(int ss) {
        super.updateStyle(ss);
        // shrink the clock text until it fits above the calendar line
        int moveTop = (int) (0.79F * getMeasuredHeight()) - (int) (5 * Resources.getSystem().getDisplayMetrics().density) - calendarTv.getMeasuredHeight();
        int lastValue = clockTimeTv.getMeasuredHeight();
        // The loop stops when the clock is unmeasured (height 0), fits under moveTop, or is no
        // taller than half the view. The half-height floor keeps the text from shrinking further
        // even when it still overlaps.
        while (clockTimeTv.getMeasuredHeight() != 0 && clockTimeTv.getMeasuredHeight() > moveTop
                && clockTimeTv.getMeasuredHeight() > getMeasuredHeight() / 2) {
            clockTimeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, clockTimeTv.getTextSize() - 1);
            // measure(0, 0) passes UNSPECIFIED specs, so the text view reports its natural height
            // at the new size.
            clockTimeTv.measure(0,0);
            // If a 1 px smaller text size leaves the measured height unchanged, the loop exits
            // rather than continuing to shrink.
            if (lastValue == clockTimeTv.getMeasuredHeight()) {
                break;
            } else {
                lastValue = clockTimeTv.getMeasuredHeight();
            }
        }
    }
}
