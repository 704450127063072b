package com.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.click.ClickHandler;

/**
 * Weather settings row: a tap anywhere on it switches the temperature unit (checked is Celsius)
 * through ClickHandler case 3.
 */
public class WeatherPanel extends LinearLayout {
    public final CheckBox unitCheck;
    public final WeatherSettings settings;

    public WeatherPanel(Context context) {
        this(context, null);
    }

    public WeatherPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        settings = new WeatherSettings(context);
        unitCheck = new CheckBox(context);
        unitCheck.setText("°C");
        unitCheck.setClickable(false);
        unitCheck.setChecked("C".equals(settings.unit));
        addView(unitCheck);
        setOnClickListener(new ClickHandler(this, 3));
    }
}
