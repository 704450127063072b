package com.weather.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.click.ClickHandler;
import com.weather.widget.galaxystylewidget.GalaxyWeatherWidget;

/**
 * The weather screen a weather widget opens: the loaded weather lines and a refresh button
 * (ClickHandler case 2). The lines are shared with the widget that opened it.
 */
public class WidgetWeatherActivity extends Activity {
    public static final ArrayList itemList = new ArrayList();
    private static GalaxyWeatherWidget boundWidget;

    public WeatherLoader weatherLoader;
    private TextView itemsView;

    /** The widget to refresh once the weather is loaded. */
    public static void bindWidget(GalaxyWeatherWidget widget) {
        boundWidget = widget;
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, WidgetWeatherActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button refresh = new Button(this);
        refresh.setText("Refresh");
        refresh.setOnClickListener(new ClickHandler(this, 2));
        itemsView = new TextView(this);
        root.addView(refresh);
        root.addView(itemsView);
        setContentView(root);
        weatherLoader = new WeatherLoader(this);
        weatherLoader.load();
    }

    /** Shows the loaded lines, or message when there is one. */
    public void showItems(String message) {
        itemsView.setText(message != null ? message : TextUtils.join("\n", itemList));
        if (boundWidget != null) {
            boundWidget.showWeather();
        }
    }
}
