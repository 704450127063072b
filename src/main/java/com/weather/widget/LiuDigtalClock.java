package com.weather.widget;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.provider.AlarmClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import aries.horoscope.launcher.R;

/**
 * The home screen's digital clock widget: shows the time and the date in the layout a subclass
 * names, refreshed each minute and on time, zone and date changes while on screen. Its text takes
 * the dark or the light colour the user chose, or, on auto, the one that reads on the wallpaper.
 */
public abstract class LiuDigtalClock extends FrameLayout {
    public TextView clockTimeTv;
    public TextView calendarTv;
    public TextView temperatureTv;
    public ImageView weatherIconIv;
    public int mDarkColor = 0xFF333333;
    public int mLightColor = Color.WHITE;
    public boolean mAutoColor = true;
    public boolean mDark;
    public boolean mLight;
    private final Runnable mTicker = this::onTimeTick;
    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_DATE_CHANGED.equals(intent.getAction())) {
                onDateChange();
            }
            updateTime();
        }
    };

    public LiuDigtalClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getLayoutResourcesID() != 0) {
            LayoutInflater.from(context).inflate(getLayoutResourcesID(), this, true);
        }
        findClockViews();
        setOnClickListener(v -> onClockClick(this, v));
        updateTime();
    }

    private void findClockViews() {
        clockTimeTv = findViewById(R.id.clock_time);
        calendarTv = findViewById(R.id.clock_calendar);
        temperatureTv = findViewById(R.id.clock_temperature);
        weatherIconIv = findViewById(R.id.clock_weather_icon);
    }

    /** A clock that names no layout (0) shows the views the layout holding it gives it. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getLayoutResourcesID() == 0) {
            findClockViews();
            updateTime();
        }
    }

    public abstract int getLayoutResourcesID();

    public boolean supportChangeTypeface() {
        return true;
    }

    public boolean isSupportChangeTextColor() {
        return true;
    }

    public boolean is24HourFormat() {
        return DateFormat.is24HourFormat(getContext());
    }

    /** Shows the current time and date. */
    public void updateTime() {
        long now = System.currentTimeMillis();
        if (clockTimeTv != null) {
            clockTimeTv.setText(DateFormat.format(is24HourFormat() ? "HH:mm" : "h:mm", now));
        }
        if (calendarTv != null) {
            calendarTv.setText(DateFormat.format("EEE, MMM d", now));
        }
    }

    private void onTimeTick() {
        updateTime();
        long now = System.currentTimeMillis();
        postDelayed(mTicker, 60000L - now % 60000L);
    }

    /** Stops the refresh that runs while the clock is on screen. */
    public void removeSecondUpdate() {
        removeCallbacks(mTicker);
    }

    public void onDateChange() {
        updateTime();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        ContextCompat.registerReceiver(getContext(), mTimeReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        onTimeTick();
        onWallpaperChange();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(mTimeReceiver);
        removeCallbacks(mTicker);
        removeSecondUpdate();
    }

    /** Colours the text and the weather icon with the given style colour. */
    public void updateStyle(int color) {
        updateTextColor(color);
        updateImageColor(color);
    }

    public void updateTextColor(int color) {
        if (!isSupportChangeTextColor()) {
            return;
        }
        for (TextView tv : new TextView[]{clockTimeTv, calendarTv, temperatureTv}) {
            if (tv != null) {
                tv.setTextColor(color);
            }
        }
    }

    public void updateImageColor(int color) {
        setWeatherIconColorFilter(true, color);
    }

    public void setWeatherIconColorFilter(boolean enabled, int color) {
        if (weatherIconIv == null) {
            return;
        }
        if (enabled) {
            weatherIconIv.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            weatherIconIv.clearColorFilter();
        }
    }

    /** Picks the style colour again: the chosen one, or on auto the one that reads on the wallpaper. */
    public void onWallpaperChange() {
        boolean dark;
        if (mDark || mLight) {
            dark = mDark;
        } else {
            dark = mAutoColor && wallpaperSupportsDarkText();
        }
        updateStyle(dark ? mDarkColor : mLightColor);
    }

    private boolean wallpaperSupportsDarkText() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return false;
        }
        WallpaperManager wm = WallpaperManager.getInstance(getContext());
        WallpaperColors colors = wm == null ? null : wm.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
        return colors != null && (colors.getColorHints() & WallpaperColors.HINT_SUPPORTS_DARK_TEXT) != 0;
    }

    public static void setAutoColor(LiuDigtalClock clock, boolean auto) {
        clock.mAutoColor = auto;
    }

    public static void setDarkColor(LiuDigtalClock clock, boolean dark) {
        clock.mDark = dark;
    }

    public static void setLightColor(LiuDigtalClock clock, boolean light) {
        clock.mLight = light;
    }

    /** A tap on the clock opens the alarms of the clock app. */
    public static void onClockClick(LiuDigtalClock clock, View view) {
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no clock app
        }
    }
}
