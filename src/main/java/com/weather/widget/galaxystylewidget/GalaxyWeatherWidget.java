package com.weather.widget.galaxystylewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.click.ClickHandler;
import com.weather.widget.WidgetWeatherActivity;

/**
 * Weather widget of the galaxy style: shows the first loaded weather line; a tap opens the weather
 * screen from the launcher that hosts it (ClickHandler case 11).
 */
public class GalaxyWeatherWidget extends FrameLayout {
    public final Context hostContext;
    private final TextView weatherView;

    public GalaxyWeatherWidget(Context context) {
        this(context, null);
    }

    public GalaxyWeatherWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostContext = context;
        weatherView = new TextView(context);
        addView(weatherView);
        showWeather();
        setOnClickListener(new ClickHandler(this, 11));
    }

    public void showWeather() {
        weatherView.setText(WidgetWeatherActivity.itemList.isEmpty()
                ? "Weather" : String.valueOf(WidgetWeatherActivity.itemList.get(0)));
    }
}
