/*
 * Clock widget variant inflated from the widget5 layout. It always reports 24-hour format, refuses
 * typeface and text color changes, and replaces the base second-update and date-change handling
 * with empty overrides.
 */
package com.aries.launcher.widget.weather;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import aries.horoscope.launcher.R;

import com.weather.widget.LiuDigtalClock;

public class LiuDigitalClock5 extends LiuDigtalClock {
    public LiuDigitalClock5(Context context) {
        this(context, null);
    }

    public LiuDigitalClock5(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiuDigitalClock5(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResourcesID() {
        return R.layout.digital_clock_widget5;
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
        // Returns false, so this variant does not accept text color changes.
        return false;
    }
}
