package com.weather.widget;

import android.content.Context;
import android.content.SharedPreferences;

/** The weather preferences: the temperature unit ("C" or "F") and the editor that stages changes. */
public final class WeatherSettings {
    public final SharedPreferences prefs;
    public final SharedPreferences.Editor prefsEditor;
    public String unit;

    public WeatherSettings(Context context) {
        prefs = context.getSharedPreferences("weather_settings", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        unit = prefs.getString("unit", "C");
    }
}
