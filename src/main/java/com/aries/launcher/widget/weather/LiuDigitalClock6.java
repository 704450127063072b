/*
 * Clock widget variant inflated from the widget6 layout, with a divider line and a moon image. It
 * is fixed to 24-hour time and refuses typeface changes. onMeasure sizes the moon from the height
 * spec. updateStyle recolors the line, moon, text and weather icon with this class's own dark
 * color in the dark style, and resets only the line and moon in the light style.
 */
package com.aries.launcher.widget.weather;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.weather.widget.LiuDigtalClock;

public class LiuDigitalClock6 extends LiuDigtalClock {
    /**
     * Dark color for this layout, applied in updateStyle in place of the style value that was
     * passed.
     */
    private int mDarkColor6 = -13408094;
    private View line;
    private ImageView moon;

    public LiuDigitalClock6(Context context) {
        this(context, null);
    }

    public LiuDigitalClock6(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiuDigitalClock6(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Looked up as soon as the superclass constructor returns; updateStyle checks each of
        // these for null before using it.
        line = findViewById(R.id.digital_clock_line);
        moon =  (ImageView)findViewById(R.id.digital_clock_moon);
    }

    @Override
    public int getLayoutResourcesID() {
        return R.layout.digital_clock_widget6;
    }

    @Override
    public boolean supportChangeTypeface() {
        return false;
    }

    @Override
    public void removeSecondUpdate() {
    }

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
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a height spec of 200 gives h = 140 and width = 140 * 392 / 152 = 361 (integer
        // division), keeping the moon at a fixed aspect ratio.
        int size = MeasureSpec.getSize(heightMeasureSpec);

        ViewGroup.LayoutParams params = moon.getLayoutParams();
        int h = (int)(size * 0.7);
        params.height = h;
        params.width = h * 392 / 152;

        moon.setLayoutParams(params);
    }

    @Override
    public void updateStyle(int ss) {
        super.updateStyle(ss);
        // ss is compared with the base class's dark and light style values. Any other value leaves
        // these extra views as the base update left them.
        if (ss == this.mDarkColor) {
            if (this.line != null)
                this.line.setBackgroundColor(this.mDarkColor6);
            if (this.moon != null)
                this.moon.setImageResource(R.drawable.moon_dark);
            if (this.clockTimeTv != null)
                this.clockTimeTv.setTextColor(this.mDarkColor6);
            if (this.calendarTv != null)
                this.calendarTv.setTextColor(this.mDarkColor6);
            if (this.temperatureTv != null)
                this.temperatureTv.setTextColor(this.mDarkColor6);
            if (this.weatherIconIv != null)
                this.weatherIconIv.setColorFilter(this.mDarkColor6, PorterDuff.Mode.SRC_ATOP);
        } else if (ss == mLightColor) {
            // In the light style the line takes the style value itself as its background color.
            if (this.line != null)
                this.line.setBackgroundColor(ss);
            if (this.moon != null)
                moon.setImageResource(R.drawable.moon);
        }
    }
}
