package com.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The weather screen a weather widget opens: it reads the lines of its weather source and refreshes on demand. */
@RunWith(RobolectricTestRunner.class)
public class WidgetWeatherActivityTest {

    private static String shownAfterLoad(TextView items) throws InterruptedException {
        for (int i = 0; i < 100 && items.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return items.getText().toString();
    }

    @Test
    public void showsTheLinesOfItsSourceAndSaysWhenThereIsNone() throws Exception {
        WidgetWeatherActivity screen = Robolectric.buildActivity(WidgetWeatherActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        TextView items = (TextView) root.getChildAt(1);
        assertEquals("No weather source set", items.getText().toString());

        HttpServer source = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        source.createContext("/", exchange -> {
            byte[] body = "Rome 21\n\nOslo 4\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        source.start();
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("weather_settings", Context.MODE_PRIVATE).edit()
                    .putString("weather_url", "http://localhost:" + source.getAddress().getPort() + "/").commit();
            items.setText("");
            root.getChildAt(0).performClick();
            assertEquals("Rome 21\nOslo 4", shownAfterLoad(items));
        } finally {
            source.stop(0);
        }
    }
}
