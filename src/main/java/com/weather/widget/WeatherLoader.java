/*
 * load reads the weather source on a new thread, with 10-second connect and read timeouts, and
 * keeps each trimmed non-blank line. It then posts to the main thread. There the shared static
 * itemList is replaced only on success, and showItems gets either null or an error message, so the
 * screen can tell the two outcomes apart.
 */
package com.weather.widget;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches the weather lines (one place a line) from the weather source, off the main thread, then
 * hands them to the screen and the bound widget.
 */
public final class WeatherLoader {
    private static final String WEATHER_URL = "https://weather.example/weather.txt";
    private final WidgetWeatherActivity activity;
    /**
     * Posting through the main looper keeps itemList and the activity's views touched only on the
     * UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WeatherLoader(WidgetWeatherActivity activity) {
        this.activity = activity;
    }

    public void load() {
        new Thread(() -> {
            ArrayList<String> lines = new ArrayList<>();
            String error = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(WEATHER_URL).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // The reader closes itself and the finally disconnects, even when a read throws
                // partway.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (!line.trim().isEmpty()) lines.add(line.trim());
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                // Any failure, such as no connection, a timeout or a broken read, discards the
                // lines read so far, and itemList keeps its old contents.
                error = "Weather could not be loaded";
            }
            final String message = error;
            mainHandler.post(() -> {
                if (message == null) {
                    WidgetWeatherActivity.itemList.clear();
                    WidgetWeatherActivity.itemList.addAll(lines);
                }
                activity.showItems(message);
            });
        }).start();
    }
}
